/*
 * Sets up the logging library, uploads the collected logs, then reports the uploaded file's key to
 * the game API. initLog stores a config in the GULogTask singleton, and uploadLog reads the
 * channel back from that config, so initLog must run first. uploadLog builds headers and
 * parameters from the current login and starts the upload. On success, the JSON response is parsed
 * and its file url goes to reportUpload, which calls reportBug. The optional listener hears
 * failures from either step and, on success, gets the url key.
 */
package com.tencent.mirora.log;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.log.api.GULogConfig;
import com.tencent.gamematrix.gubase.log.api.GULogTask;
import com.tencent.gamematrix.gubase.log.api.GUUploadLogConfig;
import com.tencent.gamematrix.gubase.log.uploader.IUploadLogListener;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GameApiService;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppLogUploadUtils {
    public static final String TAG = AppLogUploadUtils.class.getSimpleName();

    public static void initLog(Application application) {
        // The channel is read from the installed package by WalleChannelReader, and the uid is the
        // account id at the moment initLog runs.
        GULogConfig config = new GULogConfig.Builder(application)
                .setAppChannel(WalleChannelReader.getChannel(application))
                .setAppVersion("7.10.0.7012001")
                .setAppId("YOUR_APP_ID")
                .setUid(GamerProvider.provideAuth().getAccountId())
                .setIsDebug(false)
                .setMaxLogSementSize(6000)
                .setMaxSplitLogSize(60)
                .build();
        GULog.setAppendTag("linlog_");
        GULogTask.getInstance().initConfig(config);
    }

    public static void uploadLog() {
        // Ends in an upload with no listener, so a successful report shows a toast instead of a
        // callback.
        uploadLog(false);
    }

    // the flag is ignored
    public static void uploadLog(boolean removeJavaOverflowKey) {
        // A null literal cannot be a boolean, so this call resolves to the LogUploadListener
        // overload, with no listener.
        uploadLog(null);
    }

    public static void uploadLog(LogUploadListener listener) {
        // Headers carry the login cookies plus device and request ids. The params repeat the auth
        // token as tv, along with the uid and the channel.
        Map<String, String> httpHeads = new HashMap<>();
        IAuthProvider authProvider = GamerProvider.provideAuth();
        String cookies = authProvider.getCookiesForLoginAuth();
        String authToken = authProvider.getAuthToken();
        httpHeads.put("cookie", cookies);
        httpHeads.put("gamer-device-id", LibraryHelper.getDeviceUUID());
        httpHeads.put("gamer-request-id", LibraryHelper.getRequestID());
        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("tv", authToken);
        httpParam.put("uid", GamerProvider.provideAuth().getAccountId());
        httpParam.put("ichannel", GULogTask.getInstance().getGLConfig().appChannel);

        GULogTask.getInstance().setUploadLogType(1);
        String imMobileHost = "logs.example";
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("https://").append(imMobileHost).append("/uploadfile?tk=").append(authToken);
        GUUploadLogConfig config = new GUUploadLogConfig.Builder().setUploadUrl(sBuffer.toString())
                .setHttpHeads(httpHeads)
                .setUploadType(1)
                .setHttpParams(httpParam)
                .build();
        GULogTask.getInstance().setUploadHttpConfig(config);

        GULogTask.getInstance().uploadLog(new IUploadLogListener() {
            @Override
            public void onResultFail(String reason) {
                GULog.i("cjc", "onResultFail");
                if (listener != null) {
                    // An upload failure reports false with a null url, and the reason text is not
                    // passed on.
                    listener.onLogUpload(false, null);
                }
            }

            @Override
            public void onResultSuccess(String response) {
                GULog.i("cjc", "onResultSuccess");
                // The response must parse to {"file":{"statusCode":200,"url":...}}. Only status
                // 200 with a non-null url moves on to reportUpload.
                LogUploadBaseBean baseBean = GsonUtils.fromJson(response, new TypeToken<LogUploadBaseBean>() {
                }.getType());
                if (baseBean != null) {
                    LogUploadBean fileBean = baseBean.file;
                    if (fileBean != null && fileBean.statusCode == 200) {
                        String urlKey = fileBean.url;
                        if (urlKey != null) {
                            reportUpload(urlKey, listener);
                        }

                    }
                }

            }
        });
    }

    /**
     * Runs the request on the IO scheduler, maps it through ResponseConvert, and delivers the
     * result on the main thread.
     */
    public static void reportUpload(final String logUrlKey, final LogUploadListener listener) {
        GameApiService service = GamerProvider.provideComm().newReq(GameApiService.class);
        service.reportBug(BaseEnvBean.toJson(), logUrlKey)
                .subscribeOn(Schedulers.io()).map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        GULog.w(TAG, "reportNativeLogUrl failed ");
                        if (listener != null) {
                            listener.onLogUpload(false, null);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                        // With a listener, success hands back the url key. Without one, as on the
                        // no-argument and boolean paths, a toast tells the user the upload
                        // succeeded.
                        if (listener != null) {
                            listener.onLogUpload(true, logUrlKey);
                        } else {
                            LibraryHelper.showToast("示例应用日志上报成功！");
                        }

                    }
                });
    }

    /**
     * Receives the final outcome: true with the log url key, or false with null.
     */
    public interface LogUploadListener {
        void onLogUpload(Boolean isSuccess, String url);
    }


}
