/*
 * Web page for live account creation that adds three JS bridge commands for sending the mobile
 * code, creating the account and face identification. It also installs a chrome client that
 * answers video file chooser requests by starting the camera. That client keeps the pending
 * callback in filePathCallback or filePathCallbackLollipop until the capture result reaches its
 * onActivityResult, which delivers the video Uri or null and then clears the callback. Denied
 * permissions from the face verification request are turned into a readable message and passed to
 * the create account command.
 */
package com.tencent.gamereva.zennorio.live.account;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import app.web.GamerWebChromeClient;
import com.tencent.gamermm.web.GamerWebPageActivity;
import app.web.WebTopBarActivity;
import app.web.bridge.cmd.JsBridgeCmdRegistry;
import com.tencent.mirora.zennorio.live.account.JsBridgeCmdCgLiveCreateAccount;
import com.tencent.mirora.zennorio.live.account.JsBridgeCmdCgLiveFaceIdentify;
import com.tencent.mirora.zennorio.live.account.JsBridgeCmdCgLiveSendMobileCode;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

@Route("mirora://native.page.ZennoRioLiveAccountWebActivity")
public class ZennoRioLiveAccountWebActivity extends GamerWebPageActivity implements IGamerMvpView {
    private static final String TAG = "ZennoRioLiveAccountWebActivity";

    /**
     * Only the special video accept type, or pages from one specific host on Android 5.0 and
     * later, are sent to the camera. On 5.0 and later, other chooser calls return false; the older
     * overloads start nothing for other types.
     */
    static class ZennoRioLiveAccountWebChromeClient extends GamerWebChromeClient {
        public ZennoRioLiveAccountWebChromeClient(WebTopBarActivity activity, boolean enableMidasH5) {
            super(activity, enableMidasH5);
        }

        /**
         * Both pre-5.0 overloads go through the same accept type check and use the host activity
         * to start the capture.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            recordVideoForApiBelow21(uploadMsg, acceptType, host);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            recordVideoForApiBelow21(uploadMsg, acceptType, host);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true means this client has kept filePathCallback and will answer it later;
            // false means it did not keep it.
            return recordVideoForApi21(host, webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);

            // Only the capture request code is handled here; other codes are left to the base
            // class.
            if (requestCode == VIDEO_CAPTURE_RESULT_CODE) {
                // With no callback pending there is nothing to answer, so the result is dropped.
                if (filePathCallback == null && filePathCallbackLollipop == null) {
                    return;
                }

                Uri result = null;
                // A cancelled capture or missing data gives null, which the page receives as no
                // file chosen.
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }

                // The 5.0+ callback takes an array, so a single Uri is wrapped, and null stays
                // null rather than becoming an empty array.
                Uri[] results = (result == null) ? null : new Uri[]{result};

                // If both callbacks are set, the 5.0+ one is answered; each is cleared after use
                // so a later result cannot reach it again.
                if (filePathCallbackLollipop != null) {
                    // For Android 5.0+
                    filePathCallbackLollipop.onReceiveValue(results);
                    filePathCallbackLollipop = null;
                } else {
                    // Before Android 5.0
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            }
        }

        /**
         * Android版本5.0以下录制视频
         */
        private void recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
            String acceptTypeTemp = "video/webank";

            // Any other accept type starts no capture.
            if (acceptTypeTemp.equals(acceptType)) {// 如果filter为指定视频格式，则调用系统录制视频功能。
                filePathCallback = uploadMsg;
                recordVideo(activity);
            }
        }

        private boolean recordVideoForApi21(Activity activity, WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            String acceptTypeTemp = "video/webank";

            // Only the first accept type is compared, and a page from the given host starts a
            // capture whatever its type.
            if (acceptTypeTemp.equals(fileChooserParams.getAcceptTypes()[0])
                    || webView.getUrl().startsWith("https://ida.webank.com/")) {// 如果filter为指定视频格式，或者是特定的网域，则调用系统录制视频功能。

                // Stored before the launch so that either onActivityResult or the failure path in
                // recordVideo can answer it.
                filePathCallbackLollipop = filePathCallback;
                recordVideo(activity);
                return true;
            }

            return false;
        }

