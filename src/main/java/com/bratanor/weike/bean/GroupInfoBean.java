/*
 * Holds a group's detail reply: code, msg and data with the group's id, name, cover and qrcode
 * strings and its members in group_user. Each member carries a user_id and a nested user_info
 * object with id, name and avatar.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class GroupInfoBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int id;
        private String name;
        private String cover;
        private String qrcode;
        private List<GroupUserBean> group_user;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getCover() { return cover; }
        public String getQrcode() { return qrcode; }
        public List<GroupUserBean> getGroup_user() { return group_user; }

        public static class GroupUserBean {
            private int user_id;
            /**
             * user_info is null whenever the reply omits that object, while user_id is a plain int
             * that reads 0 when absent.
             */
            private UserInfoBean user_info;

            public int getUser_id() { return user_id; }
            public UserInfoBean getUser_info() { return user_info; }

            public static class UserInfoBean {
                private int id;
                private String name;
                private String avatar;

                public int getId() { return id; }
                public String getName() { return name; }
                public String getAvatar() { return avatar; }
            }
        }
    }
}
