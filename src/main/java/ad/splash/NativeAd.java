/*
 * Loads native feed ads and hands them to a NativeAdListener as NativeAdItem lists. A caller
 * configures the public fields or the chained setters, then calls loadNativeAd, which builds a
 * fresh NativeUnifiedAD and registers this object as its SDK listener. The SDK then calls
 * onADLoaded or onNoAD, and each forwards to the listener. The video play policy is derived from
 * the hosting Activity's launch Intent through buildVideoOption and getVideoPlayPolicy.
 */
package ad.splash;

import android.app.Activity;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NativeAd implements NativeADUnifiedListener {
    public static String TAG = "CommonNativeAd";
    public final Context context;
    public NativeUnifiedAD nativeAd;
    /**
     * Number of ads requested per loadData call; defaults to one.
     */
    public int adCount = 1;
    public NativeAdListener listener;
    /**
     * Zero, or any value not above zero, leaves the SDK's own duration limit in place;
     * loadNativeAd only applies positive values.
     */
    public int minVideoDuration = 0;
    public int maxVideoDuration = 0;
    public String openId;
    public int loginType;
    public boolean recommendEnabled;
    public String userId;

    public NativeAd(Context context) {
        this.context = context;
    }

    /**
     * Builds a VideoOption from Intent extras, with a default for each absent extra; returns null
     * for a null Intent or when the none_option extra is true, meaning no option is applied.
     */
    public static VideoOption buildVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        boolean noneVideoOption = intent.getBooleanExtra("none_option", false);
        if (noneVideoOption) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        // The play_network extra defaults to 1, so an Intent without it yields autoplay in
        // getVideoPlayPolicy.
        builder.setAutoPlayPolicy(intent.getIntExtra("play_network", 1))
                .setAutoPlayMuted(intent.getBooleanExtra("play_mute", true)) // 信息流内的视频自动播放时，是否开启无声播放
                .setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", true)) //详情页面的视频开始播放时，是否开启无声播放
                .setNeedCoverImage(intent.getBooleanExtra("need_cover", true)) //视频封面图片是否显示
                .setNeedProgressBar(intent.getBooleanExtra("need_progress", true))  //视频播放过程中，是否显示进度条
                .setEnableUserControl(intent.getBooleanExtra("enable_user_control", false)) //是否支持用户主动操作视频，比如单击暂停单击播放等
                .setEndCardOpening(intent.getBooleanExtra("video_end_card_show", true)) //设置是否开启视频结束页
                .setEndCardBtnColor(intent.getStringExtra("video_end_card_btn_color"))//设置结束页按钮背景颜色
                .setEndCardBtnRadius(intent.getIntExtra("video_end_card_btn_radius", 0))//设置结束页按钮圆角
                .setVideoVoiceRestoreTime(intent.getIntExtra("video_voice_restore_time", 0))//设置恢复视频声音的有效时间
                .setVideoVoiceRestoreTtl(intent.getIntExtra("video_voice_restore_ttl", 0));//设置恢复视频声音的过期时间
        return builder.build();
    }

    // 返回值 1: 自动播放, 2: 手动播放, 0: 未知
    public static int getVideoPlayPolicy(Intent intent, Context context) {
        // A missing option counts as autoplay. Otherwise policy 1 is always autoplay, policy 0
        // autoplays only on a connected Wi-Fi network, policy 2 autoplays only from 22:00 to
        // midnight local time, and any other value returns 0. Example: policy 2 at 21:30 gives
        // hour 21, so the result is 2 (manual).
        VideoOption videoOption = buildVideoOption(intent);
        if (videoOption == null) {
            return 1;
        }
        int autoPlayPolicy = videoOption.getAutoPlayPolicy();
        if (autoPlayPolicy == 1) {
            return 1;
        } else if (autoPlayPolicy == 0) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null when the device has no Wi-Fi network, which is
            // treated like a disconnected one.
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return 1;
            } else {
                return 2;
            }
        } else if (autoPlayPolicy == 2) {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            // HOUR_OF_DAY is 0 to 23 in the default time zone, so only hours 22 and 23 pass the
            // check.
            int hourOfDay = instance.get(java.util.Calendar.HOUR_OF_DAY);
            if (hourOfDay >= 22) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    public void loadNativeAd(String postId, String appId) {
        // Without a listener the load is skipped entirely, since results would have nowhere to go.
        if (listener == null) {
            return;
        }
        GULog.i(TAG, "loadNativeAD openId=" + openId + " posId=" + postId);
        // A new loader is built on every call and replaces the previous one in nativeAd; this
        // object is passed as its callback target.
        nativeAd = new NativeUnifiedAD(context, AdSdkInit.APP_ID, postId, this);
        if (minVideoDuration > 0) {
            nativeAd.setMinVideoDuration(minVideoDuration);
        }
        if (maxVideoDuration > 0) {
            nativeAd.setMaxVideoDuration(maxVideoDuration);
        }
        // The context is cast to Activity to read its Intent, so a non-Activity context throws
        // ClassCastException here.
        Intent intent = ((Activity) context).getIntent();
        nativeAd.setVideoPlayPolicy(getVideoPlayPolicy(intent, context));
        nativeAd.setVideoADContainerRender(1);

        LoadAdParams loadAdParams = new LoadAdParams();
        // loginType 2 selects LoginType.QQ; any other value, including the default 0, selects
        // LoginType.WeiXin.
        loadAdParams.setLoginType(loginType == 2 ? LoginType.QQ : LoginType.WeiXin);
        loadAdParams.setLoginAppId(appId);
        loadAdParams.setLoginOpenid(openId);
        loadAdParams.setApkNames(new String[]{"com.tencent.mirora"});
        loadAdParams.setFlowSourceId(10086);
        Map<String, Object> passThroughInfo = new HashMap<>();
        // The nord pass-through value is 0 when recommendEnabled is true and 1 otherwise.
        passThroughInfo.put("nord", recommendEnabled ? 0 : 1);
        loadAdParams.setPassThroughInfo(passThroughInfo);
        loadAdParams.setExperimentType(1);
        loadAdParams.setUid(userId);
        // Results arrive later through onADLoaded or onNoAD on this object.
        nativeAd.loadData(adCount, loadAdParams);
    }

    public NativeAd setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public NativeAd setListener(NativeAdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both bounds are stored as given; either one is sent to the SDK only if it is above zero.
     */
    public NativeAd setVideoDurationRange(int min, int max) {
        minVideoDuration = min;
        maxVideoDuration = max;
        return this;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // A null list is logged as size 0 and still passed on for conversion.
        GULog.i(TAG, "onADLoaded size=" + (ads == null ? 0 : ads.size()));
        if (listener != null) {
            listener.onADLoaded(NativeAdItem.fromAdDataList(ads));
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // The error's code and message are logged, then forwarded unchanged to the listener's
        // onError.
        String failTips = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        GULog.e(TAG, failTips);
        if (listener != null) {
            listener.onError(error.getErrorCode(), error.getErrorMsg());
        }
    }
}
