package com.tencent.mirora.model.bean;

import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

public class GameCommentDetailQlBean {
    public long iID;   //评论ID
    /**
     * Excluded from the generated GraphQL query, so it is set only on the client.
     */
    @GqlSchemeIgnore
    public boolean isAttention;
    public long iGameID;  //游戏ID
    /**
     * QQ numbers are kept as strings, unlike the long IDs.
     */
    public String iQQ; //评论者QQ号
    public long iGameScoreID;
    public String dtTime;//评论时间
    public int iCommentCnt;//评论的评论数
    public int iCollectCnt;//被收藏数
    public boolean isFollowAuthor;//是否关注某作者
    public int iHeartCnt;//点赞数
    public int iStamp;
    public int iAuditStatus;
    /**
     * Split on "|" to get individual image URLs; may be empty.
     */
    public String szImages; //评论图片，前缀url用 | 隔开，可为空
    public float iScore;  //评分
    public String szComment;//评论
    public String szTitle;//评论标题
    public String szHeaderUrl;
    public String szNickName;
    /**
     * Client-side flag, not requested from the server.
     */
    @GqlSchemeIgnore
    public boolean isUserAccountClear;//用户账号被拉黑
    public int iHasHeart;//是否赞过
    //用于评论互动
    public String dtLastHeart;
    public String iLastHeartQQ;
    public String dtLastComment;
    public int iType; //0默认 1我的评论 2回复我的评论
    public long timestamp;
    public UserInfoQlBean userInfo;//用户信息
}
