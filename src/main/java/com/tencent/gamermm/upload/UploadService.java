/*
 * Retrofit interface for the upload endpoints, each a multipart POST. The leading slash makes each
 * path resolve from the host root of the base URL.
 */
package com.tencent.gamermm.upload;

import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.upload.bean.LocalPicPathBean;
import com.tencent.gamermm.upload.bean.LogFileBean;
import com.tencent.gamermm.upload.uploadprogress.VideoUploadResultBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UploadService {

    @POST("/uploadvideo")
    @Multipart
    Observable<Response<HttpResp<VideoUploadResultBean>>> uploadVideo(@Part MultipartBody.Part picBody);

    /**
     * Returns the decoded body alone instead of a Response, so the caller does not see headers or
     * the status code.
     */
    @POST("/uploadfile")
    @Multipart
    Observable<LogFileBean> uploadFile(@Part MultipartBody.Part picBody);

    @POST("/uploadlocal")
    @Multipart
    Observable<Response<HttpResp<LocalPicPathBean>>> uploadLocal(@Part MultipartBody.Part picBody);

    /**
     * The three named text parts are sent alongside the file part, whose form name comes from the
     * MultipartBody.Part itself.
     */
    @POST("/upload/image")
    @Multipart
    Observable<Response<HttpResp<String>>> uploadPic(@Part("from") RequestBody from, @Part("iwater") RequestBody iwater,
                                                     @Part("icompress") RequestBody icompress, @Part MultipartBody.Part picBody);

}
