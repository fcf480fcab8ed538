/*
 * Rx mapping function that unwraps a Retrofit HttpResp into its result or throws HttpRespError.
 * The checks run in order. A 403 in env 1 shows a toast and throws, and any status of 400 or above
 * is reported to the monitor and throws. A non-null error body is parsed as HttpResp and thrown. A
 * null body yields null, a non-zero errCode throws with the response attached, and otherwise the
 * result is returned.
 */
package com.tencent.gamermm.interfaze.comm;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.functions.Func1;

public class ResponseConvert<T> implements Func1<Response<HttpResp<T>>, T> {

    public ResponseConvert() {
    }

    @Override
    public T call(Response<HttpResp<T>> response) {
        // Request id, url and method are taken from the request actually sent, so every error
        // thrown below can be traced to it; the request id is null when the header is absent.
        Request request = response.raw().request();
        String request_id = request.header("gamer-request-id");
        String url = request.url().toString();
        String method = request.method();
        final int httpStatus = response.code();
        IMonitorProvider provider = GamerProvider.providerMonitor();
        // Placed before the general 400 check so this case gets the toast and an empty message and
        // skips the monitor report.
        if (httpStatus == 403 && GamerProvider.provideLib().getEnv() == 1) {
            LibraryHelper.showToast("域名校验过期，请更换测试包");
            throw new HttpRespError(httpStatus, "", url, method, request_id);
        }

        // Example: a 502 is reported with "502" as its detail, and its message ends in "(502)".
        if (httpStatus >= 400){
            provider.GUMonitorException("exception.http.invalid.status.code",
                    url, String.valueOf(httpStatus));
            throw new HttpRespError(httpStatus, String.format("服务器端开小差 (%d)", httpStatus), url, method, request_id);
        }

        // 协议错误，非 200 系列请求。
        final ResponseBody rawBody;
        // Retrofit fills errorBody only for non-2xx statuses, so after the check above this
        // handles a status below 400, such as a 3xx.
        if ((rawBody = response.errorBody()) != null) {
            try {
                final String rawText = rawBody.string();
                final HttpResp<T> resp = GamerProvider.provideLib().fromJson(rawText, HttpResp.class, true);
                provider.GUMonitorException("exception.http.invalid.status.code",
                        url, rawText);
                // This throw sits inside the try, but none of the catches below match
                // HttpRespError, so it propagates unchanged.
                throw new HttpRespError(resp, request.url().toString(), request.method(), request_id);

            } catch (JsonParseException e) {
                provider.GUMonitorException("exception.http.error.response",
                        url, e.getMessage());
                throw new HttpRespError(
                        CommunicationError.InvalidJsonFormat,
                        TextUtils.isEmpty("数据格式非法") ? "" : "数据格式非法", url, method, request_id);
            } catch (IOException e) {
                provider.GUMonitorException("exception.http.error.response",
                        url, e.getMessage());
                throw new HttpRespError(
                        CommunicationError.IO,
                        TextUtils.isEmpty("网络错误，请检查网络设置") ? "" : "网络错误，请检查网络设置", url, method, request_id);
            } catch (ClassCastException e) {
                // Any ClassCastException raised while parsing or reporting the error body is
                // mapped to CommunicationError.Other.
                provider.GUMonitorException("exception.http.error.response",
                        url, e.getMessage());
                throw new HttpRespError(
                        CommunicationError.Other,
                        TextUtils.isEmpty("数据格式非法") ? "" : "数据格式非法", url, method, request_id);
            }
        }

        // From here the status is 2xx; the body may still be null, for example when it is empty,
        // and then the call returns null instead of throwing.
        final HttpResp<T> resp = response.body();
        if (resp == null) {
            return null;
        }
        // Only errCode 0 counts as success; any other value throws with the whole response kept,
        // so getResult and getReportInfo can use it.
        if (resp.getErrCode() != 0) {
            throw new HttpRespError(resp, request.url().toString(), request.method(), request_id);
        }
        return resp.getResult();
    }
}
