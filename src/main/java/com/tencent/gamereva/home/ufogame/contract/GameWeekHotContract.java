/*
 * Declares the weekly-hot ranking list: the presenter loads entries for a refresh or a load-more
 * and starts loading through subscribe, and the view receives each page with refresh and has-more
 * flags.
 */
package com.tencent.gamereva.home.ufogame.contract;

import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public interface GameWeekHotContract {
    interface View extends IGamerMvpListView {

        @Page(state = PageState.Normal)
        void showWeekHotList(List<GameRankBean> list, boolean isRefresh, boolean hasMore);

    }

    interface Presenter extends IGamerMvpPresenter {
        void getWeekHotList(boolean refresh, boolean loadMore);

        @Page(state = PageState.Loading)
        void subscribe();
    }
}
