/*
 * Static entry point for payment: each method passes its arguments unchanged to CGMidasSdkImpl,
 * and only the Context-typed overloads and launchPay check or cast the context. The init variants
 * come in pairs, one taking an Activity and one taking a Context. When the argument's static type
 * is Activity, Java picks the Activity overload as the more specific one. The getters return
 * whatever CGMidasSdkImpl reports.
 */
package com.tencent.gamematrix.gubase.midassdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;

public class GUMidasSdk {
    /**
     * @param token 登陆态密钥
     */
    public static void initWithQQ(@NonNull Activity activity, GUMidasEnv env, boolean debug, String appId,
        String openId, String token, String sessionList, String channelId, boolean isPublic) {
        // sessionList and channelId go in the same positions that the Context overload uses for
        // session and zoneId, so both overloads fill the same implementation parameters.
        CGMidasSdkImpl.initWithQQ(activity, env, debug, appId, openId, token, sessionList, channelId, isPublic);
    }

    public static void initWithWx(@NonNull Activity activity, GUMidasEnv env, boolean debug, String appId,
        String openId, String token, boolean isPublic) {
        CGMidasSdkImpl.initWithWx(activity, env, debug, appId, openId, token, isPublic);
    }
    
    public static void initWithThirdParty(Activity activity, GUMidasEnv env, boolean debug, String appId,
                                          String openId, String loginCode,boolean isPublic) {
        CGMidasSdkImpl.initWithThirdParty(activity, env, debug, appId, openId, loginCode, isPublic);
    }
    
    public static void release(@NonNull Activity activity) {
        CGMidasSdkImpl.release(activity);
    }

    public static void buyGame(@NonNull Activity activity, String goodId, boolean isTestEnv,
        IAPMidasPayCallBack callback) {
        CGMidasSdkImpl.buyGame(activity, goodId, isTestEnv, callback);
    }

    /**
     * Accepts any Context but acts only on an Activity; for an application or service context the
     * request is dropped and payCallBack is never called, so a caller waiting on it gets no
     * result.
     */
    public static void launchPay(Context activity, APMidasBaseRequest request, IAPMidasPayCallBack payCallBack) {
        if (activity instanceof Activity) {
            CGMidasSdkImpl.launchPay((Activity) activity, request, payCallBack);
        }
    }

    public static String getMidasEnv() {
        return CGMidasSdkImpl.getMidasEnv();
    }

    /**
     * 设置客户端自定义透传参数
     */
    public static void setClientProperty(String property) {
        CGMidasSdkImpl.setClientProperty(property);
    }

    /**
     * 设置透传参数
     */
    public static void setClientRequestReserve(String property) {
        CGMidasSdkImpl.setClientRequestReserve(property);
    }

    /**
     * 设置长连接
     */
    public static void setLongConnection(Context activity, boolean b) {
        // Unlike the init overloads, the Context is passed through without a cast.
        CGMidasSdkImpl.setLongConnection(activity, b);
    }

    /**
     * 设置服务器透传参数
     */
    public static void setCloudProperty(String key, String value, String desc) {
        CGMidasSdkImpl.setCloudProperty(key, value, desc);
    }

    public static String getCloudProperty() {
        return CGMidasSdkImpl.getCloudProperty();
    }

    public static String getCloudEnv() {
        return CGMidasSdkImpl.getCloudEnv();
    }

    /**
     * @param token 登陆态密钥
     */
    public static void initWithQQ(@NonNull Context activity, GUMidasEnv env, boolean debug, String appId,
                                  String openId, String token, String session, String zoneId, boolean isPublic) {
        // The cast throws ClassCastException when the Context is not an Activity, before
        // CGMidasSdkImpl is reached. This overload is chosen only when the argument's static type
        // is Context.
        CGMidasSdkImpl.initWithQQ((Activity) activity, env, debug, appId, openId, token, session, zoneId, isPublic);
    }

    public static void initWithWx(@NonNull Context activity, GUMidasEnv env, boolean debug, String appId,
                                  String openId, String token, boolean isPublic) {
        // Same cast as initWithQQ: a non-Activity Context throws ClassCastException here.
        CGMidasSdkImpl.initWithWx((Activity) activity, env, debug, appId, openId, token, isPublic);
    }

    public static void initWithThirdParty(Context activity, GUMidasEnv env, boolean debug, String appId,
                                          String openId, String loginCode, boolean isPublic) {
        // Same cast; a non-Activity Context fails before initialization.
        CGMidasSdkImpl.initWithThirdParty((Activity) activity, env, debug, appId, openId, loginCode, isPublic);
    }
    
}
