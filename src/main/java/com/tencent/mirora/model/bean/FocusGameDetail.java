/*
 * Bundles a game's detail with its live streams and activity banners; only gameDetailBean has a
 * setter, and the lists are set through their public fields.
 */
package com.tencent.mirora.model.bean;

import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;

import java.util.List;

public class FocusGameDetail {

    public GameDetailBean gameDetailBean;
    public List<LiveStreamBean> liveStreamBeans;
    public List<GameAttentionBannerBaseBean> activityList;

    public void setGameDetailBean(GameDetailBean gameDetailBean) {
        this.gameDetailBean = gameDetailBean;
    }
}
