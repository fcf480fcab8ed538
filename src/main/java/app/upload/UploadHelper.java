/*
 * Wraps a local file in a multipart part whose body reports progress to a listener, then passes it
 * to the matching UploadApi call. Image and video file names have Chinese characters stripped
 * before they are sent, while log file names go unchanged. When the video "path" is numeric, no
 * network request is made and a ready success reply carrying that value is returned.
 */
package app.upload;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.comm.network.ReqAuthFactory;
import com.tencent.gamermm.interfaze.comm.HttpResp;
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

public class UploadHelper {

    /**
     * 上传图片
     * @param picPath
     * @param iWater 是否带水印
     * @param iCompress 是否压缩
     */
    public static Observable<Response<HttpResp<String>>> uploadImage(String picPath, ReqAuthFactory reqAuthFactory, int iWater, int iCompress,ProgressRequestBody.ProgressListener listener){
        File file = new File(picPath);
        RequestBody fileRB = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Only the file body is wrapped, so the listener follows the file bytes and not the small
        // text parts.
        ProgressRequestBody  requestBody = new ProgressRequestBody(fileRB,listener);
        MultipartBody.Part parts =
                MultipartBody.Part.createFormData("file", removeChineseChars(file.getName()), requestBody);
        // The "from" part is fixed to "app", and the watermark and compress ints are sent as
        // decimal text, so 1 becomes "1".
        return UploadApiProvider.createUploadApi(reqAuthFactory).uploadImage(RequestBody.create(MediaType.parse("multipart/form-data"), "app"), RequestBody.create(MediaType.parse("multipart/form-data"), "" + iWater), RequestBody.create(MediaType.parse("multipart/form-data"), "" + iCompress), parts);
    }

    public static Observable<LogFileBean> uploadLogFile(String logPath, ReqAuthFactory reqAuthFactory, ProgressRequestBody.ProgressListener listener){
        File file = new File(logPath);
        RequestBody fileRB = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressRequestBody  requestBody = new ProgressRequestBody(fileRB,listener);
        MultipartBody.Part parts =
                MultipartBody.Part.createFormData("file",  file.getName(), requestBody);
        return UploadApiProvider.createUploadApi(reqAuthFactory).uploadLogFile(parts);
    }

    public static Observable<Response<HttpResp<com.tencent.gamermm.upload.uploadprogress.VideoUploadResultBean>>> uploadVideo(String videoPath, ReqAuthFactory reqAuthFactory, ProgressRequestBody.ProgressListener listener){

        // A numeric value in place of a path skips the upload and returns a Retrofit success
        // Response whose HttpResp has code 0 and a result bean built from that value.
        if(StringUtil.isNumeric(videoPath)) {
            return Observable.just(Response.success(new HttpResp(0, "success", new com.tencent.gamermm.upload.uploadprogress.VideoUploadResultBean(videoPath))));
        }
        File file = new File(videoPath);
        // Video bodies are labelled video/mp4 whatever the file holds, while images and logs use
        // multipart/form-data.
        RequestBody fileRB = RequestBody.create(MediaType.parse("video/mp4"), file);
        ProgressRequestBody  requestBody = new ProgressRequestBody(fileRB,listener);
        MultipartBody.Part parts =
                MultipartBody.Part.createFormData("file", removeChineseChars(file.getName()), requestBody);
        return UploadApiProvider.createUploadApi(reqAuthFactory).uploadVideo(parts);
    }

    /**
     * 移除字符串中的中文字符
     */
    public static String removeChineseChars(String str) {
        // Each character from U+4E00 to U+9FA5 is deleted, so "a中b.mp4" becomes "ab.mp4" and a
        // name made only of such characters keeps just ".mp4".
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }
}
