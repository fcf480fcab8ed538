/*
 * Serves the AdCommon method calls that a dynamic page makes through the DK engine. invoke
 * switches on the method name. It either answers directly, as for safe-area insets, local storage
 * under storageName and app install status, or parses the JSON params and forwards them to the
 * HippyAdListener. Most handlers reply null to the engine callback after notifying the listener,
 * but clicks pass the wrapped callback on instead. setView must be called before insets and click
 * sizes are meaningful.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy.method;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.base.ad.dynamic.DynamicHippyCallback;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.listener.HippyAdListener;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.LocalStorageUtil;
import com.qq.e.comm.plugin.util.SafeAreaUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dsdk.utils.DynamicUtils;

import org.json.JSONObject;

public class AdCommonMethodHandler implements DKMethodHandler {
    /**
     * Last playback position from onTick, in milliseconds; only handleTick writes it.
     */
    private long positionMs;
    /**
     * Set through setView; while it is null, clicks report 0 width and height and SafeAreaUtil is
     * given null.
     */
    private View view;
    private final HippyAdListener listener;
    /**
     * Storage name passed unchanged to each of the four LocalStorageUtil calls.
     */
    private final String storageName;

    public AdCommonMethodHandler(String storageName, HippyAdListener listener) {
        this.listener = listener;
        this.storageName = storageName;
    }

    /**
     * The module argument carries the method name; true means the call was recognised and
     * dispatched, false is returned for an empty or unknown name.
     */
    @Override
    public boolean invoke(DKEngine engine, String module, JSONObject object, final Callback callback) {
        if (TextUtils.isEmpty(module)) {
            GDTLogger.w("AdCommonMethodHandler: methodName is empty.");
            return false;
        }
        switch (module) {
            case "getSafeAreaInsets":
                handleSafeAreaInsets(callback);
                return true;
            case "localStorageGetItem":
                LocalStorageUtil.getItem(storageName, object, callback);
                return true;
            case "localStorageSetItem":
                LocalStorageUtil.setItem(storageName, object, callback);
                return true;
            case "localStorageRemoveItem":
                LocalStorageUtil.removeItem(storageName, object, callback);
                return true;
            case "localStorageClear":
                LocalStorageUtil.clear(storageName, object, callback);
                return true;
            case "getAppInstallStatus":
                handleGetAppInstallStatus(object, callback);
                return true;
            case "onAdPresent":
                handleAdPresent(object, callback);
                return true;
            case "onNativeRender":
                handleNativeRender(object, callback);
                return true;
            case "onModuleEvent":
                handleModuleEvent(object, callback);
                return true;
            case "clickAction":
                handleClickAction(object, callback);
                return true;
            // Dialog show and hide are handled on the UI thread, and the callback reply is sent
            // from there too.
            case "onDialogShow":
                //弹窗弹出回调
                DynamicUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchDialogShow(AdCommonMethodHandler.this, object, callback);
                    }
                });
                return true;
            case "onDialogClicked":
                handleDialogClicked(object, callback);
                return true;
            case "onTick":
                handleTick(object, callback);
                return true;
            case "onOriginalExposure":
                handleOriginalExposure(object, callback);
                return true;
            case "onEffectExposure":
                handleEffectExposure(object, callback);
                return true;
            // Console logs get no callback reply, because the callback is not passed on.
            case "onNativeConsoleLog":
                //控制台日志
                handleConsoleLog(object);
                return true;
        }
        return false;
    }


    /**
     * With a listener, the reply is left to it through the DynamicHippyCallback wrapper; without
     * one, the page gets a null reply at once.
     */
    private void handleClickAction(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: hippy clickAction, params: " + params);
        if (listener != null) {
            listener.onClickAction(buildClickInfo(params), new DynamicHippyCallback(callback));
        } else if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * A true status means shown: onDialogShow fires, plus onDialogTypeChanged when type is
     * non-zero, so {"status":true,"type":2} triggers both while {"status":true} triggers only the
     * first. Any other status calls onDialogHide, and the callback is answered in every case.
     */
    private void handleDialogShow(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOnDialogShow, params: " + params);
        boolean show = JsonUtil2.getBoolean(params, "status");
        int type = JsonUtil2.optInt(params, "type", 0);
        if (listener != null) {
            if (show) {
                listener.onDialogShow(params);
                if (type != 0) {
                    listener.onDialogTypeChanged(params);
                }
            } else {
                listener.onDialogHide(params);
            }
        }

        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void handleDialogClicked(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOnDialogClicked, params: " + params);
        if (listener != null) {
            // Only position 1 yields true; position 0 or 2 yields false.
            final boolean shouldDownload = JsonUtil2.getInt(params, "position") == 1;
            // The listener is captured in a final local so the runnable posted to the UI thread
            // can use it.
            final HippyAdListener currentListener = listener;

            DynamicUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentListener.onDialogClicked(shouldDownload);
                }
            });
        }

        // The reply does not wait for the posted listener call.
        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void handleTick(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOnTick, params: " + params);
        // Empty params leave positionMs unchanged and skip the listener, but the callback is still
        // answered.
        if (JsonUtil2.isNotEmpty(params)) {
            // The page sends seconds; multiplying by 1000 and truncating gives milliseconds, so
            // 12.3456 s becomes 12345 ms.
            positionMs = (long) (JsonUtil2.optDouble(params, "position") * 1000.0);
            if (listener != null) {
                // The listener receives the value narrowed to int.
                listener.onTick((int) positionMs);
            }
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * isIgnoreReport defaults to false, so a missing key passes false to the listener;
     * handleOriginalExposure reads the same key the same way.
     */
    private void handleEffectExposure(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleEffectExposure " + params);
        if (listener != null) {
            listener.onEffectExposure(JsonUtil2.optBoolean(params, "isIgnoreReport", false));
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void handleOriginalExposure(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOriginalExposure: " + params);
        if (listener != null) {
            listener.onOriginalExposure(JsonUtil2.optBoolean(params, "isIgnoreReport", false));
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void handleNativeRender(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleNativeRenderEvent ");
        // Empty params skip both the listener and the callback reply.
        if (JsonUtil2.isNotEmpty(params)) {
            int nativeRenderStatus = JsonUtil2.optInt(params, "status", 0);
            String errorMsg = JsonUtil2.optString(params, "errMsg");
            GDTLogger.i("AdCommonMethodHandler: handleNativeRenderEvent: status = " + nativeRenderStatus + " errorMsg = " + errorMsg);
            if (listener != null) {
                listener.onNativeRender(nativeRenderStatus, errorMsg);
            }
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    private void handleAdPresent(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: handleOnAdPresent: param =" + params);
        // The index defaults to 0 whether params are empty or only lack the key.
        int page = 0;
        if (JsonUtil2.isNotEmpty(params)) {
            page = JsonUtil2.optInt(params, "index", 0);
        }
        if (listener != null) {
            listener.onAdPresent(page);
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    private void handleGetAppInstallStatus(JSONObject params, Callback callback) {
        // Without a callback there is nowhere to send the status, so nothing is queried.
        if (callback == null) {
            return;
        }
        if (JsonUtil2.isNotEmpty(params)) {
            // The package name comes from pkgName; empty params or an empty name get a null reply.
            String scheme = JsonUtil2.optString(params, "pkgName");
            if (TextUtils.isEmpty(scheme)) {
                callback.onResult(null);
                return;
            }
            // The status code comes from the download manager module and is returned as
            // {"installStatus": status}.
            int status = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getStatus(scheme);
            GDTLogger.i("AdCommonMethodHandler: getAppInstallStatus = " + status);
            JSONObject result = JsonUtil2.create();
            JsonUtil2.put(result, "installStatus", status);
            callback.onResult(result);
        } else {
            callback.onResult(null);
        }
    }

    private void handleModuleEvent(JSONObject params, Callback callback) {
        GDTLogger.i("AdCommonMethodHandler: onModuleEvent = " + params);
        if (listener != null) {
            // The whole params object is converted by JsonUtil2.toLong before it reaches the
            // listener.
            listener.onModuleEvent(JsonUtil2.toLong(params));
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /**
     * Messages are prefixed with "hippy-console: " and routed by type: 1 goes to debug, 2 to info
     * and 3 to error. Any other type, an empty message or empty params logs nothing.
     */
    private void handleConsoleLog(JSONObject params) {
        if (JsonUtil2.isNotEmpty(params)) {
            String msg = JsonUtil2.optString(params, "msg");
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            int type = JsonUtil2.optInt(params, "type", 0);
            String targetMsg = "hippy-console: " + msg;
            switch (type) {
                case 1:
                    GDTLogger.d(targetMsg);
                    break;
                case 2:
                    GDTLogger.i(targetMsg);
                    break;
                case 3:
                    GDTLogger.e(targetMsg);
                    break;
            }
        }
    }

    /**
     * Static entry point used by the runnable posted in invoke to run handleDialogShow on the UI
     * thread.
     */
    public static void dispatchDialogShow(AdCommonMethodHandler handler, JSONObject params, Callback callback) {
        handler.handleDialogShow(params, callback);
    }

    @Override
    public String getModuleId() {
        return "AdCommon";
    }

    /**
     * Supplies the view used for safe-area insets and for click width and height; calls made after
     * a replacement use the new view.
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * Maps the page's click params onto a new ClickInfo2; keys read with optInt, optBoolean or
     * optString take their given defaults when absent.
     */
    private HippyAdListener.ClickInfo2 buildClickInfo(JSONObject params) {
        HippyAdListener.ClickInfo2 info = new HippyAdListener.ClickInfo2();
        info.clickType = JsonUtil2.getInt(params, "click_type");
        // Touch coordinates are read as ints and widened to float, so fractional positions are not
        // kept.
        info.downX = JsonUtil2.getInt(params, "down_x");
        info.downY = JsonUtil2.getInt(params, "down_y");
        info.mdpaIndex = JsonUtil2.optInt(params, "mdpaIndex", -1);
        info.promptIndex = JsonUtil2.optInt(params, "promptIndex", -1);
        info.enableGiftInfo = JsonUtil2.optBoolean(params, "enableGiftInfo", false);
        info.extra = JsonUtil2.optString(params, "extra");
        info.landingPageCountdownTime = JsonUtil2.getInt(params, "landingPageCountdownTime");
        info.wxNativePageCountDownTimeMs = JsonUtil2.getInt(params, "wxNativePageCountDownTimeMs");
        info.enableRetainDialog = JsonUtil2.getBoolean(params, "enableLandingpageRetainDialog");
        info.retainRewardIconUrl = JsonUtil2.optString(params, "retainRewardIconUrl");
        info.retainRewardUnit = JsonUtil2.optString(params, "retainRewardUnit");
        info.retainRewardCount = JsonUtil2.optString(params, "retainRewardCount");
        info.retainRewardButtonColor = JsonUtil2.optString(params, "retainRewardButtonColor");
        // extra is a JSON string, and antiSpam and extraRewardInfo are JSON strings nested inside
        // it, so each is parsed a second time; for example, extra = {"antiSpam":"{\"k\":1}"}
        // yields antiSpam = {"k":1}.
        JSONObject extraObject = JsonUtil2.parse(info.extra);
        String antiSpam = JsonUtil2.optString(extraObject, "antiSpam");
        info.antiSpam = JsonUtil2.parse(antiSpam);
        String rewardVideoInfo = JsonUtil2.optString(extraObject, "extraRewardInfo");
        info.extraRewardInfo = JsonUtil2.parse(rewardVideoInfo);

        info.view = view;
        // Width and height are the view's measured size, or 0 before setView or before the view
        // has been measured.
        info.width = info.view == null ? 0 : info.view.getMeasuredWidth();
        info.height = info.view == null ? 0 : info.view.getMeasuredHeight();
        // Both flags are true only for the integer 1; 0, 2 or a missing key give false.
        info.shouldCloseAd = JsonUtil2.optInt(params, "shouldCloseAd", 0) == 1;
        info.shouldCallbackOpenApp = JsonUtil2.optInt(params, "shouldCallbackOpenApp", 0) == 1;
        info.adKey = JsonUtil2.optString(params, "adKey");
        return info;
    }

    /**
     * Answers only when a callback exists, and an empty insets object is sent as null rather than
     * {}.
     */
    private void handleSafeAreaInsets(Callback callback) {
        if (callback != null) {
            JSONObject jsonObject = SafeAreaUtil.getSafeAreaInsets(view);
            GDTLogger.i("AdCommonMethodHandler: getSafeAreaInsets :" + jsonObject);
            if (JsonUtil2.isNotEmpty(jsonObject)) {
                callback.onResult(jsonObject);
            } else {
                callback.onResult(null);
            }
        }
    }
}
