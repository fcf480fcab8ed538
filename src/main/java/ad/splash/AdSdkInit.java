/*
 * Starts the ad SDK and wires its logging: init copies the debug flag onto three ProductConfig
 * test switches, initializes TangramAdManager with APP_ID, and installs a logger that forwards
 * every SDK log level to Logcat under the GdtAd tag. SplashAd, NativeAd and RewardAd all read
 * APP_ID from here when they build their loaders.
 */
package ad.splash;

import android.content.Context;
import android.util.Log;

import com.qq.e.adnet.ProductConfig;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.TangramAdLoggerV2;
import com.qq.e.tg.tangram.TangramAdManager;
import com.qq.e.tg.tangram.TangramManagerListener;

public class AdSdkInit {
    public static String APP_ID = "YOUR_AD_APP_ID";

    public static void init(Context context, boolean debug) {
        // for debug
        ProductConfig.testAdCgiOn = debug;
        ProductConfig.testControlServerOn = debug;
        ProductConfig.testHippyJsBundleServerOn = debug;
        Log.i("GdtAd", "start init  debug=" + debug + " context=" + context);
        // The init outcome is reported only through this listener, which just logs it; init itself
        // returns nothing, so callers cannot tell success from failure.
        TangramAdManager.getInstance().init(context, APP_ID, new TangramManagerListener() {
            @Override
            public void onSuccess() {
                Log.i("GdtAd", "success");
            }

            @Override
            public void onError(int code) {
                Log.i("GdtAd", "init error " + code);
            }
        });
        GlobalSetting.setTangramAdLogger(new TangramAdLoggerV2() {
            @Override
            public void logD(String tag, String msg) {
                Log.d("GdtAd", tag + " " + msg);
            }
            @Override
            public void logI(String tag, String msg) {
                Log.i("GdtAd", tag + " " + msg);
            }
            @Override
            public void logE(String tag, String msg, Throwable tr) {
                Log.e("GdtAd", tag + " " + msg);
            }
        });
    }
}
