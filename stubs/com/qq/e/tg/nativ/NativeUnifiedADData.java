// Stand-in for the ad SDK's loaded native ad. The ad network serves no ad (NativeUnifiedAD always
// answers onNoAD), so no object of this type is ever made; these are the members the app calls.
package com.qq.e.tg.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.tg.cfg.VideoOption;
import com.qq.e.tg.nativ.widget.NativeAdContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {

    String getAid();

    String getTitle();

    String getDesc();

    String getCTAText();

    String getButtonTxt();

    String getLeftButtonText();

    String getImgUrl();

    List<String> getImgList();

    String getIconUrl();

    int getPictureWidth();

    int getPictureHeight();

    String getPendantUrl();

    String getVideoMaterialUrl();

    int getVideoDuration();

    int getAdDuration();

    int getVideoStatus();

    boolean isVideoMute();

    boolean isSkippable();

    int getAdPatternType();

    int getAdShowType();

    boolean isAppAd();

    boolean isWeChatCanvasAd();

    boolean getIsInteractiveAd();

    String getAppName();

    String getPkgName();

    int getAppStatus();

    int getProgress();

    long getDownloadCount();

    int getAppScore();

    double getAppPrice();

    String getCorporateImageName();

    String getAppChannelAuthorName();

    long getAppChannelPackageSizeBytes();

    String getAppChannelVersionName();

    String getAppChannelPermissionsUrl();

    String getAppChannelPrivacyAgreementUrl();

    String getAppChannelDescriptionUrl();

    int getECPM();

    String getECPMLevel();

    String getPassthroughPushAdInfo();

    JSONObject getPassThroughData();

    String getElementStructContent();

    JSONObject getKaraokeJsonData();

    JSONArray getNegativeFeedbackItemsInfo();

    List<CarouselData> getCarouselDataList();

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      Map<View, Integer> clickableViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void destroy();
}
