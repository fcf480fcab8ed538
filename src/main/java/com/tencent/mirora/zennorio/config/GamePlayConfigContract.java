/*
 * MVP contract for the config panel: a view with no methods and a presenter that toggles a game's
 * focus state.
 */
package com.tencent.mirora.zennorio.config;

import game.button.util.GameButtonBuildUtil2;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public class GamePlayConfigContract {


    interface View extends IGamerMvpView {

    }


    interface Presenter extends IGamerMvpPresenter {

        void forusGame(long gameId, int attention, GameButtonBuildUtil2.FocusCallback listener);

    }
}
