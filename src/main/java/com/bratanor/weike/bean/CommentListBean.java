/*
 * Gson target for a page of comments on a topic. data holds total and the list. Each top-level
 * comment carries its author's profile in user and its replies in child_comments. Replies are one
 * level deep and have no user object of their own.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class CommentListBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * total is read as the server sends it and is not counted from list, so the two can
         * differ.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() { return total; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private int id;
            private int topic_id;
            private int user_id;
            private String content;
            private String created_at;
            private UserBean user;
            /**
             * If the JSON has no child_comments, Gson leaves this null, not empty, so readers must
             * check it before iterating.
             */
            private List<ChildCommentsBean> child_comments;

            public int getId() { return id; }
            public int getTopic_id() { return topic_id; }
            public int getUser_id() { return user_id; }
            public String getContent() { return content; }
            public String getCreated_at() { return created_at; }
            public UserBean getUser() { return user; }
            public List<ChildCommentsBean> getChild_comments() { return child_comments; }

            public static class UserBean {
                private String name;
                private String avatar;
                private int age;
                /**
                 * gender is a raw int. Nothing here maps it to text, so each reader decides how to
                 * show it.
                 */
                private int gender;
                private String job_number;
                private String department_text;
                private String station_text;

                public String getName() { return name; }
                public String getAvatar() { return avatar; }
                public int getAge() { return age; }
                public int getGender() { return gender; }
                public String getJob_number() { return job_number; }
                public String getDepartment_text() { return department_text; }
                public String getStation_text() { return station_text; }
            }

            /**
             * A reply keeps only topic_id, pid, user_id and content. It has no id, created_at or
             * user, so a reply row cannot get an author name or avatar from this bean alone.
             */
            public static class ChildCommentsBean {
                private int topic_id;
                private int pid;
                private int user_id;
                private String content;

                public int getTopic_id() { return topic_id; }
                public int getPid() { return pid; }
                public int getUser_id() { return user_id; }
                public String getContent() { return content; }
            }
        }
    }
}
