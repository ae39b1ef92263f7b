package com.bratanor.weike.app;

import android.app.Application;

import com.bratanor.weike.im.extension.MyExtensionModule;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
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
        // the chat input without the file plugin: MyExtensionModule in place of the default module
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                RongExtensionManager.getInstance().unregisterExtensionModule(module);
            }
        }
        RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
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
