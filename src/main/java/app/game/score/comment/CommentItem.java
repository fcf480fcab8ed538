/*
 * One row of the score-comment list. Each factory method fixes the row type (0 self-rating, 1
 * sort/filter header, 2 another user's comment, 3 empty message) and fills only the fields that
 * type uses; the other fields stay null or zero. The presenter builds these rows, and the adapter
 * routes each one by type.
 */
package app.game.score.comment;

import com.tencent.mirora.model.bean.GameScoreCommentBean;

import app.game.model.GameScoreBean;

public class CommentItem {

    public static CommentItem ofComment(String gameName, long gameId, GameScoreCommentBean comment) {

        CommentItem item = new CommentItem();
        item.gameKey = gameName;
        item.gameId = gameId;
        item.comment = comment;
        item.type = 2;
        return item;
    }

    public static CommentItem ofEmpty() {
        CommentItem item = new CommentItem();
        item.type = 3;
        return item;
    }

    public static CommentItem ofSelfRating(String gameName, long gameId, GameScoreBean score) {

        CommentItem item = new CommentItem();
        item.gameKey = gameName;
        item.gameId = gameId;
        item.selfRating = score;
        item.type = 0;
        return item;
    }

    public static CommentItem ofSortHeader() {
        CommentItem item = new CommentItem();
        item.type = 1;
        return item;
    }

    public long gameId;
    public String gameKey;
    public GameScoreCommentBean comment;
    public GameScoreBean selfRating;
    public int type;
    /**
     * These defaults equal what the presenter's getSortLabel and getStarLabel return when sortType
     * is not 3 and starFilter is null.
     */
    public String sortLabel = "默认排序";
    public String filterLabel = "筛选";
    /**
     * Only the presenter sets this, and only on empty rows; NoFilterResultProvider displays it.
     */
    public String emptyText;


    public GameScoreCommentBean getComment() {
        return comment;
    }

    public GameScoreBean getSelfRating() {
        return selfRating;
    }

    public void setComment(GameScoreCommentBean comment) {
        this.comment = comment;
    }

    public void setSelfRating(GameScoreBean selfRating) {
        this.selfRating = selfRating;
    }
}
