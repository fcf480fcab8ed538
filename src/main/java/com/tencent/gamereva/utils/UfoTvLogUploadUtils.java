/*
 * Uploads the app's collected logs and then reports where they were stored, using the current
 * user's key and id for authentication. uploadLog stores an upload type and an HTTP config (URL,
 * headers, params) on the shared GULogTask singleton before starting the upload. When the upload
 * response contains a file URL, reportUpload passes it to reportUploadInfo. That method posts the
 * URL and an environment description to the demo server. A completed post sends message 0 to
 * mHandler, which shows a success toast.
 */
package com.tencent.gamereva.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.log.api.GULogTask;
import com.tencent.gamematrix.gubase.log.api.GUUploadLogConfig;
import com.tencent.gamematrix.gubase.log.uploader.IUploadLogListener;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.gamereva.net.APIs;
import com.tencent.mirora.net.bean.LogUploadBaseBean;
import com.tencent.gamerevacommon.bussiness.sdk.GmCgSDKConfig;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.AsyncHttpURLConnection;
import com.tencent.gamerevacommon.framework.utils.UfoTvMD5;

import java.util.HashMap;
import java.util.Map;

public class UfoTvLogUploadUtils {

    private static final String TAG = UfoTvLogUploadUtils.class.getSimpleName();

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * this object, so the toast runs on that thread; only message 0 is acted on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                GmMcTopToast.showToast("先锋Tv日志上报成功！");
            }
        }
    };

    public void uploadLog() {
        // With no logged-in user, the key and id stay empty strings, and the cookie, params and
        // token below are still built from them.
        User user = UserModule.getInstance().getUser();
        String openKey = "";
        String uid = "";
        if (user != null) {
            openKey = user.getKey();
            uid = user.getUserId();
        }

        Map<String, String> headers = new HashMap<>();
        UfoLog.i(TAG, "cookie=***");
        // For example, key "k1" and uid "42" give "key=k1;uin=o42;isuser=1"; the log line above
        // hides this value.
        headers.put("cookie", new StringBuffer().append("key=").append(openKey).append(";uin=").append("o").append(uid).append(";isuser=1").toString());
        headers.put("gamer-device-id", LibraryHelper.getDeviceUUID());
        headers.put("gamer-request-id", LibraryHelper.getRequestID());

        // The token is an MD5 of a fixed prefix followed by uid; it goes into both the form params
        // and the URL's tk query value, so the two always match.
        String tv = UfoTvMD5.stringToMD5("UPLOAD_SALT_PLACEHOLDER" + uid);
        Map<String, String> params = new HashMap<>();
        params.put("tv", tv);
        params.put("uid", uid);
        params.put("ichannel", GULogTask.getInstance().getGLConfig().appChannel);

        // The upload type and the config below are both stored on the shared GULogTask singleton
        // ahead of the uploadLog call.
        GULogTask.getInstance().setUploadLogType(1);

        StringBuffer uploadUrl = new StringBuffer()
                .append("https://")
                .append("upload.example")
                .append("/uploadfile?tk=")
                .append(tv);
        GUUploadLogConfig config = new GUUploadLogConfig.Builder()
                .setUploadUrl(uploadUrl.toString())
                .setHttpHeads(headers)
                .setUploadType(1)
                .setHttpParams(params)
                .build();
        GULogTask.getInstance().setUploadHttpConfig(config);

        GULogTask.getInstance().uploadLog(new IUploadLogListener() {
            @Override
            public void onResultSuccess(String guUploadLogResp) {
                UfoLog.i("LogUpload", "onResultSuccess guUploadLogResp=" + guUploadLogResp);
                // The response text is parsed as JSON; only a file entry with statusCode 200 and a
                // non-null url leads to the report step, so any other response ends the flow here
                // without a message.
                LogUploadBaseBean resp = GsonUtils.fromJson(guUploadLogResp, new TypeToken<LogUploadBaseBean>() {
                }.getType());
                if (resp != null && resp.file != null && resp.file.statusCode == 200 && resp.file.url != null) {
                    reportUpload(resp.file.url);
                }
            }

            @Override
            public void onResultFail(String guUploadLogResp) {
                //上报失败
            }
        });
    }

    /**
     * Takes the environment JSON from BaseEnvBean as the description and hands it, with the
     * uploaded file URL, to reportUploadInfo.
     */
    public void reportUpload(String url) {
        new BaseEnvBean();
        HashMap body = new HashMap();
        body.put("szBugDesc", BaseEnvBean.toJson());
        body.put("szLogUrl", url);

        String env = BaseEnvBean.toJson();

        reportUploadInfo(env, url);
    }

    public void reportUploadInfo(String desc, String url) {
        // This is a count of whole hours since the epoch: 7,200,000 ms gives 7200 s, then 2 hours.
        // The signature therefore stays the same for every call within one clock hour.
        long timestamp = System.currentTimeMillis() / 1000 / 3600;
        String openId = "";
        String openKey = "";
        User user = UserModule.getInstance().getUser();
        if (user != null) {
            openId = user.getUserId();
            openKey = user.getKey();
        }
        String sign = UfoTvMD5.stringToMD5("REPORT_SALT_PLACEHOLDER" + openId + timestamp);

        String reportUrl = GmCgSDKConfig.getDemoServerHost() + APIs.POST_UPLOAD_LOG();
        UfoLog.i(TAG, "report url: " + reportUrl);
        // An HTTP error is only logged; completion posts message 0 so mHandler shows the success
        // toast on its own thread.
        AsyncHttpURLConnection httpURLConnection = new AsyncHttpURLConnection("POST", reportUrl, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage, String response) {
                Log.e(TAG, "connection error: " + errorMessage + " reponse: " + response);
            }

            @Override
            public void onHttpComplete(String response) {
                //提交成功后的回调
                mHandler.sendEmptyMessage(0);
            }
        });
        // Values are joined into the form body with desc and url URL-encoded.
        String encodeStr = "szBugDesc=" + Uri.encode(desc) + "&szLogUrl=" + Uri.encode(url) + "&tk=" + sign;
        // The form body carries the signature as tk, while the desc and url values are encoded
        // with Uri.encode.
        httpURLConnection.addMessage(encodeStr, "application/x-www-form-urlencoded");
        UfoLog.i(TAG, encodeStr);
        // This cookie carries only the key, unlike the fuller cookie used for the upload itself.
        httpURLConnection.addCookie("key=" + openKey);
        // The request is sent only after the body and cookie have been attached.
        httpURLConnection.send();
    }

}
