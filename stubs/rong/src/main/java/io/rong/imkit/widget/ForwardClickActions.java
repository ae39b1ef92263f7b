// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: "转发" forwards the checked
// messages: it lists the connected user's conversations and sends their contents to the one picked.
package io.rong.imkit.widget;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.MessageStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public class ForwardClickActions implements IClickActions {

    @Override
    public String obtainTitle(Context context) {
        return "转发";
    }

    @Override
    public void onClick(Fragment curFragment) {
        String user = RongIMClient.getInstance().getCurrentUserId();
        if (user == null || !(curFragment instanceof ConversationFragment)) {
            return;
        }
        List<Message> messages = ((ConversationFragment) curFragment).getCheckedMessages();
        List<Conversation> conversations = MessageStore.getConversationList(user);
        String[] titles = new String[conversations.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = RongIM.getInstance().getConversationTitle(conversations.get(i).getConversationType(),
                    conversations.get(i).getTargetId());
        }
        // Sends each checked message separately to the one conversation picked in a plain dialog;
        // IMKit instead opens its own screen for choosing where to forward.
        new AlertDialog.Builder(curFragment.requireContext()).setTitle("转发给").setItems(titles, (dialog, which) -> {
            Conversation to = conversations.get(which);
            for (Message message : messages) {
                RongIM.getInstance().sendMessage(Message.obtain(to.getTargetId(), to.getConversationType(), message.getContent()),
                        null, null, null);
            }
        }).show();
    }
}
