/*
 * Presenter for the config panel: it keeps the MVP delegate handed to connect and turns each focus
 * request into a subscription that it registers.
 */
package com.tencent.mirora.zennorio.config;

import app.api.GamerApi;
import game.button.util.GameButtonBuildUtil2;
import com.tencent.mirora.model.UfoModel;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

/**
 * Forwards focus requests to GameButtonBuildUtil2 with the app's game API request.
 */
public class GamePlayConfigPresenter extends GamerPresenter implements GamePlayConfigContract.Presenter {
    GamerMvpDelegate<UfoModel, GamePlayConfigContract.View, GamePlayConfigContract.Presenter> mMvpDelegate;


    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        this.mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void forusGame(long iGameID, int iFocused, GameButtonBuildUtil2.FocusCallback listener) {
        // A new API request is built for each call, and the resulting subscription is handed to
        // addSubscription.
        addSubscription(GameButtonBuildUtil2.focusOrUnfocusGame(iGameID, iFocused, GamerApi.getInstance().newReq(), listener));
    }

}
