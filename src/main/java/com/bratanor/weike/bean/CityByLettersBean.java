/*
 * Gson target for cities grouped by initial letter. data is a list of groups, each with a title
 * and an item list of id and name pairs.
 */
package com.bratanor.weike.bean;

import java.io.Serializable;
import java.util.List;

public class CityByLettersBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * Entries under one initial letter (title).
     */
    public static class DataBean {
        private String title;
        private List<ItemBean> item;

        public String getTitle() { return title; }
        public List<ItemBean> getItem() { return item; }

        /**
         * Returned to the caller as the "city" extra.
         */
        public static class ItemBean implements Serializable {
            /**
             * Only ItemBean is Serializable, so a single city can travel in an Intent extra but a
             * whole group cannot.
             */
            private int id;
            private String name;

            public int getId() { return id; }
            public String getName() { return name; }
        }
    }
}
