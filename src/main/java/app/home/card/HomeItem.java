/*
 * Represents one row of the home list as a single mutable object whose itemType decides which of
 * its many payload fields are filled. The static "of" factories set itemType together with the
 * matching fields, while the constructors set only some of them. The object also acts as every
 * game and list interface it implements, and the as* methods simply return it under one of those
 * types. Most interface getters read from gameInfo, articleItem or detailCollection and fall back
 * to "", 0, an empty list or a new default object when that source is null.
 */
package app.home.card;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.mirora.model.bean.VideoDetailArticleBean;

import app.game.model.ActivityResponse;
import app.game.model.BannerWrapperBean;
import app.game.model.GameCardInfo;
import app.game.model.GameCollection;
import app.game.model.GameExtInfo;
import app.game.model.GameQaConfig;
import app.game.model.GiftInfo;
import app.game.model.HomeCardResponse;
import app.game.model.HomePageBean;
import app.game.model.ArticleMediaBean;
import app.game.model.HuyaLiveResponse;
import app.game.model.ImageLinkBean;
import app.game.model.LiveInfo;
import app.game.model.NewUserGameBean;
import app.feed.model.ArticleItem;
import app.feed.model.CardInfo;
import app.feed.model.GameConfig;
import app.feed.model.GameInfo;
import app.feed.model.GameStore2;
import game.info.model.BaseGameInfo;
import game.info.model.GameDetail;
import game.info.model.GameExtraInfo;
import game.info.model.GameListInfo;
import game.info.model.GameListInfoBase;
import game.info.model.GameSummary;

import java.util.ArrayList;
import java.util.List;

public class HomeItem implements MultiItemEntity, GameExtraInfo, GameDetail, GameListInfo, BaseGameInfo, GameListInfoBase, GameSummary {

    /**
     * Ordering value that ofLabeled takes from its orderId argument.
     */
    public int sortOrder;
    public int itemType;
    public String sectionName;
    public List<BannerWrapperBean> sectionList;//首页的版块

    //游戏卡片
    public GameInfo gameInfo;

    //卡片集合
    public List<ArticleMediaBean> cardList;

    /**
     * ofTabs fills this list by copying, so the item never shares the caller's list.
     */
    public List<GameCardInfo> tabs = new ArrayList<>();
    public List<ActivityResponse.VersionInfo> tagList;

    //	金刚
    public List<HomePageBean.KingKongBean> dataList;

    /**
     * Set only through ofTabs. It tells the tab card whether more entries exist beyond those in
     * tabs.
     */
    public boolean hasMore = false;
    public GameCardInfo.CpsInfo tabState = new GameCardInfo.CpsInfo();

    public int pageState = 0;

    //图文
    public ArticleItem articleItem;
    /**
     * Fallback that getColor returns when the game style gives no usable back colour.
     */
    @ColorInt
    public int defaultColor;

    public long timestamp = 0;

    /**
     * ofRecommend sets this from isBottom.
     */
    public boolean showDivider = false;

    public LiveInfo extra;//  直播间信息
    public HuyaLiveInfoBaseBean.HuyaLiveLineBean liveLine;
    public List<HuyaLiveResponse.HuyaLiveRoom2> chipList = new ArrayList<>();

    public List<GameInfo> gameList;//游戏列表
    //推荐
    public List<NewUserGameBean.PlayedGameEntry> recommendList;
    /**
     * Holds the cardCount passed to ofRecommend.
     */
    public int recommendIndex;
    /**
     * The meaning depends on the factory. ofDated stores the date here and ofLabeled stores its
     * label argument here; label holds remind or serviceName in the same way.
     */
    public String extraLabel;
    public String label;
    //	ufo视频
    public ArticleItem videoItem;
    // ufo 文章需要接口
    public VideoDetailArticleBean articleBean;
    //	ufo视频集合
    public String listTitle = "";
    public int typeIndex = 0;
    /**
     * ofItems copies into this list, so it never aliases the caller's list and is never null after
     * construction.
     */
    public List<ArticleItem> itemList = new ArrayList<>();


    public CardInfo collectionInfo;
    @Deprecated
    public UfoHomeBean.DataBean homeData;

    public String title = "";
    public String subtitle = "";

