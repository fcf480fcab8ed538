/*
 * Forwards a request's outcome to an optional listener, passing the url along; with a null
 * listener, both outcomes are dropped silently.
 */
package com.tencent.gamematrix.gubase.network.mc;

import com.android.volley.VolleyError;

/**
 * <p>desc：把 Volley 请求的结果交给 MHttpListener</p>
 */
public class McHttpResponse {
    private final MHttpListener listener;

    public McHttpResponse(MHttpListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is raw, so any result type is passed unchecked.
     */
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result, String url) {
        if (listener != null) {
            listener.doSuccess(result, url);
        }
    }

    public void onError(VolleyError error, String url) {
        if (listener != null) {
            listener.doError(error, url);
        }
    }
}
