/*
 * Holds one user's score entry for a game, with author profile and counts for comments, hearts and
 * saves.
 */
package app.game.model;

import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

public class GameScoreBean2 {
    public String iQQ;
    public long iGameID;
    public long iGameScoreID;
    public float iScore;
    public String szTitle;
    public String szComment;
    public String szImages;
    public String dtTime;
    /**
     * Carries the GqlSchemeIgnore marker, as does isUserAccountClear; the other fields do not.
     */
    @GqlSchemeIgnore
    public boolean isAttention;
    public String szNickName;
    public String szHeaderUrl;
    public long iID;
    public int iType;
    public int iCommentCnt;//评论数量
    public UserProfileBundle userInfo;
    public int iHeartCnt;
    public int iStamp;

    public String szIPLocation;
    public boolean isFollowAuthor;
    @GqlSchemeIgnore
    public boolean isUserAccountClear;
    public int iAuditStatus;//审核状态
    public int iHasHeart;
    public int iCollectCnt;//收藏数
    public long timestamp;
    public String dtLastHeart;
    public String iLastHeartQQ;
    /**
     * 最后评论时间
     */
    public String dtLastComment;
}
