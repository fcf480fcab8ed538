/*
 * Wraps one row of the topic list and tags it with the row type that the multi-type adapter uses
 * to choose a provider. Each constructor fixes the type from the kind of data passed: a title
 * string, one top bean, a list of top beans, or a recommend bean. Only the field for that type is
 * set and the others stay null, so callers should pick the getter according to getItemType. Tab
 * and first-in flags are plain values set from outside.
 */
package com.tencent.mirora.home.topic.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class UfoTopicMultiItem implements MultiItemEntity {

    public static final int ITEM_TYPE_TOPIC_ACTIVITY = 0;
    public static final int ITEM_TYPE_TOPIC_TOP = 1;
    public static final int ITEM_TYPE_TOPIC_ARTICLE = 2;
    public static final int ITEM_TYPE_TOPIC_TITLE = 3;

    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;

    private TopicTopBean mTopBean;
    private List<TopicTopBean> mPictureBean;
    private UfoRecommendBean mRecommend;
    /**
     * Public so TopicAdapter can read it directly; getItemType returns the same value.
     */
    public int mType;
    private String mTitle;
    private boolean isFirstInVideo;
    private boolean isFirstInRecommend;
    boolean refreshPop;

    private int mTab;

    public UfoTopicMultiItem(String title) {
        mTitle = title;
        mType = ITEM_TYPE_TOPIC_TITLE;
    }

    public UfoTopicMultiItem(TopicTopBean top) {
        mTopBean = top;
        // 1 equals ITEM_TYPE_TOPIC_TOP.
        mType = 1;
    }

    public UfoTopicMultiItem(List<TopicTopBean> bean) {
        mPictureBean = bean;
        // 0 equals ITEM_TYPE_TOPIC_ACTIVITY.
        mType = 0;
    }

    /**
     * The type test short-circuits first, so mRecommend is read only for article rows, and both
     * article constructors assign it.
     */
    public boolean isPlayableItem() {
        return mType == UfoTopicMultiItem.ITEM_TYPE_TOPIC_ARTICLE
                && !TextUtils.isEmpty(mRecommend.szVID);
    }

    /**
     * refreshPop is only stored and returned by isRefreshPop; the one-argument article constructor
     * leaves it false.
     */
    public UfoTopicMultiItem(UfoRecommendBean bean, boolean refreshPop) {
        mRecommend = bean;
        mType = ITEM_TYPE_TOPIC_ARTICLE;
        this.refreshPop = refreshPop;
    }

    public UfoTopicMultiItem(UfoRecommendBean bean) {
        mRecommend = bean;
        mType = ITEM_TYPE_TOPIC_ARTICLE;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    public boolean isFirstInVideo() {
        return isFirstInVideo;
    }

    public void setFirstInVideo(boolean firstInVideo) {
        isFirstInVideo = firstInVideo;
    }

    public boolean isFirstInRecommend() {
        return isFirstInRecommend;
    }

    public void setFirstInRecommend(boolean firstInRecommend) {
        isFirstInRecommend = firstInRecommend;
    }

    public int getmTab() {
        return mTab;
    }

    public void setmTab(int mTab) {
        this.mTab = mTab;
    }

    public TopicTopBean getmTopBean() {
        return mTopBean;
    }

    public UfoRecommendBean getmRecommend() {
        return mRecommend;
    }

    public boolean isRefreshPop() {
        return refreshPop;
    }

    public List<TopicTopBean> getmPictureBean() {
        return mPictureBean;
    }

    public String getmTitle() {
        return mTitle;
    }
}
