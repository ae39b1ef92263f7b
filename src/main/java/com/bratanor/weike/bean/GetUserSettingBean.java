/*
 * Holds a user-settings reply: code, msg and two int switches, job_number and mobile, which can
 * only be read back through getters.
 */
package com.bratanor.weike.bean;

public class GetUserSettingBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * Switches: 1 on, 0 off.
     */
    public static class DataBean {
        private int job_number;
        private int mobile;

        public int getJob_number() { return job_number; }
        public int getMobile() { return mobile; }
    }
}
