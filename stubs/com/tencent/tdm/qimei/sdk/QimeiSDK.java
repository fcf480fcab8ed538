// Stand-in for the Qimei device-id SDK's entry point com.tencent.tdm.qimei.sdk.QimeiSDK. The id
// service is not rebuilt: one instance per app key keeps its strategy, init records the context and
// no id is fetched.
package com.tencent.tdm.qimei.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QimeiSDK implements IQimeiSDK {

    private static final Map<String, QimeiSDK> INSTANCES = new HashMap<>();

    private final Strategy mStrategy = new Strategy();
    private Context mContext;

    private QimeiSDK() {
    }

    public static synchronized IQimeiSDK getInstance(String appKey) {
        QimeiSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new QimeiSDK();
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    @Override
    public Strategy getStrategy() {
        return mStrategy;
    }

    @Override
    public boolean init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        return mContext != null;
    }

    /** No id service: there is no id. */
    @Override
    public Qimei getQimei() {
        return null;
    }

    /** No id service: the listener is never told. */
    @Override
    public void getQimei(IAsyncQimeiListener listener) {
    }
}
