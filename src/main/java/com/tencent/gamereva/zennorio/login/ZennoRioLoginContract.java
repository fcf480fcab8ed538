/*
 * Pairs an empty view interface with an empty presenter interface for login, each extending the
 * shared MVP base type.
 */
package com.tencent.gamereva.zennorio.login;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface ZennoRioLoginContract {

    interface View extends IGamerMvpView {

    }

    interface Presenter extends IGamerMvpPresenter {

    }

}
