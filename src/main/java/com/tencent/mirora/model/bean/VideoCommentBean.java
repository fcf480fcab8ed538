/*
 * Holds one comment as sent by the server, plus a few client-only view fields. Second-level
 * replies are nested in subComment as wrapper beans, each with its own base comment.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一二级评论都用的这个实体类
 */
public class VideoCommentBean implements Serializable {
    //一级评论
    public long id;
    public long pid;
    public int commentCnt;
    public int idType; // 用于区分不同的首层评论类型
    public String ip_location;
    /**
     * Starts as an empty list, so a comment created without replies can be looped over without a
     * null check.
     */
    public ArrayList<VideoCommentBaseBean> subComment = new ArrayList<>();//二级评论

    public String time;

    // 评论的通用字段
    public long commentID;
    public long uid;
    public long authorId;
    public String nickName;
    public String headUrl;
    public String comment;
    public String images;
    public String createTime;

    public int itemType = 0;
    /**
     * Defaults to an empty user, so reading its fields does not throw when no user is supplied.
     */
    public VideoArticleBean.VideoUserBean user = new VideoArticleBean.VideoUserBean();
    public int beAnsUID; // 回复的用户uid
    public VideoArticleBean.VideoUserBean beAnsUser;

    public int heartCnt;
    public int hasHeart; // 点赞

    //自身属性，无需服务器传
    public int adapterPosition = 0;
    public boolean isInDetail = false;
    public int auditStatus; // 审核状态
    public int top; // 是否置顶
}
