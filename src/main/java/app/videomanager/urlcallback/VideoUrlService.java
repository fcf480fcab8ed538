/*
 * Retrofit call that posts a request bean to the base URL's action query with an Authorization
 * token; the whole Response is returned so callers can check the HTTP status.
 */
package app.videomanager.urlcallback;

import com.tencent.mirora.home.video.manager.detail.VideoUrlManager;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface VideoUrlService {
    /**
     * 获取视频基础地址
     */
    @POST("?action=GetWZRYVodVideoUrls")
    Observable<Response<VideoUrlManager.VideBaseUrlResultBean>> fetchVideoUrls(@Body VideoUrlManager.VideBaseUrlBean bean, @Header("Authorization") String token);
}
