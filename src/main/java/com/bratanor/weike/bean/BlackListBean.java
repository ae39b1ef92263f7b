/*
 * Gson target for the blacklist reply. data wraps a list, and each entry nests the listed user's
 * id, name and avatar under to_user, so a reader goes data.list[i].to_user.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class BlackListBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * If the JSON has no list, Gson leaves this field null rather than an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private ToUserBean to_user;

            public ToUserBean getTo_user() { return to_user; }

            public static class ToUserBean {
                private int id;
                private String name;
                private String avatar;

                public int getId() { return id; }
                public String getName() { return name; }
                public String getAvatar() { return avatar; }
            }
        }
    }
}
