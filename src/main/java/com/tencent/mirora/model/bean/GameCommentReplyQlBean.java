package com.tencent.mirora.model.bean;

public class GameCommentReplyQlBean {
    public long iID; //回复ID
    public long iCommentID;   //原评论ID
    public String iQQ;  //回复者QQ
    public String iBeAnsQQ; //被回复者QQ
    public String dtTime;//回复时间
    public int iHeartCnt;//点赞数
    public int iAuditStatus;
    /**
     * ID of the reply being answered, used for nested replies.
     */
    public long iPID;   //原回复ID
    public int iCommentCnt;//评论数
    public String szComment;//评论
    public String szHeaderUrl;
    public String szNickName;
    public int iHasHeart; //是否赞过
    public long timestamp;
    public int iType; //0默认 1我的评论 2回复我的评论
    //用于统一评论列表和回复列表的平台适配
    public boolean showCommentBottom = true;
    public UserInfoQlBean ansUser; //回复用户信息
    public UserInfoQlBean author; //评论用户信息
}
