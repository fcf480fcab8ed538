package lib.shared.app;

import app.core.AppNavigation;

/**
 * Builds the app's router URLs for pages that reach them through this shared helper; the URLs come
 * from AppNavigation's URL API.
 */
public final class CommonUtils {

    private static final CommonUtils INSTANCE = new CommonUtils();

    private CommonUtils() {
    }

    public static CommonUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The page a launch link opens: the link itself, or the home page when there is none.
     */
    public String toRouterUrl(String launchUrl) {
        return AppNavigation.getUrlApi().resolveUrl(launchUrl);
    }

    /**
     * The popup that tells the user the cloud-game device waited for them in vain.
     */
    public String getDeviceTimeoutUrl(String json) {
        return AppNavigation.getUrlApi().openAppPopup(json);
    }

    /**
     * The H5 page that sells the queue VIP of a game for a scene (vip_queue, vip_60fps); queueType
     * names the kind of queue bought.
     */
    public String buildOrderVipUrl(String scene, long gameId, String gameMatrixId, String queueType) {
        return AppNavigation.getUrlApi().urlOfH5PayVipPage(scene, gameId, gameMatrixId) + "&queue_type=" + queueType;
    }
}
