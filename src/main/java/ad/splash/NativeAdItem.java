/*
 * Copies the properties of an ad SDK's native ad object into plain public fields, so rendering
 * code can read them without calling the SDK again. fromAdData reads each property through one of
 * four safe-get helpers. Each helper wraps a single getter call in an anonymous callback, so an
 * exception from that getter is logged and replaced by a default (null, 0, 0L or false) instead of
 * stopping the whole copy. fromAdDataList applies fromAdData to each element of a list, in order.
 */
package ad.splash;

import com.qq.e.tg.nativ.CarouselData;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生广告数据模型
 */

public class NativeAdItem {

    /**
     * Kept next to the copied values because callers still perform SDK actions through it, such as
     * bindAdToView, bindMediaView and destroy. Every other field is a snapshot read once in
     * fromAdData. Later changes in the SDK object, such as download progress or app status, show
     * up here only if fromAdData is called again.
     */
    public NativeUnifiedADData adData;

    public int adDuration;

    public String adId;

    /**
     * NativeAdLoader.isVideoAd treats 2 and 5 as video. Any other value, including the 0 stored
     * when the getter throws, is rendered as an image ad.
     */
    public int adPatternType;

    public int adShowType;

    public boolean appAd;

    public String appChannelAuthorName;

    public String appChannelDescriptionUrl;

    public String appChannelPermissionsUrl;

    public long appChannelPackageSizeBytes;

    public String appChannelPrivacyAgreementUrl;

    public String appChannelVersionName;

    /**
     * Holds 0.0 when the SDK reports 0.0, when the getter throws, and when it yields null, because
     * of the guard applied right after the read in fromAdData.
     */
    public double appPrice;

    public int appScore;

    public int appStatus;

    public String appName;

    public String buttonText;

    public String corporateImageName;

    public String ctaText;

    /**
     * Null when the getter returned null or threw, so readers must check before iterating.
     */
    public List<CarouselData> carouselDataList;

    public String description;

    public long downloadCount;

    public int ecpm;

    public String ecpmLevel;

    public String elementStructContent;

    public String iconUrl;

    public String imgUrl;

    /**
     * NativeAdLoader.loadCoverImage reads only the first entry, and only when imgUrl is null or
     * empty.
     */
    public List<String> imgList;

    public boolean interactiveAd;

    public org.json.JSONObject karaokeJsonData;

    public String leftButtonText;

    public JSONArray negativeFeedbackItems;

    public String packageName;

    /**
     * Used with pictureWidth as the image aspect ratio only when both are positive. A 0 here,
     * which is also the failure default, makes NativeAdLoader fall back to the container's own
     * ratio.
     */
    public int pictureHeight;

    public int pictureWidth;

    public String pendantUrl;

    public org.json.JSONObject passThroughData;

    public String passthroughPushAdInfo;

    public int progress;

    public String title;

    public boolean videoMute;

    public String videoMaterialUrl;

    public int videoDuration;

    public int videoStatus;

    public boolean skippable;

    public boolean weChatCanvasAd;

