/*
 * Holds a game detail page's lists of top articles and score comments; only the article list has
 * accessors here.
 */
package com.tencent.gamereva.gamedetail.detail;

import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.mirora.model.bean.GameTopArticleBean;

import java.util.List;

public class GameDetailData {

    List<GameTopArticleBean> mGameTopArticleBean;

    List<GameRecommendScoreCommentBean> gameRecommendScoreCommentBeans;

    public void setGameTopArticleBean(List<GameTopArticleBean> gameTopArticleBean) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // through the getter.
        mGameTopArticleBean = gameTopArticleBean;
    }

    public List<GameTopArticleBean> getGameTopArticleBean() {
        return mGameTopArticleBean;
    }
}
