// Stand-in for the RongCloud SDK (IMLib), written from the app's callers: the connection of this
// process's one user and the calls on his stored messages (see MessageStore).
//
// Token rule: the backend replacement issues IM tokens of the form "<userId>:<random>". connect
// takes any non-empty token; the user id is the part before the first ':' (the whole token when it
// has none). An empty token, or one starting with ':', fails with RC_CONN_TOKEN_INCORRECT.
// Callbacks run on the main looper.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String currentUserId;

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum ErrorCode {
        /** No user is connected. */
        NOT_CONNECTED,
        /** The conversation does not exist. */
        PARAMETER_ERROR
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallback callback) {
        String userId = token == null ? "" : token.split(":", 2)[0];
        if (userId.isEmpty()) {
            INSTANCE.mainHandler.post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        INSTANCE.currentUserId = userId;
        INSTANCE.mainHandler.post(() -> {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
        });
    }

    /** Disconnects; the user's messages stay in the store for his next connect. */
    public void logout() {
        currentUserId = null;
    }

    /** The connected user's id, or null. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Deletes all messages of the connected user's conversation (the conversation stays). */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        MessageStore.clear(user, type, targetId);
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(true));
        }
    }

    /**
     * Deletes the connected user's messages of the conversation sent at or before recordTime. The
     * store is the only copy, so cleanRemote changes nothing.
     */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                     boolean cleanRemote, OperationCallback callback) {
        String user = currentUserId;
        if (user == null) {
            if (callback != null) {
                mainHandler.post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
            }
            return;
        }
        MessageStore.cleanBefore(user, type, targetId, recordTime);
        if (callback != null) {
            mainHandler.post(callback::onSuccess);
        }
    }

    /**
     * The connected user's messages of the conversation whose text holds keyword, newest first:
     * those sent before beginTime (any time when beginTime is 0), at most count (all when 0).
     */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count,
                               long beginTime, ResultCallback<List<Message>> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        List<Message> found = MessageStore.search(user, type, targetId, keyword, count, beginTime);
        mainHandler.post(() -> callback.onSuccess(found));
    }

    void fail(ResultCallback<?> callback, ErrorCode errorCode) {
        if (callback != null) {
            mainHandler.post(() -> callback.onError(errorCode));
        }
    }
}
