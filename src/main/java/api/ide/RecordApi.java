/*
 * Declares Retrofit endpoints under /ide/ that return Rx Observables of raw string responses,
 * sending the Cookie header on each call.
 */
package api.ide;

import com.tencent.mirora.model.request.RecordRequestBean;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RecordApi {

    /**
     * 获取ide流程
     */
    @GET("/ide/")
    Observable<Response<String>> queryFlow(@Header("Cookie") String SKey, @Query("instanceid") String instanceId, @Query("sIdeFlow") String sIdeFlow);

    /**
     * Query values are fixed in the path annotation, and the bean is serialized as the request
     * body.
     */
    @POST("/ide/?sIdeToken=IDE_TOKEN_PLACEHOLDER&iChartId=CHART_ID_PLACEHOLDER")
    Observable<Response<String>> postRecord(@Body RecordRequestBean bean, @Header("Cookie") String SKey);
}
