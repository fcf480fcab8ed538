/*
 * Describes one feed card as delivered in JSON: the Gson @SerializedName annotations map keys such
 * as card_type, title and content onto the fields, and the nested CardObject holds the lists of
 * games, articles, mini games, versions or live rooms the card carries. isSupportedCard filters
 * the card type against the constants declared here. Strings start empty and lists start empty, so
 * a card whose JSON lacks those keys still has non-null defaults.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean;

import app.game.model.ActivityResponse;
import app.game.model.GameCardInfo;
import app.game.model.HuyaLiveResponse;

import java.util.ArrayList;
import java.util.List;

public class CardInfo {//这里主要是卡片的相关信息
    /**
     * The type codes are not contiguous: 2, 4 to 7, 20, 22 and 24 have no constant here, so
     * isSupportedCard returns false for them.
     */
    public static final int CARD_TYPE_TOPIC_GAME_LANE = 0;
    public static final int CARD_TYPE_TOPIC_GAME = 1;
    public static final int CARD_TYPE_TOPIC_APPOINTMENT = 3;
    public static final int CARD_TYPE_TOPIC_ARTICLE = 9; // 攻略，文章
    public static final int CARD_TYPE_TOPIC_RECOMMEND = 8;
    public static final int CARD_TYPE_MINIGAME_CARD = 10;
    public static final int CARD_TYPE_MINIGAME_HORI_LIST = 11;
    public static final int CARD_TYPE_MINIGAME_GROUP = 12;
    public static final int CARD_TYPE_MINIGAME_LIST = 13;
    public static final int CARD_TYPE_TEST_CARD = 14; // 灰度测试中心
    public static final int CARD_TYPE_TEST_HOIR_CARD = 15; // 灰度测试中心
    public static final int CARD_TYPE_HORI_LIST = 16; // 横向list（如直播，云游戏）
    public static final int CARD_TYPE_LIVE_CARD = 17; // 直播横向列表
    public static final int CARD_TYPE_LIVE_RECOMMEND_HORI = 18; // 直播推荐横向列表
    public static final int CARD_TYPE_LIVE_RECOMMEND = 19; // 直播推荐列表
    public static final int CARD_TYPE_LIVE_CARD_NEW = 21; // 直播列表
    public static final int CARD_TYPE_GROUP_TOPIC = 23; // 组合话题（讨论，吧等）
    public static final int CARD_TYPE_VIDEO_BIG = 25; // 大视频
    public static final int CARD_TYPE_VIDEO_SMALL = 26; // 小视频
    @SerializedName("id")
    public long iCollectionID;//这里是卡片集合ID
    @SerializedName("card_type")
    public int iCardType;//这个是卡片的类型，类型样式在卡片中
    @SerializedName("title")
    public String szCollectionName = "";//这里是卡片集合的名字
    @SerializedName("sub_title")
    public String szCollectionSubtitle = "";//这里是卡片集合的子名字
    public List<String> card_content_id_list;//这里是存放的卡片集合中的卡片ID列表
    @SerializedName("content")
    public String szExtInfo = "";//这里是一些额外的信息
    /**
     * gameIDList and object are also matched by field name and start as empty containers, so
     * readers can iterate them without null checks unless the JSON sets them to null.
     */
    public ArrayList<Long> gameIDList = new ArrayList<>();
    public CardObject object = new CardObject();//这里是卡片的内容

    /**
     * True only when iCardType equals one of the declared constants, i.e. 0, 1, 3, 8 to 19, 21,
     * 23, 25 or 26; for example 20 returns false.
     */
    public boolean isSupportedCard() {
        return iCardType == CARD_TYPE_TOPIC_GAME_LANE ||
                iCardType == CARD_TYPE_TOPIC_RECOMMEND ||
                iCardType == CARD_TYPE_TOPIC_APPOINTMENT ||
                iCardType == CARD_TYPE_TOPIC_GAME ||
                iCardType == CARD_TYPE_TOPIC_RECOMMEND ||
                iCardType == CARD_TYPE_TOPIC_ARTICLE ||
                iCardType == CARD_TYPE_MINIGAME_CARD ||
                iCardType == CARD_TYPE_MINIGAME_HORI_LIST ||
                iCardType == CARD_TYPE_MINIGAME_GROUP ||
                iCardType == CARD_TYPE_MINIGAME_LIST ||
                iCardType == CARD_TYPE_TEST_CARD ||
                iCardType == CARD_TYPE_TEST_HOIR_CARD ||
                iCardType == CARD_TYPE_HORI_LIST ||
                iCardType == CARD_TYPE_LIVE_RECOMMEND_HORI ||
                iCardType == CARD_TYPE_LIVE_RECOMMEND ||
                iCardType == CARD_TYPE_LIVE_CARD_NEW ||
                iCardType == CARD_TYPE_GROUP_TOPIC ||
                iCardType == CARD_TYPE_LIVE_CARD ||
                iCardType == CARD_TYPE_VIDEO_BIG ||
                iCardType == CARD_TYPE_VIDEO_SMALL;
    }

    /**
     * 这里是卡片的内容，使用一个bean来存放
     */
    public static class CardObject {//这个是卡片里面的东西
        /**
         * Every list starts empty, so a card that carries only one kind of content still leaves
         * the other lists iterable.
         */
        public List<GameInfo> gameList = new ArrayList<>();
        public List<ArticleItem> articleList = new ArrayList<>();
        public ArrayList<GameCardInfo> mini_game_list = new ArrayList<>();
        public List<ActivityResponse.VersionInfo> nc_version_list = new ArrayList<>();
        public List<HuyaLiveInfoBaseBean.HuyaLiveLineBean> live_info_list = new ArrayList<>();
        public List<HuyaLiveResponse.HuyaLiveRoom2> live_list = new ArrayList<>();
    }
}
