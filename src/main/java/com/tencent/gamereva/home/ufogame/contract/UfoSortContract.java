/*
 * Declares the category page: the presenter loads categories, optionally from cache, starts
 * loading through subscribe and books a game, and the view shows the rows and learns when a
 * booking ends.
 */
package com.tencent.gamereva.home.ufogame.contract;

import com.tencent.gamereva.home.ufogame.beans.UfoSortMultiItem;
import com.tencent.mirora.model.bean.GameCategoryBaseBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public interface UfoSortContract {
    interface View extends IGamerMvpListView {

        @Page(state = PageState.Normal)
        void showSortList(List<UfoSortMultiItem> sortList, boolean isRefresh, boolean hasMore);

        void appointGameFinish();
    }

    interface Presenter extends IGamerMvpPresenter {
        void getCategoryList(boolean getCache);

        @Page(state = PageState.Loading)
        void subscribe();

        void appointGame(GameCategoryBaseBean gameCategoryBaseBean);
    }
}
