/*
 * Shows one chat. It reads the target and title from the launching URI, adds a group-settings
 * button for group chats, and mounts MyConversationFragment with the flag and target.
 */
package com.bratanor.weike.im.activiy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.im.fragment.MyConversationFragment;

/**
 * A chat, opened by RongIM.startConversation (rong://<package>/conversation/<type>?targetId=..&title=..);
 * its extras are the bundle given there ("flag" "dzh": a chat with a stranger).
 */
public class ConversationActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void initData() {
        // Must be started with a data URI; without one, getData() is null and the next line
        // throws.
        Uri data = getIntent().getData();
        String targetId = data.getQueryParameter("targetId");
        String flag = getIntent().getStringExtra("flag");
        ((TextView) findViewById(R.id.title_tv)).setText(data.getQueryParameter("title"));
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        // Only a path ending in "group" gets the settings icon, which passes the same targetId on.
        if ("group".equals(data.getLastPathSegment())) {
            ImageView rightIcon = findViewById(R.id.right_icon);
            rightIcon.setImageResource(R.mipmap.ic_chat_setting);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(v -> startActivity(new Intent(mInstance, GroupSettingActivity.class)
                    .putExtra("targetId", targetId)));
        }
        // A missing flag becomes an empty string, so the fragment gets empty text instead of null.
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation_fl,
                MyConversationFragment.newInstance(flag == null ? "" : flag, targetId)).commit();
    }
}
