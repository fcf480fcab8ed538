/*
 * Wraps a video article for display, pairing the base article and an app article with its game,
 * live line, comment and like counts, video URL and follow state.
 */
package com.tencent.mirora.model.bean;

import androidx.annotation.Nullable;

import com.tencent.mirora.model.graphql.AppArticleBean;

import java.io.Serializable;

public class VideoBaseArticleBean implements Serializable {

    public boolean isFollowed; // 是否关注该账号

    /**
     * Marked nullable, so callers must check it before reading game fields.
     */
    @Nullable
    public VideoGameBean game;

    public HuyaLiveInfoBaseBean.HuyaLiveLineBean liveInfo;

    public long id;
    public String vid;

    public VideoArticleBean baseArticle;
    public AppArticleBean app_article;


    public VideoCommentCountBean cnt;

    public String videoUrl;

    public int hasHeart;
}
