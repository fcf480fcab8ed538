/*
 * Declares the MVP pair for the article list. The presenter loads a page for a game id, and the
 * view receives converted items, whether the call appends, and whether paging ended.
 */
package com.tencent.gamereva.gamedetail.article;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public class ArticleContract {


    interface Presenter extends IGamerMvpPresenter {

        @Page(state = PageState.Loading)
        void getArticleById(long gameId, boolean loadMore);

    }


    interface View extends IGamerMvpView {

        @Page(state = PageState.Normal)
        void showArticleList(List<ArticleMultiItem> list, boolean loadMore, boolean hasNoMore);

    }
}
