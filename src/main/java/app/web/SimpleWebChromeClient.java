/*
 * Lighter chrome client for BasePageActivity hosts: it closes the host on a specific console
 * message, lets the payment SDK take JavaScript alerts when enabled, shows HTML5 full-screen video
 * in a landscape container, and starts pickers for file inputs. Progress and titles go only to the
 * default handlers. The file chooser methods store the page's callback in a public field and start
 * a picker with request code 1235 for images or 1234 otherwise; within this class a stored
 * callback is answered, with null, only when a newer request replaces it.
 */
package app.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.core.AppUrls;
import ui.page.base.BasePageActivity;

public class SimpleWebChromeClient extends WebChromeClient {

    /* Below for midas pay */
    public boolean enableMidas;

    /* Below for upload file with < api21 */
    public ValueCallback<Uri> filePathCallback;
    /* Below for upload file with >= api21 */
    public ValueCallback<Uri[]> filePathCallbackLollipop;

    /**
     * Host activity: closed by the page, rotated for full-screen video, and the target of picker
     * launches.
     */
    public BasePageActivity host;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;
    public FrameLayout fullscreenContainer;
    public ImageView backButton;

    public SimpleWebChromeClient(BasePageActivity host, boolean enableMidas) {
        this.host = host;
        this.enableMidas = enableMidas;
    }

    /**
     * Starts the router's image chooser capped at maxCount, with its result sent to the host under
     * code 1235.
     */
    public void launchPicker(int maxCount) {
        Router.build(GamerProvider.provideComm()
                .getUrlProvider(AppUrls.class)
                .openImageChooser(false, maxCount, 0, false, false, null))
                .requestCode(1235).go(host);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        GULog.i("Console", consoleMessage.message());

        // Exact text, ignoring case, that makes the page close the host; the message is consumed.
        if ("jkxtMethod:onClosePage".equalsIgnoreCase(consoleMessage.message())) {
            host.finish();
            return true;
        }

        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onHideCustomView() {
        try {
            super.onHideCustomView();
            GULog.e("x5", "onHideCustomView");

            // No-op unless a custom view is showing, so hiding twice is harmless.
            if (customView == null) {
                return;
            }

            fullscreenContainer.removeAllViews();

            fullscreenContainer.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);

            customView = null;

            // The framework callback is notified once and cleared before orientation goes back to
            // portrait.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            GULog.e("web", "onHideCustomView: " + e.getMessage(), e);
        }


    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
        GULog.w("GamerWebChromeClient", "onJsAlert enableMidas: " + enableMidas);
        if (enableMidas) {
            // A hook result of 0 cancels the alert and consumes it; other results, or a disabled
            // flag, fall back to the default dialog.
            int hook_result = APMidasPayAPI.h5PayHookX5(host, webView, url, message, result);
            if (hook_result == 0) {
                result.cancel();
                return true;
            }
        }
        return super.onJsAlert(webView, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Unlike the activity client, progress is not forwarded to the host.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        GULog.i("GamerWebChromeClient", "onReceivedTitle: " + title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        try {
            super.onShowCustomView(view, callback);

            GULog.e("x5", "onShowCustomView");

            // A second full-screen request while one is showing is rejected by hiding it at once.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;

            // Views are looked up in the host on first use and cached, so its layout needs
            // full_video_container and back.
            if (fullscreenContainer == null) {
                fullscreenContainer = (FrameLayout) host.findViewById(R.id.full_video_container);
            }

            customViewCallback = callback;
            customView.setVisibility(View.VISIBLE);
            fullscreenContainer.addView(customView);
            fullscreenContainer.setVisibility(View.VISIBLE);
            fullscreenContainer.bringToFront();
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (backButton == null) {
                backButton = (ImageView) host.findViewById(R.id.back);
            }
            backButton.setVisibility(View.VISIBLE);
            backButton.bringToFront();
            // The back button tears down full screen exactly as the WebView's own hide call does.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHideCustomView();
                }
            });
        } catch (Exception e) {
            GULog.e("web", "onShowCustomView: " + e.getMessage(), e);
        }
    }

    // For LOLLIPOP
    @Override
    @SuppressLint("NewApi")
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A waiting callback is given null before a new one replaces it.
        if (filePathCallbackLollipop != null) {
            filePathCallbackLollipop.onReceiveValue(null);
        }
        filePathCallbackLollipop = filePathCallback;
        //是否选择多图
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 &&
                fileChooserParams.getAcceptTypes()[0].contains("image/*")){
            // Images: 1 by default, 5 in multiple mode, or the number after the slash in a second
            // accept type containing "num", e.g. "num/3" gives 3; parse failures keep the prior
            // limit.
            int maxCount =1;
            if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                maxCount = 5;
            }
            if (fileChooserParams.getAcceptTypes().length>1 && fileChooserParams.getAcceptTypes()[1].contains("num")) {
                try {
                    maxCount = Integer.parseInt(fileChooserParams.getAcceptTypes()[1].split("/")[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    GULog.w("web", "onShowFileChooser: bad accept type " + fileChooserParams.getAcceptTypes()[1]);
                }
            }

            launchPicker(maxCount);
            return true;
        }

        // Non-image inputs use the system chooser accepting every type, under code 1234.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        host.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1234);
        return true;
    }

    //< 5.0
    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        // Pre-Lollipop entry: the same replace-with-null rule applies to the single-URI callback.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }

        this.filePathCallback = filePathCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Uses the page's accept type, or any type when it is empty.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        host.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1234);
    }
}
