/*
 * Shows the login screen for a cloud game. It reads a JSON play-parameter object from the launch
 * intent, shows the game's icon and name, and enables the QQ and WeChat buttons according to the
 * allowed platform type. A click starts a GUBizAuthBuilder flow with request code 243.
 * onActivityResult passes the returned result to onGmCgBizAuthResult, which stores the QQ or
 * WeChat credentials in playParameter and routes to the portrait or default play page. When the
 * login SDK type is 3, the WeChat code is first exchanged for an open id and token. Back and the
 * exit button both ask for confirmation, then free the cloud device and close the page.
 */
package com.tencent.mirora.zennorio.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.elsavia.ElsaViaLiveData;
import com.tencent.mirora.zennorio.play.ZennoRioPlayParameter;
import com.tencent.mirora.monitor.Apm;
import com.tencent.gamermm.auth.account.ThirdLoginInfoManager;
import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import gamer.common.util.ErrorHandlingSubscriber;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.PageView;
import app.base.state.PageViewDefaults;
import app.core.AppConfig;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.zennorio.queue.ZennoRioQueueHelper;
import presenter.impl.ModelPresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 云游戏登录界面
 */
@Route(value = "mirora://native.page.ZennoRioLogin", stringParams = "cloud_game_play_parameters_json")
public class ZennoRioLoginActivity extends BaseTopBarActivity implements PageView, View.OnClickListener {

    /**
     * Filled by the generated injector from the extra with the same key. It keeps its current
     * value when the intent has no extras or lacks that key.
     */
    @InjectParam(keys = "cloud_game_play_parameters_json")
    public String playParametersJson;
    /**
     * Built on the first exit request and reused after that. onDestroy clears it.
     */
    public GamerCommonDialog exitDialog;

    public PageDelegate<PageModel, PageView, ModelPresenter> presenter;
    /**
     * Parsed from playParametersJson in initParam. setupContentView, the support checks and the
     * click handler all dereference it, so they assume initParam has already run. The auth
     * callbacks write credentials into it before goToPlayPage builds the play URL from it.
     */
    public ZennoRioPlayParameter playParameter;


    /** 页面默认属性 */
    @Override public boolean enableFullScreen() { return true; }
    @Override public boolean enableFitCutoutMode() { return true; }
    @Override public int getTopBarStyle() { return -1; }
    @Override public int provideContentLayoutId() { return R.layout.activity_cloud_game_login; }

