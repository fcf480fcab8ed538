/*
 * Flat data record for one game review: the game it belongs to, author details, score, reply and
 * like counters, per-star rating tallies and audit state. beanType tells a normal review apart
 * from a placeholder made by newEmptyBean.
 */
package app.game.model;

public class CommentBean {

    public static final int COMMENT_BEAN_TYPE = 0;
    public static final int EMPTY_COMMENT_BEAN_TYPE = 1;

    /**
     * Defaults to the normal type, so any bean built with the constructor counts as a real
     * comment.
     */
    public int beanType = COMMENT_BEAN_TYPE;

    /**
     * 此条评论所属游戏的信息
     */
    public String szGameIcon; // 游戏图标
    public String szGameTags; // 游戏标签
    public String szGameName; // 游戏名

    public long iGameScoreID; // 此条评论的唯一标识符
    public String iQQ;          // 此条评论的QQ所有者的QQ号码
    public String szHeaderUrl;// 此条评论的QQ所有者头像
    public String szNickName; // 此条评论的QQ所有者昵称
    /**
     * 上一次"喜欢"此条评论的QQ
     */
    public String iLastHeartQQ;
    public String dtTime;       // 此条评论的时间
    public int iGameID;
    public int iScore;          // 此条评论的评分
    public String szComment;    // 此条评论的文本内容

    /**
     * 此条评论的回复数
     */
    public int iCommentCnt;

    /**
     * 此条评论被喜欢的次数
     */
    public int iHeartCnt;

    public int i1StarCnt;   // 各星级评分的数量
    public int i2StarCnt;
    public int i3StarCnt;
    public int i4StarCnt;
    public int i5StarCnt;

    /**
     * 此条评论的审核状态
     */
    public int iAuditStatus;

    /**
     * 此条评论上一次被回复的时间点
     */
    public String dtLastComment;

    /**
     * 表示此条评论是否被当前的QQ用户"喜欢"
     */
    public int iHasHeart;

    /**
     * 此条评论上一次被"喜欢"的时间点
     */
    public String dtLastHeart;

    public int iType;

    public int iStamp;

    public long timestamp;

    public static CommentBean newEmptyBean() {
        // The placeholder differs from a fresh bean only in beanType, and every other field keeps
        // its default.
        CommentBean empty = new CommentBean();
        empty.beanType = EMPTY_COMMENT_BEAN_TYPE;
        return empty;
    }
}