        /**
         * 调起摄像机录像功能
         */
        private void recordVideo(Activity activity) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // 1为高清，0为低清
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 调起摄像机
                intent.putExtra("android.intent.extras.CAMERA_FACING",Camera.CameraInfo.CAMERA_FACING_FRONT);
                // The result comes back with VIDEO_CAPTURE_RESULT_CODE, the code onActivityResult
                // above checks for.
                activity.startActivityForResult(intent, VIDEO_CAPTURE_RESULT_CODE);

            } catch (Exception e) {
                e.printStackTrace();
                // If the launch fails, each pending callback is answered with null and cleared, so
                // the page is not left waiting for a file.
                if (filePathCallbackLollipop != null) {
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    /**
     * Used both to start the capture and to recognise its result, so it has to differ from the
     * other request codes this activity uses.
     */
    private static final int VIDEO_CAPTURE_RESULT_CODE = 1235; // 调取拍摄请求码

    /**
     * Request code that onRequestPermissionsResult matches for the face verification permissions.
     */
    private static final int PERMISSION_QUEST_FACE_VERIFY = 12;

    /**
     * Assigned in bindMidasBridge; onRequestPermissionsResult reports denied permissions through
     * it.
     */
    private JsBridgeCmdCgLiveCreateAccount mJsBridgeCmdCgLiveCreateAccount;

    @Override
    public void injectParams() {
        // Fills route parameters declared on GamerWebPageActivity into this instance.
        Router.injectParams(this, GamerWebPageActivity.class);
    }

    @Override
    public void bindMidasBridge(JsBridgeCmdRegistry jsBridgeHelper, BridgeWebView bridgeWebView) {
        jsBridgeHelper.addCmd(new JsBridgeCmdCgLiveSendMobileCode(this,bridgeWebView));
        jsBridgeHelper.addCmd(mJsBridgeCmdCgLiveCreateAccount = new JsBridgeCmdCgLiveCreateAccount(this,bridgeWebView));
        jsBridgeHelper.addCmd(new JsBridgeCmdCgLiveFaceIdentify(this,bridgeWebView));
    }

    @Override
    public GamerWebChromeClient createChromeHelper() {
        // Replaces the default chrome client with the camera-capable one defined above.
        return new ZennoRioLiveAccountWebChromeClient(this, enableMidas);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the face verification request is handled, and an empty grant array, which Android
        // sends when the request is interrupted, produces no message.
        if(requestCode == PERMISSION_QUEST_FACE_VERIFY){
            List<String> needPermission = new ArrayList<>();
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult != PERMISSION_GRANTED) {
                        // Denied permissions other than these four are skipped and do not appear
                        // in the message.
                        switch (permissions[i]) {
                            case Manifest.permission.READ_PHONE_STATE://手机状态相关
                                needPermission.add("读取手机状态权限");
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE: //存储
                                needPermission.add("存储权限");
                                break;
                            case Manifest.permission.CAMERA:      //相机
                                needPermission.add("拍照或录像权限");
                                break;
                            case Manifest.permission.RECORD_AUDIO:                 //麦克风
                                needPermission.add("麦克风语音权限");
                                break;
                            default:
                                break;
                        }
                    }
                }
                //已经全部开启权限
                if (needPermission.isEmpty()) {
                    GULog.d(TAG, "checkSelfPermission is granted");
                } else {
                    // For example, denying camera and microphone produces a message that lists
                    // 拍照或录像权限&麦克风语音权限.
                    String message = "请先开启" + parseListToStr(needPermission) + "后，才能进行人脸识别哟~";
                    mJsBridgeCmdCgLiveCreateAccount.onRequestPermissionFail(message);
                }
            }
        }
    }

    /**
     * Puts '&' between items but not after the last, so [A, B, C] gives "A&B&C", a single item is
     * returned unchanged, and an empty list gives an empty string.
     */
    public static String parseListToStr(List<String> mPermissionString) {
        StringBuilder mNameString = new StringBuilder();
        if (!mPermissionString.isEmpty()) {
            for (int i = 0; i < mPermissionString.size(); i++) {
                if (i < mPermissionString.size() - 1) {
                    mNameString.append(mPermissionString.get(i));
                    mNameString.append("&");
                } else {
                    mNameString.append(mPermissionString.get(i));
                }
            }
        }
        return mNameString.toString();
    }
}
