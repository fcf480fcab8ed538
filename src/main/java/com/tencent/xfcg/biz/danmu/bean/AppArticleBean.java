/*
 * Serializable, Gson-mapped payload for an article: its comment list, topic display fields, two
 * int flags and a page of group messages. The nested beans chain as group_msg, then rsp_msg_list
 * entries, then body items that each hold a type string and content. Each message's sender info
 * reuses VideoArticleBean's user detail bean.
 */
package com.tencent.xfcg.biz.danmu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//活动信息
public class AppArticleBean implements Serializable {
    public List<VideoCommentBaseBean> comment_list;
    public String topic_background; //房间背景
    public String community_id; //会话id
    public String topic_icon; //会话icon
    public long topic_comment_id;
    public int is_prime;
    public GroupMsgBean group_msg;
    public String topic_foreground; //会话简介
    public int is_vertical_cover;


    public static class GroupMsgBean implements Serializable{
        public int is_finished;
        public List<GroupMsgDetailBean> rsp_msg_list;
    }

    public static class GroupMsgDetailBean implements Serializable{
        public int is_place_msg;
        /**
         * The JSON key msg_body_list fills msg_body, so renaming the field leaves the wire format
         * intact but changing the annotation does not.
         */
        @SerializedName("msg_body_list")
        public List<GroupMsgDetailBodyBean> msg_body;
        public GroupUserInfo user;
        public long msg_time_stamp;
    }

    public static class GroupMsgDetailBodyBean implements Serializable{
        public String msg_type;
        public GroupMsgDetailContentBean msg_content;
    }

    public static class GroupMsgDetailContentBean implements Serializable{
        public String text;
        public String desc;
        public String data;
        public String ext;
    }

    public static class GroupUserInfo implements Serializable{
        public VideoArticleBean.VideoUserDetailBean baseInfo;
    }
}
