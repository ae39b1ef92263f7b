// Stand-in for the RongCloud SDK (CallKit), written from the app's callers. Audio and video calls
// need a media server and devices that can't be had: a call is plain, a dialog that names whom it
// rings (the user, or the group's members as the app's GroupMembersProvider answers them) and
// hangs up.
package io.rong.callkit;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class RongCallKit {
    private static GroupMembersProvider groupMembersProvider;

    public interface GroupMembersProvider {
        /** The group's member ids, or null when they come later through result. */
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> members);
    }

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    static void startCall(Context context, Conversation.ConversationType type, String targetId, String kind) {
        if (type == Conversation.ConversationType.GROUP && groupMembersProvider != null) {
            ArrayList<String> members = groupMembersProvider.getMemberList(targetId,
                    list -> new Handler(Looper.getMainLooper()).post(() -> showCall(context, kind, names(list))));
            if (members != null) {
                showCall(context, kind, names(members));
            }
        } else {
            showCall(context, kind, RongIM.getInstance().getConversationTitle(type, targetId));
        }
    }

    private static String names(ArrayList<String> ids) {
        ArrayList<String> names = new ArrayList<>();
        for (String id : ids) {
            names.add(RongIM.getInstance().getConversationTitle(Conversation.ConversationType.PRIVATE, id));
        }
        return TextUtils.join("、", names);
    }

    private static void showCall(Context context, String kind, String callee) {
        new AlertDialog.Builder(context).setTitle(kind).setMessage("正在呼叫 " + callee)
                .setPositiveButton("挂断", null).show();
    }
}
