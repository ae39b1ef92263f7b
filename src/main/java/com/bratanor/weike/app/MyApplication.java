package com.bratanor.weike.app;

import android.app.Application;

import io.rong.imkit.RongIM;

/**
 * The app: its context for code outside a screen, and the last known position.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static double lat;
    private static double lng;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RongIM.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static void setLat(double lat) {
        MyApplication.lat = lat;
    }

    public static void setLng(double lng) {
        MyApplication.lng = lng;
    }
}
