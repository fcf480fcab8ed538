/*
 * MVP contract for the attention screen. The presenter loads the user's game library list for a
 * forum ID, and the view shows the result as game tabs, with flags for default selection and for
 * loading more.
 */
package com.tencent.mirora.home.ufohome;

import com.tencent.mirora.model.bean.FocusGame;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public class UfoAttentionContract {

    public interface View extends IGamerMvpView {
        void showGameTab(List<FocusGame> gameTab, boolean isSetDefault, boolean loadMore);
    }

    public interface Presenter extends IGamerMvpPresenter {
        @Require(1)
        void getMyGameLibraryList(String forumId, boolean loadMore);
    }
}
