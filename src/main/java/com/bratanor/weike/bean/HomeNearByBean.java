/*
 * Holds a page of the nearby-users reply: code, msg and data.list, where each entry is one user
 * with id, name, avatar, gender, sign and distance, plus remark, job number, department and
 * station texts.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class HomeNearByBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        /**
         * A nearby user; distance is shown as sent.
         */
        public static class ListBean {
            private int id;
            private String name;
            private String avatar;
            /**
             * gender is an int code, unlike the string fields around it, and no mapping to text
             * lives in this class.
             */
            private int gender;
            private String sign;
            private String distance;
            /**
             * Like every String field here, to_remark reads null when nothing fills it, while the
             * int fields read 0.
             */
            private String to_remark;
            private String job_number;
            private String department_text;
            private String station_text;

            public int getId() { return id; }
            public String getName() { return name; }
            public String getAvatar() { return avatar; }
            public int getGender() { return gender; }
            public String getSign() { return sign; }
            public String getDistance() { return distance; }
            public String getTo_remark() { return to_remark; }
            public String getJob_number() { return job_number; }
            public String getDepartment_text() { return department_text; }
            public String getStation_text() { return station_text; }
        }
    }
}
