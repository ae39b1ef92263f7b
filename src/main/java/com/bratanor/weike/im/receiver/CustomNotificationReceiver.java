/*
 * Receives the push SDK's notification callbacks for arrival and click, and returns false from
 * both, so this subclass adds no behaviour of its own and the SDK keeps its default display and
 * click handling.
 */
package com.bratanor.weike.im.receiver;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class CustomNotificationReceiver extends PushMessageReceiver {

    /**
     * 推送消息到达通知栏中的处理
     * @return  true : 自己处理，SDK只展示
     *          false : 默认交给SDK自己处理
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // The context, push type and message are all ignored here.
        return false;
    }

    /**
     * 点击推送通知中的处理
     * @return  true : 自己处理点击通知栏的事件
     *          false : 默认交给SDK处理点击通知栏的事件
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
