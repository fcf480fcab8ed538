/*
 * Models one row of a multi-type home-page list: each instance carries a `cardType`, which
 * `getItemType` returns, plus only the data that type needs. Rows are built through static
 * factories over private constructors; the adapter from the `MultiItemEntity` library then routes
 * each row to the provider whose `viewType()` equals that `cardType`. A factory either copies
 * server type codes into the `CARD_TYPE_*` constants or sets the type directly. It fills at most
 * one backing object, `mData` or `mItemBean`, or a list field, so getters for the other fields
 * return null on that row.
 */
package com.tencent.gamereva.home.ufohome;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.model.bean.GameListBean;
import com.tencent.mirora.model.bean.HomeBannerBaseBean;
import com.tencent.mirora.model.bean.HomeBannerBean;
import com.tencent.mirora.model.bean.MyPlayedGameBean;
import com.tencent.mirora.model.bean.SingleNoticeBean;
import com.tencent.mirora.model.bean.UfoHomeBean;

import java.util.List;

public class UfoHomeMultiItem implements MultiItemEntity {
    /**
     * Set only by the `UfoHomeBean` constructor and read through `getData`; rows built by the
     * no-arg or `DataBean` constructors hold null here.
     */
    private UfoHomeBean mData;
    /**
     * Assigned only in `createAdvertisingBannerItem`, so `getBanner` returns null on every other
     * row type.
     */
    private List<HomeBannerBean> mBannerBean;
    /**
     * Within this class it is filled only by the `DataBean` constructor; rows built from a whole
     * `UfoHomeBean` or a list leave it null.
     */
    public UfoHomeBean.DataBean mItemBean;
    public GameListBean mGameListBean;
    /**
     * The title strings default to empty rather than null, so rows not built by a title factory
     * still bind to text views without a null check; `createTopicTitleItem` copies server fields,
     * which may replace these defaults with null.
     */
    public String mTitle = "";
    public String smallTitle = "";
    public String subTitle = "";
    public String subTitleUrl = "";
    public boolean showChange;
    public boolean hasTitleIcon = false;
    public int iCollectionID; // 分类id
    public boolean isAppointmentClick = false; //预约是否点过

    public int mTotal; // 我玩过的游戏总数
    public List<MyPlayedGameBean.PlayedGameBean> mMyGamePlayedBean;
    public List<HomeBannerBaseBean.KingKongBean> kingKongBeans;
    public List<SingleNoticeBean> bulletinLists; //公告
    /**
     * Set by every factory and returned unchanged by `getItemType`; if no factory branch assigns
     * it, the int default 0 equals `CARD_TYPE_TOP_BANNER`.
     */
    public int cardType;

    /**
     * These values must match the `viewType()` of the providers, for example
     * `CARD_TYPE_PLAY_RECORD` in the played-game provider; 11 and 12 are not assigned to any
     * constant here.
     */
    public static final int CARD_TYPE_TOP_BANNER = 0;
    public static final int CARD_TYPE_GAME_TRY = 1;
    public static final int CARD_TYPE_GAME_SPECIAL = 2;
    public static final int CARD_TYPE_INNER_TEST = 3;
    public static final int CARD_TYPE_INFORMATION_VIDEO = 4;
    public static final int CARD_TYPE_INFORMATION = 5;
    public static final int CARD_TYPE_TITLE = 6;
    public static final int CARD_TYPE_TOPIC = 7;
    public static final int CARD_TYPE_TOPIC_VIDEO = 8;   // 视频
    public static final int CARD_TYPE_TOPIC_IMAGE = 9;    // 图片
    public static final int CARD_TYPE_IMPORTANT_POSITION = 10; // 重要位(KingKong)
    public static final int CARD_TYPE_APPOINTMENT = 13; // 预约
    public static final int CARD_TYPE_GAME_LIVE = 14;
    public static final int CARD_TYPE_PLAY_RECORD = 15;
    public static final int CARD_TYPE_INFORMATION_VIDEO_FIRST = 16;  // 视频第一个
    public static final int CARD_TYPE_INFORMATION_FIRST = 17;   // 文字第一个
    public static final int CARD_TYPE_INFORMATION_VIDEO_CENTER = 18; // 视频中间
    public static final int CARD_TYPE_INFORMATION_CENTER = 19;  // 文字中间
    public static final int CARD_TYPE_TOP_EMPTY_BANNER = 20;
    public static final int CARD_TYPE_INFORMATION_CHANGE = 21;
    public static final int CARD_TYPE_BULLETIN_BOARD = 22;  //公告牌

    /**
     * Used by factories whose rows carry only a list, a flag or nothing, leaving both `mData` and
     * `mItemBean` null.
     */
    private UfoHomeMultiItem() {
    }

    private UfoHomeMultiItem(UfoHomeBean item) {
        this.mData = item;
    }

