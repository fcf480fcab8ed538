/*
 * Bundles a video list, a base article, a detail article and a game id into one object so they can
 * be passed around together.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class VideoBaseUnionBean implements Serializable {
    public VideoBaseListBean mVideoGameBean;
    public VideoBaseArticleBean mGameDetailBean;
    public VideoDetailArticleBean mVideoDetailBean;
    public long iGameId;

    /**
     * Stores each argument as given with no checks, so any of the three beans may be null.
     */
    public VideoBaseUnionBean(VideoBaseListBean mVideoGameBean, VideoBaseArticleBean mGameDetailBean, VideoDetailArticleBean mVideoDetailBean, long iGameId) {
        this.mVideoGameBean = mVideoGameBean;
        this.mGameDetailBean = mGameDetailBean;
        this.mVideoDetailBean = mVideoDetailBean;
        this.iGameId = iGameId;
    }
}
