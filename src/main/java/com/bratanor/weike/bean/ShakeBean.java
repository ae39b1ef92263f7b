package com.bratanor.weike.bean;

/** The reply of shake: the user found who shook nearby at the same time. */
public class ShakeBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int id;

        public int getId() { return id; }
    }
}
