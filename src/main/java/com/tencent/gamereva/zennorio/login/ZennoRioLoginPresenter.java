/*
 * Login presenter that keeps the MVP delegate handed to connect in a field, so it can later reach
 * its view and model through that delegate; subscribe takes no action.
 */
package com.tencent.gamereva.zennorio.login;

import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;

public class ZennoRioLoginPresenter extends GamerPresenter implements ZennoRioLoginContract.Presenter {

    GamerMvpDelegate<IGamerMvpModel, ZennoRioLoginContract.View, ZennoRioLoginContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {

    }

}
