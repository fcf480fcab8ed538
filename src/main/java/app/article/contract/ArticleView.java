/*
 * Declares the callbacks the presenter drives: ending a pull-to-refresh, redrawing one article
 * after a heart change, and showing a loaded page of list rows.
 */
package app.article.contract;

import app.base.state.PageView;
import app.game.model.HomeItemEntity;
import app.game.model.RecommendBean;

import java.util.List;

public interface ArticleView extends PageView{
    /**
     * 刷新完成
     */
    void finishRefresh(boolean hasMore);

    /**
     * 单条文章信息更新
     */
    void updateArticle(RecommendBean articleBean);


    /**
     * 显示文章列表
     */
    void showArticles(List<HomeItemEntity> list, boolean isLoadMore, boolean isEnd);
}
