/*
 * Shows the conversation list of one type under a matching title. The type comes from the query of
 * the intent's data URI, and a MyConversationListFragment given a list URI for that type fills the
 * conversation_fl container.
 */
package com.bratanor.weike.im.activiy;

import android.net.Uri;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.im.fragment.MyConversationListFragment;

/**
 * The conversations of one type, as the kit opens them: intent data
 * rong://<package>/conversationlist/subconversationlist?type=<private|group>.
 */
public class SubConversationListActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_conversation_list;
    }

    @Override
    public void initData() {
        String type = getIntent().getData().getQueryParameter("type");
        // Any type other than "group", including a missing one, gets the single-chat title.
        titleTv.setText("group".equals(type) ? "群聊" : "单聊");
        MyConversationListFragment fragment = new MyConversationListFragment();
        fragment.setUri(Uri.parse("rong://" + getPackageName() + "/conversationlist?" + type + "=false"));
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation_fl, fragment).commit();
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }
}
