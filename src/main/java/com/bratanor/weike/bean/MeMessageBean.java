/*
 * Holds the reply with the caller's own profile: code, msg and one flat data object of profile
 * fields, with no nested types.
 */
package com.bratanor.weike.bean;

public class MeMessageBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String avatar;
        private String name;
        /**
         * gender comes both as this int and as gender_text, and birthday both as a string and as
         * the int age; each pair is two separate fields, and nothing here keeps them in step.
         */
        private int gender;
        private String gender_text;
        private String birthday;
        private int age;
        private String city_text;
        private String sign;
        private String job_number;
        private String job_number_img;
        private String department_text;
        private String station_text;
        /**
         * The verification state exists only as text, so no numeric status is available here to
         * compare against.
         */
        private String verify_status_text;
        private String referral_img;

        public String getAvatar() { return avatar; }
        public String getName() { return name; }
        public int getGender() { return gender; }
        public String getGender_text() { return gender_text; }
        public String getBirthday() { return birthday; }
        public int getAge() { return age; }
        public String getCity_text() { return city_text; }
        public String getSign() { return sign; }
        public String getJob_number() { return job_number; }
        public String getJob_number_img() { return job_number_img; }
        public String getDepartment_text() { return department_text; }
        public String getStation_text() { return station_text; }
        public String getVerify_status_text() { return verify_status_text; }
        public String getReferral_img() { return referral_img; }
    }
}
