/*
 * Groups several small request and response shapes. The outer class holds check_result; nested
 * classes hold a nick and text pair, a topic focus action on an ID, a paged list request, and a
 * focus list response with a total and items.
 */
package com.tencent.xfcg.biz.danmu.bean;

import java.util.List;

public class CheckCommentTextBean {
    public int check_result;


    public static class CheckCommentPublishBean {
        public String text;
        public String nick;

        /**
         * Arguments come nick first and then text, the reverse of the field order.
         */
        public CheckCommentPublishBean(String nick, String text) {
            this.text = text;
            this.nick = nick;
        }
    }

    public static class TopicFocusRequestBean {
        public String id;
        public int action;

        /**
         * Arguments come action first and then id.
         */
        public TopicFocusRequestBean(int action, String id) {
            this.action = action;
            this.id = id;
        }
    }

    public static class TopicFocusListBaseBean {
        public TopicFocusListDetailBean action_record_list;
    }

    public static class TopicFocusListDetailBean {
        public int total;
        public List<VideoDetailArticleBean> list;
    }

    public static class TopicFocusListRequestBean {
        public int page_num;
        public int page_size;

        /**
         * Page number and size are stored as given, with no range check.
         */
        public TopicFocusListRequestBean(int page_num, int page_size) {
            this.page_num = page_num;
            this.page_size = page_size;
        }
    }

}
