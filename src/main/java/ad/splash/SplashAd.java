/*
 * Loads and displays a splash ad inside a caller-supplied container, passing SDK events to a
 * SplashAdListener. A caller must set the listener and the container, through setListener and
 * setAdContainer, before loadSplash, which builds a TGSplashAD with the set timeout, attaches
 * login and pass-through parameters, and fetches and shows in one step. The SDK then calls back
 * into this object; clicks set a flag that is reported when the ad is dismissed.
 */
package ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.splash.SplashOrder;
import com.qq.e.tg.splash.TGSplashAD;
import com.qq.e.tg.splash.TGSplashAdListenerV2;
import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SplashAd implements TGSplashAdListenerV2 {
    public static String TAG = "CommonSplashAd";
    public final Activity activity;
    public SplashAdListener listener;
    public TGSplashAD splashAd;
    /**
     * Stays true after the first click for the rest of this object's life and is passed to
     * onDismissed.
     */
    public boolean clicked;
    public ViewGroup adContainer;
    public View skipView = null;
    /**
     * Timeout in milliseconds handed to the TGSplashAD constructor; defaults to 3000.
     */
    public int timeoutMs = 3000;
    public String openId;
    public int loginType;
    public boolean useMediaSource;
    public String customData;
    public boolean recommendEnabled;
    public String userId;

    public SplashAd(Activity activity) {
        this.activity = activity;
    }

    public void loadSplash(String posId, String appId) {
        // Without a listener the load is skipped silently, because even errors could not be
        // reported.
        if (listener == null) {
            return;
        }

        // A missing container is reported to the listener as code -1 rather than failing inside
        // the SDK.
        if (adContainer == null) {
            GULog.e(TAG, "adContainer is null, please call setAdContainer() first");
            listener.onError(-1, "adContainer is null");
            return;
        }

        GULog.i(TAG, "loadSplashAD openId=" + openId + " posId=" + posId);
        // This object is the SDK listener, so onADPresent, onADDismissed, onNoAD and the rest
        // arrive here.
        splashAd = new TGSplashAD(activity, AdSdkInit.APP_ID, posId, this, timeoutMs);
        LoadAdParams loadAdParams = new LoadAdParams();
        // loginType 2 selects LoginType.QQ, any other value LoginType.WeiXin; nord is 0 when
        // recommendEnabled is true and 1 otherwise.
        loadAdParams.setLoginType(loginType == 2 ? LoginType.QQ : LoginType.WeiXin);
        loadAdParams.setLoginAppId(appId);
        loadAdParams.setLoginOpenid(openId);
        loadAdParams.setApkNames(new String[]{"com.tencent.mirora"});
        loadAdParams.setFlowSourceId(10086);
        Map<String, Object> passThroughInfo = new HashMap<>();
        passThroughInfo.put("nord", recommendEnabled ? 0 : 1);
        loadAdParams.setPassThroughInfo(passThroughInfo);
        loadAdParams.setExperimentType(1);
        loadAdParams.setUid(userId);
        // A media source value is added only when enabled through setMediaSourceEnabled.
        if (useMediaSource) {
            loadAdParams.setMediaSource("109048");
        }
        splashAd.setCustomDynamicData(customData);
        splashAd.setLoadAdParams(loadAdParams);

        // Either branch fetches the ad and shows it in adContainer in a single call.
        if (skipView != null) {
            splashAd.fetchAndShowIn(adContainer);
        } else {
            splashAd.fetchAndShowIn(adContainer);
        }
    }

    /**
     * Must be called before loadSplash, which rejects a null container.
     */
    public SplashAd setAdContainer(ViewGroup adContainer, View skipView) {
        this.adContainer = adContainer;
        this.skipView = skipView;
        return this;
    }

    public SplashAd setListener(SplashAdListener listener) {
        this.listener = listener;
        return this;
    }

    public SplashAd setLoginInfo(String openId, int loginType) {
        this.openId = openId;
        this.loginType = loginType;
        return this;
    }

    public SplashAd setMediaSourceEnabled(boolean on) {
        useMediaSource = on;
        return this;
    }

    @Override
    public void onADFetch() {
    }

    @Override
    public void onADPresent() {
        GULog.i(TAG, "onADPresent");
        if (listener != null) {
            listener.onADPresent();
        }
    }

    @Override
    public void onADTick(long l) {
        GULog.d(TAG, "onADTick millisUntilFinished=" + l);
        if (listener != null) {
            listener.onADTick(l);
        }
    }

    @Override
    public void onADExposure() {
        GULog.i(TAG, "onADExposure");
        if (listener != null) {
            listener.onADExposure();
        }
    }

    @Override
    public void onADClicked() {
        clicked = true;
        GULog.i(TAG, "onADClicked");
        if (listener != null) {
            listener.onADClicked();
        }
    }

    @Override
    public void onADSkip() {
    }

    @Override
    public void onADDismissed() {
        GULog.i(TAG, "onADDismissed");
        if (listener != null) {
            // The click flag lets the listener tell a dismissal that followed a click apart from a
            // plain timeout or skip.
            listener.onDismissed(clicked);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        String failTips = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        GULog.e(TAG, failTips);
        if (listener != null) {
            listener.onError(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onADFetchWithResult(SplashOrder order) {
    }
}
