/*
 * Static helpers that wrap a local file path in an OkHttp multipart part and post it through the
 * UploadService client from UploadHelper.newReq. Image, video and log uploads wrap the file body
 * in ProgressRequestBody so the listener is told about upload progress; the local upload does not.
 * Image and video file names pass through mayChangeFileName first, while log and local uploads
 * keep the original name.
 */
package com.tencent.gamermm.upload;

import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.comm.network.ReqAuthFactory;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.upload.bean.LocalPicPathBean;
import com.tencent.gamermm.upload.bean.LogFileBean;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;
import com.tencent.gamermm.upload.uploadprogress.VideoUploadResultBean;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;

public class UploadManager {

    /**
     * 上传图片
     * @param path 文件路径
     * @param reqAuthFactory 请求鉴权
     * @param iwater 水印参数
     * @param icompress 压缩参数
     * @param listener 进度回调
     * @return api
     */
    public static Observable<Response<HttpResp<String>>>  doUploadImage(String path, ReqAuthFactory reqAuthFactory, int iwater, int icompress, ProgressRequestBody.ProgressListener listener) {
        // The file is not checked here; OkHttp opens it only when the request body is written.
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", mayChangeFileName(file.getName()), progressRequestBody);
        // Besides the file, the image endpoint takes three text parts: from, fixed to app, plus
        // the watermark and compression flags as decimal strings.
        RequestBody requestBodyFrom = RequestBody.create(MediaType.parse("multipart/form-data"), "app");
        RequestBody requestBodyIwater = RequestBody.create(MediaType.parse("multipart/form-data"), iwater + "");
        RequestBody requestBodyIcompress = RequestBody.create(MediaType.parse("multipart/form-data"), icompress + "");

        return UploadHelper.newReq(reqAuthFactory).uploadPic(requestBodyFrom, requestBodyIwater, requestBodyIcompress, part);
    }

    public static Observable<Response<HttpResp<VideoUploadResultBean>>> doUploadVideo(String path, ReqAuthFactory reqAuthFactory, ProgressRequestBody.ProgressListener listener) {
        // A numeric path is not read as a file. It is wrapped as a VideoUploadResultBean in a
        // ready-made success response with code 0 and message success, and no request is sent.
        if (StringUtil.isNumeric(path)) {
            VideoUploadResultBean videoUploadResultBean = new VideoUploadResultBean(path);
            return Observable.just(Response.success(new HttpResp<VideoUploadResultBean>(0, "success", videoUploadResultBean)));
        }
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", mayChangeFileName(file.getName()), progressRequestBody);
        return UploadHelper.newReq(reqAuthFactory).uploadVideo(part);
    }

    public static Observable<LogFileBean> doUploadLog(String path, ReqAuthFactory reqAuthFactory, ProgressRequestBody.ProgressListener listener) {

        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), progressRequestBody);
        return UploadHelper.newReq(reqAuthFactory).uploadFile(part);
    }

    //上传本地文件
    public static Observable<Response<HttpResp<LocalPicPathBean>>> doUploadLocal(String path, ReqAuthFactory reqAuthFactory) {

        File file = new File(path);
        String type = FileUtil.getMimeType(path);
        // When no MIME type is found for the path, the literal fallback string is parsed instead.
        RequestBody requestBody = RequestBody.create(MediaType.parse(type == null ? "unknow" : type), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return UploadHelper.newReq(reqAuthFactory).uploadLocal(part);
    }

    public static String mayChangeFileName(String fileName) {
        // Removes every character in the range U+4E00 to U+9FA5 and keeps all others. Example:
        // 游戏abc.png becomes abc.png, and 图片.jpg becomes .jpg.
        String deleteChinese = "[\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(deleteChinese);
        Matcher matcher = pattern.matcher(fileName);
        fileName = matcher.replaceAll("");
        return fileName;
    }
}
