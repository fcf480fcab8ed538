/*
 * Composes the slide/click widget from three stacked children: an AnimatorView holding the
 * shading, ring and text layers, an ImageView for the guide animation, and a HalfCircleGestureView
 * on top. The gesture view turns touches into click or slide results, which are forwarded to the
 * outer listener. Layers are built from the current width and height, so start defers to
 * onSizeChanged until the view has a size, and a size change while started rebuilds everything.
 * Two flags make a size change during a pause rebuild the content on resume instead of resuming
 * old layers. stop clears the layers and blocks taps and slides.
 */
package com.tencent.ams.fusion.widget.halfcircleslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.RingShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.base.AnimatableView;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * 可配置化的向上滑动/点击互动视图，基于 AnimatorView 与 SlideGestureViewHelper 集成。
 * <p>
 * 使用时，提供背景、圆环、文字和引导 APNG 四层内容，并支持上滑成功、点击成功以及手势轨迹的配置。
 */
public class HalfCircleSlideView extends FrameLayout implements AnimatableView, HalfCircleGestureView.Listener {

    private static final String TAG = "HalfCircleSlideView";

    /**
     * 默认主标题文案。
     */
    private static final String DEFAULT_TITLE = "向上滑动或点击";

    /**
     * 默认副标题文案。
     */
    private static final String DEFAULT_SUBTITLE = "跳转详情页或第三方应用";

    /**
     * 引导 APNG 相关配置。
     */
    private static final int GUIDE_APNG_WIDTH = 60;
    private static final int GUIDE_APNG_HEIGHT = 175;
    private static final int GUIDE_APNG_MARGIN_BOTTOM = 108;
    /**
     * Under centre-horizontal gravity in a FrameLayout, this left margin shifts the guide view
     * right of centre by the scaled amount.
     */
    public static final float GUIDE_APNG_MARGIN_LEFT = 12.5f;

    /**
     * 点击热区配置：触摸热区半径与圆心 margin（即点击成功的几何定义）。
     */
    private static final int CLICK_HOT_AREA_RADIUS = 184;
    private static final int CLICK_CENTER_BOTTOM_MARGIN = 32;

    private final HalfCircleGestureView mGestureView;
    private final AnimatorView mAnimatorView;
    private final HalfCircleGuideApngController mGuideApngController = new HalfCircleGuideApngController();
    private PathShapeLayer mBgShaderLayer;
    private RingShapeLayer mOuterRingLayer;
    private RingShapeLayer mInnerRingLayer;
    private TextLayer mTitleTextLayer;
    private TextLayer mSubtitleTextLayer;

    private boolean mIsStarted = false;
    /**
     * mHasPause is set by pause and cleared by resume or doStart. mNeedRestartWhenResume records a
     * size change that arrived while paused.
     */
    private volatile boolean mHasPause;
    private volatile boolean mNeedRestartWhenResume;
    private IHalfCircleSlideListener mListener;

    /**
     * 主标题与副标题文案，可通过 {@link #setTitle(String)} 和 {@link #setSubtitle(String)} 动态更新。
     */
    private String mTitle = DEFAULT_TITLE;
    private String mSubtitle = DEFAULT_SUBTITLE;

    public HalfCircleSlideView(@NonNull Context context) {
        this(context, null);
    }

    public HalfCircleSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfCircleSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mAnimatorView = new AnimatorView(context);
        // Children are added in drawing order: layers first, then the guide image, then the
        // gesture view last. Being on top, the gesture view receives touches first.
        addView(mAnimatorView);

        addApngGuideView(context);

