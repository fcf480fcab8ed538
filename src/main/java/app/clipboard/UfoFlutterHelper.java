package app.clipboard;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.comm.network.UrlProvider;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.mirora.R;
import com.tencent.mirora.flutter.UfoFlutterActivity;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up the shared Flutter engine (FlutterBoost) and builds the intent that opens a Flutter page (route and arguments) in UfoFlutterActivity on the
 * shared engine, with the host's config and colours added to the arguments.
 */
public final class UfoFlutterHelper {

    private static final Pattern COLOR_NAME = Pattern.compile("gu_(skin_)?color_[0-9]{0,3}");
    private static Map<String, Integer> sColors;

    private UfoFlutterHelper() {
    }

    /**
     * Starts the shared engine; a Flutter page opens native pages through the router and Flutter
     * pages in UfoFlutterActivity, from the activity on top.
     */
    public static void setupFlutterBoost(Application application) {
        FlutterBoost.instance().setup(application, new FlutterBoostDelegate() {
            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                Router.build(options.pageName()).go(FlutterBoost.instance().currentActivity());
            }

            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                FlutterBoost.instance().currentActivity().startActivity(
                        buildFlutterIntent(options.pageName(), options.arguments()));
            }
        }, null);
    }

    /**
     * The params map gains the host_config and host_color keys; the engine outlives the page.
     */
    public static Intent buildFlutterIntent(String route, Map<String, Object> params) {
        Context context = FlutterBoost.instance().currentActivity();
        if (context == null) {
            context = LibraryHelper.getAppContext();
        }
        try {
            JSONObject config = new JSONObject();
            config.put("env", "outer");
            config.put("baseUrl", "https://" + UrlProvider.getServerHost());
            config.put("channel", GamerProvider.providerMonitor().getMainChannel());
            params.put("host_config", config.toString());
            params.put("host_color", JsonUtil.toJson(collectColors(context)));
        } catch (JSONException e) {
            GULog.e("ufo", "pass flutter host config error! ", e);
        }
        return new FlutterBoostActivity.CachedEngineIntentBuilder(UfoFlutterActivity.class)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url(route)
                .urlParams(params)
                .build(context);
    }

    /** The app's gu_color_NNN and gu_skin_color_NNN colours by name, read once. */
    private static Map<String, Integer> collectColors(Context context) {
        if (sColors == null) {
            Map<String, Integer> colors = new HashMap<>();
            try {
                for (Field f : R.color.class.getDeclaredFields()) {
                    if (COLOR_NAME.matcher(f.getName()).matches()) {
                        colors.put(f.getName(), ContextCompat.getColor(context, f.getInt(null)));
                    }
                }
            } catch (IllegalAccessException e) {
                GULog.e("skin", e.getMessage(), e);
            }
            sColors = colors;
        }
        return sColors;
    }
}
