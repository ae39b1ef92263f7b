// Stand-in for the RongCloud SDK (IMLib), written from the app's callers: the in-process message
// store that takes the chat server's place, JVM-wide, one set of conversations per user id.
//
// A PRIVATE message from A to B is copied into A's conversation with B and B's conversation with A.
// A GROUP message goes into the group's log; a user's conversation with the group copies the log's
// new messages when it is read, or at once for the connected user, when he is in the group. Once
// add/removeGroupMember have named a group's members (the backend replacement does, as the app's
// server tells the IM server, and so does refreshGroupUserInfoCache), those members alone are in it
// and a message from anyone else stays his own; before that, whoever opens the group is in it.
// A message that reaches the connected user from someone else is posted on RongContext's event bus
// and, unless its conversation is DO_NOT_DISTURB, broadcast to the app's push receiver (see
// PushMessageReceiver).
//
// deliver(...) is also the entry for messages from users other than the connected one: a test or
// the backend replacement may call it to act as another user.
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageStore {

    private static final class Conv {
        final String user;
        final Conversation conversation;
        final List<Message> messages = new ArrayList<>();
        /** Shown in the conversation list; removeConversation hides it until its next message. */
        boolean listed;
        /** For a group: how many messages of the group's log this conversation has taken. */
        int groupSynced;

        Conv(String user, Conversation.ConversationType type, String targetId) {
            this.user = user;
            conversation = new Conversation(type, targetId);
        }
    }

    private static final Map<String, Map<String, Conv>> USERS = new HashMap<>();
    private static final Map<String, List<Message>> GROUP_LOGS = new HashMap<>();
    private static final Map<String, Set<String>> GROUP_MEMBERS = new HashMap<>();
    private static int nextMessageId = 1;
    private static Context appContext;

    private MessageStore() {
    }

    /** The context push broadcasts are sent with (RongIM.init, or the first kit screen). */
    public static synchronized void setContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized void addGroupMember(String groupId, String userId) {
        GROUP_MEMBERS.computeIfAbsent(groupId, k -> new HashSet<>()).add(userId);
    }

    public static synchronized void removeGroupMember(String groupId, String userId) {
        GROUP_MEMBERS.getOrDefault(groupId, Collections.emptySet()).remove(userId);
    }

    /** Stores a message sent by senderId; answers the sender's copy. */
    public static Message deliver(String senderId, Conversation.ConversationType type, String targetId,
                                  MessageContent content) {
        String current = RongIMClient.getInstance().getCurrentUserId();
        Message own;
        Message arrived = null;
        synchronized (MessageStore.class) {
            Message sent = Message.obtain(targetId, type, content);
            sent.setSenderUserId(senderId);
            sent.setSentTime(System.currentTimeMillis());
            if (type == Conversation.ConversationType.PRIVATE) {
                own = add(conv(senderId, type, targetId), sent);
                if (!targetId.equals(senderId)) {
                    Message theirs = add(conv(targetId, type, senderId), sent);
                    if (targetId.equals(current)) {
                        arrived = theirs;
                    }
                }
            } else if (GROUP_MEMBERS.containsKey(targetId) && !inGroup(senderId, targetId)) {
                own = add(conv(senderId, type, targetId), sent);
            } else {
                GROUP_LOGS.computeIfAbsent(targetId, k -> new ArrayList<>()).add(sent);
                own = last(sync(conv(senderId, type, targetId)));
                if (current != null && !current.equals(senderId) && inGroup(current, targetId)) {
                    arrived = last(sync(conv(current, type, targetId)));
                }
            }
        }
        if (senderId.equals(current)) {
            RongContext.getInstance().getEventBus().post(own);
        }
        if (arrived != null) {
            RongContext.getInstance().getEventBus().post(arrived);
            push(arrived);
        }
        return own;
    }

    /** The user's listed conversations: pinned first, then the latest message first. */
    public static synchronized List<Conversation> getConversationList(String user) {
        for (Map.Entry<String, Set<String>> group : GROUP_MEMBERS.entrySet()) {
            if (group.getValue().contains(user)) {
                conv(user, Conversation.ConversationType.GROUP, group.getKey());
            }
        }
        List<Conversation> list = new ArrayList<>();
        for (Conv conv : convs(user).values()) {
            sync(conv);
            if (conv.listed) {
                list.add(conv.conversation);
            }
        }
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(time(b), time(a)));
        return list;
    }

    /** The messages of the user's conversation, oldest first (opening a group takes its log). */
    public static synchronized List<Message> getMessages(String user, Conversation.ConversationType type, String targetId) {
        return new ArrayList<>(sync(conv(user, type, targetId)).messages);
    }

    public static synchronized Conversation getConversation(String user, Conversation.ConversationType type, String targetId) {
        return conv(user, type, targetId).conversation;
    }

    /** Hides the conversation from the user's list; answers whether it was listed. */
    public static synchronized boolean remove(String user, Conversation.ConversationType type, String targetId) {
        Conv conv = convs(user).get(key(type, targetId));
        boolean listed = conv != null && conv.listed;
        if (conv != null) {
            conv.listed = false;
        }
        return listed;
    }

    public static synchronized void clear(String user, Conversation.ConversationType type, String targetId) {
        Conv conv = sync(conv(user, type, targetId));
        conv.messages.clear();
        conv.conversation.setLatestMessage(null);
    }

    public static synchronized void cleanBefore(String user, Conversation.ConversationType type, String targetId, long time) {
        Conv conv = sync(conv(user, type, targetId));
        conv.messages.removeIf(m -> m.getSentTime() <= time);
        conv.conversation.setLatestMessage(last(conv));
    }

    public static synchronized List<Message> search(String user, Conversation.ConversationType type, String targetId,
                                                    String keyword, int count, long beginTime) {
        List<Message> found = new ArrayList<>();
        List<Message> messages = sync(conv(user, type, targetId)).messages;
        for (int i = messages.size() - 1; i >= 0 && (count <= 0 || found.size() < count); i--) {
            Message m = messages.get(i);
            if ((beginTime <= 0 || m.getSentTime() < beginTime) && m.getContent() instanceof TextMessage
                    && ((TextMessage) m.getContent()).getContent().contains(keyword)) {
                found.add(m);
            }
        }
        return found;
    }

    private static Map<String, Conv> convs(String user) {
        return USERS.computeIfAbsent(user, k -> new HashMap<>());
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static Conv conv(String user, Conversation.ConversationType type, String targetId) {
        return convs(user).computeIfAbsent(key(type, targetId), k -> new Conv(user, type, targetId));
    }

    private static boolean inGroup(String user, String groupId) {
        Set<String> members = GROUP_MEMBERS.get(groupId);
        return members != null ? members.contains(user) : convs(user).containsKey(key(Conversation.ConversationType.GROUP, groupId));
    }

    private static Message add(Conv conv, Message message) {
        Message copy = message.copy(nextMessageId++, conv.conversation.getTargetId());
        conv.messages.add(copy);
        conv.listed = true;
        conv.conversation.setLatestMessage(copy);
        return copy;
    }

    private static Conv sync(Conv conv) {
        if (conv.conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            List<Message> log = GROUP_LOGS.getOrDefault(conv.conversation.getTargetId(), Collections.emptyList());
            boolean member = inGroup(conv.user, conv.conversation.getTargetId());
            while (conv.groupSynced < log.size()) {
                Message message = log.get(conv.groupSynced++);
                if (member) {
                    add(conv, message);
                }
            }
        }
        return conv;
    }

    private static Message last(Conv conv) {
        return conv.messages.isEmpty() ? null : conv.messages.get(conv.messages.size() - 1);
    }

    private static long time(Conversation conversation) {
        return conversation.getLatestMessage() == null ? 0 : conversation.getLatestMessage().getSentTime();
    }

    private static void push(Message message) {
        Context context;
        synchronized (MessageStore.class) {
            context = appContext;
        }
        String user = RongIMClient.getInstance().getCurrentUserId();
        if (context == null || user == null || getConversation(user, message.getConversationType(), message.getTargetId())
                .getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            return;
        }
        String title = RongIM.getInstance().getConversationTitle(message.getConversationType(), message.getTargetId());
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_SENDER_ID, message.getSenderUserId())
                .putExtra(PushMessageReceiver.EXTRA_TITLE, title)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, message.getContent().getSummary())
                .putExtra(PushMessageReceiver.EXTRA_CONVERSATION_TYPE, message.getConversationType().name())
                .putExtra(PushMessageReceiver.EXTRA_TARGET_ID, message.getTargetId());
        context.sendBroadcast(intent);
    }
}
