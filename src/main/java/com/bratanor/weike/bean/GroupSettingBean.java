/*
 * Holds a group-settings reply: code, msg and data with the caller's flags in the group and a
 * user_info object that carries only an id.
 */
package com.bratanor.weike.bean;

public class GroupSettingBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * The caller's settings in a group; top, is_show, disturb: 1 on, 0 off.
     */
    public static class DataBean {
        /**
         * None of these fields has a setter, so a parsed DataBean keeps its values as parsed and
         * cannot record a changed switch.
         */
        private int is_manager;
        private int top;
        private int is_show;
        private int disturb;
        private UserInfoBean user_info;

        public int getIs_manager() { return is_manager; }
        public int getTop() { return top; }
        public int getIs_show() { return is_show; }
        public int getDisturb() { return disturb; }
        public UserInfoBean getUser_info() { return user_info; }

        public static class UserInfoBean {
            private int id;

            public int getId() { return id; }
        }
    }
}
