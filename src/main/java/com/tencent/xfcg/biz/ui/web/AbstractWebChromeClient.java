/*
 * Connects file inputs on the X5 WebView page to Android pickers and sends the picked files back
 * to the page. onShowFileChooser keeps the page's callback in mFilePathCallback. For image types
 * it hands off to the subclass's image chooser; for anything else it starts a system content
 * chooser from the fragment. The host must forward onActivityResult here, which completes the
 * stored callback once and then clears it. onJsAlert can first pass alerts to the Midas H5 payment
 * hook.
 */
package com.tencent.xfcg.biz.ui.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.shadow.core.runtime.UriConverter;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.xfcg.core.util.CGLog;

import java.io.File;

public abstract class AbstractWebChromeClient extends WebChromeClient {

    private static final String TAG = "GamerWebChromeClient";

    /**
     * These request codes tell the two pickers apart when a result comes back; onActivityResult
     * handles only these two, and both complete the same callback.
     */
    private static final int REQ_CODE_FILE_CHOOSER = 1234;
    private static final int REQ_CODE_IMAGE_CHOOSER = 1235;

    private final boolean mEnableMidas; //midas 专用开关， false 时不走 midas 的 h5 支付拦截

    protected final Fragment mFragment;

    /**
     * The callback the page is waiting on, kept from onShowFileChooser until onActivityResult; it
     * is null when no request is open.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public AbstractWebChromeClient(Fragment fragment, boolean enableMidas) {
        this.mFragment = fragment;
        this.mEnableMidas = enableMidas;
    }

    /**
     * 请求选择图片
     * @param maxNum 最大选择
     * @param reqCode 请求码
     */
    protected abstract void onOpenImageChooser(int maxNum, final int reqCode);

    /**
     * Returning true tells the WebView that this client will deliver the result later through the
     * callback.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // A request that is still open is completed with null before it is replaced, so the
        // earlier page request is not left waiting.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        CGLog.i(TAG, "onShowFileChooser");
        mFilePathCallback = filePathCallback;
        String [] acceptTypes = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
        if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].contains("image/*")) {
            int maxCount = 1;
            if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) { // 多选
                maxCount = 5 ; // default 5
            }
            if (fileChooserParams.getAcceptTypes().length > 1 && fileChooserParams.getAcceptTypes()[1].contains(
                    "num")) {
                try {
                    maxCount = Integer.parseInt(fileChooserParams.getAcceptTypes()[1].split("/")[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    CGLog.e(TAG, "onShowFileChooser", e);
                }
            }
            onOpenImageChooser(maxCount, REQ_CODE_IMAGE_CHOOSER);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            mFragment.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQ_CODE_FILE_CHOOSER);
        }
        return true;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
        CGLog.w(TAG, "onJsAlert enableMidas: "+ mEnableMidas);
        if (mEnableMidas) {
            if (mFragment.getActivity() != null) {
                // A hook result of 0 means the payment hook has taken the alert, so the alert is
                // cancelled and true is returned with no dialog; any other value falls through to
                // default handling.
                int hookResult = APMidasPayAPI.h5PayHookX5(mFragment.getActivity(), webView, url, message, result);
                if(hookResult == 0){
                    result.cancel();
                    return true;
                }
            }
        }
        return super.onJsAlert(webView, url, message, result);
    }

    /**
     * Other request codes are ignored, so the stored callback stays open for a matching result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_IMAGE_CHOOSER:
            case REQ_CODE_FILE_CHOOSER:
                if (data == null) {
                    CGLog.w(TAG, "onActivityResult, data is null");
                }
                if (mFilePathCallback != null) {
                    // This stays null when the pick was cancelled, so the page receives null.
                    Uri[] returnUri = null;
                    if (resultCode == Activity.RESULT_OK) {
                        if(data == null){
                            CGLog.w("webpage", "onActivityResult, data is null");
                            mFilePathCallback.onReceiveValue(null);
                            mFilePathCallback = null;
                            return;
                        }
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();

                        // ClipData carries multiple selections, one URI per item.
                        if (clipData != null) {
                            returnUri = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                Uri uri = item.getUri();
                                returnUri[i] = uri;
                            }
                        }
                        // 选择相册图片. 相册图片转换成文件路径，需要特殊处理
                        if (requestCode ==
                                REQ_CODE_IMAGE_CHOOSER && mFragment.getActivity() != null) {
                            try {
                                String[] paths = data.getStringArrayExtra("paths");
                                if (paths != null) {
                                    returnUri = new Uri[paths.length];
                                    for (int i = 0; i < paths.length; i++) {
                                        returnUri[i] = Uri.fromFile(new File(paths[i]));
                                    }
                                }
                            } catch (Exception e) {
                                CGLog.e(TAG, "onActivityResult", e);
                            }
                        } else if (dataString != null) {
                            returnUri = new Uri[] {UriConverter.parse(dataString)};
                        }
                    }
                    mFilePathCallback.onReceiveValue(returnUri);
                    // The callback is cleared after use so the next chooser request starts fresh.
                    mFilePathCallback = null;
                }
                break;
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        CGLog.i(TAG, "onReceivedTitle: " + s);
        super.onReceivedTitle(webView, s);
    }
}
