// Stand-in for the QQ open SDK's entry point com.tencent.tauth.Tencent. QQ sign-in and sharing are
// services that are not rebuilt here: no QQ app is reached, so sign-in, sharing and mini programs are
// answered on the main thread with an error saying QQ is not installed. A session is only what the
// app itself sets (setAccessToken/setOpenId); none is stored between runs.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;

public class Tencent {

    /** The error code given when QQ cannot be reached. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static boolean permissionGranted;

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    /** Records whether the user agreed to the privacy terms. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static void setIsPermissionGranted(boolean granted, String buildModel) {
        permissionGranted = granted;
    }

    /** An activity result belongs to the SDK only when QQ answered; it never does here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Tells the listener, on the main thread, that QQ is not installed. */
    public static void answerNotInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null)));
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        token.setAccessToken(accessToken, expiresInSeconds);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /** No session is stored, so there is none to load. */
    public JSONObject loadSession(String appId) {
        return null;
    }

    /** Takes a session loaded by loadSession; with none, nothing changes. */
    public void initSessionCache(JSONObject session) {
        if (session == null) {
            return;
        }
        String accessToken = session.optString("access_token", null);
        String expiresIn = session.optString("expires_in", "0");
        String openId = session.optString("openid", null);
        if (accessToken != null && openId != null) {
            token.setAccessToken(accessToken, expiresIn);
            token.setOpenId(openId);
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answerNotInstalled(listener);
        return -1;
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        answerNotInstalled(listener);
        return -1;
    }

    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        answerNotInstalled(listener);
        return -1;
    }

    public int loginServerSide(Activity activity, String scope, IUiListener listener) {
        answerNotInstalled(listener);
        return -1;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    /** Opens a QQ mini program; QQ is not there, so it gives -1. */
    public int startMiniApp(Activity activity, String miniAppId, String miniAppPath, String miniAppType) {
        return -1;
    }
}
