/*
 * Gson target for one post's details. It holds the title, time and address, like and collect
 * flags, like and comment counts, and the author's profile. Media comes as image strings with
 * their sizes in images_arr, or as a video with a snapshot. Only isLike, like_num and isCollect
 * have setters, so only these can be changed on the parsed object.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class FindDetailsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int user_id;
        private String title;
        private String created_at;
        private String address;
        /**
         * isLike and isCollect are ints, not booleans. The bean does not fix their values, so
         * readers compare them against whatever the server sends.
         */
        private int isLike;
        private int like_num;
        private int comment_num;
        private int isCollect;
        private List<String> images;
        /**
         * images and images_arr are separate lists. Nothing here keeps them the same length or
         * order, so matching image i with size i depends on the server's data.
         */
        private List<ImagesArrBean> images_arr;
        private String video;
        private String snapshot;
        private UserBean user;

        public int getUser_id() { return user_id; }
        public String getTitle() { return title; }
        public String getCreated_at() { return created_at; }
        public String getAddress() { return address; }
        public int getIsLike() { return isLike; }
        public void setIsLike(int isLike) { this.isLike = isLike; }
        public int getLike_num() { return like_num; }
        /**
         * like_num and isLike are separate fields with separate setters, so changing one does not
         * update the other.
         */
        public void setLike_num(int like_num) { this.like_num = like_num; }
        public int getComment_num() { return comment_num; }
        public int getIsCollect() { return isCollect; }
        public void setIsCollect(int isCollect) { this.isCollect = isCollect; }
        public List<String> getImages() { return images; }
        public List<ImagesArrBean> getImages_arr() { return images_arr; }
        public String getVideo() { return video; }
        public String getSnapshot() { return snapshot; }
        public UserBean getUser() { return user; }

        /**
         * Only this UserBean has to_remark; the comment author bean in CommentListBean has no such
         * field.
         */
        public static class UserBean {
            private String name;
            private String avatar;
            private int age;
            private int gender;
            private String to_remark;
            private String job_number;
            private String department_text;
            private String station_text;

            public String getName() { return name; }
            public String getAvatar() { return avatar; }
            public int getAge() { return age; }
            public int getGender() { return gender; }
            public String getTo_remark() { return to_remark; }
            public String getJob_number() { return job_number; }
            public String getDepartment_text() { return department_text; }
            public String getStation_text() { return station_text; }
        }

        /**
         * The sizes are ints. For a ratio, convert before dividing: 900/1600 in int arithmetic
         * gives 0, while 900f/1600 gives 0.5625.
         */
        public static class ImagesArrBean {
            private int width;
            private int height;

            public int getWidth() { return width; }
            public int getHeight() { return height; }
        }
    }
}
