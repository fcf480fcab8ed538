/*
 * Declares the game-store list of all games, with a plain view rather than a list view, so the
 * view gets pages and ends refresh itself through finishRefresh.
 */
package com.tencent.gamereva.home.ufogame.contract;

import com.tencent.mirora.model.bean.ElsaViaGameBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

public interface UfoGameStoreAllGamesContract {
    interface View extends IGamerMvpView {
        void setGameStoreAllGames(List<ElsaViaGameBean> data, boolean isCached, boolean hasMore);
        void appointGameFinish(ElsaViaGameBean data, int position);
        void finishRefresh(boolean loadMore);
    }

    interface Presenter extends IGamerMvpPresenter {
        /**
         * The presenter also books a game, and the view receives the bean and row position back in
         * appointGameFinish.
         */
        void getGameStoreAllGames(boolean getCache, boolean getNetwork);
        void appointGame(ElsaViaGameBean gameBean, int position);
    }
}
