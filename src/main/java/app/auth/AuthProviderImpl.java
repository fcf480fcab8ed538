/*
 * Implements the auth provider by forwarding login-state, account-id, key and cookie queries to
 * the AccountDataStore instance, so each answer reflects what that store holds at call time. The
 * auth token is computed natively from the stored account and an hourly time slot, so it changes
 * when the slot rolls over. Logout runs the remote logout first and then clears WebView cookies.
 */
package app.auth;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.NativeHelper;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.auth.account.TokenFactory;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import com.tencent.gamermm.auth.share.ShareManager;
import app.web.WebViewHelper;

import java.util.Date;
import java.util.List;

public class AuthProviderImpl implements IAuthProvider {

    @Override
    public void onCreate() {

    }

    /**
     * @return 时间片
     */
    public static String getTimeSlot() {
        // 获得时间片
        long dwNow = new Date().getTime() / 1000;
        // Converts epoch seconds, shifted by TokenFactory.dtime, into whole hours; for example,
        // with an offset of 0 at 7300 seconds, 7300 / 3600 gives slot "2", and the value holds for
        // a full hour.
        return "" + ((dwNow + TokenFactory.dtime) / 3600);
    }

    @Override
    public boolean isAlreadyLogin() {
        return AccountDataStore.getInstance().isAlreadyLogin();
    }

    @Override
    public boolean isAlreadyLoginWithQQ() {
        return AccountDataStore.getInstance().isAlreadyLoginWithQQ();
    }

    @Override
    public boolean isAlreadyLoginWithWX() {
        return AccountDataStore.getInstance().isAlreadyLoginWithWX();
    }

    @Override
    public String getAccountId() {
        return AccountDataStore.getInstance().getAccount();
    }

    @Override
    public String getAccountKey() {
        return AccountDataStore.getInstance().getAccountKey();
    }

    @Override
    public String getAccountUniKey() {
        return AccountDataStore.getInstance().getAccountUniKey();
    }

    @Override
    @Nullable
    public String getAppId() {
        // Picks the WX app id only for a WX login; QQ logins and the logged-out case both fall
        // back to the QQ connect id.
        return isAlreadyLoginWithWX() ? "YOUR_WX_APP_ID" : getQQConnectAppId();
    }

    @Override
    public String getQQConnectAppId() {
        return "YOUR_QQ_CONNECT_APP_ID";
    }

    @Override
    public String getAuthToken() {
        return NativeHelper.nativeCalcToken(AccountDataStore.getInstance().getAccount(), getTimeSlot());
    }

    @Override
    public String getCookiesForLoginAuth() {
        return AccountDataStore.getInstance().getRapCookieWithLoginAuth();
    }

    @Override
    public List<Pair<String, String>> getCookiesForWebView(String url) {
        return AccountDataStore.getInstance().getCookiesForWebView(url);
    }

    @Override
    public void logout() {
        AuthRemoteDataSource.create().rapLogout();

        Context ctx = AppLifeCycleObserver.getInstance().getCurrentActivity();
        // No activity may be in front, so the application context is the fallback for the cookie
        // reset.
        if (ctx == null) {
            ctx = GamerProvider.provideLib().getAppContext();
        }

        WebViewHelper.resetCookies(ctx);
    }

    @Override
    public void releaseShareContext(Context ctx) {
        GULog.i("auth", "释放ShareManager引用的Context: " + ctx);
        ShareManager.getInstance().unregister();
    }
}
