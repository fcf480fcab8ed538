/*
 * Intercepts web navigations to /v2/game whose game_label is ymzxmini and support_native is true,
 * and opens the native slice game page instead. The game id comes from the YMZXMINI entry of the
 * sliceBizInfos app config. The cd_extendInfo parameter must decode to a valid JSON object and is
 * then passed on. Returning true tells the web view the URL was handled. A failed check, or an
 * exception that is logged, returns false so the page loads normally.
 */
package app.web.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.smtt.sdk.WebView;

import app.core.AppConfigReporter;
import app.core.AppNavigation;
import app.game.model.GameShareInfo;
import app.web.UrlOverrideHandler;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

/**
 * ymzxmini路由拦截器
 * url ＝ /v2/game?game_label=ymzxmini&support_native=true&cd_extendInfo=...
 */
public class YmzxSliceUrlInterceptor implements UrlOverrideHandler {
    @Override
    public boolean shouldOverrideUrl(WebView view, Uri url) {
        try {
            // The path match ignores case, so /V2/Game also qualifies.
            if ("/v2/game".equalsIgnoreCase(url.getPath())) {
                // An absent parameter defaults to false, and the values false and 0 also read as
                // false.
                boolean support_native = url.getBooleanQueryParameter("support_native", false);
                String game_label = url.getQueryParameter("game_label");
                if (support_native && "ymzxmini".equalsIgnoreCase(game_label)) {
                    Type type = new TypeToken<Map<String, GameShareInfo>>() {
                    }.getType();
                    // Unchecked cast of the config value to a map keyed by an uppercase label.
                    Map<String, GameShareInfo> sliceBizInfos =
                            (Map<String, GameShareInfo>) AppConfigReporter.loadAppConfig().getObjectByType("sliceBizInfos", type);
                    GameShareInfo shareInfo = sliceBizInfos.get("YMZXMINI");
                    if (shareInfo == null) {
                        return false;
                    } else {
                        // A game id of 0 or below is treated as unset.
                        if (shareInfo.iGameID <= 0) {
                            return false;
                        } else {
                            String cd_extendInfo = url.getQueryParameter("cd_extendInfo");
                            if (TextUtils.isEmpty(cd_extendInfo)) {
                                return false;
                            } else {
                                // Decoded a second time only for the check, e.g. %257B becomes %7B
                                // from getQueryParameter and then { here; the route still receives
                                // the once-decoded cd_extendInfo.
                                String extendInfo = Uri.decode(cd_extendInfo);
                                // 校验 cd_extendInfo 是否为合法 JSON，不合法时抛出异常
                                new JSONObject(extendInfo);
                                Router.build(AppNavigation.getUrlApi().urlOfSliceGame(shareInfo.iGameID, cd_extendInfo)).go(view.getContext());
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including extendInfo that is not a JSON object, is logged with the full
            // URL and falls through to false.
            GULog.e("YMZXSliceUrlInterceptor", url.toString(), e);
        }
        return false;
    }
}
