// Stand-in for the RongCloud SDK (push), written from the app's callers: a message that arrived for
// the connected user, as PushMessageReceiver hands it to the app.
package io.rong.push.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {
    private final String senderId;
    private final String pushTitle;
    private final String pushContent;
    private final Conversation.ConversationType conversationType;
    private final String targetId;

    public PushNotificationMessage(String senderId, String pushTitle, String pushContent,
                                   Conversation.ConversationType conversationType, String targetId) {
        this.senderId = senderId;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    /** The conversation's title: the sender's name, or the group's. */
    public String getPushTitle() {
        return pushTitle;
    }

    /** A one-line text of the message. */
    public String getPushContent() {
        return pushContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** The conversation's target from the receiver's side: the sender, or the group. */
    public String getTargetId() {
        return targetId;
    }
}
