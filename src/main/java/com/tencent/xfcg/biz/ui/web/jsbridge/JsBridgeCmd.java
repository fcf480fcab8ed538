/*
 * Base class that binds one named JS bridge handler to a subclass's processing. The constructor
 * calls register(), which calls the subclass's cmdName() before the subclass constructor body
 * runs, so cmdName must not depend on subclass fields. When the page calls the handler, the
 * payload and callback are saved in shared fields and then cmdProcess runs. The subclass reads the
 * payload through cmdData() and answers through cmdResult, either at once or later. Only the
 * callback from the latest call is kept, so a call arriving before the previous one is answered
 * takes over where that answer goes.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.xfcg.biz.ui.web.JsBridgeHost;
import com.tencent.xfcg.core.util.CGLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridgeCmd
{
    public abstract String cmdName();
    public abstract void cmdProcess();

    public static final int ERROR_JSON = -200;
    public static final int ERROR_INVALID_PARAM = -201;
    
    protected JsBridgeHost mHost;
    protected BridgeWebView mWebView;
    /**
     * Stays empty until the page first calls this command.
     */
    protected String mCmdData = "";
    /**
     * Stays null until the first call, and results sent while it is null are dropped.
     */
    protected CallBackFunction mCmdResultCallback = null;

    public JsBridgeCmd(JsBridgeHost host, BridgeWebView bridgeWebView)
    {
        mHost = host;
        mWebView = bridgeWebView;
        register();
    }

    private void checkIfWebViewNull()
    {
        if (mWebView == null)
        {
            throw new IllegalArgumentException("webview cannot be null");
        }
    }
    
    /**
     * A name that fails StringUtil.notEmpty installs the library's DefaultHandler instead of a
     * named handler.
     */
    private void register()
    {
        checkIfWebViewNull();
        if (StringUtil.notEmpty(cmdName()))
        {
            mWebView.registerHandler(cmdName(), (data, callback) ->
            {
                // The payload and callback are stored before cmdProcess runs, so cmdData() and
                // cmdResult inside it refer to this call.
                mCmdData = data;
                mCmdResultCallback = callback;
                CGLog.i("ufo", "JsBridgeCmd cmdProcess: "+cmdName()+" data:"+mCmdData);
                cmdProcess();
            });
        }
        else
        {
            mWebView.setDefaultHandler(new DefaultHandler());
        }
    }

    protected String cmdData()
    {
        return mCmdData;
    }

    public void onWebPageResume()
    {

    }

    /**
     * Sends {"result":ret}; for ret 1 the page receives {"result":1}, and the string fallback
     * produces the same text if JSONObject throws.
     */
    @SuppressWarnings("SameParameterValue")
    protected final void cmdDefaultResult(int ret)
    {
        try
        {
            JSONObject object = new JSONObject();
            object.put("result", ret);
            cmdResult(object.toString());
        }
        catch (JSONException ignore)
        {
            cmdResult("{\"result\":" + ret + "}");
        }
    }

    /**
     * Logs the result and then hands the raw string to the stored callback, or drops it if there
     * has been no call yet.
     */
    public void cmdResult(String result)
    {
        CGLog.i("ufo", "JsBridgeCmd "+cmdName()+" cmdResult: " + result);
        if (null != mCmdResultCallback)
        {
            mCmdResultCallback.onCallBack(result);
        }
    }

    /**
     * Converts the map with JSONObject and, unlike the String overload, writes no log.
     */
    public void cmdResult(Map<String, Object> map)
    {
        JSONObject obj = new JSONObject(map);
        if (null != mCmdResultCallback)
        {
            mCmdResultCallback.onCallBack(obj.toString());
        }
    }

    public void onWebPageResult(int requestCode, int resultCode, Intent data)
    {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                    int[] grantResults)
    {

    }

    /**
     * Shows or hides the host's loading indicator.
     */
    void showCmdProcessProgress(final boolean show)
    {
        mHost.showLoadProgress(show);
    }

    public static class JsBridgeCmdResult<T>
    {
        public int ret;
        public String msg;
        public T result;
    }

}
