/*
 * Serializable wrapper that combines a base article with its counts, game, hasHeart like state,
 * follow flag, app-specific article extras, video URL and vid. HomeCollectionResponseBean lists
 * these.
 */
package com.tencent.xfcg.biz.danmu.bean;

import com.tencent.xfcg.biz.util.model.Game;

import java.io.Serializable;

public class VideoBaseArticleBean implements Serializable {
    public VideoArticleBean baseArticle;
    public VideoCommentCountBean cnt;
    public Game game;
    public int hasHeart;
    public long id;
    public boolean isFollowed;
    public AppArticleBean app_article;
    public String videoUrl;
    public String vid;

}
