/*
 * Defines how the appointed games list splits its work: the fragment asks the presenter to load,
 * appoint, cancel or delete, and the presenter answers through the view callbacks using adapter
 * positions.
 */
package com.tencent.gamereva.home.usercenter.mygame.gameappoint;

import com.tencent.mirora.model.bean.OtherAppointmentBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public interface GameAppointedListContract {
    interface View extends IGamerMvpListView {
        /**
         * allLoaded tells the list that no further page exists.
         */
        void showAppointedGameList(List<OtherAppointmentBean> rows, boolean append, boolean allLoaded);

        void removeAppointedGame(int pos, boolean invalid);

        void showAppointedGame(int pos, boolean isAppoint);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getAppointedGameList(boolean isMine, String userId, boolean isLoadMore, boolean isPullRefresh);

        @Require(1)
        void appointGame(int pos, long gameId, boolean isAppoint);

        void deleteAppointedGameRecord(int pos, long gameId, boolean isAppoint);
    }
}
