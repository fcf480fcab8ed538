/*
 * Plain Serializable data holders that Gson fills from an article response, with topic styling,
 * banner fields, a comment list and a nested group message block. The nested classes form a fixed
 * chain: the group block holds a list of messages, each message holds a sender and a list of typed
 * bodies, and each body holds one content object with string fields. Nothing here checks or
 * converts values, so callers must handle nulls in any field or list.
 */
package com.tencent.mirora.model.graphql;

import com.google.gson.annotations.SerializedName;
import com.tencent.mirora.model.bean.VideoArticleBean;
import com.tencent.mirora.model.bean.VideoCommentBaseBean;

import java.io.Serializable;
import java.util.List;

public class AppArticleBean implements Serializable{
    public long topic_comment_id;
    public int is_prime;
    public String topic_background;
    public String topic_foreground;
    public String topic_icon;
    public String community_id;
    public GroupMsgBean group_msg;
    public List<VideoCommentBaseBean> comment_list;
    public String banner_url;
    public String banner_icon;
    public int is_vertical_cover;

    /**
     * is_finished sits beside the message list at the group level, not on each message.
     */
    public static class GroupMsgBean implements Serializable {
        public int is_finished;
        public List<GroupMsgDetailBean> rsp_msg_list;
    }

    public static class GroupMsgDetailBean implements Serializable {
        public GroupUserInfo user;
        public long msg_time_stamp;
        public int is_place_msg;
        /**
         * Maps the JSON key msg_body_list onto the field msg_body, so renaming the field alone
         * keeps parsing working, but changing this annotation does not.
         */
        @SerializedName("msg_body_list")
        public List<GroupMsgDetailBodyBean> msg_body;
    }

    public static class GroupUserInfo implements Serializable {
        public VideoArticleBean.VideoUserDetailBean baseInfo;
    }

    public static class GroupMsgDetailBodyBean implements Serializable {
        public String msg_type;
        public GroupMsgDetailContentBean msg_content;
    }

    public static class GroupMsgDetailContentBean implements Serializable {
        public String data;
        public String text;
        public String desc;
        public String ext;
    }
}
