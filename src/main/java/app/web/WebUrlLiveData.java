/*
 * Provides a shared live data channel of String values through getInstance and a Singleton helper;
 * it extends the LocalBus BaseLiveData, not the auth BaseLiveData that JsBridgeCmdLiveData uses.
 */
package app.web;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;
import com.tencent.gamematrix.gubase.util.helper.Singleton;

public class WebUrlLiveData extends BaseLiveData<String> {

    public static final Singleton<WebUrlLiveData> singleton = new Singleton<WebUrlLiveData>() {
        @Override
        public WebUrlLiveData create() {
            return new WebUrlLiveData();
        }
    };

    public static WebUrlLiveData getInstance() {
        return singleton.get();
    }
}
