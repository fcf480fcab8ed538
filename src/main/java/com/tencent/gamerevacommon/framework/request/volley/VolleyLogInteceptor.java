/*
 * Interceptor in the gubase request chain that logs each Volley request's toString and returns the
 * same request object, so it only observes what is sent.
 */
package com.tencent.gamerevacommon.framework.request.volley;

import com.android.volley.Request;
import com.tencent.gamematrix.gubase.network.mc.Interceptor;
import com.tencent.gamerevacommon.framework.log.UfoLog;

class VolleyLogInteceptor implements Interceptor {

    private static final String TAG = "UFO-net";

    @Override
    public Request intercept(Chain chain) {
        Request request = chain.request();
        UfoLog.d(TAG, "VolleyLogInteceptor.java：intercept/" + request.toString());
        return request;
    }
}
