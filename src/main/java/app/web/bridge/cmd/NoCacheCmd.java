/*
 * Turns off caching for this web view: settings switch to LOAD_NO_CACHE and the app cache is
 * disabled. The change stays on the web view's settings for later loads, and no reply is sent.
 */
package app.web.bridge.cmd;

import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

public class NoCacheCmd extends JsBridgeCmd {

    public NoCacheCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
    }

    @Override
    public String getCmdName() {
        return "noCache";
    }
}
