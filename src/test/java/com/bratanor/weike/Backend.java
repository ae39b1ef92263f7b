package com.bratanor.weike;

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
}
