/*
 * Hook that receives a chain and returns the request to send.
 */
package com.tencent.gamematrix.gubase.network.mc;

import com.android.volley.Request;

/**
 * <p>desc：请求发出前的拦截器，可查看或替换请求</p>
 */
public interface Interceptor {
    Request intercept(Chain chain);

    interface Chain {
        Request request();
    }
}
