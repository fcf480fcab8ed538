/*
 * Loads a rewarded video ad and shows it automatically once the SDK reports it cached.
 * loadRewardVideo builds a TangramRewardAD with this object as its listener and the login,
 * pass-through and custom data set beforehand. The SDK then calls onADLoad, which sets adLoaded,
 * and onADCached, which calls showIfReady; showIfReady shows the ad only if it is loaded, not yet
 * shown and not within one second of expiry. Reward, close and error callbacks are forwarded to
 * the RewardAdListener.
 */
package ad.splash;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.rewardAD.RewardResult;
import com.qq.e.tg.rewardAD.TangramRewardAD;
import com.qq.e.tg.rewardAD.TangramRewardADData;
import com.qq.e.tg.rewardAD.TangramRewardADListener;
import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RewardAd implements TangramRewardADListener {
    public static String TAG = "CommonRewardAd";

    public Context context;
    public RewardAdListener listener;
    public TangramRewardAD rewardAd;
    /**
     * Set by onADLoad and required by showIfReady; nothing in this class clears it for a later
     * load.
     */
    public boolean adLoaded;
    public boolean adCached;
    public String openId;
    public String customKey;
    public int loginType;
    public String customData;
    public boolean recommendEnabled;
    public String userId;

    public RewardAd(Context context) {
        this.context = context;
    }

    public void loadRewardVideo(String postId, String appId) {
        // No listener means no load, matching the other ad loaders.
        if (listener == null) {
            return;
        }
        GULog.i(TAG, "loadRewardVideoAD openId=" + openId + " postId=" + postId);
        // Each call replaces rewardAd with a new loader, so showIfReady always acts on the most
        // recent request.
        rewardAd = new TangramRewardAD(context, AdSdkInit.APP_ID, postId, this);
        rewardAd.setVideoVolumeOn(true);

        LoadAdParams loadAdParams = new LoadAdParams();
        // loginType 2 maps to LoginType.QQ, every other value to LoginType.WeiXin; nord is 0 when
        // recommendations are enabled, else 1.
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
        // Custom data and load parameters are set on the loader before loadAD so they go with this
        // request.
        rewardAd.setCustomDynamicData(customData);
        rewardAd.setLoadAdParams(loadAdParams);
        rewardAd.loadAD();
    }

    public RewardAd setListener(RewardAdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Note the argument order: customKey comes first here, whereas SplashAd.setLoginInfo takes
     * only openId and loginType.
     */
    public RewardAd setLoginInfo(String customKey, String openId, int loginType) {
        this.openId = openId;
        this.customKey = customKey;
        this.loginType = loginType;
        return this;
    }

    public void showIfReady() {
        // 成功拉取到广告后，可以得到 eCPM 和 eCPM Level
        if (rewardAd != null) GULog.d(TAG, "eCPM = " + rewardAd.getECPM() + " , eCPMLevel = " + rewardAd.getECPMLevel());
        // Both the loaded flag and a loader are needed; otherwise it logs and returns without
        // showing.
        if (adLoaded && rewardAd != null) {
            if (!rewardAd.hasShown()) {
                long curTime = SystemClock.elapsedRealtime();
                // The ad must have at least one second left before its expiry time, compared on
                // the elapsedRealtime clock. Example: expiry at 50000 ms gives a cutoff of 49000,
                // so a call at 48500 shows the ad and a call at 49200 only logs that it expired.
                if (curTime < (rewardAd.getExpireTimestamp() - 1000)) {//广告展示检查1s,过期无法展示
                    if (listener != null) {
                        // The listener is told before showAD is called, so its onADShow precedes
                        // the SDK's own show callback.
                        listener.onADShow();
                    }
                    rewardAd.showAD();
                    return;
                } else {
                    GULog.d(TAG, "激励广告已过期，请再次请求广告后进行广告展示！");
                }
            } else {
                GULog.d(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        } else {
            GULog.d(TAG, "成功加载广告后再进行广告展示！");
            return;
        }
    }

    @Override
    public void onReward(RewardResult rewardResult) {
    }

    @Override
    public void onReward() {
        GULog.i(TAG, "onReward");
        if (listener != null) {
            listener.onReward();
        }
    }

    @Override
    public void onADPlay(TangramRewardADData data) {
    }

    @Override
    public void onADShow() {
        GULog.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        GULog.i(TAG, "onADExpose");
    }

    @Override
    public void onADLoad() {
        GULog.i(TAG, "onADLoad");
        adLoaded = true;
    }

    @Override
    public void onADCached() {
        adCached = true;
        GULog.i(TAG, "onADCached");
        // Caching is what triggers display: the ad is shown as soon as it is cached, with no
        // separate call needed from the caller.
        showIfReady();
    }

    @Override
    public void onADClose() {
        GULog.i(TAG, "onADClose");
        if (listener != null) {
            listener.onADClose();
        }
    }

    @Override
    public void onADClick() {
        GULog.i(TAG, "onADClick");
    }

    @Override
    public void onADComplete() {
        GULog.i(TAG, "onADComplete");
    }

    @Override
    public void onError(AdError error) {
        String failTips = String.format(Locale.getDefault(), "onError, error code: %d,  sub error code: %d,error msg: %s",
                error.getErrorCode(), error.getSubErrorCode(), error.getErrorMsg());
        GULog.e(TAG, failTips);
        if (listener != null) {
            // Only the fact of failure is forwarded; the code, sub code and message stay in the
            // log.
            listener.onError();
        }
    }
}
