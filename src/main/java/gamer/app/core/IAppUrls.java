package gamer.app.core;

import com.tencent.gamermm.interfaze.comm.DefAppUrl;
import com.tencent.gamermm.interfaze.comm.UriEncodeParam;
import com.tencent.mirora.AppRouteDefine;

import android.text.TextUtils;

import app.core.AppUrls;

/**
 * All the route URLs of the app (AppNavigation.getUrlApi()): the builders of AppUrls and
 * AppRouteDefine and the ones the pages ask for by these names. Built by UrlProvider from the
 * annotations; the default methods run as written.
 */
public interface IAppUrls extends AppUrls, AppRouteDefine {

    @DefAppUrl("native.page.UfoHome")
    String getHomeUrl();

    @DefAppUrl("native.page.Login")
    String getLoginUrl();

    /**
     * Login, then nextPageLogined once logged in (nextPage otherwise).
     */
    @DefAppUrl("native.page.Login?next_page_logined=%s&next_page=%s&clean_page_stack=%b")
    String getLoginUrl(@UriEncodeParam String nextPageLogined, @UriEncodeParam String nextPage, boolean cleanPageStack);

    @DefAppUrl("native.page.UfoQrCodeScanPage")
    String getScanUrl();

    /**
     * The highlights home; the route table has no page for it yet.
     */
    @DefAppUrl("native.page.WonderfulHome")
    String getWonderfulHomeUrl();

    /** The create factory: the end-game clip list (centre "+" sheet of home). */
    @DefAppUrl("native.page.EndgameList")
    String getCFactorUrl();

    @DefAppUrl("native.page.GameRadarPage?fromPage=%s")
    String getRadarUrl(String fromPage);

    @DefAppUrl("native.page.GameAppointment")
    String getAppointmentUrl();

    /** A web page with a fixed title that follows the page's own title once loaded. */
    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=true")
    String getWebUrl(@UriEncodeParam String url, String title);

    /**
     * The page a launch link leads to: the link itself, or home when there is none.
     */
    default String resolveUrl(String url) {
        return TextUtils.isEmpty(url) ? getHomeUrl() : url;
    }
}
