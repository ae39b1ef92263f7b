/*
 * Holds a friend-list reply: code, msg and a list of entries, each wrapping the friend's id, name
 * and avatar in a nested to_user object next to a check flag.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class FoundGroupBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * A friend to pick; check is kept by the app only.
     */
    public static class DataBean {
        private ToUserBean to_user;
        /**
         * A boolean left unset reads false, so every parsed entry starts unpicked and only
         * setCheck marks it.
         */
        private boolean check;

        public ToUserBean getTo_user() { return to_user; }
        public boolean isCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }

        public static class ToUserBean {
            private int id;
            private String name;
            private String avatar;

            public int getId() { return id; }
            public String getName() { return name; }
            public String getAvatar() { return avatar; }
        }
    }
}
