/*
 * Plain stand-in for UMShareAPI of the UMeng social SDK (QQ / WeChat sign-in), written from the
 * app's callers: UMShareAPI.get(context).getPlatformInfo(activity, platform, listener) and
 * onActivityResult(...). No QQ or WeChat app can be reached here, so the signed-in user is a
 * setting: the system property "weike.openid". getPlatformInfo calls onStart at once, then, on
 * the main thread, onComplete with {"openid": <that value>} when it is set, or onCancel when it
 * is unset or empty (as when the user backs out of the platform's screen).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action number given to the listener for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String openid = System.getProperty("weike.openid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openid == null || openid.isEmpty()) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    Map<String, String> data = new HashMap<>();
                    data.put("openid", openid);
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                }
            }
        });
    }

    /** No platform screen is opened, so no result comes back to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
