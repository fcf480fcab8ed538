/*
 * Combines a game's star-count statistics with one user's score entry, and marks each instance as
 * a real comment or an empty placeholder for list display. getScore turns the five star counts
 * into an average on a 2 to 10 scale.
 */
package com.tencent.mirora.model.bean;

public class UserGameScoreBean {

    public static final int COMMENT_BEAN_TYPE = 0;
    public static final int EMPTY_COMMENT_BEAN_TYPE = 1;

    /**
     * iGameID : 1002
     * szGameIcon :
     * iQQ : 0
     * iStamp : 0
     * szHeaderUrl :
     * szNickName :
     * i1starcnt : 0
     * i2starcnt : 0
     * i3starcnt : 0
     * i4starcnt : 0
     * i5starcnt : 0
     * szGameName : 测试数据-1002
     * iAuditStatus : 0
     * iCommentCnt : 0
     * iHeartCnt : 0
     * dtLastHeart : 2017-01-02 00:00:00
     * dtLastComment : 2017-01-02 00:00:00
     * iLastHeartQQ : 0
     */

    public int iGameID;
    public String szGameIcon;
    public String iQQ;
    public int iStamp;
    public String szHeaderUrl;
    public String szNickName;
    public int i1StarCnt;
    public int i2StarCnt;
    public int i3StarCnt;
    public int i4StarCnt;
    public int i5StarCnt;
    public String szGameName;
    public int iAuditStatus;
    public int iCommentCnt;
    public int iHeartCnt;
    public int iHasHeart;
    public String dtLastHeart;
    public String dtLastComment;
    public String iLastHeartQQ;

    /**
     * iGameScoreID : 41174
     * szComment : 11111
     * dtTime : 2017-11-08 15:15:11
     * iScore : 9
     * szGameTags :
     * iType : 0
     */
    public long iGameScoreID;
    public String szComment;
    public String dtTime;
    public long timestamp;
    public int iScore;
    public String szGameTags;
    public int iType;

    // UI层使用，用于区分普通评论和空评论
    public int beanType = COMMENT_BEAN_TYPE;

    /**
     * 创建一个没有评论的空Bean
     */
    public static UserGameScoreBean createEmptyBean() {
        UserGameScoreBean bean = new UserGameScoreBean();
        bean.beanType = EMPTY_COMMENT_BEAN_TYPE;
        return bean;
    }

    /**
     * Weights each star count by its star value, averages the result and doubles it. Example:
     * three 5-star and one 1-star ratings give (15 + 1) * 2 / 4 = 8.0. The 2.0f factor makes the
     * division floating-point, so the average is not truncated.
     */
    public float getScore() {
        return ((i1StarCnt * 1 + i2StarCnt * 2 + i3StarCnt * 3 + i4StarCnt * 4 + i5StarCnt * 5) * 2.0f / (i1StarCnt + i2StarCnt + i3StarCnt + i4StarCnt + i5StarCnt));
    }
}
