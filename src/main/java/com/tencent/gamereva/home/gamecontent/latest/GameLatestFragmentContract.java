/*
 * Pairs the list view with its presenter. The presenter loads pages of content, and the view
 * receives the built items with flags for appending and for the last page.
 */
package com.tencent.gamereva.home.gamecontent.latest;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

public interface GameLatestFragmentContract {

    interface View extends IGamerMvpView {
        void showGameContentList(List<GameContentMultiItem> data, boolean loadMore, boolean isLast);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getGameContentList(boolean loadMore, boolean silent);
    }
}
