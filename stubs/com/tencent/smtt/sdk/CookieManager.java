// Stand-in for the X5 WebView's com.tencent.smtt.sdk.CookieManager: the cookies of the stand-in WebView,
// which are the platform's, so every call goes on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private static android.webkit.CookieManager platform() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        platform().setAcceptCookie(accept);
    }

    public boolean acceptCookie() {
        return platform().acceptCookie();
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        platform().setAcceptThirdPartyCookies((android.webkit.WebView) webView.getView(), accept);
    }

    public void setCookie(String url, String value) {
        platform().setCookie(url, value);
    }

    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        platform().setCookie(url, value, callback);
    }

    public String getCookie(String url) {
        return platform().getCookie(url);
    }

    public boolean hasCookies() {
        return platform().hasCookies();
    }

    public void removeAllCookie() {
        platform().removeAllCookies(null);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        platform().removeAllCookies(callback);
    }

    public void removeSessionCookie() {
        platform().removeSessionCookies(null);
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        platform().removeSessionCookies(callback);
    }

    /**
     * In this stub it clears every cookie, session and persistent alike, where X5's call of this
     * name drops only the expired ones.
     */
    public void removeExpiredCookie() {
        platform().removeAllCookies(null);
    }

    public void flush() {
        platform().flush();
    }
}