    //专区
    public CardInfo detailCollection;
    /**
     * Cache filled by getSubCategories. While it is empty, the next call rebuilds it.
     */
    public List<GameCollection> subCategories = new ArrayList<>();

    public List<HomeCardResponse.CollCard> bannerList;


    public HomeItem() {
    }

    /**
     * Keeps the given list by reference rather than copying it.
     */
    public static HomeItem ofSections(@NonNull List<BannerWrapperBean> sections){
        HomeItem homeItem = new HomeItem();
        homeItem.sectionList = sections;
        homeItem.itemType = TYPE_BANNER;
        return homeItem;
    }
    public List<BannerWrapperBean> getSections(){
        return sectionList;
    }

    public static HomeItem ofGame(String name, @NonNull GameInfo gameInfo){
        return new HomeItem(TYPE_GAME_CARD, name, gameInfo);
    }
    /**
     * The game's configuration, or null when the item wraps no game.
     */
    public GameConfig getGameDetail(){
        return null == gameInfo ? null : gameInfo.getZennoRioInfo();
    }

    /**
     * Each of these as* views returns this same object, typed as one of the interfaces it
     * implements.
     */
    public GameListInfo asItemView() {
        return this;
    }

    public GameDetail asCardView() {
        return this;
    }

    public GameExtraInfo asExtraInfo() {
        return this;
    }

    public GameListInfoBase asPlain() {
        return this;
    }

    public GameSummary asTitled() {
        return this;
    }

    /**
     * Returns a fresh GameExtInfo on every call when there is no game, so changes made to it are
     * not kept.
     */
    public GameExtInfo getStyle() {
        return (null == gameInfo) ? new GameExtInfo() : gameInfo.getExtInfo();
    }

    public int getSortOrder(){
        return sortOrder;
    }

    public GameStore2 getGameStore() {
        return (null == gameInfo) ? new GameStore2(): gameInfo.gameStore;
    }

    public static HomeItem ofGameSet(String name, @NonNull List<GameInfo> gameList){
        return new HomeItem(TYPE_GAME_SET, name, gameList);
    }

    public static HomeItem ofSearchList(String name, @NonNull List<GameInfo> gameList){
        return new HomeItem(TYPE_SEARCH_LIST, name, gameList);
    }