    private UfoHomeMultiItem(UfoHomeBean.DataBean item) {
        this.mItemBean = item;
    }

    // 根据moduleType 决定展示的类型
    public static UfoHomeMultiItem createItem(UfoHomeBean item) {
        // Module type 1 gives `CARD_TYPE_GAME_TRY` and 2 gives `CARD_TYPE_GAME_SPECIAL`; 0 and any
        // unlisted code fall to the title card, so `iModuleType` 5 yields `cardType` 6.
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem(item);
        switch (item.iModuleType) {
            case 0:
            default:
                multiItem.cardType = CARD_TYPE_TITLE;
                break;
            case 1:
                multiItem.cardType = CARD_TYPE_GAME_TRY;
                break;
            case 2:
                multiItem.cardType = CARD_TYPE_GAME_SPECIAL;
                break;
        }
        return multiItem;
    }

    /**
     * A live row keeps its source in `mItemBean`; `CARD_TYPE_GAME_LIVE` is one of the types
     * `isPlayableItem` reports as playable.
     */
    public static UfoHomeMultiItem createLiveItem(UfoHomeBean.DataBean item) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem(item);
        multiItem.cardType = CARD_TYPE_GAME_LIVE;
        return multiItem;
    }

    /**
     * This overload leaves `hasTitleIcon` at false; the overload below is identical except that it
     * copies the icon flag.
     */
    public static UfoHomeMultiItem createTitleItem(UfoHomeBean data, String title, String smallTitle, String subTitle, String suburl) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem(data);
        multiItem.mTitle = title;
        multiItem.smallTitle = smallTitle;
        multiItem.subTitle = subTitle;
        multiItem.subTitleUrl = suburl;
        multiItem.cardType = CARD_TYPE_TITLE;
        return multiItem;
    }

    public static UfoHomeMultiItem createTitleItem(UfoHomeBean data, String title, String smallTitle, String subTitle, String suburl, boolean IsUsedIcon) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem(data);
        multiItem.mTitle = title;
        multiItem.smallTitle = smallTitle;
        multiItem.subTitle = subTitle;
        multiItem.subTitleUrl = suburl;
        multiItem.cardType = CARD_TYPE_TITLE;
        multiItem.hasTitleIcon = IsUsedIcon;
        return multiItem;
    }

    /**
     * Title and small title come from the collection's own name and subtitle, and its collection
     * id is kept for later lookups; since the `DataBean` constructor is used, `getData` returns
     * null for this row while `getItemBean` returns `data`.
     */
    public static UfoHomeMultiItem createTopicTitleItem(UfoHomeBean.DataBean data, String subTitle, String suburl) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem(data);
        multiItem.mTitle = data.szCollectionName;
        multiItem.smallTitle = data.szCollectionSubtitle;
        multiItem.subTitle = subTitle;
        multiItem.subTitleUrl = suburl;
        multiItem.iCollectionID = data.iCollectionID;
        multiItem.cardType = CARD_TYPE_TITLE;
        return multiItem;
    }

    /**
     * `total` is stored apart from the list, so the count shown can exceed the list length; the
     * played-game provider reads both.
     */
    public static UfoHomeMultiItem createPlayedItem(List<MyPlayedGameBean.PlayedGameBean> data, int total) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem();
        multiItem.cardType = CARD_TYPE_PLAY_RECORD;
        multiItem.mMyGamePlayedBean = data;
        multiItem.mTotal = total;
        return multiItem;
    }

    /**
     * The banner list is kept as given and exposed through `getBanner`.
     */
    public static UfoHomeMultiItem createAdvertisingBannerItem(List<HomeBannerBean> banner) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem();
        multiItem.mBannerBean = banner;
        multiItem.cardType = CARD_TYPE_TOP_BANNER;
        return multiItem;
    }

    // 创建内测或资讯Item
    public static UfoHomeMultiItem createTestOrInformationItem(UfoHomeBean.DataBean item, boolean isInnerTest, int informationType) {
        UfoHomeMultiItem multiItem;
        multiItem = new UfoHomeMultiItem(item);
        // An inner-test item ignores `informationType` and the video id entirely.
        if (isInnerTest) {
            multiItem.cardType = CARD_TYPE_INNER_TEST;
        } else {
            //危险
            if (item.szVID == null || item.dtTime == null) {
                GULog.e("ufo", "szVID or dtTime is null !!!");
            }
            // `informationType` 0, 1 and 2 choose the plain, first and middle variants; any other
            // value assigns nothing, leaving `cardType` at 0.
            switch (informationType) {
                case 0:
                    // An empty `szVID` selects the text card and anything else the video card;
                    // since `"".equals(null)` is false, a null `szVID` also yields the video type.
                    // For example, type 2 with `szVID` "" gives `CARD_TYPE_INFORMATION_CENTER`
                    // (19).
                    multiItem.cardType = "".equals(item.szVID) ? CARD_TYPE_INFORMATION : CARD_TYPE_INFORMATION_VIDEO;
                    break;
                case 1:
                    multiItem.cardType = "".equals(item.szVID) ? CARD_TYPE_INFORMATION_FIRST : CARD_TYPE_INFORMATION_VIDEO_FIRST;
                    break;
                case 2:
                    multiItem.cardType = "".equals(item.szVID) ? CARD_TYPE_INFORMATION_CENTER : CARD_TYPE_INFORMATION_VIDEO_CENTER;
                    break;
            }

        }
        return multiItem;
    }

    /**
     * `isOpen` is stored in `showChange` for whatever binds the change row.
     */
    public static UfoHomeMultiItem createChangeItem(boolean isOpen) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem();
        multiItem.showChange = isOpen;
        multiItem.cardType = CARD_TYPE_INFORMATION_CHANGE;
        return multiItem;
    }

    public static UfoHomeMultiItem createTopicOrAppointmentItem(UfoHomeBean.DataBean item) {
        UfoHomeMultiItem multiItem;
        multiItem = new UfoHomeMultiItem(item);
        // Card types 0 to 3 map to topic, topic video, topic image and appointment; any other
        // value falls back to the image card, so `iCardType` 7 yields `CARD_TYPE_TOPIC_IMAGE` (9).
        if (item.iCardType == 0) {
            multiItem.cardType = CARD_TYPE_TOPIC;
        } else if (item.iCardType == 1) {
            multiItem.cardType = CARD_TYPE_TOPIC_VIDEO;
        } else if (item.iCardType == 2) {
            multiItem.cardType = CARD_TYPE_TOPIC_IMAGE;
        } else if (item.iCardType == 3) {
            multiItem.cardType = CARD_TYPE_APPOINTMENT;
        } else {
            multiItem.cardType = CARD_TYPE_TOPIC_IMAGE;
        }
        return multiItem;
    }

    /**
     * This topic-video row carries a `GameListBean` instead of a `DataBean`, so `getItemBean`
     * returns null for it even though `isTopicPlayableItem` is true.
     */
    public static UfoHomeMultiItem createTopicVideoItem(GameListBean data) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem();
        multiItem.mGameListBean = data;
        multiItem.cardType = CARD_TYPE_TOPIC_VIDEO;
        return multiItem;
    }

    /**
     * The KingKong list is stored as given in the public `kingKongBeans` field.
     */
    public static UfoHomeMultiItem createImportantPositionItem(List<HomeBannerBaseBean.KingKongBean> kingKongBeans) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem();
        multiItem.kingKongBeans = kingKongBeans;
        multiItem.cardType = CARD_TYPE_IMPORTANT_POSITION;
        return multiItem;
    }

    /**
     * Carries no data at all; only its type distinguishes it from the real top banner.
     */
    public static UfoHomeMultiItem createEmptyBannerItem() {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem();
        multiItem.cardType = CARD_TYPE_TOP_EMPTY_BANNER;
        return multiItem;
    }

    /**
     * The notice list is stored in `bulletinLists` for the bulletin-board row.
     */
    public static UfoHomeMultiItem createBulletinItem(List<SingleNoticeBean> singleNoticeBeanList) {
        UfoHomeMultiItem multiItem = new UfoHomeMultiItem();
        multiItem.bulletinLists = singleNoticeBeanList;
        multiItem.cardType = CARD_TYPE_BULLETIN_BOARD;
        return multiItem;
    }

    public UfoHomeBean.DataBean getItemBean() {
        return mItemBean;
    }

    /**
     * True for the five video or live types: information video, its first and middle variants,
     * topic video and game live; text and image cards return false.
     */
    public boolean isPlayableItem() {
        return cardType == CARD_TYPE_INFORMATION_VIDEO
                || cardType == CARD_TYPE_TOPIC_VIDEO
                || cardType == CARD_TYPE_GAME_LIVE
                || cardType == CARD_TYPE_INFORMATION_VIDEO_FIRST
                || cardType == CARD_TYPE_INFORMATION_VIDEO_CENTER;
    }

    public boolean isTopicPlayableItem() {
        return cardType == CARD_TYPE_TOPIC_VIDEO;
    }

    public UfoHomeBean getData() {
        return mData;
    }

    public List<HomeBannerBean> getBanner() {
        return mBannerBean;
    }

    /**
     * The multi-type adapter calls this to pick the provider, so it must return the same constant
     * that provider's `viewType()` declares.
     */
    @Override
    public int getItemType() {
        return cardType;
    }

    public GameListBean getGameListBean() {
        return mGameListBean;
    }

    public List<MyPlayedGameBean.PlayedGameBean> getMyPlayedGames() {
        return mMyGamePlayedBean;
    }
}
