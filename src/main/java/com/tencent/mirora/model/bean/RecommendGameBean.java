/*
 * Wraps the recommended games feed as a list of GameStoreBean; getFeedList returns null until a
 * list is assigned.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class RecommendGameBean {
    private List<GameStoreBean> feedList;

    public List<GameStoreBean> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<GameStoreBean> feedList) {
        this.feedList = feedList;
    }

}
