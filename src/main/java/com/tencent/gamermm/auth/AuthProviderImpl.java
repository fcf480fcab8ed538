/*
 * Implements the app's auth provider by reading account state from the AccountDataStore singleton,
 * so each getter reflects whatever is stored at the moment of the call. The app id depends on
 * which platform the stored login came from. The QQ Connect id comes from manifest meta-data, with
 * a built-in fallback. The auth token is computed natively from the account plus an hour counter.
 * Logout goes through the remote data source, and share cleanup goes through the ShareManager
 * singleton.
 */
package com.tencent.gamermm.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.NativeHelper;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.auth.account.TokenFactory;
import com.tencent.gamermm.auth.share.ShareManager;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;

import java.util.Date;
import java.util.List;

public class AuthProviderImpl implements IAuthProvider {
    @Override
    public void onCreate() {
    }

    @Override
    public String getAppId() {
        // The QQ id string is the default; only a stored WeChat login switches it to the WeChat
        // id.
        String appId = "YOUR_QQ_APP_ID";
        if (isAlreadyLoginWithWX()) {
            appId = "YOUR_WX_APP_ID";
        }
        return appId;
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
    public String getCookiesForLoginAuth() {
        return AccountDataStore.getInstance().getRapCookieWithLoginAuth();
    }

    @Override
    public List<Pair<String, String>> getCookiesForWebView(String url) {
        return AccountDataStore.getInstance().getCookiesForWebView(url);
    }

    /**
     * The token inputs are the stored account and the hour count from getTime, so calls in the
     * same hour for the same account pass identical inputs to the native routine.
     */
    @Override
    public String getAuthToken() {
        String account = AccountDataStore.getInstance().getAccount();
        String time = getTime();
        return NativeHelper.nativeCalcToken(account, time);
    }

    @Override
    public void logout() {
        AuthRemoteDataSource.create().rapLogout();
    }

    @Override
    public String getQQConnectAppId() {
        Context context = GamerProvider.provideLib().getAppContext();
        // This fallback is returned when the package lookup throws, when meta-data is absent, or
        // when it lacks the QQConnectAppId key.
        String appId = String.valueOf(101477677);
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data block at all, metaData is null and the built-in id
            // is kept.
            if (info.metaData != null) {
                appId = info.metaData.getInt("QQConnectAppId", 101477677)+"";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    @Override
    public void releaseShareContext() {
        GULog.i(AuthConstants.TAG, "释放ShareManager引用的Activity");
        // Unregistering the ShareManager singleton is what drops its Activity reference, as the
        // log line above records.
        ShareManager.getInstance().unregister();
    }

    /**
     * Returns whole hours since the epoch as text: the current seconds, plus TokenFactory.dtime,
     * integer-divided by 3600. E.g. 7205 seconds with dtime 0 gives 7205/3600 = "2".
     */
    private static String getTime() {
        Date curDate = new Date();
        long curTime = curDate.getTime() / 1000;
        curTime += TokenFactory.dtime;
        curTime = curTime / 3600;
        return curTime + "";
    }
}
