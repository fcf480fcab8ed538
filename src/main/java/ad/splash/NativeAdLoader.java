/*
 * Loads one native ad into a given container view and renders it either as an image or as a muted
 * auto-playing video. Callers build a loader with create, set the position id, the app id and
 * optionally a listener, then call load. load re-inflates the ad layout, hides it and requests one
 * ad through NativeAd. When the ad arrives, it is sized to fit the container, bound to the views,
 * made visible and reported to the listener. The loader keeps the rendered item, so it can destroy
 * that item when a newer one arrives or on release. A released flag makes results that arrive
 * after release be destroyed instead of shown.
 */
package ad.splash;

import android.app.Activity;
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
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;

import app.image.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {

    public final Activity ac;

    /**
     * Replaced on every inflateAdViews call. applyAdSize rewrites its layout params, and it stays
     * INVISIBLE from load until showAdViews runs.
     */
    public NativeAdContainer ad;

    public FrameLayout fr;

    public ImageView iv;

    public AdListener ls;

    public NativeAd na;

    public String ai;

    /**
     * The ad currently rendered. A newer load result destroys and replaces it, and release
     * destroys and clears it.
     */
    public NativeAdItem it;

    public MediaView mv;

    public String pi;

    /**
     * Aspect ratio applied to every video ad, whatever picture size the ad reports. For example,
     * in a 1080x1920 container, 16/9 ≈ 1.78 exceeds 0.5625, so the ad becomes 1080 wide and 607
     * high.
     */
    public float rt = 16f/9f;

    public final ViewGroup vg;

    public TextView tv;

    /**
     * Set by release and cleared by load. A result that arrives while it is true is destroyed
     * instead of rendered.
     */
    private boolean released;

    /**
     * 创建广告加载器（配合方法链使用）
     */
    public static NativeAdLoader create(ViewGroup container) {
        // Accepts only a container whose context is itself an Activity. A wrapper context around
        // an Activity fails the instanceof check and is rejected with IllegalArgumentException.
        if (container == null || container.getContext() == null) {
            throw new IllegalArgumentException("container or its context is null");
        }
        Context ctx = container.getContext();
        Activity activity = null;
        if (ctx instanceof Activity) activity = (Activity) ctx;
        if (activity == null) {
            throw new IllegalArgumentException("container context must be an Activity");
        }
        return new NativeAdLoader(activity, container);
    }

    /**
     * Unlike create, the constructor performs no null or type checks on its arguments.
     */
    public NativeAdLoader(Activity activity, ViewGroup container) {
        this.ac = activity;
        this.vg = container;
    }

    public NativeAdLoader setPosId(String posId) {
        this.pi = posId;
        return this;
    }

    public NativeAdLoader setAppId(String appId) {
        this.ai = appId;
        return this;
    }

    public NativeAdLoader setListener(AdListener listener) {
        this.ls = listener;
        return this;
    }

    /**
     * Requires a non-empty position id and a non-null app id. If either is missing, it reports
     * code -1 to the listener and returns without touching the views. Each accepted call resets
     * released, so the loader can be reused after release.
     */
    public NativeAdLoader load() {
        if (pi == null || pi.isEmpty() ||
                ai == null) {
            GULog.e("NativeAdLoader", "load: posId/appId not set");
            if (ls != null) ls.onError(-1, "posId/appId not set");
            return this;
        }

        released = false;
        // Remove existing ad views, re-inflate fresh
        inflateAdViews();
        // Keeps the layout hidden at its inflated size until applyAdSize has resized it and
        // showAdViews reveals it.
        ad.setVisibility(View.INVISIBLE);

        na = new NativeAd(ac);
        // Only one ad is requested, and onADLoaded uses just the first element of the delivered
        // list.
        na.setAdCount(1);
        na.setVideoDurationRange(0, 60);
        na.setListener(new NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                GULog.e("NativeAdLoader", "onNoAD code=" + code + " msg=" + msg);
                if (ls != null) ls.onError(code, msg);
            }

            @Override
            public void onADLoaded(List<NativeAdItem> ads) {
                // A null or empty list is reported as "no fill" with code -1, the same code used
                // for missing ids.
                if (ads == null || ads.isEmpty()) {
                    if (ls != null) ls.onError(-1, "no fill");
                    return;
                }
                NativeAdItem ad = ads.get(0);
                // If release ran while the request was pending, the new ad is destroyed and is
                // neither rendered nor reported.
                if (released) {
                    try {
                        if (ad.adData != null) ad.adData.destroy();
                    } catch (Exception e) {
                        GULog.e("NativeAdLoader", "destroy error", e);
                    }
                    return;
                }
                // Destroys the previously rendered ad before replacing it. The identity check
                // skips destroy when the same item object is delivered again.
                if (it != null && it != ad && it.adData != null) {
                    try {
                        it.adData.destroy();
                    } catch (Exception e) {
                        GULog.e("NativeAdLoader", "destroy error", e);
                    }
                }
                it = ad;
                renderAd(ad);
                if (ls != null) ls.onAdLoaded(ad);
            }
        });
        na.loadNativeAd(pi, ai);
        return this;
    }

    /**
     * Clears the container, inflates a fresh item_native_ad layout, adds it, and then re-resolves
     * every view field. After this, views from an earlier load are detached. Passing the container
     * as parent with attachToRoot false gives the root matching layout params, and addView then
     * attaches it.
     */
    public final void inflateAdViews() {
        vg.removeAllViews();
        LayoutInflater li = LayoutInflater.from(ac);
        View ad = li.inflate(R.layout.item_native_ad, vg, false);
        vg.addView(ad);
        this.ad = (NativeAdContainer) ad.findViewById(R.id.ad_container);
        fr = (FrameLayout) ad.findViewById(R.id.media_frame);
        iv = (ImageView) ad.findViewById(R.id.iv_ad_main);
        mv = (MediaView) ad.findViewById(R.id.media_view_ad);
        tv = (TextView) ad.findViewById(R.id.tv_ad_title);
    }

    /**
     * 根据广告数据动态调整容器大小，让指定方向吃满 ViewGroup 至少一边，
     * 另一边等比例缩放。
     */
    public final void renderAd(NativeAdItem item) {
        // Decides video or image once and passes the same decision to sizing and to binding.
        // Binding and showing run only from the applyAdSize callback, which can happen on a later
        // frame.
        boolean video = isVideoAd(item);
        applyAdSize(item, video, () -> showAdViews(item, video));
    }

    /**
     * Runs after sizing: it binds event tracking and the clickable view, fills the title, image
     * and video, and only then makes the container visible.
     */
    private void showAdViews(NativeAdItem item, boolean isVideo) {
        bindAdToView(item, isVideo);
        updateViews(item, isVideo);
        ad.setVisibility(View.VISIBLE);
    }

    /**
     * Fits the ad inside the container while keeping its ratio: the full width if the ad is
     * relatively wider, otherwise the full height. For example, a 600x300 image in a 1080x1920
     * container has ratio 2.0 ≥ 0.5625, so the target is 1080x540. A 300x600 image in a 1920x1080
     * container has ratio 0.5 < 1.78, so the target is 540x1080.
     */
    public final void applyAdSize(NativeAdItem item, boolean isVideo, Runnable onSized) {
        // 容器尺寸还没确定（测量未完成或 GONE），延迟重试
        if (vg.getWidth() == 0 || vg.getHeight() == 0) {
            // onSized does not run until a posted retry finds both sides non-zero. Each retry
            // posts another one while a side is still 0.
            vg.post(() -> retryApplySize(item, isVideo, onSized));
            return;
        }

        int cw = vg.getWidth();
        int ch = vg.getHeight();
        float adRatio;

        if (isVideo) {
            adRatio = rt;
        } else if (item.pictureWidth > 0 && item.pictureHeight > 0) {
            adRatio = (float) item.pictureWidth / item.pictureHeight;
        } else {
            // Without a usable picture size, the container's own ratio is used, so the ad fills
            // the container exactly.
            adRatio = (float) cw / ch;
        }
        float containerRatio = (float) cw / ch;

        int targetW, targetH;

        if(adRatio >= containerRatio){
            targetW  = cw;
            // The int cast truncates, so the derived side can be up to one pixel short.
            targetH = (int)(cw / adRatio);
        } else{
            targetH = ch;
            targetW = (int) (ch * adRatio);
        }

        GULog.i("NativeAdLoader", "applyAdSize cw=" + cw + " ch=" + ch
                + " adRatio=" + adRatio + " target=" + targetW + "x" + targetH);

        ViewGroup.LayoutParams lp = ad.getLayoutParams();
        lp.width = targetW;
        lp.height = targetH;
        ad.setLayoutParams(lp);
        // Posting onSized lets the new size take effect in layout before binding and showing.
        ad.post(onSized);
    }

    private void retryApplySize(NativeAdItem item, boolean videoFlag, Runnable onSized) {
        applyAdSize(item, videoFlag, onSized);
    }

    /**
     * Sets a listener that only logs, then binds the SDK object to the container with a single
     * clickable view: the media view for video, the image view otherwise. SDK exceptions are
     * logged and swallowed, and showAdViews still goes on to fill and show the views.
     */
    public final void bindAdToView(NativeAdItem adData, boolean isVideo) {
        if (adData.adData == null) return;
        try {
            adData.adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    GULog.i("NativeAdLoader", "onADExposed");
                }

                @Override
                public void onADClicked() {
                    GULog.i("NativeAdLoader", "onADClicked");
                }

                @Override
                public void onADError(AdError error) {
                    GULog.e("NativeAdLoader", "onADError code=" + (error == null ? -1 : error.getErrorCode())
                            + " msg=" + (error == null ? "" : error.getErrorMsg()));
                }

                @Override
                public void onADStatusChanged() {
                    GULog.i("NativeAdLoader", "onADStatusChanged");
                }
            });
            Map<View, Integer> clickableViews = new HashMap<>();
            clickableViews.put(isVideo ? mv : iv, 2);
            adData.adData.bindAdToView(ac, ad, null, clickableViews);
        } catch (Exception e) {
            GULog.e("NativeAdLoader", "bindAndRegisterAd error", e);
        }
    }

    /**
     * The result drives the sizing ratio, the choice of clickable view, and whether a MediaView
     * gets bound.
     */
    public static boolean isVideoAd(NativeAdItem adData) {
        int type = adData.adPatternType;
        return type == 2 || type == 5;
    }

    public final void updateViews(NativeAdItem adData, boolean isVideo) {
        // A null title is shown as an empty string.
        tv.setText(adData.title != null ? adData.title : "");

        if (isVideo) {
            // For video, both views are visible, so the cover image stands in until playback
            // starts.
            mv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);
            loadCoverImage(adData);
            GULog.i("NativeAdLoader", "videoUrl=" + adData.videoMaterialUrl
                    + " adtype=" + adData.adPatternType);
            bindVideo(adData);
        } else {
            iv.setVisibility(View.VISIBLE);
            mv.setVisibility(View.GONE);
            loadCoverImage(adData);
        }
    }

    /**
     * Attaches playback to the media view with muted autoplay, a progress bar, a cover image and
     * user control disabled. Failures are logged and swallowed.
     */
    public final void bindVideo(NativeAdItem adData) {
        if (adData.adData == null) return;
        try {
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true)
                    .setNeedProgressBar(true)
                    .setNeedCoverImage(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false)
                    .build();
            adData.adData.bindMediaView(mv, option, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    GULog.i("NativeAdLoader", "onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    GULog.i("NativeAdLoader", "onVideoLoading");
                }

                @Override
                public void onVideoReady() {
                    GULog.i("NativeAdLoader", "onVideoReady");
                }

                @Override
                public void onVideoStart() {
                    GULog.i("NativeAdLoader", "onVideoStart");
                    // Hides the cover image once playback starts, leaving only the media view.
                    iv.setVisibility(View.GONE);
                }

                @Override
                public void onVideoPause() {
                    GULog.i("NativeAdLoader", "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    GULog.i("NativeAdLoader", "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    GULog.i("NativeAdLoader", "onVideoCompleted");
                }

                @Override
                public void onVideoLoaded(int duration) {
                    GULog.i("NativeAdLoader", "onVideoLoaded " + duration);
                }

                @Override
                public void onVideoError(AdError adError) {
                    GULog.e("NativeAdLoader", "onVideoError code=" + (adError == null ? -1 : adError.getErrorCode())
                            + " msg=" + (adError == null ? "" : adError.getErrorMsg()));
                }

                @Override
                public void onVideoStop() {
                    GULog.i("NativeAdLoader", "onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    GULog.i("NativeAdLoader", "onVideoClicked");
                }
            });
        } catch (Exception e) {
            GULog.e("NativeAdLoader", "bindVideo error", e);
        }
    }

    /**
     * Prefers imgUrl and falls back to the first imgList entry only when imgUrl is null or empty.
     * With neither available, it logs a warning and sets no image.
     */
    public final void loadCoverImage(NativeAdItem adData) {
        String url = adData.imgUrl;
        if ((url == null || url.isEmpty()) && adData.imgList != null && !adData.imgList.isEmpty()) {
            url = adData.imgList.get(0);
        }
        GULog.i("NativeAdLoader", "loadCoverImage url=" + url
                + " imgList=" + (adData.imgList != null ? adData.imgList.size() : 0)
                + " vW=" + iv.getWidth() + " vH=" + iv.getHeight()
                + " isVideo=" + isVideoAd(adData));

        if (url != null && !url.isEmpty()) {
            ImageLoader2.getInstance().loadUrl(ac, url, iv);
        } else {
            GULog.w("NativeAdLoader", "loadCoverImage: no image url, adPatternType=" + adData.adPatternType);
        }
    }

    /**
     * Destroys and clears the current ad and sets released, so a pending result is destroyed when
     * it arrives. The container is emptied, but the view fields keep pointing at the detached
     * views until the next load re-inflates them.
     */
    public void release() {
        if (it != null && it.adData != null) {
            try {
                it.adData.destroy();
            } catch (Exception e) {
                GULog.e("NativeAdLoader", "destroy error", e);
            }
        }
        it = null;
        released = true;
        if (vg != null) vg.removeAllViews();
    }

    /**
     * onError receives -1 for failures detected here, such as missing ids or no fill, and the
     * SDK's code otherwise. onAdLoaded fires once rendering has been scheduled, which can be
     * before sizing and binding finish.
     */
    public interface AdListener {
        void onAdLoaded(NativeAdItem ad);
        void onError(int code, String message);
    }
}
