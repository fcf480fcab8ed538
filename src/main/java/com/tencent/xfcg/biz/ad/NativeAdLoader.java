/*
 * Shows one native ad inside a caller's container. A chain of setters fills posId, appId, video
 * ratio, listener and the VIP-close flag. load() then inflates the layout, keeps it invisible and
 * requests a single ad through CommonNativeAd. When the ad arrives, the previous ad is released
 * and the ad view is fitted to the container, retrying until the container has a size. Then the
 * SDK click binding, title, cover image and optional video are set up, and the view is shown. The
 * current ad and the destroyed flag are shared between the load callback and destroy(), so
 * destroy() should run when the host Activity goes away.
 */
package com.tencent.xfcg.biz.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.tg.cfg.VideoOption;
import com.qq.e.tg.nativ.MediaView;
import com.qq.e.tg.nativ.NativeADEventListener;
import com.qq.e.tg.nativ.NativeADMediaListener;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.xfcg.biz.R;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装广点通原生广告的通用小模块，内部管理广告数据生命周期，外部只做唯一绑定点和必要接口。
 * <p>
 * 用法：
 * <pre>
 * NativeAdLoader loader = NativeAdLoader.into(containerView)
 *         .setPosId("posId")
 *         .setAppId("appId")
 *         .setVideoRatio(16f / 9f)      // 可选，视频比例
 *         .setListener(adListener)       // 可选
 *         .load();
 *
 * // Activity onDestroy 时调用
 * loader.destroy();
 * </pre>
 */
public class NativeAdLoader {

    private static final String TAG = "NativeAdLoader";
    /**
     * Fallback width/height ratio for video ads, also used when setVideoRatio receives zero, a
     * negative value or NaN.
     */
    private static final float DEFAULT_VIDEO_RATIO = 16f / 9f;

    /**
     * onAdClick is forwarded from two sources: the CommonNativeAd listener in load() and the SDK
     * event listener registered in bindAndRegisterAd.
     */
    public interface Listener {
        void onAdLoaded(NativeAdData adData);
        void onAdClick();
        void onVipClick();
        void onError(int code, String msg);
    }

    // ─── 外部传入 ────────────────────────────────────────────────────
    private final ShadowActivity activity;
    private final ViewGroup container;   // 广告 inflate 到此容器内

    private String posId;
    private String appId;
    private float videoRatio = DEFAULT_VIDEO_RATIO;
    private Listener listener;
    /**
     * Read only while the layout is inflated, so it must be set before load() to have any effect.
     */
    private boolean showVipClose;

    // ─── 内部状态 ────────────────────────────────────────────────────
    private CommonNativeAd commonNativeAd;
    /**
     * Ad currently rendered; it is released when a different ad replaces it and on destroy().
     */
    private NativeAdData currentAd;
    /**
     * Set by destroy() and cleared by load(); an ad that arrives while it is set is released at
     * once instead of rendered.
     */
    private boolean destroyed;

    // ─── inflate 后的 View 引用 ───────────────────────────────────────
    private NativeAdContainer adContainer;
    private FrameLayout mediaFrame;
    private ImageView ivMain;
    private MediaView mediaView;
    private TextView tvTitle;
    private TextView btnJump;
    /**
     * Overlay given a no-op click listener, so taps on it are consumed instead of reaching the
     * views beneath.
     */
    private View clickShield;
    private View showVipCloseView;

    // ───────────────────────────────────────────────────────────────────────────
    // 构建
    // ───────────────────────────────────────────────────────────────────────────

