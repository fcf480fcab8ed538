/*
 * Models a paged favourites response: favList holds rows and a total, and each row wraps an object
 * id, a type and an article with its base data and comment counts.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FavListResponseBean {

    public FavListResponseBean.FavArticleRow favList;

    public static class FavArticleRow {
        public FavArticleDetail[] rows;
        public int total;
    }

    public static class FavArticleDetail {
        public long objID;
        public int type;
        public FavArticleBean article;
    }

    public static class FavArticleBean {
        public FavArticle baseArticle;
        public CommentCnt commentCnt;
    }

    public static class CommentCnt {
        public int id;
        public int readCnt;
        public int type;
    }

    public static class FavArticle {
        public long articleID;
        public int gameID;
        public int sourceType;
        public String docID;
        public String docBiz;
        public long channelArticleID;
        public int type;
        public String articleTitle;
        public String imgURL;
        public String videoCover;
        public String vid;
        public List<String> imageList;

        public List<String> getImageList() {
            if (imageList == null) {
                imageList = new ArrayList<>();
                if (!TextUtils.isEmpty(imgURL)) {
                    String[] urls = imgURL.split("\\|");
                    for (String url : urls) {
                        if (url.startsWith("http")) {
                            imageList.add(url);
                        }
                    }
                }
            }

            return imageList;
        }
    }
}
