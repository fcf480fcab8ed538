/*
 * Wraps one game article record and its counters. Each field is exposed through a getter that
 * returns 0 or an empty string when the wrapped object is absent, so callers need no null checks.
 * The image list is built lazily from the image URL field.
 */
package app.game.model;

import app.feed.model.ArticleBean;
import app.feed.model.ArticleCount;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏里面的信息流或游戏攻略
 */

public class ArticleInfo2 {
    /**
     * Every article getter reads from this object and returns its default when it is null.
     */
    public ArticleBean baseArticle;

    public ArticleCount commentCnt;//文章计数（点赞数、阅读数）

    public int hasHeart;//是否点赞

    public List<String> imageList;

    public long getArticleId() {
        if (baseArticle == null)
            return 0;
        return baseArticle.articleID;
    }

    public String getArticleTitle() {
        if (baseArticle == null)
            return "";
        return baseArticle.articleTitle;
    }

    public String getDocBiz() {
        if (baseArticle == null)
            return "";
        return baseArticle.docBiz;
    }

    public String getDocId() {
        if (baseArticle == null)
            return "";
        return baseArticle.docID;
    }

    public long getGameId() {
        if (baseArticle == null)
            return 0;
        return baseArticle.gameID;
    }

    public int getHeartCount() {
        if (commentCnt == null)
            return 0;
        return commentCnt.heartCnt;
    }

    /**
     * The list is built on the first call and cached in imageList, so later calls return the same
     * list even if baseArticle changes. A list already assigned to the field is returned as it is.
     */
    public List<String> getImageList() {
        if (imageList == null) {
            imageList = new ArrayList<>();
            // The URL field holds several addresses joined by '|'. For example, three pieces where
            // only the first and last start with http give a two-element list.
            String[] images = getImgUrl().split("\\|");
            for (String image : images) {
                // Pieces that don't start with http are dropped, including empty ones.
                if (image.startsWith("http"))
                    imageList.add(image);
            }
        }
        return imageList;
    }

    public String getImgUrl() {
        if (baseArticle == null)
            return "";
        return baseArticle.imgURL;
    }

    public int getReadCount() {
        if (commentCnt == null)
            return 0;
        return commentCnt.readCnt;
    }

    public int getSourceType() {
        if (baseArticle == null)
            return 0;
        return baseArticle.sourceType;
    }

    public String getTime() {
        if (baseArticle == null)
            return "";
        return baseArticle.time;
    }

    public int getType() {
        if (baseArticle == null)
            return 0;
        return baseArticle.type;
    }

    public String getVid() {
        if (baseArticle == null)
            return "";
        return baseArticle.vid;
    }

    public String getVideoCover() {
        if (baseArticle == null)
            return "";
        return baseArticle.videoCover;
    }

}
