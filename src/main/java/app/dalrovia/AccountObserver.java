/*
 * Reacts to login-state notifications by logging the current account. When the notified integer is
 * positive, it passes the account's id, key, login kind, cookies and user agent to
 * XfCgLoader.login. Other observables and non-Integer arguments are ignored.
 */
package app.dalrovia;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.comm.network.RetrofitManager;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.xfcg.loader.XfCgAuthParams;
import com.tencent.xfcg.loader.XfCgLoader;

import gamer.common.util.LoginStateObservable;

import java.util.Observable;
import java.util.Observer;

public class AccountObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof LoginStateObservable && arg instanceof Integer) {
            IAuthProvider authProvider = GamerProvider.provideAuth();
            GULog.i("XfCgLoader", "账户已更新: " + authProvider.getAccountId());
            // Login kind is 2 for QQ, 1 for WX and 0 when neither is reported; QQ is checked
            // first, so it wins if both are true.
            int loginType = 0;
            if (authProvider.isAlreadyLoginWithQQ()) {
                loginType = 2;
            } else if (authProvider.isAlreadyLoginWithWX()) {
                loginType = 1;
            }
            // Zero or negative values only produce the log line above; nothing else is called for
            // them here.
            if ((int)arg > 0) {
                XfCgAuthParams authParams = new XfCgAuthParams(
                        authProvider.getAccountId(),
                        authProvider.getAccountKey(),
                        loginType,
                        authProvider.getCookiesForLoginAuth(),
                        RetrofitManager.getUserAgent().toString(),
                        "YOUR_QQ_APP_ID",
                        "YOUR_WX_APP_ID",
                        "com.tencent.mirora.plugin.wxapi.WXEntryPluginActivity");
                XfCgLoader.login(LibraryHelper.getAppContext(), authParams);
            }
        }
    }
}
