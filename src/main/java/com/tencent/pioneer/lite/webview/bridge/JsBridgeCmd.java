/*
 * Base for native commands that page JavaScript calls through a BridgeWebView. The constructor
 * registers a handler under cmdName(). When the page calls that name, the handler stores the
 * request data and reply callback and runs cmdProcess, which answers through cmdResult or
 * cmdDefaultResult. A command with an empty name installs the library's DefaultHandler instead of
 * a named handler. register runs inside the base constructor, so a subclass's cmdName must not
 * depend on that subclass's own fields, which are not yet assigned then.
 */
package com.tencent.pioneer.lite.webview.bridge;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class JsBridgeCmd {
    public JsBridgeHost mHost;
    public BridgeWebView mWebView;
    /**
     * mCmdData and mCmdResultCallback hold only the latest call. A second call that arrives before
     * a reply overwrites both, so the reply goes to the newer callback.
     */
    public String mCmdData = "";
    public CallBackFunction mCmdResultCallback = null;

    public JsBridgeCmd(JsBridgeHost host, BridgeWebView webView) {
        mHost = host;
        mWebView = webView;
        register();
    }

    /**
     * Fails at construction time, before any handler registration touches the view.
     */
    private void checkIfWebViewNull() {
        if (mWebView == null) {
            throw new IllegalArgumentException("webview cannot be null");
        }
    }

    /**
     * process native command code
     */
    public abstract void cmdProcess();

    /**
     * native command name to process
     */
    public abstract String cmdName();

    private void register() {
        checkIfWebViewNull();
        if (StringUtil.notEmpty(cmdName())) {
            mWebView.registerHandler(cmdName(), (data, function) -> {
                mCmdData = data;
                mCmdResultCallback = function;
                GULog.i("ufo", "JsBridgeCmd cmdProcess: " + cmdName() + " data:" + data);
                cmdProcess();
            });
        } else {
            mWebView.setDefaultHandler(new DefaultHandler());
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void onWebPageResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onWebPageResume() {
    }

    public String cmdData() {
        return mCmdData;
    }

    /**
     * Wraps the code as a JSON object, so 0 becomes {"result":0}. The catch branch builds the same
     * text by hand so the page still gets a reply.
     */
    public final void cmdDefaultResult(int ret) {
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("result", ret);
            cmdResult(jsonResult.toString());
        } catch (JSONException e) {
            String defaultResult = "{\"result\":" + ret + "}";
            cmdResult(defaultResult);
        }
    }

    /**
     * Sends nothing until a call has arrived, because only the registered handler sets the
     * callback.
     */
    public void cmdResult(String data) {
        GULog.i("ufo", "JsBridgeCmd " + cmdName() + " cmdResult: " + data);
        if (mCmdResultCallback != null) {
            mCmdResultCallback.onCallBack(data);
        }
    }

    /**
     * Forwards to the host, so whether anything appears depends on the host's showLoadProgress.
     */
    public void showCmdProcessProgress(boolean isShow) {
        mHost.showLoadProgress(isShow);
    }

    /**
     * Reply shape with a numeric code, a message and a typed payload.
     */
    public static class JsBridgeCmdResult<T> {
        public int ret;
        public String msg;
        public T result;
    }
}
