// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: the kit's entry. It keeps
// the user and group info caches fed by the app's providers, changes the connected user's
// conversations in MessageStore, sends messages as the connected user, and opens conversations.
//
// startConversation contract: an Intent with action VIEW and data
// rong://<context package>/conversation/<type, lower case>?targetId=<id>&title=<title>, restricted to
// the context's package, carrying the given bundle as extras (FLAG_ACTIVITY_NEW_TASK when the context
// is not an Activity); the app's manifest routes it to its ConversationActivity.
// Callbacks run on the main looper.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    /** Ids already asked of a caching provider; its answer comes later through refresh...Cache. */
    private final Set<String> askedUsers = new HashSet<>();
    private final Set<String> askedGroups = new HashSet<>();
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private GroupInfoProvider groupInfoProvider;
    private boolean cacheGroupInfo;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context, with which push broadcasts are sent. */
    public static void init(Context context) {
        MessageStore.setContext(context);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        synchronized (INSTANCE) {
            INSTANCE.userInfoProvider = provider;
            INSTANCE.cacheUserInfo = isCacheUserInfo;
            INSTANCE.askedUsers.clear();
        }
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        synchronized (INSTANCE) {
            INSTANCE.groupInfoProvider = provider;
            INSTANCE.cacheGroupInfo = isCacheGroupInfo;
            INSTANCE.askedGroups.clear();
        }
    }

    /** The cached info, else the provider's answer (null when it answers later), else null. */
    public UserInfo getUserInfo(String userId) {
        UserInfoProvider provider;
        synchronized (this) {
            if (users.containsKey(userId) || userInfoProvider == null || askedUsers.contains(userId)) {
                return users.get(userId);
            }
            provider = userInfoProvider;
            if (cacheUserInfo) {
                askedUsers.add(userId);
            }
        }
        UserInfo info = provider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            synchronized (this) {
                users.put(userId, info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        GroupInfoProvider provider;
        synchronized (this) {
            if (groups.containsKey(groupId) || groupInfoProvider == null || askedGroups.contains(groupId)) {
                return groups.get(groupId);
            }
            provider = groupInfoProvider;
            if (cacheGroupInfo) {
                askedGroups.add(groupId);
            }
        }
        Group info = provider.getGroupInfo(groupId);
        if (info != null && cacheGroupInfo) {
            synchronized (this) {
                groups.put(groupId, info);
            }
        }
        return info;
    }

    /** A conversation's title: the user's or group's name, else its target id. */
    public String getConversationTitle(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.GROUP) {
            Group group = getGroupInfo(targetId);
            return group != null && group.getName() != null ? group.getName() : targetId;
        }
        UserInfo user = getUserInfo(targetId);
        return user != null && user.getName() != null ? user.getName() : targetId;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (this) {
            users.put(userInfo.getUserId(), userInfo);
        }
        RongContext.getInstance().getEventBus().post(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        RongContext.getInstance().getEventBus().post(group);
    }

    /** Records the user as a member of the group, so its messages reach him. */
    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        MessageStore.addGroupMember(groupUserInfo.getGroupId(), groupUserInfo.getUserId());
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        String user = RongIMClient.getInstance().getCurrentUserId();
        if (user == null) {
            fail(callback);
            return;
        }
        MessageStore.getConversation(user, type, targetId).setTop(isTop);
        succeed(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String user = RongIMClient.getInstance().getCurrentUserId();
        if (user == null) {
            fail(callback);
            return;
        }
        MessageStore.getConversation(user, type, targetId).setNotificationStatus(status);
        succeed(callback, status);
    }

    /**
     * Takes the conversation off the connected user's list (its messages stay until cleared) and
     * posts Event.ConversationRemoveEvent; answers whether it was listed.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        String user = RongIMClient.getInstance().getCurrentUserId();
        if (user == null) {
            fail(callback);
            return;
        }
        boolean removed = MessageStore.remove(user, type, targetId);
        RongContext.getInstance().getEventBus().post(new Event.ConversationRemoveEvent(type, targetId));
        succeed(callback, removed);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
                                  String title, Bundle bundle) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.ROOT))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sends as the connected user; pushContent and pushData are not used by the in-process store. */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        String user = RongIMClient.getInstance().getCurrentUserId();
        if (user == null) {
            if (callback != null) {
                mainHandler.post(() -> callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED));
            }
            return;
        }
        Message stored = MessageStore.deliver(user, message.getConversationType(), message.getTargetId(), message.getContent());
        if (callback != null) {
            mainHandler.post(() -> {
                callback.onAttached(stored);
                callback.onSuccess(stored);
            });
        }
    }

    private <T> void succeed(RongIMClient.ResultCallback<T> callback, T value) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(value));
        }
    }

    private void fail(RongIMClient.ResultCallback<?> callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED));
        }
    }
}
