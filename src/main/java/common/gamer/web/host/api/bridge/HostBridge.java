/*
 * Static pass-throughs that let a web host reach JsBridgeSupport's defaults: each method forwards
 * its host and arguments unchanged.
 */
package common.gamer.web.host.api.bridge;

import com.tencent.pioneer.lite.webview.bridge.JsBridgeHost;

import lib.gamer.webview.jsbridge.JsBridgeSupport;

/**
 * The web host's side of the page bridge (SimpleWebPageFragment): the same defaults as
 * JsBridgeSupport.
 */
public final class HostBridge {

    private HostBridge() {
    }

    public static Object getSystemService(JsBridgeHost host, String name) {
        // Null when the host has no context; otherwise the context's system service of that name.
        return JsBridgeSupport.getService(host, name);
    }

    public static void loadUrlOrData(JsBridgeHost host, String action, String urlOrData) {
        JsBridgeSupport.loadUrlOrData(host, action, urlOrData);
    }

    public static void onMidasH5Enable(JsBridgeHost host, boolean enable) {
        JsBridgeSupport.onMidasH5Enable(host, enable);
    }
}
