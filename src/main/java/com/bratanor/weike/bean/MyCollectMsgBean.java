/*
 * Holds a page of collected chat messages: data.list, where each entry has a type, a text content,
 * an image path, created_at and the other side's name in to_user.
 */
package com.bratanor.weike.bean;

import java.util.List;

public class MyCollectMsgBean {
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
         * A collected chat message: type 1 text (content), otherwise an image path.
         */
        public static class ListBean {
            private int type;
            private String content;
            /**
             * content and image both exist on every entry; this class does not clear the unused
             * one, so choosing between them by type is left to the caller.
             */
            private String image;
            private String created_at;
            private ToUserBean to_user;

            public int getType() { return type; }
            public String getContent() { return content; }
            public String getImage() { return image; }
            public String getCreated_at() { return created_at; }
            public ToUserBean getTo_user() { return to_user; }

            public static class ToUserBean {
                private String name;

                public String getName() { return name; }
            }
        }
    }
}
