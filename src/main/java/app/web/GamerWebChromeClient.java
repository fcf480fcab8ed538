/*
 * Chrome client for the web page activity: it passes load progress and titles to the host, closes
 * the host on a specific console message, lets the payment SDK take JavaScript alerts when
 * enabled, shows HTML5 full-screen video in a landscape container, and serves file inputs. File
 * choosing is split in two: onShowFileChooser or openFileChooser stores the page's pending
 * callback and starts a picker, and the host must forward its onActivityResult here, which answers
 * that callback once and clears it. Request code 1235 marks the in-app image picker and 1234 the
 * system chooser.
 */
package app.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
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
import app.media.LocalMediaItem;

import java.io.File;
import java.util.ArrayList;

public class GamerWebChromeClient extends WebChromeClient {

    /* Below for midas pay */
    public boolean enableMidas;

    /* Below for upload file with < api21 */
    public ValueCallback<Uri> filePathCallback;
    /* Below for upload file with >= api21 */
    public ValueCallback<Uri[]> filePathCallbackLollipop;

    /**
     * Activity receiving progress, titles, orientation changes and picker launches.
     */
    public WebTopBarActivity host;
    /**
     * Full-screen state: customView is non-null only between onShowCustomView and
     * onHideCustomView; the container and back button are looked up on first show and then reused.
     */
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;
    public FrameLayout fullscreenContainer;
    public ImageView backButton;

    public GamerWebChromeClient(WebTopBarActivity host, boolean enableMidas) {
        this.host = host;
        this.enableMidas = enableMidas;
    }

    /**
     * Opens the in-app image chooser through the router with at most maxCount images; its result
     * returns to the host under request code 1235.
     */
    public void launchPicker(int maxCount) {
        Router.build(GamerProvider.provideComm()
                .getUrlProvider(AppUrls.class)
                .openImageChooser(false, maxCount, 0, false, false, null))
                .requestCode(1235).go(host);
    }

    public void setEnableMidas(boolean enable) {
        this.enableMidas = enable;
    }

    /**
     * Codes other than 1234 and 1235 are ignored, and nothing happens when no file callback is
     * waiting.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1234 && requestCode != 1235) {
            return;
        }

        // A null Intent is only logged here; below it counts as no selection.
        if (data == null) {
            GULog.w("webpage", "onActivityResult, data is null");
        }

        if (filePathCallback == null && filePathCallbackLollipop == null) {
            return;
        }
        // Single URI for the legacy callback: null when the result is not OK or no Intent came
        // back.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        // <5.0
        if (null == filePathCallbackLollipop) {
            // The legacy callback is answered once and cleared so a later result cannot reach it.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        } else {
            // A waiting array callback takes precedence and gets its URIs from
            // onActivityResultAboveL.
            onActivityResultAboveL(requestCode, resultCode, data);
        }
    }

    //>=5.0
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if ((requestCode != 1234 && requestCode != 1235)
                || filePathCallbackLollipop == null) {
            return;
        }
        // Stays null when the result is not OK or the Intent is null, and is passed on as null.
        Uri[] results = null;
        // Check that the response is a good one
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
                // From the in-app picker, the "data" list of LocalMediaItem replaces any clip data
                // with file URIs built from each path, so two items give a two-element array; a
                // read failure is printed and leaves the earlier array.
                if (requestCode == 1235 && host != null) {
                    try {
                        ArrayList<LocalMediaItem> selectedList = intent.getParcelableArrayListExtra("data");
                        if (selectedList != null) {
                            results = new Uri[selectedList.size()];
                            for (int i = 0; i < selectedList.size(); i++) {
                                results[i] = Uri.fromFile(new File(selectedList.get(i).path));
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    // For other results a non-null data string replaces the array with that single
                    // URI.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                GULog.w("webpage", "onActivityResult, data is null");
            }
        }

        // Answered exactly once, then cleared, so a repeated result returns early above.
        filePathCallbackLollipop.onReceiveValue(results);
        filePathCallbackLollipop = null;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        GULog.i("Console", consoleMessage.message());

        // The page closes the host by logging this text, compared ignoring case; the message is
        // then consumed instead of passed to the default handler.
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

            // Returns when nothing is shown, so a second hide, from the back button or the
            // WebView, does nothing.
            if (customView == null) {
                return;
            }

            fullscreenContainer.removeAllViews();

            fullscreenContainer.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);

            customView = null;

            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            // Portrait is restored; any exception during teardown is logged rather than thrown.
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            GULog.e("web", "onHideCustomView: " + e.getMessage(), e);
        }


    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
        GULog.w("GamerWebChromeClient", "onJsAlert enableMidas: " + enableMidas);
        if (enableMidas) {
            // With the flag on, the payment SDK hook sees each alert first; a return of 0 cancels
            // the JsResult and reports it handled so no default dialog appears, while any other
            // value falls through.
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

        // The host gets false once progress reaches 100 and true below it, with the value either
        // way, e.g. 40 gives setProgress(true, 40).
        if (newProgress >= 100) {
            host.setProgress(false, newProgress);
        } else {
            host.setProgress(true, newProgress);
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        GULog.i("GamerWebChromeClient", "onReceivedTitle: " + title);
        super.onReceivedTitle(view, title);
        host.setToolbarTitle(title);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        try {
            super.onShowCustomView(view, callback);

            GULog.e("x5", "onShowCustomView");

            // Only one full-screen view at a time: a second request is refused by reporting it
            // hidden straight away.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;

            // The host layout must contain full_video_container and back; each is found once and
            // cached.
            if (fullscreenContainer == null) {
                fullscreenContainer = (FrameLayout) host.findViewById(R.id.full_video_container);
            }

            customViewCallback = callback;
            customView.setVisibility(View.VISIBLE);
            fullscreenContainer.addView(customView);
            fullscreenContainer.setVisibility(View.VISIBLE);
            fullscreenContainer.bringToFront();
            // Full-screen playback forces landscape; onHideCustomView puts portrait back.
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (backButton == null) {
                backButton = (ImageView) host.findViewById(R.id.back);
            }
            backButton.setVisibility(View.VISIBLE);
            backButton.bringToFront();
            // The back button leaves full screen through onHideCustomView, the same path the
            // WebView calls.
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
        // An earlier callback still waiting is answered with null before being replaced, since
        // each one must get a value.
        if (filePathCallbackLollipop != null) {
            filePathCallbackLollipop.onReceiveValue(null);
        }
        filePathCallbackLollipop = filePathCallback;
        //是否选择多图
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 &&
                fileChooserParams.getAcceptTypes()[0].contains("image/*")){
            // Image inputs open the in-app picker. The limit starts at 1, becomes 5 in multiple
            // mode, and a second accept type containing "num" overrides it with the part after its
            // first slash, e.g. "num/9" gives 9; a malformed value keeps the earlier limit.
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

        // Any other input opens the system chooser for all types; its result comes back under code
        // 1234.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        host.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1234);
        return true;
    }

    //< 5.0
    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        // Legacy path: a waiting callback gets null before the new one is stored.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }

        this.filePathCallback = filePathCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty accept type falls back to any type.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        host.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1234);
    }
}
