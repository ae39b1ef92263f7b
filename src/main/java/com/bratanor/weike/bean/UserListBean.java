/*
 * Holds the contact list reply as sections: data is a list of DataBean, each with a title and its
 * users in item, and each user has id, name, avatar, age, gender, a remark and work fields.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class UserListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * Users under one initial letter (title).
     */
    public static class DataBean {
        private String title;
        private List<ItemBean> item;

        public String getTitle() { return title; }
        public List<ItemBean> getItem() { return item; }

        public static class ItemBean {
            private int id;
            private String name;
            private String avatar;
            /**
             * age and gender are ints that read 0 when absent, so a real 0 cannot be told apart
             * from a missing value.
             */
            private int age;
            private int gender;
            /**
             * to_remark sits beside name so a list can show either one; it reads null when nothing
             * fills it.
             */
            private String to_remark;
            private String job_number;
            private String department_text;
            private String station_text;

            public int getId() { return id; }
            public String getName() { return name; }
            public String getAvatar() { return avatar; }
            public int getAge() { return age; }
            public int getGender() { return gender; }
            public String getTo_remark() { return to_remark; }
            public String getJob_number() { return job_number; }
            public String getDepartment_text() { return department_text; }
            public String getStation_text() { return station_text; }
        }
    }
}
