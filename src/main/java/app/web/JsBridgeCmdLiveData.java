/*
 * Provides a shared live data channel carrying JsBridgeCmd values; getInstance returns whatever
 * the Singleton helper yields, and the helper's create hook builds a new JsBridgeCmdLiveData.
 */
package app.web;

import com.tencent.gamematrix.gubase.auth.BaseLiveData;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class JsBridgeCmdLiveData extends BaseLiveData<JsBridgeCmd> {

    public static final Singleton<JsBridgeCmdLiveData> singleton = new Singleton<JsBridgeCmdLiveData>() {
        @Override
        public JsBridgeCmdLiveData create() {
            return new JsBridgeCmdLiveData();
        }
    };

    public static JsBridgeCmdLiveData getInstance() {
        return singleton.get();
    }
}
