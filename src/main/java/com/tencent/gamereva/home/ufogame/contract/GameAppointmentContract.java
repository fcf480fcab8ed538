/*
 * Declares the two sides of the game-booking list: the presenter loads pages, with cache and
 * network chosen separately, and books or cancels a game by row; the view receives pages or one
 * changed row.
 */
package com.tencent.gamereva.home.ufogame.contract;

import com.tencent.mirora.model.bean.GameAppointmentBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public interface GameAppointmentContract {
    interface View extends IGamerMvpListView {

        @Page(state = PageState.Normal)
        void showGameAppointList(List<GameAppointmentBean> list, boolean isRefresh, boolean hasMore);

        void showAppointmentItem(int position, boolean isSubscribed);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getGameAppointList(boolean getCache, boolean getNetwork);

        @Page(state = PageState.Loading)
        void subscribe();

        @Require(1)
        void appointGame(int position, long gameId, boolean isSubscribed);
    }
}
