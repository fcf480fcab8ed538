package app.game.model;

import java.util.List;

/**
 *  "favList": {
 *         "rows": [
 *             {
 *                 "article": {
 *                     "commentCnt": null,
 *                     "baseArticle": {
 *                         "videoCover": null,
 *                         "imgURL": "http",
 *                         "channelArticleID": 1111,
 *                         "articleTitle": "http",
 *                         "articleID": 1622,
 *                         "imageList": null,
 *                         "type": 0,
 *                         "gameID": 21,
 *                         "sourceType": 2,
 *                         "docID": null,
 *                         "vid": null,
 *                         "docBiz": null
 *                     }
 *                 },
 *                 "objID": 1622,
 *                 "type": 1
 *             },
 *         ],
 *         "total": 1
 *     }
 *
 */
public class ArticleFavList {

    /**
     * Mirrors the favList JSON above; rows may be null when absent.
     */
    public RowsPage favList;

    public static class RowsPage {
        /**
         * "rows": []
         * total
         */
        public ArticleRow[] rows;
        /**
         * total may exceed rows.length, since rows holds only the current page.
         */
        public int total;
    }

    public static class ArticleRow {
        public ArticleWrapper article;
        /**
         * objID matches baseArticle.articleID in the sample (1622).
         */
        public long objID;
        public int type;
    }

    /**
     * baseArticle / commentCnt
     */
    public static class ArticleWrapper {
        public ArticleBase baseArticle;
        /**
         * Despite its key name, commentCnt is an object whose ArticleCounter holds readCnt; in the
         * sample it is null.
         */
        public ArticleCounter commentCnt;
    }

    public static class ArticleCounter {
        public int id;
        public int type;
        public int readCnt;
    }

    public static class ArticleBase {
        /**
         * videoCover / imgURL / channelArticleID  / articleTitle / articleID /
         * imageList / type / gameID / sourceType / docID / vid / docBiz
         */
        public String videoCover;
        /**
         * imgURL is a raw string, separate from the imageList array, which may be null.
         */
        public String imgURL;
        public long channelArticleID;
        public String articleTitle;
        public long articleID;
        public List<String> imageList;
        public int type;
        public int gameID;
        public int sourceType;
        public String docID;
        public String vid;
        public String docBiz;
    }

}
