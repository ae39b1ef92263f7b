/*
 * Holds a page of unread post notices: data.list, where each entry has a type, content, created_at
 * and the acting user in to_user with name, avatar and work fields.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class UnReadMessageListBean {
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
         * type 1: a comment (content is its text); otherwise a like.
         */
        public static class ListBean {
            private int type;
            /**
             * content exists on every entry whatever its type, and the class does not clear it for
             * entries that are not comments.
             */
            private String content;
            private String created_at;
            private ToUserBean to_user;

            public int getType() { return type; }
            public String getContent() { return content; }
            public String getCreated_at() { return created_at; }
            public ToUserBean getTo_user() { return to_user; }

            /**
             * This ToUserBean is its own nested class, separate from the like-named classes in
             * other replies, so a field added to one of those does not appear here.
             */
            public static class ToUserBean {
                private String name;
                private String avatar;
                private String job_number;
                private String department_text;
                private String station_text;

                public String getName() { return name; }
                public String getAvatar() { return avatar; }
                public String getJob_number() { return job_number; }
                public String getDepartment_text() { return department_text; }
                public String getStation_text() { return station_text; }
            }
        }
    }
}
