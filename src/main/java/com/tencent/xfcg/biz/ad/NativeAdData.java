/*
 * Copies an SDK native ad object into plain public fields so callers can read them without
 * handling SDK exceptions. from() reads each property through a helper that runs the getter
 * lambda, and if it throws, logs a warning and stores a default: null for objects, 0 for numbers,
 * false for booleans. One failing property therefore does not stop the rest from being copied.
 * fromList applies from() to each element in order. The original object stays in rawData.
 */
package com.tencent.xfcg.biz.ad;

import com.qq.e.tg.nativ.CarouselData;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdData {
    private static final String TAG = "NativeAdData";

    /**
     * These getter interfaces declare throws Exception so lambdas can wrap SDK calls that may
     * throw. The separate primitive variants return int, long or boolean defaults without boxing.
     */
    private interface IntGetter {
        int get() throws Exception;
    }
    private interface LongGetter {
        long get() throws Exception;
    }
    private interface BoolGetter {
        boolean get() throws Exception;
    }
    private interface ObjGetter<T> {
        T get() throws Exception;
    }

    /**
     * Catches any Exception, logs its message and returns null, so callers must accept null for
     * every object field.
     */
    private static <T> T g(ObjGetter<T> getter) {
        try {
            return getter.get();
        } catch (Exception e) {
            GULog.w(TAG, "get failed: " + e.getMessage());
        }
        return null;
    }
    /**
     * A failing int getter yields 0, so 0 cannot tell "failed" apart from a real zero.
     */
    private static int gInt(IntGetter getter) {
        try {
            return getter.get();
        } catch (Exception e) {
            GULog.w(TAG, "getInt failed: " + e.getMessage());
        }
        return 0;
    }
    /**
     * A failing long getter yields 0, as with the int case.
     */
    private static long gLong(LongGetter getter) {
        try {
            return getter.get();
        } catch (Exception e) {
            GULog.w(TAG, "getLong failed: " + e.getMessage());
        }
        return 0;
    }
    /**
     * A failing boolean getter yields false.
     */
    private static boolean gBool(BoolGetter getter) {
        try {
            return getter.get();
        } catch (Exception e) {
            GULog.w(TAG, "getBool failed: " + e.getMessage());
        }
        return false;
    }


    public String aid;
    public String title;
    public String desc;
    public String ctaText;
    public String buttonTxt;
    public String leftButtonText;

    public String imgUrl;
    public List<String> imgList;
    public String iconUrl;
    public int pictureWidth;
    public int pictureHeight;
    public String pendantUrl;

    public String videoMaterialUrl;
    public int videoDuration;
    public int adDuration;
    public int videoStatus; // VIDEO_INIT_STATUS || VIDEO_LOADING_STATUS || VIDEO_LOADED_STATUS || VIDEO_START_STATUS || VIDEO_PAUSED_STATUS || VIDEO_COMPLETED_STATUS || VIDEO_ERROR_STATUS --> NativeUnifiedADData
    public boolean videoMute;

    public boolean skippable;
    public int adPatternType; // 广告的创意样式 --> NativeUnifiedADData
    public int adShowType; // 广告展示的类型 --> NativeUnifiedADData

    public boolean appAd;
    public boolean weChatCanvasAd;
    public boolean interactiveAd;

    /**
     * 应用名称（应用下载类广告特有属性）
     */
    public String appName;
    public String pkgName;
    public int appStatus; // 应用状态
    public int progress; // 应用下载进度
    public long downloadCount; // 应用下载量
    public int appScore; // 应用评分，分数以10倍记录
    public double appPrice; // 应用价格
    public String corporateImageName; // 应用开发商

    /**
     * 应用市话相关参数
     */
    public String appChannelAuthorName; // 应用开发者
    public long appChannelPackageSizeBytes; // 应用大小
    public String appChannelVersionName; // 应用版本号
    public String appChannelPermissionsUrl; // 应用权限说明页面
    public String appChannelPrivacyAgreementUrl; // 隐私协议页面
    public String appChannelDescriptionUrl; // 应用功能介绍页面


    public int ecpm;
    public String ecpmLevel;

    public String passthroughPushAdInfo;

    public JSONObject passThroughData;
    public String elementStructContent;
    public JSONObject karaokeJsonData;
    public JSONArray negativeFeedbackItemsInfo;
    public List<CarouselData> carouselDataList;

    /**
     * Keeps the original SDK object so callers can still use it for operations these copied fields
     * do not cover.
     */
    public NativeUnifiedADData rawData;

    public static NativeAdData from(NativeUnifiedADData rawData) {
        // A null input gives null, and fromList then places that null in its output list.
        if (rawData == null) {
            return null;
        }
        NativeAdData adData = new NativeAdData();
        adData.rawData = rawData;
        adData.aid = g(() -> rawData.getAid());
        adData.title = g(() -> rawData.getTitle());
        adData.desc = g(() -> rawData.getDesc());
        adData.ctaText = g(() -> rawData.getCTAText());
        adData.buttonTxt = g(() -> rawData.getButtonTxt());
        adData.leftButtonText = g(() -> rawData.getLeftButtonText());
        adData.imgUrl = g(() -> rawData.getImgUrl());
        adData.imgList = g(() -> rawData.getImgList());
        adData.iconUrl = g(() -> rawData.getIconUrl());
        adData.pictureWidth = gInt(() -> rawData.getPictureWidth());
        adData.pictureHeight = gInt(() -> rawData.getPictureHeight());
        adData.pendantUrl = g(() -> rawData.getPendantUrl());
        adData.videoMaterialUrl = g(() -> rawData.getVideoMaterialUrl());
        adData.videoDuration = gInt(() -> rawData.getVideoDuration());
        adData.adDuration = gInt(() -> rawData.getAdDuration());
        adData.videoStatus = gInt(() -> rawData.getVideoStatus());
        adData.videoMute = gBool(() -> rawData.isVideoMute());
        adData.skippable = gBool(() -> rawData.isSkippable());
        adData.adPatternType = gInt(() -> rawData.getAdPatternType());
        adData.adShowType = gInt(() -> rawData.getAdShowType());
        adData.appAd = gBool(() -> rawData.isAppAd());
        adData.weChatCanvasAd = gBool(() -> rawData.isWeChatCanvasAd());
        adData.interactiveAd = gBool(() -> rawData.getIsInteractiveAd());
        adData.appName = g(() -> rawData.getAppName());
        adData.pkgName = g(() -> rawData.getPkgName());
        adData.appStatus = gInt(() -> rawData.getAppStatus());
        adData.progress = gInt(() -> rawData.getProgress());
        adData.downloadCount = gLong(() -> rawData.getDownloadCount());
        adData.appScore = gInt(() -> rawData.getAppScore());
        // Read through the boxed getter, so a failure becomes null and is then replaced with 0.0.
        Double appPrice = g(() -> rawData.getAppPrice());
        adData.appPrice = appPrice != null ? appPrice : 0.0;
        adData.corporateImageName = g(() -> rawData.getCorporateImageName());
        adData.appChannelAuthorName = g(() -> rawData.getAppChannelAuthorName());
        adData.appChannelPackageSizeBytes = gLong(() -> rawData.getAppChannelPackageSizeBytes());
        adData.appChannelVersionName = g(() -> rawData.getAppChannelVersionName());
        adData.appChannelPermissionsUrl = g(() -> rawData.getAppChannelPermissionsUrl());
        adData.appChannelPrivacyAgreementUrl = g(() -> rawData.getAppChannelPrivacyAgreementUrl());
        adData.appChannelDescriptionUrl = g(() -> rawData.getAppChannelDescriptionUrl());
        // The eCPM value falls back to 0 if its getter throws.
        adData.ecpm = gInt(() -> rawData.getECPM());
        adData.ecpmLevel = g(() -> rawData.getECPMLevel());
        adData.passthroughPushAdInfo = g(() -> rawData.getPassthroughPushAdInfo());
        adData.passThroughData = g(() -> rawData.getPassThroughData());
        adData.elementStructContent = g(() -> rawData.getElementStructContent());
        adData.karaokeJsonData = g(() -> rawData.getKaraokeJsonData());
        adData.negativeFeedbackItemsInfo = g(() -> rawData.getNegativeFeedbackItemsInfo());
        // Every object field above, down to this one, is null when its getter threw.
        adData.carouselDataList = g(() -> rawData.getCarouselDataList());
        return adData;
    }

    public static List<NativeAdData> fromList(List<NativeUnifiedADData> rawDataList) {
        // A null list gives null rather than an empty list; the SDK's onADLoaded path relies on
        // this to forward null.
        if (rawDataList == null) {
            return null;
        }
        // The output is sized to the input and keeps its order, with one entry per raw ad,
        // including null entries for null elements.
        List<NativeAdData> adDataList = new ArrayList<>(rawDataList.size());
        for (NativeUnifiedADData rawData: rawDataList) {
            adDataList.add(NativeAdData.from(rawData));
        }
        return adDataList;
    }
}
