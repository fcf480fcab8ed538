/*
 * Exposes methods that WebView JavaScript can call, passing JSON messages to the UnJsBridge and
 * reporting a metric for each step. canHandle answers from a settings switch, and getSDKVersion
 * joins the SDK and plugin versions. handle runs the bridge synchronously and returns a string to
 * the page. handleAsync runs the bridge and sends the response back through the bridge's callback
 * instead of returning it. Both parse service and action from the message only to tag metrics; the
 * raw message goes to the bridge unchanged.
 */
package com.qq.e.comm.plugin.webview.unjs.handler;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.metricreporter.core.MetricReporter;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.webview.handler.Log2;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * 新的JS回调给Java
 */
public class XJJSInterface {

    public static final String TAG = "XJJSInterface";
    public static final String SERVICE = "AndroidPcad";
    /**
     * When this is null, handle returns "" and handleAsync returns after its first metric, so
     * neither reaches the bridge.
     */
    public UnJsBridge mBridge;

    public XJJSInterface(UnJsBridge bridge) {
        this.mBridge = bridge;
    }

    @JavascriptInterface
    public String canHandle() {
        // The boolean from SettingsManager.a is turned into the string "1" or "0", which is what
        // the page receives.
        boolean enable = SettingsManager.a("enableXJJSInterface", 0, 1);
        String canHandle = enable ? "1" : "0";
        GDTLogger.i(TAG + "canHandle switch is opened ? " + canHandle);
        MetricReporter.a(Const.EVENT_CAN_HANDLE, MetricParam.a(Const.TAG_CAN_HANDLE_RESULT, canHandle));
        return canHandle;
    }

    /**
     * 获取sdk版本
     * @return sdk版本
     */
    @JavascriptInterface
    public String getSDKVersion() {
        String sdkVersion;
        try {
            // Joins two parts with a dot, so "X.Y" and "N" give "X.Y.N"; any Throwable along the
            // way, such as a missing manager, yields "".
            sdkVersion = SDKStatus.getSDKVersion() + "." + GDTADManager.getInstance().getPM().getPluginVersion();
        } catch (Throwable e) {
            GDTLogger.e(TAG, e);
            sdkVersion = "";
        }
        GDTLogger.i(TAG + "getSDKVersion: " + sdkVersion);
        MetricReporter.a(Const.EVENT_GET_SDK_VERSION);
        return sdkVersion;
    }

    /**
     * Any Throwable from handleSync is logged here, so the page gets "" rather than an exception.
     */
    @JavascriptInterface
    public String handle(String message) {
        String result = "";
        try {
            result = handleSync(message);
        } catch (Throwable e) {
            GDTLogger.e(TAG, e);
        }
        return result;
    }

    @JavascriptInterface
    public void handleAsync(String message) {
        GDTLogger.i(TAG + "handle: message:" + (TextUtils.isEmpty(message) ? "" : message));
        JSONObject jsonObject = JsonUtil2.a(message);
        String service = JsonUtil2.h(jsonObject, "service");
        String action = JsonUtil2.h(jsonObject, "action");
        // This metric is reported before the bridge check, so it is counted even when the call
        // then returns early.
        MetricReporter.a(Const.EVENT_HANDLE_ASYNC,
                MetricParam.a(Const.TAG_HANDLE_SERVICE, service),
                MetricParam.a(Const.TAG_HANDLE_ACTION, action)
        );
        if (mBridge == null) {
            return;
        }
        // The response is not returned to JavaScript; callback2Js passes it back through the
        // bridge, and the callback metric follows only after that.
        Log2<String> response = mBridge.handle(message);
        callback2Js(response, service);
        MetricReporter.a(Const.EVENT_HANDLE_CALLBACK,
                MetricParam.a(Const.TAG_HANDLE_SERVICE, service),
                MetricParam.a(Const.TAG_HANDLE_ACTION, action)
        );

    }

    /**
     * 回调给l前端
     */
    private void callback2Js(Log2<String> response, String service) {
        // A null response sends nothing back. Otherwise response.e(), the service, response.c(),
        // response.a() and a fixed 0 are passed to the bridge callback.
        if (mBridge != null && response != null) {
            GDTLogger.i(TAG + "callbackData" + response.a());
            mBridge.callback(response.e(), service, response.c(), response.a(), 0);
        }
    }

