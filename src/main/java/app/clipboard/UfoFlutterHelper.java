package app.clipboard;

import android.content.Intent;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.flutter.UfoFlutterActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.Map;

/**
 * Builds the intents that open Flutter pages in UfoFlutterActivity; the route interceptors hand
 * them to the router as the route's result.
 */
public class UfoFlutterHelper {

    public static Intent buildFlutterIntent(String url, Map<String, Object> params) {
        // The cached engine is kept alive when the activity is destroyed, so later Flutter pages
        // reuse it instead of starting a new engine.
        return new FlutterBoostActivity.CachedEngineIntentBuilder(UfoFlutterActivity.class)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url(url)
                .urlParams(params)
                .build(LibraryHelper.getAppContext());
    }
}
