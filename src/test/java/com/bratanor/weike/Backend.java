package com.bratanor.weike;

import com.bratanor.weike.utils.AppManager;
import com.bratanor.weike.utils.SPUtils;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.tools.DoubleUtils;

import java.lang.reflect.Field;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import server.Db;
import server.Server;

/**
 * The backend replacement for the tests: started once, on a free port, before the app's first call.
 */
public class Backend {

    public static Server server;

    public static void start() throws Exception {
        // a click debounced at the end of the last test would be re-enabled by a message that the looper's reset dropped
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        pictureSelectorReady();
        // the selector's screen drops its image engine when it closes (none closes here): each test starts without one
        PictureSelectionConfig.destroy();
        // the screens of the last test were never destroyed: the app's list of open screens starts empty
        Field activities = AppManager.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(AppManager.getAppManager())).clear();
        if (server == null) {
            server = Server.start(0);
            System.setProperty("weike.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** The picture selector ignores a start within 0.8 s (wall clock) of the last one: tests start it faster. */
    public static void pictureSelectorReady() throws Exception {
        Field lastClickTime = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        lastClickTime.setLong(null, 0);
    }

    /** A new account on the server, signed in on the app as a login would leave it. */
    public static Db.User signIn(String mobile, String name) throws Exception {
        start();
        Db.User user = new Db.User();
        synchronized (Db.class) {
            user.id = Db.nextId();
            user.mobile = mobile;
            user.name = name;
            user.token = Db.newToken();
            Db.users.add(user);
        }
        SPUtils.setString(RuntimeEnvironment.getApplication(), "token", user.token);
        SPUtils.setString(RuntimeEnvironment.getApplication(), "user_id", user.id + "");
        SPUtils.setString(RuntimeEnvironment.getApplication(), "mobile", mobile);
        return user;
    }
}
