/*
 * Requests native (feed) ads from the ad SDK and hands the results to a CommonNativeAdListener.
 * The chained setters store the login identity, ad count, video duration bounds and listener.
 * loadNativeAD reads those fields, so they must be set before it is called. It builds a
 * NativeUnifiedAD with the video play policy from the hosting activity's intent, fills
 * LoadAdParams and calls loadData. The SDK then calls onADLoaded or onNoAD on this instance, which
 * convert the data or error and forward it to the listener.
 */
package com.tencent.xfcg.biz.ad;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.cfg.VideoOption;
import com.qq.e.tg.nativ.NativeADUnifiedListener;
import com.qq.e.tg.nativ.NativeUnifiedAD;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.shadow.core.runtime.ShadowActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The type Common native ad.
 */
public class CommonNativeAd implements NativeADUnifiedListener {

    /**
     * The constant TAG.
     */
    public static String TAG = CommonNativeAd.class.getSimpleName();

    /**
     * When this is null, loadNativeAD returns without requesting anything, and both SDK callbacks
     * skip forwarding.
     */
    private CommonNativeAdListener adListener;
    /**
     * Passed as the requested ad count to loadData; it defaults to a single ad.
     */
    private int adCount = 1;
    private final Context context;
    private NativeUnifiedAD nativeAD;
    /**
     * Zero or a negative value leaves the SDK default in place; only positive bounds are applied
     * in loadNativeAD.
     */
    private int minVideoDuration = 0;
    private int maxVideoDuration = 0;
    private String appId, openId;
    /**
     * Inverted into the "nord" pass-through flag: true sends 0 and false (the default) sends 1.
     */
    public boolean adRecommend;
    /**
     * A value of 2 selects LoginType.QQ; any other value, including the default 0, selects
     * LoginType.WeiXin.
     */
    private int loginType;

    /**
     * Forwarded unchanged to LoadAdParams.setUid on each load.
     */
    public String loginUid;

