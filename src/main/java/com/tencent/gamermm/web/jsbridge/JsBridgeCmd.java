/*
 * Base class for commands that a web page calls by name through the JS bridge. The constructor
 * calls init, which registers processCmd with the web view under getCmdName. When the page sends
 * that name, processCmd stores the payload and callback and then runs the subclass's execute.
 * Subclasses read getData and answer through reply, replyCode or replyMap, which all send to the
 * stored callback. The lifecycle hooks do nothing here and are for subclasses to override.
 */
package com.tencent.gamermm.web.jsbridge;

import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import app.web.bridge.cmd.BridgeHost;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridgeCmd {

    /**
     * data and callback are replaced on every call from the page, so a reply always goes to the
     * most recent caller's callback.
     */
    public BridgeHost host;
    public BridgeWebView webView;
    public String data = "";
    public CallBackFunction callback = null;


    /**
     * init runs inside this constructor, before any subclass field initializers, so a subclass's
     * getCmdName must not depend on its own instance fields.
     */
    public JsBridgeCmd(BridgeHost host, BridgeWebView webView) {
        this.host = host;
        this.webView = webView;
        this.init();

    }

    public final void checkWebView() {
        if (this.webView == null) {
            throw new IllegalArgumentException("webview cannot be null");
        }
    }

    public String getData() {
        return this.data;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract String getCmdName();

    public abstract void execute();

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /** The page came back to the foreground. */
    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Registered as the bridge handler, so the payload and callback must be stored before execute
     * reads them.
     */
    private void processCmd(String data, CallBackFunction function) {
        this.data = data;
        this.callback = function;
        GULog.i("ufo", "JsBridgeCmd cmdProcess: " + getCmdName() + " data:" + data);
        execute();
    }

    /**
     * Sends {"result":code}, for example {"result":0}; if JSONObject.put throws, the same text is
     * built by string concatenation.
     */
    public final void replyCode(int code) {
        try {
            JSONObject json = new JSONObject();
            json.put("result", code);
            reply(json.toString());
        } catch (JSONException e) {
            reply("{\"result\":" + code + "}");
        }
    }

    /**
     * Does nothing when no call has arrived yet and callback is still null.
     */
    public void reply(String str) {
        GULog.i("ufo", "JsBridgeCmd " + getCmdName() + " cmdResult: " + str);
        if (this.callback != null) {
            this.callback.onCallBack(str);
        }
    }

    /**
     * Like reply, but serialises the map through JSONObject and does not log.
     */
    public void replyMap(Map<String, Object> data) {
        JSONObject object = new JSONObject(data);

        if (this.callback != null) {
            this.callback.onCallBack(object.toString());
        }
    }

    /**
     * A null or empty command name registers nothing under a name; the web view gets a
     * DefaultHandler instead.
     */
    public final void init() {
        this.checkWebView();
        if (StringUtil.notEmpty(getCmdName())) {
            this.webView.registerHandler(getCmdName(), this::processCmd);
        } else {
            this.webView.setDefaultHandler(new DefaultHandler());
        }
    }

    public void setLoadProgress(boolean loadProgress) {
        this.host.showLoadProgress(loadProgress);
    }

    @Keep
    public static class JsBridgeCmdResult<T> {
        public int ret;
        public String msg;
        public T result;

        public JsBridgeCmdResult() {
        }
    }
}
