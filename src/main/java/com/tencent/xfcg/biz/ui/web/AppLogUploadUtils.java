/*
 * Uploads app logs and images to the backend. uploadLog sets headers, parameters and an upload URL
 * on the shared GULogTask instance, then starts the upload. The upload's JSON reply is parsed into
 * LogUploadBaseBean; a file status of 200 with a URL hands off to reportUpload, which registers
 * that URL through ApiService. In reportUpload and uploadImage, results reach listeners on the
 * Android main thread. mayChangeFileName is a standalone helper that strips characters in a
 * Unicode range from a name.
 */
package com.tencent.xfcg.biz.ui.web;

import android.annotation.SuppressLint;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.log.api.GULogTask;
import com.tencent.gamematrix.gubase.log.api.GUUploadLogConfig;
import com.tencent.gamematrix.gubase.log.uploader.IUploadLogListener;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.xfcg.biz.api.ApiService;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;
import com.tencent.xfcg.biz.bean.LogUploadBaseBean;
import com.tencent.xfcg.biz.util.XfCgHostInfo;
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber;
import com.tencent.xfcg.biz.util.network.HttpResp;
import com.tencent.xfcg.biz.util.network.ResponseConvert;
import com.tencent.xfcg.core.util.CGLog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppLogUploadUtils {

    public static final String TAG = "AppLogUploadUtils";

    public interface LogUploadListener {
        void onLogUpload(Boolean uploadResult, String uploadPath);
    }

    public static void uploadLog() {
        uploadLog(false);
    }

    /**
     * Passing true gives a null listener, so reportUpload shows a toast on success; passing false
     * gives a no-op listener, which suppresses the toast and ignores the result.
     */
    public static void uploadLog(boolean showToast) {
        uploadLog(showToast ? null : new LogUploadListener() {
            @Override
            public void onLogUpload(Boolean uploadResult, String uploadPath) {
            }
        });
    }

    @SuppressLint("RxLeakedSubscription")
    public static void uploadLog(LogUploadListener listener) {
        Map<String, String> httpHeads = new HashMap<>();
        // A null cookie becomes an empty string and a null user id becomes "0"; the token is used
        // as returned.
        String cookie = XfCgAuthInfo.getUserCookie()  == null ? "" : XfCgAuthInfo.getUserCookie();
        String tk = XfCgAuthInfo.getToken();
        String uid = XfCgAuthInfo.getUserId() == null ? "0" : XfCgAuthInfo.getUserId();

        //cookie
        httpHeads.put("cookie", cookie);
        //device id
        httpHeads.put("gamer-device-id", LibraryHelper.getDeviceUUID());
        //request id
        httpHeads.put("gamer-request-id", LibraryHelper.getRequestID());

        Map<String, String> httpParameters = new HashMap<>();
        //自定义字段
        httpParameters.put("tv", tk);
        httpParameters.put("uid", uid);
        httpParameters.put("ichannel", XfCgHostInfo.getCompleteChannel());

        // The upload type and HTTP config are set on the shared GULogTask instance before
        // uploadLog is called on it.
        GULogTask.getInstance().setUploadLogType(1);

        // The token is sent twice: as the "tk" query parameter here and as the "tv" form
        // parameter.
        String serverBaseUrl = XfCgHostInfo.getServerBaseUrl() + "/uploadfile?tk=" + tk;
        GUUploadLogConfig uploadHttpConfig = new GUUploadLogConfig.Builder().setUploadUrl(serverBaseUrl)
                .setHttpHeads(httpHeads)
                .setUploadType(1)
                .setHttpParams(httpParameters)
                .build();
        GULogTask.getInstance().setUploadHttpConfig(uploadHttpConfig);

        GULogTask.getInstance().uploadLog(new IUploadLogListener() {
            @Override
            public void onResultSuccess(String msg) {
                CGLog.i("cjc", "onResultSuccess");
                Type logUploadBaseBeanType = new TypeToken<LogUploadBaseBean>() {}.getType();
                LogUploadBaseBean logUploadBaseBean = GsonUtils.fromJson(msg, logUploadBaseBeanType);

                // Only a parsed reply whose file status is 200 and whose URL is non-null goes on
                // to reportUpload; otherwise this callback returns without calling the listener.
                if (logUploadBaseBean != null && logUploadBaseBean.file != null && logUploadBaseBean.file.statusCode == 200) {
                    if (logUploadBaseBean.file.url != null) {
                        reportUpload(logUploadBaseBean.file.url, listener);
                    }
                }
            }

            @Override
            public void onResultFail(String msg) {
                CGLog.i("cjc", "onResultFail");
                if (listener != null) {
                    listener.onLogUpload(false, null);
                }
            }
        });
    }


    /**
     * Sends the environment JSON and the uploaded log URL. The request runs on the io scheduler,
     * the response passes through ResponseConvert, and the subscriber runs on the main thread.
     */
    public static void reportUpload(String url, LogUploadListener listener) {
        String baseBeanJson = BaseEnvBean.toJson();
        ApiService.req()
                .uploadLogReport(baseBeanJson, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseConvert<>())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // With no listener, success is shown as a toast instead of a callback.
                        if (listener != null) {
                            listener.onLogUpload(true, url);
                        } else {
                            LibraryHelper.showToast("星云游戏日志上报成功！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CGLog.w(TAG, "reportNativeLogUrl failed ");
                        if (listener != null) {
                            listener.onLogUpload(false, null);
                        }
                    }
                });
    }

    public interface ImageUploadListener {
        void onImageUpload(String imagePath);
    }

    /**
     * Posts the file as the multipart part "file" under the fixed name "fileName.jpg", along with
     * three text parts "app", "1" and "0". The listener receives the server's result string, or
     * null for an empty body, an empty result or an error. It is called without a null check, so
     * it must be non-null.
     */
    public static void uploadImage(String filePath, ImageUploadListener listener) {
        File file = new File(filePath);
        RequestBody body =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("file", "fileName.jpg", body).setType(MultipartBody.FORM).build();
        ApiService.req().uploadPic(
                RequestBody.create(MediaType.parse("multipart/form-data"), "app"),
                RequestBody.create(MediaType.parse("multipart/form-data"), "1"),
                RequestBody.create(MediaType.parse("multipart/form-data"), "0"),
                multipartBody.part(0)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new CommonRespSubscriber<Response<HttpResp<String>>>() {
                    @Override
                    public void onNext(Response<HttpResp<String>> response) {
                        if (response.body() != null && !StringUtil.isEmpty(response.body().getResult())) {
                            String uploadRes = response.body().getResult();
                            CGLog.i(TAG, "uploadRes=" + uploadRes);
                            listener.onImageUpload(response.body().getResult());
                        } else {
                            listener.onImageUpload(null);
                        }
                    }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onImageUpload(null);
            }
        });
    }

    /**
     * Removes every character in the range U+4E00 to U+9FA5 and keeps the rest in order; for
     * example, "日志log.txt" becomes "log.txt". A name with no such characters is returned
     * unchanged.
     */
    public static String mayChangeFileName(String fileName) {
        String RE_CHINESE = "[\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(RE_CHINESE);
        Matcher m = p.matcher(fileName);
        String newName = m.replaceAll("");
        return newName;
    }
}
