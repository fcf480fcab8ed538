/*
 * Handles the "operateMidas" web bridge command: execute parses the page's JSON and reads its
 * "operation" field, then dispatchOperation routes it to a handler that sets up or tears down the
 * Midas payment SDK. Each handler answers the page through reply with a JSON string built by
 * buildResponse. The H5 path completes at once and tells the host whether H5 payment is enabled.
 * The native path first fetches login credentials over the network and decrypts a QQ pay token,
 * then initialises the SDK on the main thread. Its pending request sits in a shared subscription
 * set that is cleared when the host lifecycle is destroyed.
 */
package com.tencent.gamermm.web.jsbridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.midassdk.GUMidasSdk;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.midas.api.APMidasPayAPI;

import app.pay.midas.MidasConfig;
import gamer.common.util.ErrorHandlingSubscriber;
import app.web.bridge.cmd.BridgeHost;
import app.api.GameApiService;
import app.game.model.AppUserBean;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Midas操作。<br>
 */
public class JsBridgeOperateMidas extends JsBridgeCmd implements DefaultLifecycleObserver {
    /**
     * Holds the in-flight credential request started by initMidasNative; clearing it in onDestroy
     * stops a late response from initialising the SDK or replying after the host is gone.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public JsBridgeOperateMidas(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
        // This registration is what makes onDestroy run; without it the pending request would
        // outlive the page.
        host.getLifecycle().addObserver(this);
    }

    @Override
    public String getCmdName() {
        return "operateMidas";
    }

    @Override
    public void execute() {
        // A malformed payload is only logged, so the page gets no reply in that case.
        try {
            String data = getData();
            GULog.i("xfGamerWebPage", getCmdName() + ": " + data);

            JSONObject json = new JSONObject(data);
            // A missing "operation" becomes the empty string, which matches no case in
            // dispatchOperation.
            String operation = JsonUtil.getStringFromJsonObject(json, "operation", "");

            dispatchOperation(operation, json);
        } catch (JSONException e) {
            GULog.e("midas", e.getMessage(), e);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // clear unsubscribes every pending request but leaves the set usable for later adds.
        subscriptions.clear();
    }

    /**
     * Example: ("initMidasH5", true, "success") yields
     * {"operation":"initMidasH5","result":true,"msg":"success"}; if building fails the reply is an
     * empty string.
     */
    public final String buildResponse(String doOperation, boolean result, String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("operation", doOperation);
            json.put("result", result);
            json.put("msg", msg);
            return json.toString();
        } catch (JSONException e) {
            GULog.e("midas", e.getMessage(), e);
            return "";
        }
    }

    public final void initMidasH5() {
        GULog.i("xfGamerWebPage", "initMidasH5");
        APMidasPayAPI.h5PayInitX5(host.getOwnActivity(), webView);
        // Tells the host H5 payment is active; releaseMidasH5 reverses this by passing false.
        host.onMidasH5Enable(true);
        reply(buildResponse("initMidasH5", true, "success"));
    }

    public final void initMidasNative(JSONObject json) {
        GULog.i("xfGamerWebPage", "initMidasNative");
        AppUserBean user = new AppUserBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId());
        IAuthProvider authProvider = GamerProvider.provideAuth();
        // Stays empty when no one is logged in, and is only a fallback, since a "midas_offer_id"
        // field in the request overrides it.
        String offerId = "";
        if (authProvider.isAlreadyLogin()) {
            if (authProvider.isAlreadyLoginWithQQ()) {
                offerId = "YOUR_MIDAS_QQ_OFFER_ID";
            } else {
                offerId = "YOUR_MIDAS_WX_OFFER_ID";
            }
        }
        // The page may supply its own reserve string; otherwise this default is what
        // setClientRequestReserve receives before init.
        final String reserve = JsonUtil.getStringFromJsonObject(json, "midas_reserv", "wechattype=sign&wechatSignVersion=v2");
        final String offerId1 = JsonUtil.getStringFromJsonObject(json, "midas_offer_id", offerId);
        // The fetch, unwrapping and decryption run on the io thread, and results are delivered on
        // the main thread because SDK init and reply use the activity.
        subscriptions.add(GamerProvider.provideComm().newReq(GameApiService.class)
                .getAccessToken(user)
                .map(new ResponseConvert<>())
                .map(JsBridgeOperateMidas::decryptLoginInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<LoginInfoBean>() {
                    @Override
                    public void onNext(LoginInfoBean loginInfoBean) {
                        GULog.i("xfGamerWebPage", "get midas info");
                        GULog.i("xfGamerWebPage", "reinit midas sdk in web page");
                        GUMidasSdk.setClientRequestReserve(reserve);
                        // The account type is read again when the response arrives: a QQ init
                        // takes openid, pay_token, pf and pfkey, while a WeChat init takes openid
                        // and access_token.
                        if (AccountDataStore.getInstance().isAlreadyLoginWithQQ()) {
                            GULog.i("xfGamerWebPage", "use midas qq offer id: " + offerId1);
                            GUMidasSdk.initWithQQ(host.getOwnActivity(), MidasConfig.getMidasEnv(), false, offerId1, loginInfoBean.openid, loginInfoBean.pay_token, loginInfoBean.pf, loginInfoBean.pfkey, false);
                            reply(buildResponse("initMidasNative", true, "success"));
                        } else if (AccountDataStore.getInstance().isAlreadyLoginWithWX()) {
                            GULog.i("xfGamerWebPage", "use midas wx offer id: " + offerId1);
                            GUMidasSdk.initWithWx(host.getOwnActivity(), MidasConfig.getMidasEnv(), false, offerId1, loginInfoBean.openid, loginInfoBean.access_token, false);
                            reply(buildResponse("initMidasNative", true, "success"));
                        } else {
                            // With neither a QQ nor a WeChat login, the SDK is left uninitialised
                            // and the page gets result false.
                            reply(buildResponse("initMidasNative", false, "未知的账户类型"));
                        }
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // A null error still produces a reply, using a fixed fallback message.
                        reply(buildResponse("initMidasNative", false, error != null ? error.getMessage() : "网络错误"));
                    }
                })
        );
    }

    /**
     * Runs on the io thread inside the request chain. Only a non-empty pay_token of a QQ login is
     * decrypted, in place; every other bean passes through unchanged, and the same object is
     * returned.
     */
    public static LoginInfoBean decryptLoginInfo(LoginInfoBean loginInfoBean) {
        GULog.i("xfGamerWebPage", "web login info from server: " + loginInfoBean);
        String oldToken = loginInfoBean.pay_token;

        if (!TextUtils.isEmpty(oldToken)) {
            if (GamerProvider.provideAuth().isAlreadyLoginWithQQ()) {
                String newToken = AESUtil.zxDecrypt(oldToken, 1);
                loginInfoBean.pay_token = newToken;
            }
        }
        GULog.i("xfGamerWebPage", "web login info after decrypt: " + loginInfoBean);
        return loginInfoBean;
    }

    public final void dispatchOperation(String operation, JSONObject json) {
        // An unrecognised operation falls through without a reply.
        switch (operation) {
            case "initMidasH5":
                initMidasH5();
                break;
            case "initMidasNative":
                initMidasNative(json);
                break;
            case "releaseMidasNative":
                releaseMidasNative();
                break;
            case "releaseMidasH5":
                releaseMidasH5();
                break;
        }
    }

    public final void releaseMidasH5() {
        GULog.i("xfGamerWebPage", "releaseMidasH5");
        APMidasPayAPI.H5Release();
        host.onMidasH5Enable(false);
        reply(buildResponse("releaseMidasH5", true, "success"));
    }

    public final void releaseMidasNative() {
        GULog.i("xfGamerWebPage", "releaseMidasNative");
        // No SDK call is made here; the page only gets a success reply.
        reply(buildResponse("releaseMidasNative", true, "success"));
    }

}
