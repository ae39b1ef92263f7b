/*
 * Holds a reply whose data is a plain list of users, each with id, name and avatar; data reads
 * null when nothing fills it.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class IsCanWatchBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String name;
        private String avatar;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getAvatar() { return avatar; }
    }
}
