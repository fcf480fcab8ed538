/*
 * Opens the login page for the web page and, after a successful login, loads a URL the page
 * supplied. execute stores the payload in pendingUrl before starting the login route with a
 * request code derived from the login URL. onActivityResult matches that code and, on RESULT_OK,
 * loads and clears pendingUrl.
 */
package app.web.bridge.cmd;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import app.web.WebPageRoutes;

public class LoginCmd extends JsBridgeCmd {
    /**
     * URL to load after login; null or empty means nothing is loaded.
     */
    public String pendingUrl;

    public LoginCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        pendingUrl = getData();
        openLoginPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final WebPageRoutes routes = GamerProvider.provideComm().getUrlProvider(WebPageRoutes.class);
        String loginUrl = routes.getLoginUrl();
        // The login URL is looked up again so the code is matched against the same URL
        // openLoginPage used to derive it; a cancelled login leaves pendingUrl in place.
        if (Router.matchRequestCode(requestCode, loginUrl)) {
            if (resultCode == Activity.RESULT_OK) {
                loadPendingUrl();
            }
        }
    }

    @Override
    public String getCmdName() {
        return "login";
    }

    public final void loadPendingUrl() {
        if (pendingUrl != null && pendingUrl.length() > 0) {
            host.loadUrlOrData(pendingUrl, "");
            // Cleared after loading so a later login result does not reload the same URL.
            pendingUrl = null;
        }
    }

    public final void openLoginPage() {
        final WebPageRoutes routes = GamerProvider.provideComm().getUrlProvider(WebPageRoutes.class);
        String url = routes.getLoginUrl();
        Router.build(url)
                .requestCode(Router.getRequestCode(url))
                .go(host.getContext());
    }
}
