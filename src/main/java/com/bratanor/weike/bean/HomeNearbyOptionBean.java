/*
 * Holds the nearby-filter options reply: data carries two lists, n and gender, and each item has
 * an id, a name and a check flag.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class HomeNearbyOptionBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    /**
     * Filter options of the nearby search; check is kept by the app only.
     */
    public static class DataBean {
        private List<NBean> n;
        private List<GenderBean> gender;

        public List<NBean> getN() { return n; }
        public List<GenderBean> getGender() { return gender; }

        public static class NBean {
            private int id;
            private String name;
            /**
             * check reads false until setCheck is called, so after parsing no option is picked.
             */
            private boolean check;

            public int getId() { return id; }
            public String getName() { return name; }
            public boolean isCheck() { return check; }
            public void setCheck(boolean check) { this.check = check; }
        }

        /**
         * GenderBean repeats NBean field for field, but as a separate class, so a change to one
         * does not reach the other.
         */
        public static class GenderBean {
            private int id;
            private String name;
            private boolean check;

            public int getId() { return id; }
            public String getName() { return name; }
            public boolean isCheck() { return check; }
            public void setCheck(boolean check) { this.check = check; }
        }
    }
}
