package com.bratanor.weike.bean;

public class MultiImageBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * str: the stored image paths, sent back as topic_add's "images".
     */
    public static class DataBean {
        private String str;

        public String getStr() { return str; }
    }
}
