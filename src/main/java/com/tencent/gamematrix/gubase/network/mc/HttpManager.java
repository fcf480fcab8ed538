/*
 * Holds the single Volley request queue for the app. init must run before add, which otherwise
 * throws IllegalStateException. The do methods only create builders and never touch the queue.
 */
package com.tencent.gamematrix.gubase.network.mc;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.gamematrix.gubase.network.mc.builder.GetBuilder;
import com.tencent.gamematrix.gubase.network.mc.builder.PostBodyBuilder;
import com.tencent.gamematrix.gubase.network.mc.builder.PostFormBuilder;

/**
 * <p>desc：网络请求入口：init 建立 Volley 请求队列，doGet/doPost/doBodyPost 产生各自的 build</p>
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private RequestQueue mQueue;

    private HttpManager() {
    }

    public static void init(Context context) {
        // Locked on the instance so concurrent init calls create one queue; later calls keep the
        // first queue.
        synchronized (INSTANCE) {
            if (INSTANCE.mQueue == null) {
                // The application context keeps the queue from holding on to an activity.
                INSTANCE.mQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builders start from a null Config.
     */
    public GetBuilder doGet() {
        return new GetBuilder(null);
    }

    public PostFormBuilder doPost() {
        return new PostFormBuilder(null);
    }

    public PostBodyBuilder doBodyPost() {
        return new PostBodyBuilder(null);
    }

    public void add(Request request) {
        if (mQueue == null) {
            throw new IllegalStateException("HttpManager.init(context) must be called first");
        }
        mQueue.add(request);
    }
}
