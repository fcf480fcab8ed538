/*
 * One row of the game comment list, where iType says which of four kinds it is: score header,
 * sort/filter bar, comment, or empty-state row. Each factory sets iType and only the fields that
 * kind uses, leaving the rest null or at their defaults. The presenter builds these rows, and the
 * adapters use iType as the view type.
 */
package com.tencent.mirora.gamedetail.comment;

import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.mirora.model.bean.ScoreBean;

public class CommentMultiItem {

    public static final int SCORE_TYPE = 0;
    public static final int SORT_TYPE = 1;
    public static final int COMMENT_TYPE = 2;
    public static final int NO_FILTER_TYPE = 3;
    public String szGameName;
    public long iGameID;
    public int iType;
    /**
     * These defaults are the same titles the presenter shows when there is no time sort and no
     * star filter.
     */
    public String sortTitle = "默认排序";
    public String filterTitle = "筛选";
    public String noCommentDescription;
    /**
     * Set on score headers and, through setScoreBean, on sort bars; may be null when no score info
     * is shown.
     */
    private ScoreBean mScoreBean;
    /**
     * Holds the comment for comment rows; on the score header it holds the user's local draft, if
     * there is one.
     */
    private GameRecommendScoreCommentBean mComment;

    public static CommentMultiItem createScoreBean(String gameName, long gameID, ScoreBean scoreBean) {
        CommentMultiItem bean = new CommentMultiItem();
        bean.szGameName = gameName;
        bean.iGameID = gameID;
        bean.mScoreBean = scoreBean;
        bean.iType = SCORE_TYPE;

        return bean;
    }

    public static CommentMultiItem createSortBean() {
        CommentMultiItem bean = new CommentMultiItem();
        bean.iType = SORT_TYPE;
        return bean;
    }

    public static CommentMultiItem createCommentBean(String gameName, long gameID, GameRecommendScoreCommentBean commentEntity) {
        CommentMultiItem bean = new CommentMultiItem();
        bean.szGameName = gameName;
        bean.iGameID = gameID;
        bean.mComment = commentEntity;
        bean.iType = COMMENT_TYPE;

        return bean;
    }

    public static CommentMultiItem createNoFilterBean() {
        CommentMultiItem bean = new CommentMultiItem();
        bean.iType = NO_FILTER_TYPE;
        return bean;
    }

    public GameRecommendScoreCommentBean getComment() {
        return mComment;
    }

    public void setComment(GameRecommendScoreCommentBean comment) {
        mComment = comment;
    }

    public ScoreBean getScoreBean() {
        return mScoreBean;
    }

    public void setScoreBean(ScoreBean scoreBean) {
        mScoreBean = scoreBean;
    }
}
