package com.tencent.mirora;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.RouteCallback;
import com.tencent.gamematrix.gubase.router.RouteStatus;
import com.tencent.gamematrix.gubase.router.Router;

import app.core.AppNavigation;

/**
 * What a link does when no page of the app has it: a web link (http, https) opens in the app's web
 * page with the given title, anything else goes to showUnsupportedLink.
 */
public class DefaultRouteCallback implements RouteCallback {

    private final Object source;
    private final String title;
    private final boolean followH5Title;

    /**
     * source is a Context or a Fragment; followH5Title lets the web page take the page's own
     * title.
     */
    public DefaultRouteCallback(Object source, String title, boolean followH5Title) {
        this.source = source;
        this.title = title;
        this.followH5Title = followH5Title;
    }

    public static DefaultRouteCallback create(Object source, String title, boolean followH5Title) {
        return new DefaultRouteCallback(source, title, followH5Title);
    }

    @Override
    public void callback(RouteStatus status, Uri uri, String message) {
        if (status != RouteStatus.NOT_FOUND) {
            return;
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            String webPage = AppNavigation.getUrlApi().openWebPage(uri.toString(), title, followH5Title);
            if (source instanceof Fragment) {
                Router.build(webPage).go((Fragment) source);
            } else if (source instanceof Context) {
                Router.build(webPage).go((Context) source);
            }
        } else {
            showUnsupportedLink(uri);
        }
    }

    public void showUnsupportedLink(Uri uri) {
        GULog.w("ufo", "unsupported link: " + uri);
    }
}
