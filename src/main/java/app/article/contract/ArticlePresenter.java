/*
 * Declares the operations the article page asks of its presenter: toggling an article's heart
 * state and loading the first or a further page of articles.
 */
package app.article.contract;

import androidx.annotation.NonNull;

import com.tencent.gamermm.ui.mvp.Require;

import app.base.state.PagePresenter;
import app.game.model.HomeItemEntity;

public interface ArticlePresenter extends PagePresenter {

    /**
     * 有心和取消有心
     */
    @Require(1)
    void toggleHeart(@NonNull HomeItemEntity articleBean);

    /**
     * 加载文章
     */
    void loadArticles(boolean isLoadMore, boolean isRefresh);
}
