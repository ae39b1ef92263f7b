package com.bratanor.weike.httpconfig;

/**
 * Server addresses. The server is named by the setting (system property) weike.server.
 */
public class Constants {

    /** The API server; media paths that it answers are relative to it. */
    public static String IP2 = System.getProperty("weike.server", "http://127.0.0.1:8080/");

    /**
     * Object storage for videos, served by the same server. The OSS SDK puts an object at /<key> of a
     * host name (an IP host would need a Host header set apart), so the host is named: IP2 + key serves it.
     * Its keys are issued for each upload by the server (oss_sts).
     */
    public static String oss_endPoint = IP2.replace("//127.0.0.1", "//localhost");
    public static String oss_bucket = "weike";
}
