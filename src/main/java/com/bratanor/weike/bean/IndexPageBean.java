/*
 * Holds a reply whose data carries a single content string next to the usual code and msg.
 */
package com.bratanor.weike.bean;

public class IndexPageBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String content;

        public String getContent() { return content; }
    }
}
