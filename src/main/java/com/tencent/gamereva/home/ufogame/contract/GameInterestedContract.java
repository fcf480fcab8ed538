/*
 * Pairs a view that marks a game as followed and binds an interest item with a presenter that
 * loads recommendations, optionally from cache, and toggles following of one game.
 */
package com.tencent.gamereva.home.ufogame.contract;

import com.tencent.gamereva.home.interested.UfoInterestedMultiItem;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;

public interface GameInterestedContract {
    interface View extends IGamerMvpListView {

        void setGameFocused(SortOneGameBean info);

        void bindItem(UfoInterestedMultiItem item);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getRecommendList(boolean getCache);
        void focusOrUnFocusGame(SortOneGameBean info);
    }

}