    @Override
    public void onEmptyWidgetInflate(@NonNull View parentView) {
        PageViewDefaults.onEmptyWidgetInflate(this, parentView);
    }


    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View parentView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, parentView);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // setIntent must come first because Router.injectParams reads extras through getIntent().
        // Without it, the old launch parameters would be parsed again.
        setIntent(intent);
        initParam();
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("");
    }

    @Override
    public void connectMVP() {
        (presenter = new PageDelegate<>(this))
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new ModelPresenter())
                .attachPresenter();
    }

    @Override
    public void initParam() {
        Router.injectParams(this);
        // Parsing replaces the whole object, so credentials stored from an earlier auth result are
        // dropped when a new intent arrives.
        playParameter = JsonUtil.fromJson(playParametersJson, ZennoRioPlayParameter.class);
    }

    @Override
    public void setupContentView() {
        final boolean supportQQLogin = isSupportQQLogin();
        final boolean supportWXLogin = isSupportWXLogin();

        // Each login button is enabled only when its platform is supported. Its matching
        // not-supported label is visible in exactly the opposite case.
        VH().loadImageCenterCrop(this, R.id.id_iv_game_icon, playParameter.pGameIcon, DisplayUtil.DP2PX(8.0F))
                .setText(R.id.id_tv_game_name, playParameter.pGameName)

                .setEnabled(R.id.id_btn_cg_login_qq, supportQQLogin)
                .setVisible(R.id.id_tv_cg_login_qq_not, !supportQQLogin)
                .setEnabled(R.id.id_btn_cg_login_wx, supportWXLogin)
                .setVisible(R.id.id_tv_cg_login_wx_not, !supportWXLogin)


                .setOnClickListener(R.id.id_btn_cg_login_qq, this)
                .setOnClickListener(R.id.id_btn_cg_login_wx, this)
                .setOnClickListener(R.id.btn_exit, this)
        ;
    }

    /**
     * Platform type 0 allows both channels and type 1 allows only QQ. Type 2, for example, makes
     * this false.
     */
    public final boolean isSupportQQLogin() {
        return playParameter.pLoginPlatformType == 0 ||
                playParameter.pLoginPlatformType == 1;
    }
    /**
     * For WeChat, types 0 and 2 qualify. Unless AppConfig.isAlwaysEnabled() holds, the game must
     * also pass ZennoRioQueueHelper.isCurrentMidGame. For example, type 2 with that check false
     * gives false, and type 1 gives false either way.
     */
    public final boolean isSupportWXLogin() {
        boolean typeOk = playParameter.pLoginPlatformType == 0 ||
                playParameter.pLoginPlatformType == 2;
        if (AppConfig.isAlwaysEnabled()) {
            return typeOk;
        }
        if (!typeOk) {
            return false;
        }
       return ZennoRioQueueHelper.isCurrentMidGame(playParameter.pGameId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 243 matches the request code passed to builder.start in onClick. Results for other
        // request codes are ignored here.
        if (requestCode == 243) {
            onGmCgBizAuthResult(GUBizAuthHelper.getBizAuthResult(data), GUBizAuthHelper.getBizAuthFailedMessage(data));
        }
    }

    @Override
    public void onClick(View view) {
        // The exit button is handled before the auth builder is created, so this branch never
        // disables the button.
        if (view.getId() == R.id.btn_exit) {
            showEnsureExitDialog();
            return;
        }

        GULog.i("ufo", "mSdkType: " + playParameter.pLoginSdkType + ", mGameQQAppId: " + playParameter.pGameQQAppId + ",mGameWxAppId: "
                + playParameter.pGameWXAppId);

        int loginType = 0;
        //1-wx 2-qq
        GUBizAuthBuilder builder = new GUBizAuthBuilder(this)
                .setQQAppId(GamerProvider.provideAuth().getQQConnectAppId())
                .setWxAppId("YOUR_WX_APP_ID");
        // 授权结果返回后重新启用
        view.setEnabled(false);

        // QQ uses channel type 2. With login SDK type 3 the platform type is 1; otherwise it is 2,
        // and the game's own QQ app id is added. The WeChat branch below mirrors this with channel
        // type 1 and the game's WeChat app id.
        if (view.getId() == R.id.id_btn_cg_login_qq) {
            loginType = 2;

            builder.setAuthChannelType(2);

            // 1)sdk：3-gmcg
            if(playParameter.pLoginSdkType == 3) {
                builder.setAuthPlatformType(1);
            }
            // 2)伪登录
            else {
                builder.setAuthPlatformType(2);
                builder.setGameQQAppId(playParameter.pGameQQAppId);
            }

        } else if (view.getId() == R.id.id_btn_cg_login_wx) {
            loginType = 1;

            builder.setAuthChannelType(1);
            // 1) sdk：3-gmcg
            if(playParameter.pLoginSdkType == 3) {
                builder.setAuthPlatformType(1);
            }
            // 2)伪登录
            else{
                builder.setAuthPlatformType(2);
                builder.setGameWxAppId(playParameter.pGameWXAppId);
            }

        }

        // The result arrives later through onActivityResult. The action report is sent right after
        // the flow starts, before any outcome is known. loginType is 1 for WeChat, 2 for QQ, or 0
        // if neither button matched.
        builder.start(243);
        Apm.get().reportActionZennoRioLogin(playParameter.pGameId, playParameter.pGameMatrixId, playParameter.pDeviceId, false, loginType);
    }

    public final void onGmCgBizAuthResult(GUBizAuthResult authResult, String failedMessage) {
        GULog.i("ufo", "authResult: " + authResult + ", message: " + failedMessage);
        // A null result means the flow failed. The message is shown as a toast, and both buttons
        // are re-enabled according to the current support checks, because onClick disabled
        // whichever one was pressed.
        if (authResult == null) {
            GULog.w("ufo", failedMessage);
            GamerProvider.provideLib().showToastMessage(failedMessage);

            VH().setEnabled(R.id.id_btn_cg_login_qq, isSupportQQLogin())
                    .setEnabled(R.id.id_btn_cg_login_wx, isSupportWXLogin());

            Apm.get().reportActionZennoRioLoginResult(playParameter.pGameId, false);
        } else if (authResult.pChannelType == 2) {
            // Only the QQ button is re-enabled here. The QQ open id, token and delegate code are
            // copied into playParameter before it is handed to goToPlayPage.
            VH().setEnabled(R.id.id_btn_cg_login_qq, isSupportQQLogin());

            GULog.i("ufo", "qq open id: " + authResult.pQQUserOpenId);
            playParameter.pQQOpenId = authResult.pQQUserOpenId;
            playParameter.pQQToken = authResult.pQQUserToken;
            playParameter.pQQDelegateCode = authResult.pQQDelegateCode;

            goToPlayPage();
        } else if (authResult.pChannelType == 1) {
            VH().setEnabled(R.id.id_btn_cg_login_wx, isSupportWXLogin());
            // The WeChat final code is stored first because the SDK type 3 branch exchanges it for
            // user info. The other branch navigates with only this code.
            playParameter.pWXDelegateCode = authResult.pWeChatFinalCode;

            //3-GMCG
            GULog.i("ufo", "mSdkType: " + playParameter.pLoginSdkType);
            if(playParameter.pLoginSdkType == 3) {
               // The exchange is registered through addSubscription and observed on the main
               // thread, so onNext can update fields and start the play page from the UI thread.
               addSubscription(ThirdLoginInfoManager.getWXInfoByCode(playParameter.pWXDelegateCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<WXInfoBean>() {
                            @Override
                            public void onNext(WXInfoBean o) {
                                if(o != null){
                                    GULog.d("ufo", "wx info: " + o.openid);

                                    // Navigation happens only after the open id and access token
                                    // are set. A null bean skips it.
                                    playParameter.pWXOpenId = o.openid;
                                    playParameter.pWXToken = o.access_token;
                                    goToPlayPage();
                                }
                            }

                            @Override
                            public void onErrorHappen(HttpRespError httpRespError) {
                                super.onErrorHappen(httpRespError);
                                // On a network error the parent handler runs first, then the load
                                // progress is hidden. The login page stays open.
                                showLoadProgress(false);
                            }
                        })
               );
            }
            else {
                goToPlayPage();
            }
        }
    }

    public final void goToPlayPage(){
        // SCREEN_ORIENTATION_PORTRAIT selects the portrait play URL. Any other orientation value
        // uses the default play URL.
        Router.build(playParameter.pScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?
                AppNavigation.getUrlApi().getPortraitPlayPageUrl(playParameter) :
                AppNavigation.getUrlApi().getPlayPageUrl(playParameter)).go(this);
        // finish removes the login page from the back stack, so leaving the play page does not
        // return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens the confirmation dialog instead of closing the page, and super is not called.
        showEnsureExitDialog();
    }

    public final void showEnsureExitDialog() {
        // The dialog is built only once. If it is already showing, it is dismissed and then shown
        // again; otherwise the cached instance is simply shown.
        if (exitDialog == null) {
            exitDialog = new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                    .setLabelText("确认退出")
                    .setMainButton("确认", (dialog, btnView) -> {
                        dialog.dismiss();
                        // Progress stays visible until the device release reports back. Both
                        // callbacks then reset the cloud state, post 0 to ElsaViaLiveData and
                        // finish, so the page closes whether freeing the device succeeded or
                        // failed.
                        showLoadProgress(true);

                        GmCgApiServiceWrapper.freeMyDevice(playParameter.pDeviceId, false, new GmCgApiService.ActionResultListener() {
                            @Override
                            public void onActionResult(GmCgError gmCgError) {
                                GmCgStateManager.get().onGmCgReleaseDevice();
                                GULog.e("ufo", "放弃设备失败, " + gmCgError.getDetailErrorMsg());
                                ElsaViaLiveData.get().postValue(0);
                                finish();
                            }

                            @Override
                            public void onActionSucceed() {
                                GmCgStateManager.get().onGmCgReleaseDevice();
                                GULog.i("ufo", "放弃设备成功");
                                ElsaViaLiveData.get().postValue(0);
                                finish();
                            }
                        });
                    })
                    .setSubButtonText("取消")
                    .build();
        } else if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before super.onDestroy keeps it from outliving the activity's
        // window. Nulling the field drops the reference to it.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        super.onDestroy();
    }

}
