/*
 * Receives results; McHttpResponse passes the request url as the second argument of both methods.
 */
package com.tencent.gamematrix.gubase.network.mc;

import com.android.volley.VolleyError;

/**
 * <p>desc：请求结果回调；extra 为请求地址</p>
 */
public interface MHttpListener<T> {
    void doSuccess(T response, String extra);

    void doError(VolleyError volleyError, String msg);
}
