/*
 * Chooses the login presenter by main channel: "cmcc" gets CmccLoginPresenter and any other
 * channel gets the default LoginPresenter.
 */
package com.tencent.gamereva.login;

import com.tencent.gamereva.customize.cmcc.CmccLoginPresenter;
import com.tencent.gamermm.auth.login.LoginContract;
import com.tencent.gamermm.auth.login.LoginPresenter;
import com.tencent.gamermm.interfaze.GamerProvider;

class LoginFactory {

    public static LoginContract.Presenter createPresenter() {
        String mainChannel = GamerProvider.providerMonitor().getMainChannel();
        // Switching on a String throws NullPointerException when the channel is null.
        switch (mainChannel) {
            case "cmcc":
                return new CmccLoginPresenter();
            default:
                return new LoginPresenter();
        }
    }
}
