/*
 * Declares the two sides of the reserved-game reminder screen: the view takes lists, per-row
 * reservation results and refresh completion, and the presenter loads the list and sets or clears
 * a game's reminder.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamenotice;

import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public interface GameNoticeContract {

    interface View extends IGamerMvpView {
        void showGameNoticeList(List<GameStoreBean> data, boolean isReplace, boolean hasMore);

        /**
         * Position is the adapter row whose bean changed, so the view can redraw only that row.
         */
        void onReserveGameResult(int position, GameStoreBean bean);

        void finishSmartRefresh();

        void appointFailed(boolean isAppoint);
    }

    interface Presenter extends IGamerMvpPresenter {
        @Require(1)
        void getMyGameNoticeList(boolean isLoadMore, boolean isRefresh);

        @Require(1)
        void gameAppointmentReminder(int position, GameStoreBean gameInfo);

        @Require(1)
        void gameUnAppointmentReminder(int position, GameStoreBean gameInfo);
    }
}