    /**
     * Returns null for a null input. Otherwise it reads every SDK property once, in the order
     * below, each through its own safe-get call, so a failing getter costs only its own field. For
     * example, if getTitle throws, title stays null and one warning is logged, but description and
     * all later fields are still filled. The returned item holds the same SDK object reference in
     * adData.
     */
    public static NativeAdItem fromAdData(NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        } else {
            NativeAdItem item = new NativeAdItem();
            item.adData = ad;
            // The parameter is never reassigned, which lets every anonymous getter below capture
            // it.
            item.adId = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getAid();
                }
            });
            item.title = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getTitle();
                }
            });
            item.description = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getDesc();
                }
            });
            item.ctaText = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getCTAText();
                }
            });
            item.buttonText = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getButtonTxt();
                }
            });
            item.leftButtonText = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getLeftButtonText();
                }
            });
            item.imgUrl = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getImgUrl();
                }
            });
            item.imgList = safeGetValue(new ValueGetter<List<String>>() {
                public List<String> get() {
                    return ad.getImgList();
                }
            });
            item.iconUrl = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getIconUrl();
                }
            });
            // Primitive fields use the typed helpers, so a failure yields 0 or false rather than a
            // null that an int or boolean field could not hold.
            item.pictureWidth = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getPictureWidth();
                }
            });
            item.pictureHeight = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getPictureHeight();
                }
            });
            item.pendantUrl = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getPendantUrl();
                }
            });
            item.videoMaterialUrl = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getVideoMaterialUrl();
                }
            });
            item.videoDuration = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getVideoDuration();
                }
            });
            item.adDuration = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getAdDuration();
                }
            });
            item.videoStatus = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getVideoStatus();
                }
            });
            // A failure here reads as false, the same as an SDK answer of false.
            item.videoMute = safeGetBoolean(new BoolGetter() {
                public boolean get() {
                    return ad.isVideoMute();
                }
            });
            item.skippable = safeGetBoolean(new BoolGetter() {
                public boolean get() {
                    return ad.isSkippable();
                }
            });
            item.adPatternType = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getAdPatternType();
                }
            });
            item.adShowType = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getAdShowType();
                }
            });
            item.appAd = safeGetBoolean(new BoolGetter() {
                public boolean get() {
                    return ad.isAppAd();
                }
            });
            item.weChatCanvasAd = safeGetBoolean(new BoolGetter() {
                public boolean get() {
                    return ad.isWeChatCanvasAd();
                }
            });
            item.interactiveAd = safeGetBoolean(new BoolGetter() {
                public boolean get() {
                    return ad.getIsInteractiveAd();
                }
            });
            item.appName = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getAppName();
                }
            });
            item.packageName = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getPkgName();
                }
            });
            item.appStatus = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getAppStatus();
                }
            });
            item.progress = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getProgress();
                }
            });
            // Stored as long through safeGetLong, so large counts are not narrowed to int.
            item.downloadCount = safeGetLong(new LongGetter() {
                public long get() {
                    return ad.getDownloadCount();
                }
            });
            item.appScore = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getAppScore();
                }
            });
            // Read as a boxed Double through the generic helper, so a failing getter gives null
            // instead of a number.
            Double appPrice = safeGetValue(new ValueGetter<Double>() {
                public Double get() {
                    return ad.getAppPrice();
                }
            });
            // Without this null check, assigning a null Double to the primitive field would throw
            // NullPointerException on unboxing and abort the whole copy.
            item.appPrice = appPrice != null ? appPrice : 0.0;
            item.corporateImageName = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getCorporateImageName();
                }
            });
            item.appChannelAuthorName = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getAppChannelAuthorName();
                }
            });
            item.appChannelPackageSizeBytes = safeGetLong(new LongGetter() {
                public long get() {
                    return ad.getAppChannelPackageSizeBytes();
                }
            });
            item.appChannelVersionName = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getAppChannelVersionName();
                }
            });
            item.appChannelPermissionsUrl = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getAppChannelPermissionsUrl();
                }
            });
            item.appChannelPrivacyAgreementUrl = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getAppChannelPrivacyAgreementUrl();
                }
            });
            item.appChannelDescriptionUrl = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getAppChannelDescriptionUrl();
                }
            });
            item.ecpm = safeGetInt(new IntGetter() {
                public int get() {
                    return ad.getECPM();
                }
            });
            item.ecpmLevel = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getECPMLevel();
                }
            });
            item.passthroughPushAdInfo = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getPassthroughPushAdInfo();
                }
            });
            // JSON values are stored as returned by the SDK getter, or null when the getter
            // throws.
            item.passThroughData = safeGetValue(new ValueGetter<org.json.JSONObject>() {
                public org.json.JSONObject get() {
                    return ad.getPassThroughData();
                }
            });
            item.elementStructContent = safeGetValue(new ValueGetter<String>() {
                public String get() {
                    return ad.getElementStructContent();
                }
            });
            item.karaokeJsonData = safeGetValue(new ValueGetter<org.json.JSONObject>() {
                public org.json.JSONObject get() {
                    return ad.getKaraokeJsonData();
                }
            });
            item.negativeFeedbackItems = safeGetValue(new ValueGetter<JSONArray>() {
                public JSONArray get() {
                    return ad.getNegativeFeedbackItemsInfo();
                }
            });
            item.carouselDataList = safeGetValue(new ValueGetter<List<CarouselData>>() {
                public List<CarouselData> get() {
                    return ad.getCarouselDataList();
                }
            });
            return item;
        }
    }

    /**
     * Keeps the size and order of the input. A null list gives null, and each null element becomes
     * a null entry because fromAdData returns null for it. For example, three ads with the second
     * one null yield [item, null, item], so callers must check entries one by one.
     */
    public static List<NativeAdItem> fromAdDataList(List<NativeUnifiedADData> ads) {
        if (ads == null) {
            return null;
        } else {
            // Pre-sized to the input size because exactly one entry is added per element.
            List<NativeAdItem> items = new ArrayList<>(ads.size());

            for(NativeUnifiedADData ad : ads) {
                items.add(fromAdData(ad));
            }

            return items;
        }
    }

    /**
     * Runs one getter and returns its value. Any Exception is logged as a warning under the tag
     * NativeAdData and turned into null, so a null result can mean either that the SDK returned
     * null or that the call failed. Throwables that are not Exceptions, such as Errors, still
     * propagate to the caller.
     */
    public static <T> T safeGetValue(ValueGetter<T> getter) {
        try {
            return getter.get();
        } catch (Exception e) {
            GULog.w("NativeAdData", "get failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Wraps one reference-typed read. Implementations need no error handling of their own, because
     * safeGetValue catches for them.
     */
    public interface ValueGetter<T> {
        public T get();
    }

    /**
     * Same contract as safeGetValue, but for int values with 0 as the failure result. A real 0
     * from the SDK and a failed read cannot be told apart.
     */
    public static int safeGetInt(IntGetter getter) {
        try {
            return getter.get();
        } catch (Exception e) {
            GULog.w("NativeAdData", "getInt failed: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Wraps one int read for safeGetInt.
     */
    public interface IntGetter {
        public int get();
    }

    /**
     * Same contract as safeGetInt, but returns 0L on failure. It is used for the download count
     * and the package size in bytes.
     */
    public static long safeGetLong(LongGetter getter) {
        try {
            return getter.get();
        } catch (Exception e) {
            GULog.w("NativeAdData", "getLong failed: " + e.getMessage());
            return 0L;
        }
    }

    /**
     * Wraps one long read for safeGetLong.
     */
    public interface LongGetter {
        public long get();
    }

    /**
     * Returns false on failure, so a broken read makes the ad look, for example, not skippable or
     * not an app ad.
     */
    public static boolean safeGetBoolean(BoolGetter getter) {
        try {
            return getter.get();
        } catch (Exception e) {
            GULog.w("NativeAdData", "getBool failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Wraps one boolean read for safeGetBoolean.
     */
    public interface BoolGetter {
        public boolean get();
    }
}
