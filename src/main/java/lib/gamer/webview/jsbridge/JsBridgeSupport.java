package lib.gamer.webview.jsbridge;

import android.content.Context;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.pioneer.lite.webview.bridge.JsBridgeHost;

/**
 * What a lite web host (JsBridgeHost) does by default for the page's bridge: system services of
 * its context, the load requests and the H5 (Midas) pay switch, which needs nothing here.
 */
public final class JsBridgeSupport {
    private static final String TAG = "JsBridgeSupport";

    private JsBridgeSupport() {
    }

    public static Object getService(JsBridgeHost host, String name) {
        Context context = host.getContext();
        return context != null ? context.getSystemService(name) : null;
    }

    /** A load the page asked of its host; the lite hosts load their own url, so it is only logged. */
    public static void loadUrlOrData(JsBridgeHost host, String webImplType, String url) {
        GULog.i(TAG, "loadUrlOrData " + webImplType + " " + url);
    }

    public static void onMidasH5Enable(JsBridgeHost host, boolean enable) {
        GULog.i(TAG, "onMidasH5Enable " + enable);
    }
}
