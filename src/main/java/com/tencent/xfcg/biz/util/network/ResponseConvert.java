/*
 * Rx mapping function that unwraps a Retrofit response into the result inside its HttpResp
 * envelope. Otherwise it throws an HttpRespError, which the Rx chain delivers to the subscriber's
 * onError. Each error carries the URL, the method and the gamer-request-id header that
 * RetrofitManager adds.
 */
package com.tencent.xfcg.biz.util.network;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.functions.Func1;

/**
 * 数据转换，先转成 HttpResp<T> ,然后判断结果
 */
public class ResponseConvert<T> implements Func1<Response<HttpResp<T>>, T> {
    @Override
    public T call(Response<HttpResp<T>> response) {

        Request request = response.raw().request();
        String rqid = request.header("gamer-request-id");
        String requestUrl = request.url().toString();
        String method = request.method();


        // HTTP 400 and above keep the status as the error code; e.g. a 502 becomes errCode 502,
        // which CommonRespSubscriber treats as a network error.
        int code = response.code();
        if (code >= 400) { //服务器开小差
            throw new HttpRespError(code, String.format("\u670d\u52a1\u5668\u7aef\u5f00\u5c0f\u5dee (%d)", code), requestUrl, method, rqid);
        } else {
            // Retrofit sets errorBody only for non-2xx responses, so past the check above this
            // catches the remaining ones, such as 3xx.
            ResponseBody responseBody = response.errorBody();
            if (null == responseBody) {

                HttpResp<T> tHttpResp = response.body();
                // An empty body yields null rather than an error, so onNext must accept null.
                if (null == tHttpResp) {//空数据
                    return null;
                } else if (tHttpResp.getErrCode() != 0) {//errCode != 0
                    throw new HttpRespError(tHttpResp, requestUrl, request.method(), rqid);
                } else {//返回的数据
                    return tHttpResp.getResult();
                }
            } else {//errorBody
                try {
                    HttpResp httpResp = JsonUtil.fromJson(responseBody.string(), HttpResp.class);
                    // This HttpRespError is none of the caught types below, so it propagates
                    // unchanged; the catches cover only reading and parsing the body.
                    throw new HttpRespError(httpResp, request.url().toString(), request.method(), rqid);
                } catch (JsonParseException e) {
                    throw new HttpRespError(NetworkError.InvalidJsonFormat,
                            TextUtils.isEmpty("\u6570\u636e\u683c\u5f0f\u975e\u6cd5") ? "" : "\u6570\u636e\u683c\u5f0f\u975e\u6cd5", requestUrl, method, rqid);

                } catch (IOException e) {
                    throw new HttpRespError(NetworkError.IO,
                            TextUtils.isEmpty("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e") ? "" : "\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", requestUrl, method, rqid);

                } catch (ClassCastException e) {
                    throw new HttpRespError(NetworkError.Other,
                            TextUtils.isEmpty("\u6570\u636e\u683c\u5f0f\u975e\u6cd5") ? "" : "\u6570\u636e\u683c\u5f0f\u975e\u6cd5", requestUrl, method, rqid);
                }
            }
        }
    }


}
