package app.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 下载
 */
public interface VideoDownloadService {
    /**
     * Streaming keeps Retrofit from buffering the whole body in memory, and the Url parameter
     * resolves the path against the service's base URL.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String path);

}
