/*
 * Retrofit declaration that fetches a video file from a full per-call URL, streaming the body
 * instead of buffering it in memory.
 */
package app.videomanager.urlcallback;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface VideoDownloadService {
    @Streaming
    @Headers("Connection: close")
    @GET
    Observable<ResponseBody> downloadVideo(@Url String url);
}
