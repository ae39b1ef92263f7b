/*
 * Holds a user's home-page reply: code, msg and data with the distance to that user, three
 * relation flags, their profile in user and a post in topic. The profile has no id field, so code
 * that needs the user's id must get it from somewhere other than this reply.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class HomePageBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String distance;
        /**
         * is_follow, is_friend and is_star_friend are three independent ints, so any mix of them
         * can arrive and this class ties none of them to another.
         */
        private int is_follow;
        private int is_friend;
        private int is_star_friend;
        private UserBean user;
        /**
         * Even when topic is present, images is null if its key is missing, so reading the images
         * needs a null check at both levels.
         */
        private TopicBean topic;

        public String getDistance() { return distance; }
        public int getIs_follow() { return is_follow; }
        public int getIs_friend() { return is_friend; }
        public int getIs_star_friend() { return is_star_friend; }
        public UserBean getUser() { return user; }
        public TopicBean getTopic() { return topic; }

        public static class UserBean {
            private String name;
            private String avatar;
            private int age;
            private int gender;
            private String city_text;
            private String sign;
            private String to_remark;
            private String job_number;
            private String department_text;
            private String station_text;

            public String getName() { return name; }
            public String getAvatar() { return avatar; }
            public int getAge() { return age; }
            public int getGender() { return gender; }
            public String getCity_text() { return city_text; }
            public String getSign() { return sign; }
            public String getTo_remark() { return to_remark; }
            public String getJob_number() { return job_number; }
            public String getDepartment_text() { return department_text; }
            public String getStation_text() { return station_text; }
        }

        /**
         * The user's latest post, or null.
         */
        public static class TopicBean {
            private List<String> images;

            public List<String> getImages() { return images; }
        }
    }
}
