/*
 * MVP contract for the play-together page. The view exposes debug text, exit and its URL to the
 * presenter, and the presenter receives exit requests, configuration changes and refreshes
 * forwarded from the activity.
 */
package com.tencent.gamereva.zennorio.together;

import android.content.res.Configuration;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface ZennoRioPlayTogetherContract {

    interface View extends IGamerMvpView {

        void debugInfo(String debugInfo);

        void exit();

        String provideUrl();
    }

    interface Presenter extends IGamerMvpPresenter {
        void showEnsureExitDialog();

        void onConfigurationChanged(Configuration newConfig);

        void onMenuRefresh();
    }
}
