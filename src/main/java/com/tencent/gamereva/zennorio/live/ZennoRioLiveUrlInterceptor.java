/*
 * Catches live duration URLs and opens the Flutter live playback page for them. handle returns
 * true when it has consumed the URL and null when the caller should handle it as usual; it never
 * returns false. A user who is not logged in is sent to the login page instead. Otherwise each
 * query parameter of the nested jump2url is copied into the page arguments.
 */
package com.tencent.gamereva.zennorio.live;

import android.net.Uri;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ZennoRioLiveUrlInterceptor {

    public static Boolean handle(String url) {
        // Matching happens only while the Flutter live play page is enabled; any other URL falls
        // through with null.
        if (UfoAppConfig.enableFlutterLivePlayPage() && url.contains("/v2/live/duration")) {
            if (!GamerProvider.provideAuth().isAlreadyLogin()) {
                Router.build(UfoHelper.route().urlOfLoginPage()).go(AppLifeCycleObserver.get().currentActivity());
                return true;
            }
            Uri router = Uri.parse(url);
            String rawJump2url = router.getQueryParameter("jump2url");
            // Without jump2url nothing is opened, and the URL is left to the caller.
            if (rawJump2url == null) {
                return null;
            }
            Uri jump2url = Uri.parse(rawJump2url);
            Set<String> keys = jump2url.getQueryParameterNames();
            Map<String, Object> args = new HashMap<>();
            for (String key : keys) {
                // A repeated key keeps a single value, because Uri.getQueryParameter returns only
                // the first one.
                args.put(key, jump2url.getQueryParameter(key));
            }
            // Set after the copy, so it overrides any isKaiHei value carried in jump2url.
            args.put("isKaiHei", false);//开黑房间:true; 观直播:false;
            go(args);
            return true;
        }
        return null;
    }

    private static void go(Map<String, Object> args) {
        FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder()
            .pageName("/live-link-play-page")
            .arguments(args)
            .build());
    }
}
