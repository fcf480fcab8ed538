/*
 * Unlike the other contracts here, it is a class holding two public interfaces: a view that shows
 * one topic's games and hears when a booking ends, and a presenter that loads the topic and books
 * a game.
 */
package com.tencent.gamereva.home.ufogame.contract;

import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public class UfoSortTopicGamesContract {
    public interface View extends IGamerMvpView {
        @Page(state = PageState.Normal)
        void setSortTopicDetail(List<SortOneGameBean> list);

        void appointGameFinish();
    }

    public interface Presenter extends IGamerMvpPresenter {
        @Page(state = PageState.Loading)
        void getTopicSortInfo();

        void appointGame(SortOneGameBean gameInfo);
    }
}
