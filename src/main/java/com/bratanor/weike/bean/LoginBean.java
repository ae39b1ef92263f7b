/*
 * Holds the login reply: code, msg and data with the session token, the is_first_login flag and
 * the user's id and mobile.
 */
package com.bratanor.weike.bean;

public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String token;
        private int is_first_login;
        private UserBean user;

        public String getToken() { return token; }
        public int getIs_first_login() { return is_first_login; }
        public UserBean getUser() { return user; }

        public static class UserBean {
            private int id;
            /**
             * mobile is kept as a String, so leading zeros and any prefix survive parsing.
             */
            private String mobile;

            public int getId() { return id; }
            public String getMobile() { return mobile; }
        }
    }
}
