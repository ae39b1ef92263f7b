/*
 * Gson target for a list of friend requests. Each entry holds to_uid, a remark, an int status with
 * its text, and the other user's name and avatar nested under to_user.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class ApplyFriendListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * A friend request; status 0 waiting, 1 accepted, 2 refused.
     */
    public static class DataBean {
        private int to_uid;
        private String remark;
        private int status;
        private String status_text;
        /**
         * If to_user is missing from the JSON, Gson leaves it null, so getTo_user().getName()
         * would throw.
         */
        private ToUserBean to_user;

        public int getTo_uid() { return to_uid; }
        public String getRemark() { return remark; }
        public int getStatus() { return status; }
        /**
         * status and status_text are the only fields with setters, so they can be changed on the
         * parsed object. Each setter changes only its own field.
         */
        public void setStatus(int status) { this.status = status; }
        public String getStatus_text() { return status_text; }
        public void setStatus_text(String status_text) { this.status_text = status_text; }
        public ToUserBean getTo_user() { return to_user; }

        public static class ToUserBean {
            private String name;
            private String avatar;

            public String getName() { return name; }
            public String getAvatar() { return avatar; }
        }
    }
}
