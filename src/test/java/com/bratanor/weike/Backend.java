package com.bratanor.weike;

import com.bratanor.weike.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import server.Db;
import server.Server;

/**
 * The backend replacement for the tests: started once, on a free port, before the app's first call.
 */
public class Backend {

    public static Server server;

    public static void start() throws Exception {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("weike.server", "http://127.0.0.1:" + server.port() + "/");
        }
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
