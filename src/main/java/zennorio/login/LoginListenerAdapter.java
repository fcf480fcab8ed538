/*
 * Adapts GmCgSdkLoginListener callbacks. Login messages go to SdkLoginDispatcher along with this
 * adapter, and login results go to GmCgSdkWrapper.handleInitResult together with the wrapped
 * listener.
 */
package zennorio.login;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgSdkLoginListener;
import com.tencent.gamermm.zennorio.GmCgSdkListener;
import com.tencent.gamermm.zennorio.GmCgSdkWrapper;

import app.telsalia.listener.SdkLoginDispatcher;

/**
 * 监听 SDK login 操作的类
 */
public final class LoginListenerAdapter implements GmCgSdkLoginListener {

    public final GmCgSdkListener listener;

    public LoginListenerAdapter(GmCgSdkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGmCgSdkLoginMessage(String msg) {
        SdkLoginDispatcher.onLoginTokenReceived(this, msg);
    }

    @Override
    public final void onGmCgSdkLoginResult(GmCgError gmCgError) {
        GmCgSdkWrapper.handleInitResult(listener, gmCgError);
    }
}
