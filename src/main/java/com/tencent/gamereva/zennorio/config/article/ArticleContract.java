/*
 * Declares the MVP pair for the favourite-article list. Presenter.getArticleById requests a page,
 * and View.showArticleList receives it with loadMore and maxPage flags. The Page annotations mark
 * these calls with Loading and Normal states.
 */
package com.tencent.gamereva.zennorio.config.article;

import com.tencent.mirora.model.bean.FavListResponseBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public class ArticleContract {

    interface View extends IGamerMvpView {
        @Page(state = PageState.Normal)
        void showArticleList(List<FavListResponseBean.FavArticleDetail> list, boolean loadMore, boolean maxPage);
    }

    interface Presenter extends IGamerMvpPresenter {
        @Page(state = PageState.Loading)
        void getArticleById(long gameId, boolean loadMore);
    }
}
