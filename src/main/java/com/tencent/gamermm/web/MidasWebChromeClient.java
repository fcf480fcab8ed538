/*
 * Chrome client for a page hosted in an Activity: it opens the system picker for file inputs, can
 * hand JavaScript alerts to the Midas pay hook, and swaps the page container for full-screen
 * video. A file request stores its callback in mUploadMessage (one URI) or mUploadMessages (URI
 * array), then starts the picker with FILECHOOSER_RESULTCODE. The Activity must forward its
 * onActivityResult here so the stored callback receives the pick and is cleared. onShowCustomView
 * saves the removed container and the SDK callback, and onHideCustomView uses them to put the page
 * back.
 */
package com.tencent.gamermm.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class MidasWebChromeClient extends WebChromeClient {
    private static final String TAG = "GamerWebChromeClient";
    private Activity mActivity;
    /**
     * Pending callback of the openFileChooser variants, cleared once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback of onShowFileChooser, answered with a URI array or null.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Request code used by every picker launch; onActivityResult ignores results with any other
     * code.
     */
    private static final int FILECHOOSER_RESULTCODE = 1234;
    private boolean mEnableMidas;

    public MidasWebChromeClient(Activity activity, boolean enableMidas) {
        this.mActivity = activity;
        this.mEnableMidas = enableMidas;
    }

public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    // An earlier request still waiting is answered with null, as a cancel, before it is replaced.
    if (mUploadMessage != null) {
        mUploadMessage.onReceiveValue(null);
    }
    mUploadMessage = uploadMsg;
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("*/*");
    mActivity.startActivityForResult(
            Intent.createChooser(i, "File Chooser"),
            FILECHOOSER_RESULTCODE);

}

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // 设置内容类型
        i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        mActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);

    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // 设置内容类型
        i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        mActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);

    }


    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadMsgs, FileChooserParams fileChooserParams) {
        if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(null);
        }
        mUploadMessages = uploadMsgs;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // 设置内容类型
        i.setType("*/*");
        mActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);
        // true tells the WebView that the app will call uploadMsgs itself.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        GULog.w(TAG, "onJsAlert enableMidas: " + mEnableMidas);
        if (mEnableMidas) {
            // When the hook returns 0 the alert is cancelled and true keeps the WebView from
            // showing its own dialog; any other value shows the default alert.
            int midasRes = APMidasPayAPI.h5PayHookX5(mActivity, view, url, message, result);
            if (midasRes == 0) {
                result.cancel();
                return true;
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (data == null) {
                GULog.w("webpage", "onActivityResult, data is null");
            }
            // No callback is waiting, for example because the result was already delivered, so
            // there is nothing to answer.
            if ((mUploadMessage == null) && (mUploadMessages == null)) {
                return;
            }
            // A cancelled pick or missing data gives null, which the page receives as no file
            // chosen.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            // When both callbacks are pending, only the array callback is answered and the single
            // one stays set.
            if (mUploadMessages != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
            else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessages == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                GULog.w("webpage", "onActivityResult, data is null");
            }
            else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Delivered even when results is null, then cleared so the next chooser starts with
        // nothing pending.
        mUploadMessages.onReceiveValue(results);
        mUploadMessages = null;

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        GULog.i(TAG, "onReceivedTitle: " + title);
        super.onReceivedTitle(view, title);
    }

    private View mVideoView;
    private View mWebView;
    private IX5WebChromeClient.CustomViewCallback callback;

    @Override
    public void onShowCustomView(View videoView, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        GULog.e("x5", "onShowCustomView");
        FrameLayout webContainer = (FrameLayout) mActivity.findViewById(R.id.web_content);
        ViewGroup web_parent = (ViewGroup) webContainer.getParent();
        web_parent.removeView(webContainer);
        web_parent.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mVideoView = videoView;
        mWebView = webContainer;
        callback = customViewCallback;
    }

    @Override
    public void onHideCustomView() {
        GULog.e("x5", "onHideCustomView");
        // The SDK is told the custom view is gone before the page container is put back.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }
        // The web container is put back at the end of the parent and not at its old index.
        // mVideoView is cleared afterwards, so a second hide call does nothing.
        if (mVideoView != null) {
            ViewGroup viewParent = (ViewGroup) mVideoView.getParent();
            viewParent.removeView(mVideoView);
            viewParent.addView(mWebView);
            mVideoView = null;
        }
    }
}
