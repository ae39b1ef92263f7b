/*
 * Holds a page of sent mass messages: data.list, where each message has content, created_at and
 * its receivers as ids in to_uids and as names in to_users.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class MsgGroupSendBean {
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
         * A mass message: to_uids the receivers' ids, to_users their names.
         */
        public static class ListBean {
            private String content;
            private String created_at;
            /**
             * to_uids holds the ids as Strings rather than ints, and nothing here pairs its
             * entries with those of to_users, whose items carry only a name.
             */
            private List<String> to_uids;
            private List<ToUsersBean> to_users;

            public String getContent() { return content; }
            public String getCreated_at() { return created_at; }
            public List<String> getTo_uids() { return to_uids; }
            public List<ToUsersBean> getTo_users() { return to_users; }

            public static class ToUsersBean {
                private String name;

                public String getName() { return name; }
            }
        }
    }
}
