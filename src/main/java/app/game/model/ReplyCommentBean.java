package app.game.model;

public class ReplyCommentBean {
    //回复id
    public long iCommentID;
    public long iID;//文章id
    //回复文本
    public String szComment;
    //回复人
    public UserProfileBundle author;
    public UserProfileBundle ansUser;
    //回复人头像
    public String szHeaderUrl;
    //昵称
    public String szNickName;
    //回复人iQQ（uin）
    public String iQQ;
    //被回复人iQQ
    public String iBeAnsQQ;
    //回复楼层数
    public int iCommentCnt;
    //回复点赞数
    public int iHeartCnt;
    //是否点过赞
    public int iHasHeart;
    //审核状态
    public int iAuditStatus;
    /**
     * Id of the comment this reply answers.
     */
    public long iPID;//该评论的回复

    public long timestamp;//时间戳

    //回复时间
    public String dtTime;

    public String szIPLocation;
    public int iType;

    /**
     * Defaults to true so the bottom bar shows unless turned off.
     */
    public boolean showCommentBottom = true;
}
