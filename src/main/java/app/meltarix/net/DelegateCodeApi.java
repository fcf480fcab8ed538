/*
 * Retrofit service that POSTs a request body to /sns/delegate_code with the access token as a
 * query parameter. It emits the raw response holding a string map through an RxJava Observable.
 */
package app.meltarix.net;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DelegateCodeApi {
    @POST("/sns/delegate_code")
    Observable<Response<Map<String, String>>> requestDelegateCode(@Query("access_token") String accessToken,
                                                                  @Body RequestBody entity);
}