        mGestureView = new HalfCircleGestureView(context);
        mGestureView.setClickHotArea(
                Utils.getRelativeSize375(context, CLICK_HOT_AREA_RADIUS),
                Utils.getRelativeSize375(context, CLICK_CENTER_BOTTOM_MARGIN)
        );
        mGestureView.setListener(this);
        // Filling the parent gives the hot-area math the same width and height that the layers are
        // built from.
        addView(mGestureView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addApngGuideView(@NonNull Context context) {
        ImageView guideApngView = new ImageView(context);
        guideApngView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams layoutParams = new LayoutParams(
                Utils.getRelativeSize375(context, GUIDE_APNG_WIDTH),
                Utils.getRelativeSize375(context, GUIDE_APNG_HEIGHT));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = Utils.getRelativeSize375(context, GUIDE_APNG_MARGIN_BOTTOM);
        layoutParams.leftMargin = Utils.getRelativeSize375(context, GUIDE_APNG_MARGIN_LEFT);
        addView(guideApngView, layoutParams);

        mGuideApngController.setup(guideApngView);
    }

    /**
     * Drops the layer references and empties the AnimatorView; the animations are stopped
     * separately by stopAnimations.
     */
    private void clearContentLayers() {
        mAnimatorView.clearLayers();
        mBgShaderLayer = null;
        mOuterRingLayer = null;
        mInnerRingLayer = null;
        mTitleTextLayer = null;
        mSubtitleTextLayer = null;
    }

    /**
     * The content is always rebuilt from the current size before starting. Clearing both flags
     * first keeps a later resume from triggering a second rebuild.
     */
    private void doStart() {
        // 重置暂停标记与待重启标记
        mHasPause = false;
        mNeedRestartWhenResume = false;
        rebuildContentLayers();
        startAnimations();
    }

    private boolean hasMeasuredSize() {
        return getWidth() > 0 && getHeight() > 0;
    }

    private void pauseAnimations() {
        mAnimatorView.pauseAnimation();
        mGuideApngController.pause();
    }

    private void rebuildContentLayers() {
        // Clearing first keeps repeated starts from stacking duplicate layers. The layers are then
        // added in the order shown, and the text layers take the latest title and subtitle.
        mAnimatorView.clearLayers();

        // 底部半透明渐变遮罩
        mBgShaderLayer = HalfCircleBgShaderLayerFactory.create(getContext(), getWidth(), getHeight());
        mAnimatorView.addLayer(mBgShaderLayer);

        // 双层圆环：外环与内环
        mOuterRingLayer = HalfCircleRingLayerFactory.createOuterRing(getContext(), getWidth(), getHeight());
        mInnerRingLayer = HalfCircleRingLayerFactory.createInnerRing(getContext(), getWidth(), getHeight());
        mAnimatorView.addLayer(mOuterRingLayer);
        mAnimatorView.addLayer(mInnerRingLayer);

        // 文案层
        mTitleTextLayer = HalfCircleTextLayerFactory.createTitleLayer(getContext(), getWidth(), getHeight(), mTitle);
        mSubtitleTextLayer = HalfCircleTextLayerFactory.createSubtitleLayer(getContext(), getWidth(), getHeight(), mSubtitle);
        mAnimatorView.addLayer(mTitleTextLayer);
        mAnimatorView.addLayer(mSubtitleTextLayer);
    }

    private void resumeAnimations() {
        mAnimatorView.resumeAnimation();
        mGuideApngController.resume();
    }

    private void startAnimations() {
        mAnimatorView.startAnimation();
        mGuideApngController.start();
    }

    private void stopAnimations() {
        mAnimatorView.stopAnimation();
        mGuideApngController.stop();
    }

    @Override
    public void onClickInteractSuccess() {
        Logger.i(TAG, "onClickInteractSuccess");
        if (mListener != null) {
            mListener.onClickInteractSuccess();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.i(TAG, "onSizeChanged w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
        // Before start, a new size is ignored. After start, the content is rebuilt at once, or,
        // while paused, only marked for a rebuild on resume. Example: start on a 0 by 0 view
        // returns early; the first layout then calls this with a nonzero w and h, and the content
        // is drawn.
        if (mIsStarted) {
            Logger.i(TAG, "onSizeChanged() doStart() mHasPause: " + mHasPause);
            if (mHasPause) {
                mNeedRestartWhenResume = true;
            } else {
                doStart();
            }
        }
    }

    @Override
    public void onSlideInteractResult(boolean success, float totalOffsetY) {
        Logger.i(TAG, "onSlideInteractResult: success=" + success + ", yOffset=" + totalOffsetY);
        if (mListener != null) {
            mListener.onSlideInteractResult(success, totalOffsetY);
        }
    }

    @Override
    public void pause() {
        Logger.i(TAG, "pause");
        pauseAnimations();
        mHasPause = true;
    }

    @Override
    public void resume() {
        Logger.i(TAG, "resume");
        // The controller's start returns early while its started flag is set, so the paused guide
        // drawable is resumed here before doStart rebuilds the layers. doStart also clears
        // mHasPause.
        if (mNeedRestartWhenResume) {
            mGuideApngController.resume();
            doStart();
        } else {
            resumeAnimations();
            mHasPause = false;
        }
    }

    public void setGestureColor(String gestureColor) {
        mGestureView.setGestureColor(gestureColor);
    }

    public void setGestureHotArea(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mGestureView.setGestureHotArea(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setGestureSlideValidHeightDp(int validHeightDp) {
        mGestureView.setGestureSlideValidHeightDp(validHeightDp);
    }

    public void setGestureStrokeWidthDp(int strokeWidthDp) {
        mGestureView.setGestureStrokeWidthDp(strokeWidthDp);
    }

    public void setGestureVisible(boolean visible) {
        mGestureView.setGestureVisible(visible);
    }

    /**
     * 设置 {@link IHalfCircleSlideListener}，用于接收上滑、点击互动事件结果。
     *
     * @param listener 监听器实例，支持为空以移除回调。
     */
    public void setHalfCircleSlideListener(@Nullable IHalfCircleSlideListener listener) {
        mListener = listener;
    }

    /**
     * 更新副标题文案，支持动态修改。
     *
     * @param subtitle 新副标题文案，传入 {@code null} 时将按空字符串处理。
     */
    public void setSubtitle(@Nullable String subtitle) {
        // The value is stored for the next rebuild and pushed into the live layer only when one
        // exists.
        if (subtitle == null) {
            subtitle = "";
        }
        mSubtitle = subtitle;
        if (mSubtitleTextLayer != null) {
            mSubtitleTextLayer.setText(subtitle);
        }
    }

    /**
     * 更新主标题文案，支持动态修改。
     *
     * @param title 新主标题文案，传入 {@code null} 时将按空字符串处理。
     */
    public void setTitle(@Nullable String title) {
        // Same handling as setSubtitle.
        if (title == null) {
            title = "";
        }
        mTitle = title;
        if (mTitleTextLayer != null) {
            mTitleTextLayer.setText(title);
        }
    }

    @Override
    public void start() {
        Logger.i(TAG, "start");
        // mIsStarted is set before the size check so onSizeChanged can finish a deferred start.
        // Taps are re-allowed even while drawing waits for a size.
        mIsStarted = true;
        mGestureView.start();
        if (!hasMeasuredSize()) {
            Logger.i(TAG, "start: width or height is 0, defer to onSizeChanged");
            return;
        }
        doStart();
    }

    @Override
    public void stop() {
        Logger.i(TAG, "stop");
        // With the flag cleared, later size changes no longer rebuild the content.
        mIsStarted = false;
        mGestureView.stop();
        clearContentLayers();
        stopAnimations();
    }
}
