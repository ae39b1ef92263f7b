/*
 * Gson target for a list of car models, each with an int id and a name.
 */
package com.bratanor.weike.bean;

import java.io.Serializable;
import java.util.List;

public class CarModelListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * A car model; returned to the caller as the "model" extra.
     */
    public static class DataBean implements Serializable {
        /**
         * Because the class is Serializable, an entry can be put whole into an Intent extra, with
         * both fields carried.
         */
        private int id;
        private String name;

        public int getId() { return id; }
        public String getName() { return name; }
    }
}
