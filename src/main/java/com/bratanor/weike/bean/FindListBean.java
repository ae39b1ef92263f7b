/*
 * Models the post-feed reply that FindFragment parses with Gson: a code and msg envelope around
 * data, whose list holds posts, each with its author in user and image sizes in images_arr. Gson
 * matches the snake_case field names to the JSON keys and fills the private fields directly, so
 * renaming a field silently leaves it at its default. Only the posts are read back through
 * getters, except for three counters that can be changed in place.
 */
package com.bratanor.weike.bean;

import java.io.Serializable;
import java.util.List;

public class FindListBean {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object; FindFragment calls getData().getList() inside a try,
     * so a missing data ends that reply's handling in its catch.
     */
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        /**
         * A post; passed to FindForwardActivity as the "data" extra.
         */
        public static class ListBean implements Serializable {
            /**
             * FindFragment appends an empty string to this int to make the "topic_id" extra for
             * the detail screen, so id 42 is sent as "42".
             */
            private int id;
            private int user_id;
            private String title;
            private String content;
            private String created_at;
            private String address;
            private int like_num;
            private int comment_num;
            /**
             * like_num, comment_num and isLike are the only fields with setters, so these three
             * can be changed on a parsed post while every other field stays as it was parsed.
             */
            private int isLike;
            private List<String> images;
            private List<ImagesArrBean> images_arr;
            private String video;
            private String snapshot;
            private UserBean user;

            public int getId() { return id; }
            public int getUser_id() { return user_id; }
            public String getTitle() { return title; }
            public String getContent() { return content; }
            public String getCreated_at() { return created_at; }
            public String getAddress() { return address; }
            public int getLike_num() { return like_num; }
            public void setLike_num(int like_num) { this.like_num = like_num; }
            public int getComment_num() { return comment_num; }
            public void setComment_num(int comment_num) { this.comment_num = comment_num; }
            public int getIsLike() { return isLike; }
            public void setIsLike(int isLike) { this.isLike = isLike; }
            public List<String> getImages() { return images; }
            public List<ImagesArrBean> getImages_arr() { return images_arr; }
            public String getVideo() { return video; }
            public String getSnapshot() { return snapshot; }
            public UserBean getUser() { return user; }

            /**
             * UserBean and ImagesArrBean implement Serializable because ListBean holds them in
             * fields and is put into an Intent; Java serialization needs each non-transient
             * field's type to be serializable, and dropping the interface would throw
             * NotSerializableException when the post is written.
             */
            public static class UserBean implements Serializable {
                private int id;
                private String name;
                private String avatar;
                private int age;
                private int gender;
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

            public static class ImagesArrBean implements Serializable {
                private int width;
                private int height;

                public int getWidth() { return width; }
                public int getHeight() { return height; }
            }
        }
    }
}
