package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.comm.network.UrlProvider;
import com.tencent.gamermm.comm.network.graphql.GqlSchemeProvider;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import gamer.app.core.IAppUrls;

/**
 * Where the app's pages are: the route URL builders, and the remote switches that decide which
 * pages and tabs are on.
 */
public final class AppNavigation {

    private static IAppUrls sUrlApi;

    private AppNavigation() {
    }

    /**
     * The route URL builders; the annotated methods are built by UrlProvider, the default ones run
     * as written.
     */
    public static synchronized IAppUrls getUrlApi() {
        if (sUrlApi == null) {
            final IAppUrls urls = UrlProvider.get(IAppUrls.class);
            InvocationHandler handler = (proxy, method, args) -> {
                if (method.isDefault()) {
                    return InvocationHandler.invokeDefault(proxy, method, args);
                }
                try {
                    return method.invoke(urls, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            };
            sUrlApi = (IAppUrls) Proxy.newProxyInstance(IAppUrls.class.getClassLoader(), new Class[]{IAppUrls.class}, handler);
        }
        return sUrlApi;
    }

    /**
     * Ends a route in an interceptor and opens the page of the given URL instead (e.g. the login
     * page before a page that needs a user).
     */
    public static RouteResponse interceptWithIntent(RouteInterceptor.Chain chain, String url) {
        Intent intent = Router.build(url).getIntent(chain.getSource());
        RouteResponse response = chain.intercept();
        response.setResult(intent);
        return response;
    }

    /** Where a page was opened from: what the opener set with pageSource(), or null. */
    public static String getRoutePageSource(Activity activity) {
        return activity.getIntent().getStringExtra(Router.getRoutePageSource());
    }

    /** The GraphQL query builders (GqlApi's schemes, filled by GqlSchemeProvider). */
    public static GqlApi getGqlApi() {
        return GqlSchemeProvider.get(GqlApi.class);
    }

    /** The route URL builders, by the name most pages call them. */
    public static IAppUrls getInstance() {
        return getUrlApi();
    }

    /** The number of tab pages, which the tab pagers keep alive off screen. */
    public static int resolveTabCount(Object[] tabPages) {
        return tabPages == null ? 0 : tabPages.length;
    }

    /**
     * Brings the remote config switches up to date: fetched from the config server when fresh is
     * true, else read again from the local cache.
     */
    public static void syncConfigSwitches(boolean fresh) {
        if (fresh) {
            AppConfigReporter.loadAppConfig().fetchConfig(null);
        } else {
            AppConfigReporter.loadAppConfig().loadCache();
        }
    }

    /** The route URL builders, by the name the settings pages call them. */
    public static IAppUrls routes() {
        return getUrlApi();
    }

    /**
     * Opens the home page; closeCurrent also finishes the page (context) it was called from.
     */
    public static void navigateHome(Context context, boolean closeCurrent) {
        Router.build(getUrlApi().getHomeUrl()).go(context);
        if (closeCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Logs the account out; backHome then opens the home page and closes the calling page.
     */
    public static void logout(Context context, boolean backHome) {
        GamerProvider.provideAuth().logout();
        if (backHome) {
            navigateHome(context, true);
        }
    }
}
