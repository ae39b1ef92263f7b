/*
 * Makes removing a conversation also delete its stored messages. After the base handling of a
 * ConversationRemoveEvent, clearMessages runs for the same type and target id. Item clicks keep
 * the base behaviour unchanged.
 */
package com.bratanor.weike.im.fragment;

import android.view.View;
import android.widget.AdapterView;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;

public class MyConversationListFragment extends ConversationListFragment {
    /**
     * item点击事件，根据不同的会话类型在 DefaultUriHandler 实现相应的逻辑跳转。
     *
     * @param parent   点击对应的 AdapterView
     * @param view     点击的 View。
     * @param position item在adapter中的位置。
     * @param id       item在adapter中的行号。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

    }

    /**
     * 删除会话
     */
    @Override
    public void onEventMainThread(Event.ConversationRemoveEvent event) {
        super.onEventMainThread(event);
        // Both outcomes are ignored, so a failed clear leaves the messages in place without
        // notice.
        RongIMClient.getInstance().clearMessages(event.getType(), event.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
