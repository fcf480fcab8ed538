/*
 * Declares a plain view that takes one category's game list and a presenter that fetches it with
 * no arguments.
 */
package com.tencent.gamereva.home.ufogame.contract;

import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

public interface UfoSortAllGamesContract {
    interface View extends IGamerMvpView {
        void setSortTopicDetail(List<SortOneGameBean> list);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getTopicSortInfo();
    }
}
