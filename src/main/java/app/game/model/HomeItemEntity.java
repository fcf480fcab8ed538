/*
 * Wraps one row of a multi-type list. Each constructor stores exactly one payload (a banner list,
 * top link, recommend bean or title) and fixes mType to the matching ITEM_TYPE constant, which a
 * multi-type adapter reads through getItemType. The getters for the other payloads return null for
 * that row. The tab index and the first-in-recommend and first-in-video flags are set later
 * through setters and default to 0 and false.
 */
package app.game.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页推荐列表的通用类
 */
public class HomeItemEntity implements MultiItemEntity {

    public static final int ITEM_TYPE_TOPIC_ACTIVITY = 0;
    public static final int ITEM_TYPE_TOPIC_TOP = 1;
    public static final int ITEM_TYPE_TOPIC_ARTICLE = 2;
    public static final int ITEM_TYPE_TOPIC_TITLE = 3;
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;

    private RecommendBean mRecommend;
    private List<LinkInfo> mPictureBean;
    private LinkInfo mTopBean;
    private String mTitle;

    /**
     * Public and mutable, so changing it after construction changes getItemType without changing
     * the stored payload.
     */
    public int mType;
    public boolean refreshPop;

    private int mTab;

    private boolean isFirstInRecommend;

    private boolean isFirstInVideo;

    public HomeItemEntity(List<LinkInfo> bannerList) {
        mPictureBean = bannerList;
        mType = ITEM_TYPE_TOPIC_ACTIVITY;
    }

    public HomeItemEntity(LinkInfo topBean) {
        mTopBean = topBean;
        mType = ITEM_TYPE_TOPIC_TOP;
    }

    public HomeItemEntity(RecommendBean bean) {
        mRecommend = bean;
        mType = ITEM_TYPE_TOPIC_ARTICLE;
    }

    /**
     * Same as the RecommendBean constructor but also sets refreshPop; the one-argument version
     * leaves it false.
     */
    public HomeItemEntity(RecommendBean bean, boolean isRefresh) {
        mRecommend = bean;
        mType = ITEM_TYPE_TOPIC_ARTICLE;
        refreshPop = isRefresh;
    }

    public HomeItemEntity(String title) {
        mTitle = title;
        mType = ITEM_TYPE_TOPIC_TITLE;
    }

    public List<LinkInfo> getPictureBeans() {
        return mPictureBean;
    }

    public RecommendBean getRecommend() {
        return mRecommend;
    }

    public int getTab() {
        return mTab;
    }

    public String getTitle() {
        return mTitle;
    }

    public LinkInfo getTopBean() {
        return mTopBean;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    public boolean hasVideo() {
        // Checks the type first, so non-article rows, whose mRecommend is null, return false
        // without touching it; an article row with an empty or null szVID also gives false.
        return mType == ITEM_TYPE_TOPIC_ARTICLE && !TextUtils.isEmpty(mRecommend.szVID);
    }

    public boolean isFirstInRecommend() {
        return isFirstInRecommend;
    }

    public boolean isFirstInVideo() {
        return isFirstInVideo;
    }

    public boolean isRefreshPop() {
        return refreshPop;
    }

    public void setFirstInRecommend(boolean firstInRecommend) {
        isFirstInRecommend = firstInRecommend;
    }

    public void setFirstInVideo(boolean firstInVideo) {
        isFirstInVideo = firstInVideo;
    }

    public void setTab(int tab) {
        mTab = tab;
    }
}
