/*
 * Loads a reward video ad and shows it once it is cached, forwarding show, reward, close and error
 * events to a CommonRewardAdListener. The setters and the public fields must be set before
 * loadRewardVideoAD, which builds login parameters the same way as the native ad loader. The SDK
 * then calls onADLoad, which sets adLoaded, and onADCached, which calls showAdDetail. Playback
 * only starts if the ad loaded, has not been shown, and is more than one second from expiry.
 */
package com.tencent.xfcg.biz.ad;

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

/**
 * The type Common reward ad.
 */
public class CommonRewardAd implements TangramRewardADListener {
    /**
     * The constant TAG.
     */
    public static String TAG = CommonRewardAd.class.getSimpleName();

    private CommonRewardAdListener adListener;
    private Context context;
    private TangramRewardAD rewardAD;
    /**
     * adLoaded is set to true in onADLoad and is never cleared here, so it stays true for any
     * later load on the same instance.
     */
    private boolean adLoaded, adCached;
    private String appId, openId;
    public boolean adRecommend;
    private int loginType;
    /**
     * The custom data.
     */
    public String customData;
    /**
     * The Login uid.
     */
    public String loginUid;

    /**
     * Instantiates a new Common reward ad.
     *
     * @param context the context
     */
    public CommonRewardAd(Context context) {
        this.context = context;
    }

    /**
     * Sets open id.
     *
     * @param appId     the app id
     * @param openId    the open id
     * @param loginType the login type
     * @return this instance
     */
    public CommonRewardAd setOpenId(String appId, String openId, int loginType) {
        this.openId = openId;
        this.appId = appId;
        this.loginType = loginType;
        return this;
    }

    /**
     * Sets ad listener.
     *
     * @param adListener the ad listener
     * @return this instance
     */
    public CommonRewardAd setAdListener(CommonRewardAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    /**
     * Load reward video ad.
     *
     * @param posId the pos id
     * @param appId the app id
     */
    public void loadRewardVideoAD(String posId, String appId) {
        // Without a listener nothing is loaded, so the reward event would have no receiver.
        if (adListener == null) {
            return;
        }
        GULog.i(TAG, "loadRewardVideoAD openId=" + openId + " postId=" + posId);
        // Each call creates a new ad object and replaces the one from any earlier load.
        rewardAD = new TangramRewardAD(context, GdtAdInit.APPID, posId, this);
        rewardAD.setVideoVolumeOn(true);
        LoadAdParams loadAdParams = new LoadAdParams();
        // A loginType of 2 selects QQ; every other value selects WeiXin.
        loadAdParams.setLoginType(loginType == 2 ? LoginType.QQ : LoginType.WeiXin);
        loadAdParams.setLoginAppId(appId);
        loadAdParams.setLoginOpenid(openId);
        loadAdParams.setApkNames(new String[]{"com.tencent.mirora"});
        loadAdParams.setFlowSourceId(10086);
        Map<String, Object> passThroughInfo = new HashMap<>();
        // Example: adRecommend true sends nord 0, and false sends nord 1.
        int nord = adRecommend ? 0 : 1;
        passThroughInfo.put("nord", nord);
        loadAdParams.setPassThroughInfo(passThroughInfo);
        loadAdParams.setExperimentType(1);
        loadAdParams.setUid(loginUid);
        rewardAD.setCustomDynamicData(customData);
        rewardAD.setLoadAdParams(loadAdParams);
        rewardAD.loadAD();
    }

    /**
     * On ad load.
     */
    public void onADLoad() {
        GULog.i(TAG, "onADLoad");
        adLoaded = true;
    }

    /**
     * Show ad detail.
     */
    public void showAdDetail() {
        if (rewardAD != null) GULog.d(TAG, "eCPM = " + rewardAD.getECPM() + " , eCPMLevel = " + rewardAD.getECPMLevel());
        // Both conditions are needed: adLoaded comes from the SDK callback, and rewardAD is null
        // until a load has started.
        if (adLoaded && rewardAD != null) {
            if (!rewardAD.hasShown()) {
                long delta = 1000;// margin in ms before the ad's expiry time
                long current = SystemClock.elapsedRealtime();
                // The expiry is compared with elapsedRealtime, with a 1000 ms margin. With an
                // expiry of 50000, a current time of 48999 shows the ad, while 49000 logs it as
                // expired.
                if (current < (rewardAD.getExpireTimestamp() - delta)) {
                    // The listener hears onADShow before showAD is called, and a repeat view is
                    // prevented by the hasShown check.
                    if (adListener != null) adListener.onADShow();
                    rewardAD.showAD();
                } else {
                    GULog.d(TAG, "激励广告已过期，请再次请求广告后进行广告展示！");
                }
            } else {
                GULog.d(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        } else {
            GULog.d(TAG, "成功加载广告后再进行广告展示！");
        }
    }

    public void onADCached() {
        adCached = true;
        GULog.i(TAG, "onADCached");
        // Caching triggers display right away, so a successful load leads to playback without a
        // separate call.
        showAdDetail();
    }

    public void onADShow() {
        GULog.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        GULog.i(TAG, "onADExpose");
    }

    /**
     * Only this no-argument reward callback reaches the listener; the RewardResult overload below
     * does nothing.
     */
    public void onReward() {
        GULog.i(TAG, "onReward");
        if (adListener != null) adListener.onReward();
    }

    public void onADClick() {
        GULog.i(TAG, "onADClick");
    }

    public void onADComplete() {
        GULog.i(TAG, "onADComplete");
    }

    public void onADClose() {
        GULog.i(TAG, "onADClose");
        if (adListener != null) adListener.onADClose();
    }

    public void onError(AdError adError) {
        String log = String.format(Locale.getDefault(), "onError, error code: %d,  sub error code: %d,error msg: %s",
                adError.getErrorCode(), adError.getSubErrorCode(), adError.getErrorMsg());
        GULog.e(TAG, log);
        // The listener gets no details; the codes are only written to the log.
        if (adListener != null) adListener.onError();
    }

    public void onADPlay(TangramRewardADData currentShowAdData) {
    }

    public void onReward(RewardResult rewardResult) {
    }
}