    /**
     * Produces the string the page gets: response.a() when response.d() is true, response.b() when
     * the code equals FAILED, and "" otherwise. Each outcome also reports its own metric.
     */
    @SuppressLint("DefaultLocale")
    private String handleSync(String message) {
        GDTLogger.i(TAG + "handle: message:" + (TextUtils.isEmpty(message) ? "" : message));
        JSONObject jsonObject = JsonUtil2.a(message);
        String service = JsonUtil2.h(jsonObject, "service");
        String action = JsonUtil2.h(jsonObject, "action");
        MetricReporter.a(Const.EVENT_HANDLE,
                MetricParam.a(Const.TAG_HANDLE_SERVICE, service),
                MetricParam.a(Const.TAG_HANDLE_ACTION, action)
        );
        if (mBridge == null) {
            GDTLogger.e("XJJSInterface bridge is null");
            MetricReporter.a(Const.EVENT_HANDLE_ERROR,
                    MetricParam.a(Const.TAG_HANDLE_SERVICE, service),
                    MetricParam.a(Const.TAG_HANDLE_ACTION, action),
                    MetricParam.a(Const.TAG_ERROR_CODE, "bridge obj is null")
            );
            return "";
        }

        Log2<String> response = mBridge.handle(message);
        if (response == null) {
            GDTLogger.e("XJJSInterface failed message response is null");
            MetricReporter.a(Const.EVENT_HANDLE_ERROR,
                    MetricParam.a(Const.TAG_HANDLE_SERVICE, service),
                    MetricParam.a(Const.TAG_HANDLE_ACTION, action),
                    MetricParam.a(Const.TAG_ERROR_CODE, "GDTResponse obj is null")
            );
            return "";
        }
        if (response.d()) {
            GDTLogger.i(TAG + " responseSuccess ：" + response.a());
            MetricReporter.a(Const.EVENT_HANDLE_SUCCESS,
                    MetricParam.a(Const.TAG_HANDLE_SERVICE, service),
                    MetricParam.a(Const.TAG_HANDLE_ACTION, action)
            );
            return response.a();
        } else if (response.c() == AbsJsServiceHandler.FAILED) {
            GDTLogger.i(TAG + String.format("failed message with code: %s --> (%d,%s)", message, response.c(), response.b()));
            MetricReporter.a(Const.EVENT_HANDLE_ERROR,
                    MetricParam.a(Const.TAG_HANDLE_SERVICE, service),
                    MetricParam.a(Const.TAG_HANDLE_ACTION, action),
                    MetricParam.a(Const.TAG_ERROR_CODE, "handle failed:" + response.b())
            );
            return response.b();
        }
        MetricReporter.a(Const.EVENT_HANDLE_ERROR,
                MetricParam.a(Const.TAG_HANDLE_SERVICE, service),
                MetricParam.a(Const.TAG_HANDLE_ACTION, action),
                MetricParam.a(Const.TAG_ERROR_CODE, "unknown error")
        );
        return "";
    }

    /**
     * Event ids and tag keys passed to MetricReporter. Each event id is distinct, so changing one
     * changes which event the reporter records.
     */
    public static class Const {
        public static final int EVENT_CAN_HANDLE = 3100001;
        public static final int EVENT_HANDLE = 3100002;
        public static final int EVENT_HANDLE_ERROR = 3100003;
        public static final int EVENT_HANDLE_SUCCESS = 3100004;
        public static final int EVENT_HANDLE_ASYNC = 3100010;
        public static final int EVENT_HANDLE_CALLBACK = 3100011;

        public static final int EVENT_GET_SDK_VERSION = 3100020;

        public static final String TAG_CAN_HANDLE_RESULT = "canHandle";
        public static final String TAG_HANDLE_SERVICE = "handleService";
        public static final String TAG_HANDLE_ACTION = "handleAction";
        public static final String TAG_ERROR_CODE = "errorCode";
    }
}
