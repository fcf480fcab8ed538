/*
 * Declares empty view and presenter roles that add nothing to the base list-view and presenter
 * interfaces.
 */
package com.tencent.gamereva.home.ufogame.contract;

import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;

public interface UfoRankingContract {
    interface View extends IGamerMvpListView {
    }

    interface Presenter extends IGamerMvpPresenter {
    }
}
