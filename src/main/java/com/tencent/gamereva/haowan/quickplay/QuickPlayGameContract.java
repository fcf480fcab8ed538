/*
 * MVP contract for the quick-play screen. The presenter loads games either by an id string or from
 * the later-play list, and the view receives the resulting list through showQuickPlayGameList.
 */
package com.tencent.gamereva.haowan.quickplay;

import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;

import java.util.List;

public interface QuickPlayGameContract{
    interface View extends IGamerMvpListView {


        void showQuickPlayGameList(List<LaterGameBean> laterGameBeans);
    }

    interface Presenter extends IGamerMvpPresenter {
         void getQuickPlayGame(String gameids);

         void getLaterPlayGamList();
    }
}