    private NativeAdLoader(ShadowActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Derives the host activity from the container's context, which must itself be a
     * ShadowActivity; only a direct instanceof check is made, so a wrapper context around one is
     * rejected.
     */
    public static NativeAdLoader into(ViewGroup container) {
        if (container == null || container.getContext() == null) {
            throw new IllegalArgumentException("container or its context is null");
        }
        Context ctx = container.getContext();
        ShadowActivity shadowActivity = null;
        if (ctx instanceof ShadowActivity) shadowActivity = (ShadowActivity)ctx;
        if (shadowActivity == null) {
            throw new IllegalArgumentException("container context must be an Activity");
        }
        return new NativeAdLoader(shadowActivity, container);
    }

    /**
     * Takes the activity explicitly, for containers whose context is not a ShadowActivity; no null
     * checks are made here.
     */
    public static NativeAdLoader into(ShadowActivity act, ViewGroup container) {
        return new NativeAdLoader(act, container);
    }

    public NativeAdLoader setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public NativeAdLoader setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public NativeAdLoader setVideoRatio(float ratio) {
        // Any value that is not greater than zero falls back to 16:9, so applyAdSize always
        // divides by a positive ratio.
        this.videoRatio = ratio > 0 ? ratio : DEFAULT_VIDEO_RATIO;
        return this;
    }

    public NativeAdLoader setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public NativeAdLoader showVipClose(boolean show) {
        this.showVipClose = show;
        return this;
    }

    // ───────────────────────────────────────────────────────────────────────────
    // 加载
    // ───────────────────────────────────────────────────────────────────────────

    public NativeAdLoader load() {
        // A missing setting is reported as onError(-1, ...) and nothing is inflated; an empty
        // appId passes this check, and only a null one is rejected.
        if (posId == null || posId.isEmpty() || appId == null) {
            GULog.e(TAG, "load: posId/appId not set");
            if (listener != null) {
                listener.onError(-1, "posId/appId not set");
            }
            return this;
        }
        // Reset so a loader reused after destroy() can render ads again.
        destroyed = false;
        inflateAdView();
        // Kept invisible until renderAd has sized and bound the ad; INVISIBLE rather than GONE
        // keeps the view in layout while it waits.
        adContainer.setVisibility(View.INVISIBLE);
        // Each load creates a new CommonNativeAd that asks for exactly one ad with a video
        // duration range of 0 to 60.
        commonNativeAd = new CommonNativeAd(activity);
        commonNativeAd.setAdCount(1);
        commonNativeAd.setVideoDurationRange(0, 60);
        commonNativeAd.setAdListener(new CommonNativeAdListener() {
            @Override
            public void onADLoaded(List<NativeAdData> adDataList) {
                // An empty or null result is reported as "no fill" with code -1.
                if (adDataList == null || adDataList.isEmpty()) {
                    if (listener != null) {
                        listener.onError(-1, "no fill");
                    }
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                NativeAdData ad = adDataList.get(0);
                // destroy() may have run while the request was in flight; the late ad is freed and
                // never rendered.
                if (destroyed) {
                    releaseAd(ad);
                    return;
                }
                // The identity check keeps the ad that is about to be stored from being destroyed
                // if the same object is delivered again.
                if (currentAd != ad) {
                    releaseAd(currentAd);
                }
                currentAd = ad;
                renderAd(ad);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
            @Override
            public void onNoAD(int errorCode, String errorMsg) {
                GULog.e(TAG, "onNoAD code=" + errorCode + " msg=" + errorMsg);
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        // User identity is attached before the request is issued.
        commonNativeAd.setOpenId(XfCgAuthInfo.getAppId(),
                XfCgAuthInfo.INSTANCE.getOpenId(), XfCgAuthInfo.getUserType());
        commonNativeAd.loadNativeAD(posId, appId);
        return this;
    }

    // ───────────────────────────────────────────────────────────────────────────
    // 销毁
    // ───────────────────────────────────────────────────────────────────────────

    public void destroy() {
        // Releasing frees the SDK data of the shown ad, and the flag makes any pending onADLoaded
        // release its ad. Removing the views means a later load() must inflate again.
        releaseAd(currentAd);
        currentAd = null;
        destroyed = true;
        if (container != null) {
            container.removeAllViews();
        }
    }

    // ───────────────────────────────────────────────────────────────────────────
    // Inflate & View 绑定
    // ───────────────────────────────────────────────────────────────────────────

    private void inflateAdView() {
        // Clearing first makes each load() replace the previous layout rather than stack a second
        // copy.
        container.removeAllViews();
        // Passing the container with attachToRoot false gives the root the container's layout
        // params, and the next line adds it explicitly.
        View root = LayoutInflater.from(activity).inflate(R.layout.item_native_ad, container, false);
        container.addView(root);
        adContainer = root.findViewById(R.id.ad_container);
        mediaFrame = root.findViewById(R.id.media_frame);
        ivMain = root.findViewById(R.id.iv_ad_main);
        mediaView = root.findViewById(R.id.media_view_ad);
        tvTitle = root.findViewById(R.id.tv_ad_title);
        btnJump = root.findViewById(R.id.btn_ad_jump);
        clickShield = root.findViewById(R.id.ad_click_shield);

        // Set here so the shield swallows clicks even before any ad is bound.
        eatShieldClick();

        View adCloseView = root.findViewById(R.id.show_ad_close);
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the container; the inflated views and the current ad stay, and only
                // destroy() releases them.
                container.setVisibility(View.GONE);
            }
        });

        showVipCloseView = root.findViewById(R.id.show_vip_close);
        // Shown at inflate only when the builder's showVipClose flag is set.
        showVipCloseView.setVisibility(showVipClose ? View.VISIBLE : View.GONE);
        showVipCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VIP close removes the inflated views as well as hiding the container, then
                // notifies the listener.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onVipClick();
                }
            }
        });
    }

    // ───────────────────────────────────────────────────────────────────────────
    // 渲染广告
    // ───────────────────────────────────────────────────────────────────────────

    private void renderAd(NativeAdData ad) {
        // Binding and media setup run inside the size callback, so they happen only after the ad
        // container has its final layout params, and the view becomes visible last.
        boolean isVideo = isVideoAd(ad);
        applyAdSize(ad, isVideo, () -> {
            bindAndRegisterAd(ad, isVideo);
            renderMedia(ad, isVideo);
            adContainer.setVisibility(View.VISIBLE);
        });
    }

    private void renderMedia(NativeAdData ad, boolean isVideo) {
        // A null title is shown as an empty string.
        String title = ad.title != null ? ad.title : "";
        tvTitle.setText(title);
        btnJump.setVisibility(View.VISIBLE);
        // Video ads show both the cover image and the MediaView; the cover is hidden only when
        // playback starts, in onVideoStart inside bindVideo.
        if (isVideo) {
            mediaView.setVisibility(View.VISIBLE);
            ivMain.setVisibility(View.VISIBLE);
            loadCoverImage(ad);
            GULog.i(TAG, "videoUrl=" + ad.videoMaterialUrl);
            bindVideo(ad);
        } else {
            ivMain.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
            loadCoverImage(ad);
        }
    }

    private void loadCoverImage(NativeAdData ad) {
        String bg = ad.imgUrl;
        // imgUrl is preferred, and the first entry of imgList is the fallback when it is null or
        // empty.
        if ((bg == null || bg.isEmpty()) && ad.imgList != null && !ad.imgList.isEmpty()) {
            bg = ad.imgList.get(0);
        }
        GULog.i(TAG, "loadCoverImage url=" + bg
                + " imgList=" + (ad.imgList != null ? ad.imgList.size() : 0)
                + " vW=" + ivMain.getWidth() + " vH=" + ivMain.getHeight()
                + " isVideo=" + isVideoAd(ad));
        // With no URL nothing is loaded, and ivMain keeps whatever it showed before.
        if (bg == null || bg.isEmpty()) {
            GULog.w(TAG, "loadCoverImage: no image url, adPatternType=" + ad.adPatternType);
            return;
        }
        GUImageLoader.get().load(activity, bg, ivMain);
    }

    private void applyAdSize(NativeAdData ad, boolean isVideo, Runnable onSizeApplied) {
        // Before layout the container reports size 0, so the call re-posts itself to the
        // container's queue until both sides are non-zero; this also keeps cw/ch from dividing by
        // zero.
        if (container.getWidth() == 0 || container.getHeight() == 0) {
            container.post(() -> applyAdSize(ad, isVideo, onSizeApplied));
            return;
        }
        int cw = container.getWidth();
        int ch = container.getHeight();

        // Video ads use the configured ratio, pictures use their own pixel size, and unknown sizes
        // use the container's ratio so the ad fills it exactly.
        float adRatio;
        if (isVideo) {
            adRatio = videoRatio;
        } else if (ad.pictureWidth > 0 && ad.pictureHeight > 0) {
            adRatio = (float) ad.pictureWidth / ad.pictureHeight;
        } else {
            adRatio = (float) cw / ch;
        }

        int targetW, targetH;
        float containerRatio = (float) cw / ch;
        // Fits inside the container. Container 1080x600 has ratio 1.8 and a 16:9 video about
        // 1.778, so the height becomes 600 and the width (int)(600*1.778)=1066. A 2:1 picture has
        // 2 ≥ 1.8, so the width becomes 1080 and the height 540.
        if (adRatio >= containerRatio) {
            targetW = cw;
            targetH = (int) (cw / adRatio);
        } else {
            targetH = ch;
            targetW = (int) (ch * adRatio);
        }
        GULog.i(TAG, "applyAdSize cw=" + cw + " ch=" + ch
                + " adRatio=" + adRatio
                + " target=" + targetW + "x" + targetH);

        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        lp.width = targetW;
        lp.height = targetH;
        adContainer.setLayoutParams(lp);
        // Posting the callback lets a layout pass apply the new size before binding and showing.
        adContainer.post(onSizeApplied);
    }

    // ───────────────────────────────────────────────────────────────────────────
    // SDK 绑定
    // ───────────────────────────────────────────────────────────────────────────

    private void bindAndRegisterAd(NativeAdData ad, boolean isVideo) {
        // Without SDK data nothing is registered, but renderMedia still fills the title and image.
        if (ad.rawData == null) {
            return;
        }
        NativeUnifiedADData raw = ad.rawData;
        try {
            raw.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    GULog.i(TAG, "onADExposed");
                }

                @Override
                public void onADClicked() {
                    GULog.i(TAG, "onADClicked");
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onADError(AdError error) {
                    GULog.e(TAG, "onADError code=" + (error == null ? -1 : error.getErrorCode())
                            + " msg=" + (error == null ? "" : error.getErrorMsg()));
                }

                @Override
                public void onADStatusChanged() {
                    GULog.i(TAG, "onADStatusChanged");
                }
            });

            // 跳转按钮注册为可点击区域，点击类型 2
            Map<View, Integer> clickableViews = new HashMap<>();
            clickableViews.put(btnJump, 2);
            // Registers the ad container with the SDK, with the jump button as the only clickable
            // view.
            raw.bindAdToView(activity, adContainer, null, clickableViews);

            // Re-applied after bindAdToView so the shield's last-set listener is the no-op one.
            eatShieldClick();
        } catch (Exception e) {
            GULog.e(TAG, "bindAndRegisterAd error", e);
        }
    }

    private void eatShieldClick() {
        clickShield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
    }

    private void bindVideo(NativeAdData ad) {
        if (ad.rawData == null) {
            return;
        }
        try {
            // Autoplay policy 0 with muted start, progress bar and cover image, detail page
            // enabled and user control disabled.
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .setNeedProgressBar(true)
                    .setNeedCoverImage(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false)
                    .build();
            ad.rawData.bindMediaView(mediaView, option, new NativeADMediaListener() {
                @Override public void onVideoInit() { GULog.i(TAG, "onVideoInit"); }
                @Override public void onVideoLoading() { GULog.i(TAG, "onVideoLoading"); }
                @Override public void onVideoReady() { GULog.i(TAG, "onVideoReady"); }
                @Override public void onVideoLoaded(int duration) { GULog.i(TAG, "onVideoLoaded " + duration); }
                @Override public void onVideoStart() {
                    GULog.i(TAG, "onVideoStart");
                    // The cover image is hidden once playback begins so the MediaView is seen
                    // alone.
                    ivMain.setVisibility(View.GONE);
                }
                @Override public void onVideoPause() { GULog.i(TAG, "onVideoPause"); }
                @Override public void onVideoResume() { GULog.i(TAG, "onVideoResume"); }
                @Override public void onVideoCompleted() { GULog.i(TAG, "onVideoCompleted"); }
                @Override public void onVideoError(AdError error) {
                    GULog.e(TAG, "onVideoError code=" + (error == null ? -1 : error.getErrorCode())
                            + " msg=" + (error == null ? "" : error.getErrorMsg()));
                }
                @Override public void onVideoStop() { GULog.i(TAG, "onVideoStop"); }
                @Override public void onVideoClicked() { GULog.i(TAG, "onVideoClicked"); }
            });
        } catch (Exception e) {
            GULog.e(TAG, "bindVideo error", e);
        }
    }

    // ───────────────────────────────────────────────────────────────────────────
    // 工具
    // ───────────────────────────────────────────────────────────────────────────

    private static void releaseAd(NativeAdData ad) {
        if (ad == null || ad.rawData == null) {
            return;
        }
        try {
            ad.rawData.destroy();
        } catch (Exception e) {
            GULog.e(TAG, "destroy error", e);
        }
    }

    /**
     * Pattern types 2 and 5 take the video path; every other value is rendered as an image ad.
     */
    private static boolean isVideoAd(NativeAdData ad) {
        int pattern = ad.adPatternType;
        return pattern == 2 || pattern == 5;
    }
}
