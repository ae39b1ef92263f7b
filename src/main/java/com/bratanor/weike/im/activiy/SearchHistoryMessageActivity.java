/*
 * Searches the messages of one chat through the IM client and lists what it finds. The chat type,
 * target, name and avatar come from intent extras. Each tap on search runs a new query with the
 * trimmed word and replaces the adapter with one built from the results, passing along the
 * keyword, name and avatar.
 */
package com.bratanor.weike.im.activiy;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.SearchHistoryMessageAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.utils.ToastUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 查找聊天记录: the messages of a chat ("flag" "group": a group chat) that hold the word typed.
 */
public class SearchHistoryMessageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_history_message;
    }

    @Override
    public void initData() {
        // Any flag other than "group", including a missing one, searches a private chat.
        Conversation.ConversationType type = "group".equals(getIntent().getStringExtra("flag"))
                ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
        String targetId = getIntent().getStringExtra("targetId");
        String name = getIntent().getStringExtra("name");
        String avatar = getIntent().getStringExtra("avatar");
        ((TextView) findViewById(R.id.title_tv)).setText("查找聊天记录");
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        EditText searchEt = findViewById(R.id.search_et);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        findViewById(R.id.search_tv).setOnClickListener(v -> {
            String keyword = searchEt.getText().toString().trim();
            // Input of only spaces is empty after trim, so nothing is searched and a prompt is
            // shown.
            if (keyword.isEmpty()) {
                ToastUtil.makeToast(mInstance, getString(R.string.input_nr));
                return;
            }
            RongIMClient.getInstance().searchMessages(type, targetId, keyword, 0, 0, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    // A new adapter for each search drops the previous results entirely. name and
                    // avatar are handed over once for the whole result.
                    recyclerView.setAdapter(new SearchHistoryMessageAdapter(R.layout.layout_search_history_message_adapter,
                            messages, name, avatar, keyword));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // An error keeps whatever the last successful search showed.
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            });
        });
    }
}
