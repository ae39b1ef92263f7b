/*
 * Holds a page of visit records: data.list, where each entry has created_at and two people, user
 * and to_user, who share one UserBean shape of id, name, avatar, sign and work fields.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class NearbyPersonBean {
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
         * A visit: user or to_user (the other person) may be null.
         */
        public static class ListBean {
            private String created_at;
            /**
             * user and to_user share the UserBean class, so a field added to it appears on both
             * sides, and code that picks whichever side is non-null can read it with the same
             * getters.
             */
            private UserBean user;
            private UserBean to_user;

            public String getCreated_at() { return created_at; }
            public UserBean getUser() { return user; }
            public UserBean getTo_user() { return to_user; }

            public static class UserBean {
                /**
                 * id is an int and reads 0 when absent, while the String fields below read null.
                 */
                private int id;
                private String name;
                private String avatar;
                private String sign;
                private String job_number;
                private String department_text;
                private String station_text;

                public int getId() { return id; }
                public String getName() { return name; }
                public String getAvatar() { return avatar; }
                public String getSign() { return sign; }
                public String getJob_number() { return job_number; }
                public String getDepartment_text() { return department_text; }
                public String getStation_text() { return station_text; }
            }
        }
    }
}
