package com.bratanor.weike.bean;

/**
 * friend_getSetting: the remark I gave a friend and whether I blacklisted them (1 / 0).
 */
public class FriendSettingBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String to_remark;
        private int is_black;

        public String getTo_remark() { return to_remark; }
        public int getIs_black() { return is_black; }
    }
}
