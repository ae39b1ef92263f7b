/*
 * Gson target for a reply whose data holds a single user_id. Gson fills the fields by reflection,
 * and they are read only through the getters.
 */
package com.bratanor.weike.bean;

public class AddFriendSearchBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int user_id;

        public int getUser_id() { return user_id; }
    }
}
