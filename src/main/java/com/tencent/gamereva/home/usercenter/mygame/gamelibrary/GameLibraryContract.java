/*
 * Defines the MVP pairing for the game library list. The presenter loads the user's game list and
 * follows or unfollows a game. The view receives each loaded page, with flags for whether a next
 * page exists and whether this is the first page, and also receives load-more failures.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.mirora.model.bean.GameFavoriteBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public interface GameLibraryContract {

    interface View extends IGamerMvpView {

        void showGameLibraryList(List<GameLibraryMultiItem> data, boolean nextPage, boolean isFirstPage, int totalNum);

        void setButtonStatus(boolean notice);

        void loadMoreFail();
    }

    interface Presenter extends IGamerMvpPresenter {

        @Require(1)
        void getMyGameLibraryList(String scene, boolean includeHistory, boolean isFirstPage, boolean isLoadGiveTime);

        void focusOrUnFocusGame(GameFavoriteBean item, boolean isNotice);

    }
}
