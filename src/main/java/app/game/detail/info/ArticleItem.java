/*
 * Wraps an article for a multi-type list; the view type is 1 when its video id is non-empty and 0
 * otherwise.
 */
package app.game.detail.info;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.ArticleInfo2;

public class ArticleItem implements MultiItemEntity {

    public ArticleInfo2 article;
    // 1: 视频, 0: 图文
    public int videoFlag;

    public ArticleItem(ArticleInfo2 article) {
        this.article = article;
        // baseArticle and vid must be non-null; a null vid throws a NullPointerException here.
        videoFlag = !article.baseArticle.vid.equals("") ? 1 : 0;
    }

    public boolean isVideo() {
        return videoFlag == 1;
    }

    @Override
    public int getItemType() {
        return videoFlag;
    }
}
