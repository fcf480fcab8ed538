/*
 * Defines how the joined-test history screen and its presenter work together: the presenter
 * fetches pages on request, and the view receives each page, the outcome of a refresh, or a failed
 * load-more.
 */
package com.tencent.gamereva.home.usercenter.mytest;

import com.tencent.mirora.model.bean.DoingProductBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public interface GameTestHistoryContract {

    interface Presenter extends IGamerMvpPresenter {
        @Require(1)
        void getGameTestHistoryList(boolean loadMore, boolean isPullRefreshing);
    }

    interface View extends IGamerMvpView {
        /**
         * loadMore tells the view to append rather than replace, and endReached tells it that no
         * further page should be requested.
         */
        void showGameHistoryList(List<DoingProductBean> list, boolean loadMore, boolean endReached);
        void finishRefresh(boolean isSuccessful);
        void loadMoreFail();
    }
}
