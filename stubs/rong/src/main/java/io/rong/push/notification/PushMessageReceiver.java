// Stand-in for the RongCloud SDK (push), written from the app's callers. The app's subclass is
// declared in its manifest with an intent filter for ACTION_MESSAGE_ARRIVED.
//
// Broadcast contract: when a message from another user reaches the connected user (MessageStore),
// a broadcast with action "io.rong.push.intent.MESSAGE_ARRIVED", restricted to the app's package,
// carries the string extras senderId, title, content, conversationType (PRIVATE / GROUP) and
// targetId. onReceive hands them to onNotificationMessageArrived; when that answers false, a
// notification is shown whose tap sends "io.rong.push.intent.MESSAGE_CLICKED" with the same extras
// straight to the same receiver class (so its manifest filter need not name that action).
// onReceive hands that to onNotificationMessageClicked; when it answers false, the conversation is
// opened (RongIM.startConversation).
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_SENDER_ID = "senderId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CONVERSATION_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";
    private static final String CHANNEL_ID = "rc_notification";

    /** Answers true when the app shows the message itself; false lets this receiver notify. */
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    /** Answers true when the app handles the tap itself; false opens the conversation. */
    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra(EXTRA_SENDER_ID),
                intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                Conversation.ConversationType.valueOf(intent.getStringExtra(EXTRA_CONVERSATION_TYPE)),
                intent.getStringExtra(EXTRA_TARGET_ID));
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, PushType.RONG, message)) {
                notify(context, intent, message);
            }
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, PushType.RONG, message)) {
                RongIM.getInstance().startConversation(context, message.getConversationType(), message.getTargetId(),
                        message.getPushTitle(), null);
            }
        }
    }

    private void notify(Context context, Intent arrived, PushNotificationMessage message) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        Intent clicked = new Intent(arrived).setAction(ACTION_MESSAGE_CLICKED).setClass(context, getClass());
        int id = (message.getConversationType() + message.getTargetId()).hashCode();
        PendingIntent tap = PendingIntent.getBroadcast(context, id, clicked,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(message.getPushTitle())
                .setContentText(message.getPushContent())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
