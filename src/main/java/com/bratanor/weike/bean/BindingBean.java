/*
 * Gson target for a reply whose data holds two int flags, qqBind and wechatBind. Both can only be
 * read, through the getters.
 */
package com.bratanor.weike.bean;

public class BindingBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int qqBind;
        private int wechatBind;

        public int getQqBind() { return qqBind; }
        public int getWechatBind() { return wechatBind; }
    }
}
