/*
 * X5 chrome client that answers page file inputs by opening the system content picker and can let
 * APMidasPayAPI take over JavaScript alerts. A file request stores the page's callback and starts
 * a chooser with FILECHOOSER_RESULTCODE. The owning activity must pass its onActivityResult calls
 * here; they deliver the picked URIs to the stored callback and then clear it. Only one request of
 * each callback kind is pending at a time, because a new request first answers the old callback
 * with null. Showing a custom view is only logged, and hiding it restores the saved views if there
 * are any.
 */
package com.tencent.pioneer.lite.webview.client;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class LiteWebChromeClient extends WebChromeClient {
    private static final String TAG = "GamerWebChromeClient";
    /**
     * mUploadMessage serves the single-URI openFileChooser variants, and mUploadMessages serves
     * the array-based onShowFileChooser.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Request code used by every chooser launch here; results with any other code are ignored.
     */
    private final static int FILECHOOSER_RESULTCODE = 1234;
    private Activity mActivity;

    private IX5WebChromeClient.CustomViewCallback callback;
    private View mVideoView;
    private View mWebView;

    private boolean mEnableMidas;


    public LiteWebChromeClient(Activity activity, boolean enableMidas) {
        this.mActivity = activity;
        this.mEnableMidas = enableMidas;
    }

    /**
     * Collects every clip item for a multi-file pick, but a non-null data string replaces them
     * with a one-element array. For example, three picked files with no data string give three
     * URIs. A non-OK result leaves the results null, and a null value tells the WebView nothing
     * was chosen.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode,
                                        int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadMessages == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            } else {
                GULog.w("webpage", "onActivityResult, data is null");
            }
        }
        // The callback is answered once and then cleared, so the page can open the chooser again.
        mUploadMessages.onReceiveValue(results);
        mUploadMessages = null;
    }


    /**
     * Entry point the activity must call. When both callbacks are pending, the array callback is
     * served and the single one keeps waiting. The single callback gets the intent's data URI, or
     * null if the pick was cancelled or the intent is missing.
     */
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent) {

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (intent == null) {
                GULog.w("webpage", "onActivityResult, data is null");
            }
            if (null == mUploadMessage && null == mUploadMessages) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (mUploadMessages != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }


    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        GULog.e("x5", "onShowCustomView");

    }

    @Override
    public void onHideCustomView() {

        GULog.e("x5", "onHideCustomView");
        // Tells the engine once that the custom view is gone, then drops the callback.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }

        // Puts the saved web view back into the parent that held the full-screen view.
        if (mVideoView != null) {
            ViewGroup parent = (ViewGroup) mVideoView.getParent();
            parent.removeView(mVideoView);
            parent.addView(mWebView);
        }
    }

    /**
     * With Midas enabled, the alert goes to h5PayHookX5 first. A return of 0 makes this method
     * cancel the alert and return true, so no default dialog appears. Any other return, or Midas
     * disabled, falls back to the parent's handling.
     */
    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
        GULog.w(TAG, "onJsAlert enableMidas: " + mEnableMidas);
        if (mEnableMidas) {
            int ret = APMidasPayAPI.h5PayHookX5(mActivity, webview, url, message, result);
            if (ret == 0) {
                result.cancel();
                return true;
            }
        }
        return super.onJsAlert(webview, url, message, result);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        GULog.i(TAG, "onReceivedTitle: " + title);
        super.onReceivedTitle(webView, title);
    }

    /**
     * Returning true tells the WebView this client will answer filePathCallback later through
     * onActivityResult. The chooser accepts any MIME type, and fileChooserParams is not read.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(null);
        }
        mUploadMessages = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        mActivity.startActivityForResult(
                Intent.createChooser(intent, "File Chooser"),
                FILECHOOSER_RESULTCODE);
        return true;
    }

    /**
     * Single-URI variant of the same flow as onShowFileChooser. It stores the callback in
     * mUploadMessage and allows any MIME type.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = valueCallback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        mActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }

    /**
     * Uses acceptType as the MIME filter, or any type when it is null or empty.
     */
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        mActivity.startActivityForResult(
                Intent.createChooser(intent, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);

        mActivity.startActivityForResult(
                Intent.createChooser(intent, "File Chooser"),
                FILECHOOSER_RESULTCODE);

    }

}