    /**
     * True for exactly the six types that ofContent can assign.
     */
    public boolean isContentType(){
        return itemType == TYPE_VIDEO_TOP
            || itemType == TYPE_VIDEO_LINE
            || itemType == TYPE_ALBUM_TOP
            || itemType == TYPE_ALBUM_LINE
            || itemType == TYPE_CAROUSEL_TOP
            || itemType == TYPE_CAROUSEL_LINE;
    }
    /**
     * True for the three ofContent types chosen when the article has a non-empty vid, plus nothing
     * else.
     */
    public boolean isLiveType(){
        return itemType == TYPE_VIDEO_TOP
            || itemType == TYPE_VIDEO_LINE
            || itemType == TYPE_CAROUSEL_LINE;
    }
    //游戏卡片类型
    public boolean isGameType(){
        return itemType == TYPE_GAME_CARD;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String getName(){
        return TextUtils.isEmpty(sectionName) ? "": sectionName;
    }
    public boolean hasCollection(){
        return null != collectionInfo;
    }

    public static HomeItem ofLiveList(String title, @NonNull List<GameInfo> gameList){
        return new HomeItem(TYPE_LIVE_LIST, title, gameList);
    }

    public static HomeItem ofRecordList(String title, @NonNull List<GameInfo> gameList){
        return new HomeItem(TYPE_RECORD_LIST, title, gameList);
    }

    @Override
    public String getVersionName() {
        return null==articleItem ? "" : articleItem.getReadCountText();
    }

    @Override
    public String getPlatform() {
	    // For a game card this is the game's video. For a content card it is the article's vid,
	    // and for every other type it is "".
	    return isGameType() ? (null == gameInfo ? "" : gameInfo.getGameVideo()) : (isContentType() ? (null == articleItem ? "" : articleItem.getVid()) : "");
    }

    @Override
    public int getPlayerCount() {
        return null == articleItem ? 0 : articleItem.getSourceType();
    }

    @Override
    public long getUpdateTime() {
        return null == articleItem ? 0 : articleItem.getArticleId();
    }

    @Override
    public List<GiftInfo> getHistory() {
        return null==gameInfo ? new ArrayList<GiftInfo>() : gameInfo.getGiftContents();
    }

    @Override
    public String getTagLine() {
        return null == articleItem ? "" : articleItem.getTitle();
    }

    @Override
    public String getIconUrl() {
        return null == articleItem ? "" : articleItem.getHeartCountText();
    }

    @Override
    public String getDescription() {
        return null == articleItem ? "" : articleItem.getDocBiz();
    }

    @Override
    public String getAuthor() {
        return null == articleItem ? "" : articleItem.getTimeText();
    }

    @Override
    public String getCoverUrl(){
        return null == articleItem ? "" : articleItem.getCoverUrl();
    }

    @Override
    public String getSize(){
        return null == articleItem ? "" : articleItem.getDocId();
    }

    /**
     * The mini game an article card stands for; the articles of the home feed (ofContent) carry
     * none, so it is empty and their cards report as plain content.
     */
    @Override
    public String getMiniGameId(){
        return "";
    }

    public boolean isSpecial(){
        return itemType == TYPE_TOPIC;
    }
    /**
     * A back colour such as "#FF0000" is parsed and returned. An empty value or "default" gives
     * defaultColor. Color.parseColor throws IllegalArgumentException on a string it cannot read.
     */
    @Override
    public int getColor(){
        final String backColor = getStyle().backColor;
        if (!TextUtils.isEmpty(backColor) && !backColor.equals("default")) {
            return Color.parseColor(backColor);
        }
        return defaultColor;
    }
    @Override
    public GameInfo getDetail() {
        return gameInfo;
    }

    public static HomeItem ofCards(List<ArticleMediaBean> cards){
        HomeItem item = new HomeItem();
        item.cardList = cards;
        item.itemType = TYPE_SCROLL_CARD;
        return item;
    }

    public static HomeItem ofEmpty(){
        HomeItem item = new HomeItem();
        item.itemType = TYPE_EMPTY;
        return item;
    }

    /**
     * The type argument picks the family and the vid picks the variant. For example, type 1 with
     * vid "" gives TYPE_ALBUM_LINE (12), while a non-empty vid gives TYPE_VIDEO_LINE (11). A null
     * vid also takes the video branch. Any type other than 0 to 2 leaves itemType at 0, the same
     * value as TYPE_BANNER.
     */
    public static HomeItem ofContent(String title, @NonNull ArticleItem content, int type, @ColorInt int defColor) {
        HomeItem item = new HomeItem(title, content, defColor);
        switch (type) {
            case 0://视频
                item.itemType = "".equals(content.getVid()) ? HomeItem.TYPE_ALBUM_TOP : HomeItem.TYPE_VIDEO_TOP;
                break;
            case 1://图文
                item.itemType = "".equals(content.getVid()) ? HomeItem.TYPE_ALBUM_LINE : HomeItem.TYPE_VIDEO_LINE;
                break;
            case 2://游戏专区
                item.itemType = "".equals(content.getVid()) ? HomeItem.TYPE_CAROUSEL_TOP : HomeItem.TYPE_CAROUSEL_LINE;
                break;
        }

        return item;
    }

    public static HomeItem ofTagged(String title, int type, @NonNull List<ActivityResponse.VersionInfo> tagList) {
        HomeItem item = new HomeItem();
        item.sectionName = title;
        item.itemType = type;
        item.tagList = tagList;
        return item;
    }
    //推荐位
    public static HomeItem ofRecommend(List<NewUserGameBean.PlayedGameEntry> games, int cardCount, boolean isBottom) {
        HomeItem item = new HomeItem();
        item.itemType = TYPE_RECOMMEND;
        item.recommendList = games;
        item.recommendIndex = cardCount;
        item.showDivider = isBottom;
        return item;
    }
    //ufo首页独有在架推荐
    public static HomeItem ofDated(String title, String date, String remind) {
        HomeItem item = new HomeItem();
        item.title = title;
        item.extraLabel = date;
        item.label = remind;
        item.itemType = UFO_DATED_FIRST;
        return item;
    }
    //ufo直播列表
    public static HomeItem ofLabeled(String title, String extra, String label,String serviceName, int orderId) {
        HomeItem item = new HomeItem();
        item.title = title;
        item.subtitle = extra;
        item.extraLabel = label;
        item.label = serviceName;
        item.itemType = TYPE_UFO_LIVE;
        item.sortOrder=orderId;
        return item;
    }
    //ufo版头金刚区
    public static HomeItem ofDataList(@NonNull List<HomePageBean.KingKongBean> beans){
        HomeItem item = new HomeItem();
        item.dataList = beans;
        item.itemType = TYPE_DATA_LIST;
        return item;
    }
    //ufo营销广告+积分兑换
    public static HomeItem ofTabs(int type, ArrayList<GameCardInfo> tabs, boolean hasMore) {
        HomeItem item = new HomeItem();
        item.itemType = type;
        item.tabs.clear();
        item.tabs.addAll(tabs);
        item.hasMore = hasMore;
        return item;
    }

    //ufo视频集合单独创建事件
    public static HomeItem ofItems(List<ArticleItem> items, int type) {
        HomeItem item = new HomeItem();
        item.itemType = type;
        item.itemList.clear();
        item.itemList.addAll(items);
        return item;
    }


    public static HomeItem ofVideo(ArticleItem content) {
        HomeItem item = new HomeItem();
        item.itemType = UFO_VIDEO;
        item.videoItem = content;
        return item;
    }

    public static HomeItem ofArticle(VideoDetailArticleBean bean) {
        HomeItem item = new HomeItem();
        item.itemType = UFO_ARTICLE;
        item.articleBean = bean;
        return item;
    }

    /**
     * Behaves the same as ofTypeOnly.
     */
    public static HomeItem ofType(int type) {
        HomeItem item = new HomeItem();
        item.itemType = type;
        return item;
    }
    // 只有itemType的item
    public static HomeItem ofTypeOnly(int type) {
        HomeItem item = new HomeItem();
        item.itemType = type;
        return item;
    }

    public HomeItem(int itemType) {
        this.itemType = itemType;
    }


    // 专区游戏卡片
    public static HomeItem ofCollection(String sectionName, @NonNull CardInfo collection, @ColorInt int defColor) {
        return new HomeItem(TYPE_COLLECTION, sectionName, collection, defColor);
    }

    /**
     * This relies on tagItems being initialised before this body runs, which Java guarantees for
     * field initialisers even though the field is declared at the end of the class.
     */
    public HomeItem(int type, ArrayList<ActivityResponse.BannerLink> tags){
        itemType = type;
        tagItems.clear();
        tagItems.addAll(tags);
    }

    @Override
    public List<ImageLinkBean> getTags() {
        return (null == gameInfo) ? new ArrayList<>() : gameInfo.getActivityContents();
    }

    /**
     * True for video-top, game card, live list, topic, video-line and carousel-line items, and for
     * the raw type value 17.
     */
    public boolean isPlayable(){
        return itemType == TYPE_VIDEO_TOP
            || itemType == TYPE_GAME_CARD
            || itemType == TYPE_LIVE_LIST
            || itemType == 17
            || itemType == TYPE_TOPIC
            || itemType == TYPE_VIDEO_LINE
            || itemType == TYPE_CAROUSEL_LINE;
    }
    public int extraIndex;

    public boolean isRecommendBlock(){
        return itemType == TYPE_LIVE_LIST;
    }

    /**
     * The live room of a live card (extra), or null when the item has none.
     */
    public String getRoomId(){
        return null == extra ? null : extra.live_id;
    }

    /**
     * Game cards report the game's timestamp and content cards report the article's game id. Every
     * other type reports 0.
     */
    @Override
    public long getCreateTime(){
        return isGameType() ? (null == gameInfo ? 0 : gameInfo.getTimestamp())
                : ( isContentType() ? ( null == articleItem ? 0 : articleItem.getGameId()) : 0 );
    }

    public boolean isGameCard() {
        return itemType == TYPE_GAME_CARD;
    }

    public int getSubscribedCount() {
        return null == gameInfo ? 0 : gameInfo.iSubscribed;
    }

    public int pageIndex;

    //专区游戏分类
    public List<GameCollection> getSubCategories(){
        if(null != subCategories && subCategories.size() > 0)
            return subCategories;
        List<GameCollection> categories = new ArrayList<>();
        List<GameInfo> totalList = detailCollection.object.gameList;

        GameQaConfig config = JsonUtil.fromJson2(detailCollection.szExtInfo, GameQaConfig.class);
        if(null != config){
            List<GameInfo> subList = new ArrayList<>();
            if(null != config.list1 && config.list1.size() > 0){
                for(Long id : config.list1)
                    for(GameInfo game : totalList)
                        if(id == game.getTimestamp()) {
                            subList.add(game);
                            break;
                        }
                categories.add(new GameCollection(config.firstListName, subList, sectionName));
            }
            // Starts a fresh list so that list2 games do not end up in the first category.
            subList = new ArrayList<>();
            if(null != config.list2 && config.list2.size() > 0){
                for(Long id : config.list2)
                    for(GameInfo game : totalList)
                        if(id == game.getTimestamp()) {
                            subList.add(game);
                            break;
                        }
                categories.add(new GameCollection(config.secListName, subList, sectionName));
            }
        }
        // The cache receives a copy of the result. An empty result leaves the cache empty, so the
        // next call parses again.
        subCategories.clear();
        subCategories.addAll(categories);
        return categories;
    }

    public HomeItem(int type, String name, @NonNull CardInfo collection, @ColorInt int defColor ) {
        sectionName = name;
        detailCollection = collection;
        itemType = type;
        defaultColor = defColor;
    }

    /**
     * Leaves itemType at 0, so ofContent must set the real type afterwards.
     */
    public HomeItem(String title, ArticleItem content, @ColorInt int defColor) {
        sectionName = title;
        articleItem = content;
        defaultColor= defColor;
    }

    public HomeItem(int type, String title, @NonNull GameInfo game) {
        sectionName = title;
        gameInfo = game;
        itemType = type;
    }

    public HomeItem(int type, String title, List<GameInfo> list){
        sectionName = title;
        gameList = list;
        itemType = type;
    }

    @Override
    public List<GameInfo> getGames(){
        return gameList;
    }

    public String getLabel(){
        return label;
    }

    /**
     * Returns the collection id, or 0 for items without a collection.
     */
    @Override
    public Long getGameId(){
        if (null != detailCollection) {
            return detailCollection.iCollectionID;
        }
        return 0L;
    }

    public String getListTitle() {
        return listTitle;
    }

    public List<NewUserGameBean.PlayedGameEntry> getRecommendList() {
        return recommendList;
    }

    public UfoHomeBean.DataBean getHomeData() {
        return homeData;
    }

    /**
     * These are the itemType values. ofContent, isContentType, isLiveType and isPlayable compare
     * against them, so changing a value changes which checks match.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_SCROLL_CARD = 2;
    public static final int TYPE_DATA_LIST = 3;
    private static final int TYPE_RECOMMEND = 4;
    private static final int TYPE_UFO_LIVE = 5;
    public static final int TYPE_SEARCH_LIST = 6;//搜索列表
    public static final int TYPE_GAME_CARD = 7;//游戏详细卡片

    public static final int TYPE_LIVE_LIST = 29;//直播列表
    public static final int TYPE_RECORD_LIST = 26;//录制列表

    public static final int TYPE_EMPTY = 15;

    public static final int TYPE_VIDEO_TOP = 9;// 视频 + 游戏
    public static final int TYPE_ALBUM_TOP = 10;// 图文 + 游戏
    public static final int TYPE_CAROUSEL_TOP = 14;// 轮播 + 游戏

    public static final int TYPE_VIDEO_LINE = 11;// 视频 - 游戏
    public static final int TYPE_ALBUM_LINE = 12;// 图文 - 游戏
    public static final int TYPE_CAROUSEL_LINE = 13;// 轮播 - 游戏

    public static final int TYPE_TOPIC = 31;// 专题

    public final static int TYPE_COLLECTION = 16; //专区
    public final static int TYPE_GAME_SET = 8; //游戏专区集合

    //ufo应用的
    public static final int UFO_DATED_FIRST = 42;//ufo在架推荐

    public static final  int UFO_ARTICLE = 41;//文章
    public static final int UFO_VIDEO = 40;//视频
    public List<ActivityResponse.BannerLink> tagItems = new ArrayList<>();
}
