/*
 * Pairs one article with a list of banners for display together.
 */
package app.game.model;

import app.feed.model.ArticleItem;

import java.util.ArrayList;

public class ArticleBanner {
    /**
     * 文章item
     */
    public ArticleItem article;
    /**
     * 轮播列表
     */
    public ArrayList<BannerWrapperBean> bannerList;
}
