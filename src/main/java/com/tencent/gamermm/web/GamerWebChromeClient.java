/*
 * Handles X5 WebView browser callbacks for a GamerWebTopBarActivity. It forwards load progress and
 * page titles to the activity, opens the system file picker for page uploads, lets Midas consume
 * JS alerts when enabled, shows HTML5 fullscreen video in a landscape overlay, and closes the
 * activity on one special console message. File picking happens in two steps. First, an
 * openFileChooser or onShowFileChooser call stores the page's callback and starts the picker.
 * Later, the activity must pass its result to onActivityResult, which delivers the chosen URIs and
 * clears the callback. A new request first answers any still-pending callback of the same kind
 * with null.
 */
package com.tencent.gamermm.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.R;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class GamerWebChromeClient extends WebChromeClient {

    private static final String TAG = "GamerWebChromeClient";

    /**
     * Marks picker results so that onActivityResult ignores every other request code.
     */
    private static final int FILECHOOSER_RESULT_CODE = 1234;
    protected GamerWebTopBarActivity mActivity;
    /**
     * Pending callback from the openFileChooser variants, which take a single URI; it is null when
     * nothing is waiting.
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, which is answered with an array of URIs.
     */
    protected ValueCallback<Uri[]> mUploadMessages;
    private FrameLayout mFullVideoContainer;
    /**
     * Non-null while fullscreen video is shown; any further show request is refused while it is
     * set.
     */
    private View mCustomView;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    private ImageView mBack;
    /**
     * When true, JS alerts go through the Midas H5 pay hook first.
     */
    protected boolean mEnableMidasH5;

    public GamerWebChromeClient(GamerWebTopBarActivity activity, boolean enableMidasH5) {
        mActivity = activity;
        mEnableMidasH5 = enableMidasH5;
    }

    public void setEnableMidasH5(boolean enable) {
        mEnableMidasH5 = enable;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // At 100 the progress bar is hidden; for example, 45 keeps it shown at 45.
        if (i >= 100) {
            mActivity.showWebLoadProgress(false, i);
        } else {
            mActivity.showWebLoadProgress(true, i);
        }
        super.onProgressChanged(webView, i);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // The stale request is answered with null so that the page is not left waiting on it.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // This variant gets no accept type, so it allows any file.
        i.setType("*/*");
        mActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULT_CODE);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadMsg;
        Intent i = new Intent(
                Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty or null accept type falls back to any file.
        i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        mActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULT_CODE);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        // The capture hint is ignored; only the accept type shapes the picker.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        mActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULT_CODE);
    }

    @Override
    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
//        mUploadMessage可能没有释放，这里检查一下
        if (mUploadMessages != null) mUploadMessages.onReceiveValue(null);
        mUploadMessages = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        mActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULT_CODE);
        // Returning true tells the WebView that this client has taken the request and will answer
        // valueCallback later.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult arg3) {
        GULog.w(TAG, "onJsAlert enableMidas: " + mEnableMidasH5);
        if (mEnableMidasH5) {
            // A return of 0 is taken to mean Midas handled the alert, so the JS result is
            // cancelled and no default dialog is shown.
            if (APMidasPayAPI.h5PayHookX5(mActivity, arg0, arg1, arg2, arg3) == 0) {
                arg3.cancel();
                return true;
            }
        }
        return super.onJsAlert(arg0, arg1, arg2, arg3);
    }

    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        if (requestCode == FILECHOOSER_RESULT_CODE) {
            if (intent == null) {
                GULog.w("webpage", "onActivityResult, data is null");
            }
            // If no upload is pending, there is nothing to answer.
            if (null == mUploadMessage && mUploadMessages == null) return;
            // The result is null when the user cancelled or no data came back.
            Uri result = intent == null || resultCode != Activity.RESULT_OK
                    ? null
                    : intent.getData();
            // The array callback takes precedence; if both are pending, only the array callback is
            // answered here.
            if (mUploadMessages != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULT_CODE || mUploadMessages == null) {
            return;
        }

        // This stays null on cancel or missing data, so the page receives null.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {

                String dataString = intent.getDataString();

                ClipData clipData = intent.getClipData();

                // Multi-select results arrive as clip items, one URI each.
                if (clipData != null) {

                    results = new Uri[clipData.getItemCount()];

                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A data string replaces any clip items; for example, three clip items plus a data
                // string deliver only the data-string URI.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                GULog.w("webpage", "onActivityResult, data is null");
            }
        }

        mUploadMessages.onReceiveValue(results);
        // Cleared after answering, so the next request starts fresh.
        mUploadMessages = null;
    }

    @Override
    public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
        GULog.i(TAG, "onReceivedTitle: " + s);
        super.onReceivedTitle(webView, s);
        // The activity receives the title after the base client has processed it.
        mActivity.onReceivedTitle(s);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        try {
            super.onShowCustomView(view, customViewCallback);
            GULog.e("x5", "onShowCustomView");
            if (mCustomView != null) {
                // A second fullscreen request is declined at once by telling its callback the view
                // is already hidden.
                customViewCallback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            if (mFullVideoContainer == null) {
                // Looked up once and reused; the activity layout must contain full_video_container
                // and back.
                mFullVideoContainer = (FrameLayout) mActivity.findViewById(R.id.full_video_container);
            }
            mCustomViewCallback = customViewCallback;
            mCustomView.setVisibility(View.VISIBLE);
            mFullVideoContainer.addView(mCustomView);
            mFullVideoContainer.setVisibility(View.VISIBLE);
            mFullVideoContainer.bringToFront();
            // Fullscreen video always switches to landscape.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (mBack == null) {
                mBack = (ImageView) mActivity.findViewById(R.id.back);
            }
            mBack.setVisibility(View.VISIBLE);
            mBack.bringToFront();
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay's back button leaves fullscreen the same way the WebView would.
                    onHideCustomView();
                }
            });
        } catch (Exception e) {
            GULog.e("web", "onShowCustomView: " + e.getMessage(), e);
        }
    }

    @Override
    public void onHideCustomView() {
        try {
            super.onHideCustomView();
            GULog.e("x5", "onHideCustomView");
            // Nothing was shown, so there is nothing to tear down.
            if (mCustomView == null) return;
            mFullVideoContainer.removeAllViews();
            mFullVideoContainer.setVisibility(View.GONE);
            mBack.setVisibility(View.GONE);
            mCustomView = null;
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
            // Leaving fullscreen always returns to portrait, whatever the orientation was before.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            GULog.e("web", "onHideCustomView: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        GULog.i(TAG, consoleMessage.message());
        // The whole message must match, ignoring case; it is consumed and closes the page.
        if ("jkxtMethod:onClosePage".equalsIgnoreCase(consoleMessage.message())) {
            mActivity.finish();
            return true;
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
