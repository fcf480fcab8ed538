package app.feed.model;

/**
 * Article fields as delivered by the feed. The numeric codes follow the inline comments.
 */
public class ArticleBean {
    public long articleID;
    public String articleContent;
    public long gameID;
    public String time;
    public int type;  // 大章节标题（1：官方游戏攻略，2：玩家发布的攻略等等）
    public int status; // 小章节标题（1：精华 2：置顶）
    public int hotType;  // 资讯类别（1：游戏，2：二次元，3：外设）
    public UserInfo2 user;
    /**
     * The field name is spelled "artilce", and Gson matches that exact key.
     */
    public String artilceSummary;
    public String imgURL;
    public String createTime;
    public String updateTime;
    public int isInline; // 是否内部公众号 0-外部 1-内部
    public String tags;
    public String extInfo;
    public String articleTitle;
    public int score; // 帖子评分
    public long tglGameID; // 用来关联tgl gameid
    public int sourceType; // 1:自研原创 2:公司公众号 3:第三方模式 4:ugc
    public int device; // 2: APP
    public GameInfo game;
    public long channelArticleID;
    public int docType; // 文档类型（详见 DocType）：0-普通文章 1-视频 2-直播 3-赛事
    public String vid; // 视频 ID
    public String docID;
    public String docBiz;
    public String videoCover;
    public String docURL;
    public long uid;
    public int infoType; // 1:自身创作 2:其它 3:第三方引用
}
