/*
 * Shows a loading view while the live account manager checks the user's account, then reacts to
 * the result through the listener callbacks. Every onResume restarts the check by passing this
 * activity to the manager's enter, and onDestroy calls exit. When there is no account, or the
 * account already exists, a web page is opened for result, and this activity finishes once that
 * page returns. A creation error shows a toast and finishes, and success finishes directly.
 */
package com.tencent.gamereva.zennorio.live.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamereva.R;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveAccountInfo;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveConfig;
import com.tencent.mirora.zennorio.live.account.ZennoRioLiveAccountManager;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.widget.loading.CommonLoadingView;

/**
 * Opening this page first goes through the login check interceptor.
 */
@Route(value = {"mirora://native.page.ZennoRioLiveAccount"}, interceptors = {"LoginCheckInterceptor"})
public class ZennoRioLiveAccountActivity extends AppCompatActivity implements ZennoRioLiveAccountListener {
    private CommonLoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiThemeUtil.setGrayMode(this, false);//设置其他页面不需要灰度模式

        // Reuses the launcher layout; its loading_view is the only view this activity touches.
        setContentView(R.layout.activity_cloud_game_launcher);

        mLoadingView = findViewById(R.id.loading_view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }

        // The stored intent is replaced, so later getIntent calls return the newest one; a null
        // intent keeps the old one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so coming back to this activity starts the
        // account check again.
        startLiveAccountCheckProcess();
    }

    private void showLoading(boolean visible) {
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void startLiveAccountCheckProcess() {
        showLoading(true);

        // 检测直播账号
        ZennoRioLiveAccountManager.get().enter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the manager session that enter opened in startLiveAccountCheckProcess.
        ZennoRioLiveAccountManager.get().exit();

        super.onDestroy();
    }

    @Override
    public void onZennoRioLiveNoAccount() {
        GULog.i("ZennoRioLiveAccountActivity@" + this.hashCode(), "onZennoRioLiveNoAccount");

        showLoading(false);

        String actUrl = ZennoRioLiveConfig.getLiveCreateAccountPageUrl();

        // Opening with a request code sends the page's result to onActivityResult, which then
        // finishes this activity.
        Router.build(actUrl)
                .requestCode(Router.getRequestCode(actUrl))
                .go(this);
    }

    @Override
    public void onZennoRioLiveAccountCreateError(String errmsg) {
        GULog.i("ZennoRioLiveAccountActivity@" + this.hashCode(), "onZennoRioLiveAccountCreateError: " + errmsg);

        showLoading(false);

        LibraryHelper.showToast(errmsg);

        finish();
    }

    @Override
    public void onZennoRioLiveAccountAlreadyExist(ZennoRioLiveAccountInfo accountInfo) {
        GULog.i("ZennoRioLiveAccountActivity@" + this.hashCode(), "onZennoRioLiveAccountAlreadyExist");

        showLoading(false);

        // The result page is built from the bind record of the account's current platform.
        String actUrl = ZennoRioLiveConfig.getLiveCreateAccountResultPageUrl(
                accountInfo.getPlatBindInfo().pLivePlatUid, accountInfo.getPlatBindInfo().pLivePlatNickname, accountInfo.getPlatBindInfo().pLivePlatHeadUrl);

        Router.build(actUrl)
                .requestCode(Router.getRequestCode(actUrl))
                .go(this);
    }

    @Override
    public void onZennoRioLiveAccountCreateSucceed(ZennoRioLiveAccountInfo accountInfo) {
        GULog.i("ZennoRioLiveAccountActivity@" + this.hashCode(), "onZennoRioLiveAccountCreateSucceed");

        showLoading(false);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        GULog.i("ZennoRioLiveAccountActivity@" + this.hashCode(), "onActivityResult");

        // Any result from either web page, whatever its code, closes this activity.
        finish();
    }
}
