/*
 * Turns a builder's settings into a Volley GET request whose outcome is reported to a
 * McHttpResponse. createRequest picks the request class from the type code, either a plain string
 * request or a Gson-parsing request. Both carry the configured headers, and each success or error
 * is passed along with the url, so one handler can serve several requests.
 */
package com.tencent.gamematrix.gubase.network.mc.builder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.network.mc.GsonRequest;
import com.tencent.gamematrix.gubase.network.mc.McHttpResponse;
import com.tencent.gamematrix.gubase.network.mc.McStringRequest;

/**
 * <p>desc：工厂方法模式产生请求</p>
 */
public class GetRequestFactory extends RequestFactory {
    private static final String TAG = "net_" + GetRequestFactory.class.getSimpleName();

    public GetRequestFactory(RequestBuilder builder) {
        super(builder);
    }

    @Override
    Request createRequest(McHttpResponse response, int type) {
        GULog.i(TAG,"createRequest url: " + url +", type: " + type);
        // Only METHOD_GET_STRING and METHOD_GET_GSON are handled here; any other code, such as a
        // POST type, reaches the null return below.
        switch (type) {
            case RequestBuilder.METHOD_GET_STRING:
                // 生成一个get方式的一般请求
                return new McStringRequest(url,config.header,(String s) -> {
                    response.onSuccess(s, url);
                }, (VolleyError error) -> {
                    response.onError(error, url);
                });
            case RequestBuilder.METHOD_GET_GSON:
                // 生成一个get方式的gson解析后的请求
                    return new GsonRequest(Request.Method.GET, url, getClassType(), getJsonType(),
                            config.header,
                            null, (Object result) -> {
                        response.onSuccess(result, url);
                    }, (VolleyError error) -> {
                        response.onError(error, url);
                    });
        }
        return null;
    }
}
