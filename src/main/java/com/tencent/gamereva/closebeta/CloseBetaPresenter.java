/*
 * Minimal presenter for the close-beta contract. connect stores the delegate for later access to
 * model and view, and subscribe does nothing, so no data is loaded.
 */
package com.tencent.gamereva.closebeta;

import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;

public class CloseBetaPresenter extends GamerPresenter implements CloseBetaContract.Presenter {

    GamerMvpDelegate<IGamerMvpModel, CloseBetaContract.View, CloseBetaContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {

    }


}