    /**
     * Instantiates a new Common native ad.
     *
     * @param context the context
     */
    public CommonNativeAd(Context context) {
        // loadNativeAD casts this context to ShadowActivity to read its intent, so any other kind
        // of context fails there with a ClassCastException.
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
    public CommonNativeAd setOpenId(String appId, String openId, int loginType) {
        this.openId = openId;
        this.appId = appId;
        this.loginType = loginType;
        return this;
    }

    /**
     * Sets ad count.
     *
     * @param adCount the ad count
     * @return this instance
     */
    public CommonNativeAd setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    /**
     * Sets video duration.
     *
     * @param minVideoDuration the min video duration
     * @param maxVideoDuration the max video duration
     * @return this instance
     */
    public CommonNativeAd setVideoDurationRange(int minVideoDuration, int maxVideoDuration) {
        this.minVideoDuration = minVideoDuration;
        this.maxVideoDuration = maxVideoDuration;
        return this;
    }

    /**
     * Sets ad listener.
     *
     * @param adListener the ad listener
     * @return this instance
     */
    public CommonNativeAd setAdListener(CommonNativeAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    /**
     * Load native ad.
     *
     * @param posId the pos id
     * @param appId the app id
     */
    public void loadNativeAD(String posId, String appId) {
        if (adListener == null) {
            return;
        }
        GULog.i(TAG, "loadNativeAD openId=" + openId + " posId=" + posId);
        nativeAD = new NativeUnifiedAD(context, GdtAdInit.APPID, posId, this);
        // Each bound is applied independently. For example, setVideoDurationRange(5, 0) sets only
        // the minimum duration.
        if (minVideoDuration > 0) {
            nativeAD.setMinVideoDuration(minVideoDuration);
        }
        if (maxVideoDuration > 0) {
            nativeAD.setMaxVideoDuration(maxVideoDuration);
        }
        // The policy is derived from the hosting activity's intent extras through getVideoOption.
        nativeAD.setVideoPlayPolicy(getVideoPlayPolicy(((ShadowActivity) context).getIntent(), context));
        nativeAD.setVideoADContainerRender(1);
        LoadAdParams loadAdParams = new LoadAdParams();
        // The login app id comes from setOpenId, while the SDK app id used above comes from the
        // shared GdtAdInit.APPID.
        loadAdParams.setLoginType(loginType == 2 ? LoginType.QQ : LoginType.WeiXin);
        loadAdParams.setLoginAppId(appId);
        loadAdParams.setLoginOpenid(openId);
        loadAdParams.setApkNames(new String[]{"com.tencent.mirora"});
        loadAdParams.setFlowSourceId(10086);
        Map<String, Object> passThroughInfo = new HashMap<>();
        // Example: adRecommend true gives nord 0, and false gives nord 1.
        int nord = adRecommend ? 0 : 1;
        passThroughInfo.put("nord", nord);
        loadAdParams.setPassThroughInfo(passThroughInfo);
        loadAdParams.setExperimentType(1);
        loadAdParams.setUid(loginUid);
        // The request is asynchronous, and its results arrive through onADLoaded or onNoAD below.
        nativeAD.loadData(adCount, loadAdParams);
    }

    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A null list is logged as size 0, and NativeAdData.fromList passes it on to the listener
        // as null.
        GULog.i(TAG, "onADLoaded size=" + (list == null ? 0 : list.size()));
        if (adListener != null) {
            adListener.onADLoaded(NativeAdData.fromList(list));
        }
    }

    public void onNoAD(AdError adError) {
        // The error code and message are formatted with the device's default locale.
        String log = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        GULog.e(TAG, log);
        if (adListener != null) {
            adListener.onNoAD(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Gets video play policy.
     *
     * @param intent  the intent
     * @param context the context
     * @return the video play policy
     */
    public static int getVideoPlayPolicy(Intent intent, Context context) {
        // A null option means the intent is null or sets "none_option", and that case returns
        // policy 1.
        VideoOption videoOption = getVideoOption(intent);
        if (videoOption == null) {
            return 1;
        }
        switch (videoOption.getAutoPlayPolicy()) {
            case 1:
                return 1;
            // Policy 0 depends on the network: a connected Wi-Fi network gives 1, and anything
            // else, including no Wi-Fi info, gives 2.
            case 0:
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI);
                boolean isWifi = networkInfo != null && networkInfo.isConnected();
                return isWifi ? 1 : 2;
            // Policy 2 depends on the local hour. Only 22:00 to 23:59 gives 1, so 23:10 gives 1
            // while 21:59 or 06:00 gives 2.
            case 2:
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                return hour >= 22 ? 1 : 2;
            // Any auto-play value other than 0, 1 or 2 maps to 0.
            default:
                return 0;
        }
    }

    /**
     * Gets video option.
     *
     * @param intent the intent
     * @return the video option, or null if the intent is null or disables options
     */
    public static VideoOption getVideoOption(Intent intent) {
        VideoOption videoOption = null;
        if (intent == null) {
            return videoOption;
        }
        // Setting "none_option" to true skips the builder, so null is returned.
        if (!intent.getBooleanExtra("none_option", false)) {
            VideoOption.Builder builder = new VideoOption.Builder();
            // "play_network" defaults to 1, so an intent with no extras produces policy 1 in
            // getVideoPlayPolicy.
            builder.setAutoPlayPolicy(intent.getIntExtra("play_network", 1));
            builder.setAutoPlayMuted(intent.getBooleanExtra("play_mute", true));
            builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", true));
            builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
            builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
            builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
            builder.setEndCardOpening(intent.getBooleanExtra("video_end_card_show", true));
            // This is null when the extra is absent, because getStringExtra has no default.
            builder.setEndCardBtnColor(intent.getStringExtra("video_end_card_btn_color"));
            builder.setEndCardBtnRadius(intent.getIntExtra("video_end_card_btn_radius", 0));
            builder.setVideoVoiceRestoreTime(intent.getIntExtra("video_voice_restore_time", 0));
            builder.setVideoVoiceRestoreTtl(intent.getIntExtra("video_voice_restore_ttl", 0));
            videoOption = builder.build();
        }

        return videoOption;
    }
}
