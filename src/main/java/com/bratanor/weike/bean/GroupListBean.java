/*
 * Holds the group list reply as sections: data is a list of DataBean, each with one title and its
 * groups in item, and each group gives an id, a name and a cover.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class GroupListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * Groups under one initial letter (title).
     */
    public static class DataBean {
        private String title;
        /**
         * Nothing here sorts or merges sections or items, so they keep the order in which they
         * were filled.
         */
        private List<ItemBean> item;

        public String getTitle() { return title; }
        public List<ItemBean> getItem() { return item; }

        public static class ItemBean {
            private int id;
            private String name;
            private String cover;

            public int getId() { return id; }
            public String getName() { return name; }
            public String getCover() { return cover; }
        }
    }
}
