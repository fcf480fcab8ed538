/*
 * Declares Retrofit multipart POST endpoints for images, log files and videos, each returning an
 * RxJava Observable of the server reply.
 */
package app.upload;

import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.upload.bean.LogFileBean;
import com.tencent.gamermm.upload.uploadprogress.VideoUploadResultBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 上传文件服务
 */
public interface UploadApi {

    /**
     * The source, watermark and compression values go as text parts beside the file part, and the
     * reply is wrapped in a Retrofit Response.
     */
    @Multipart
    @POST("/upload/image")
    Observable<Response<HttpResp<String>>> uploadImage(@Part("from") RequestBody requestBody,
													   @Part("iwater") RequestBody water,
													   @Part("icompress") RequestBody compress,
													   @Part MultipartBody.Part file);

    /**
     * The log reply is parsed straight into the bean, without the Response wrapper the other two
     * use.
     */
    @Multipart
    @POST("/uploadfile")
    Observable<LogFileBean> uploadLogFile(@Part MultipartBody.Part log);

    @Multipart
    @POST("/uploadvideo")
    Observable<Response<HttpResp<VideoUploadResultBean>>> uploadVideo(@Part MultipartBody.Part requestBody);

}
