/*
 * Defines the contract a JavaScript service handler meets: getServiceName names its service, and
 * handleAction takes the bridge, view, service, action, data and callback ID and returns a
 * Log2<String>.
 */
package com.qq.e.comm.plugin.webview.unjs.handler;

import android.view.View;

import com.qq.e.comm.plugin.webview.handler.Log2;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;

public abstract class AbsJsServiceHandler {

    @Deprecated
    public static final int FAILED = 1000;
    @Deprecated
    public static final int SUCCESS = 0;

    public abstract String getServiceName();

    public abstract Log2<String> handleAction(UnJsBridge bridge, View view, String service, String action, String data, String callbackID);
}
