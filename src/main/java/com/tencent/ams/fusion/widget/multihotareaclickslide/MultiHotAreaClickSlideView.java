/*
 * Stacks a slide-guide animation, a gesture-capture view and bottom-anchored click hot-area views,
 * and reports outcomes to a MultiHotAreaClickSlideListener. The view starts disabled: start()
 * enables it, stop() disables it, and setClickHotAreaInfoList does nothing while the view is
 * disabled, so hot areas must be set after start(). FeatureGestureView reports results through
 * onGestureResult. That method forwards either a clicked hot-area view with its ClickHotAreaInfo
 * tag or the slide result, and it ignores every result after the first success. Most other setters
 * pass straight through to the gesture view or the guide animation.
 */
package com.tencent.ams.fusion.widget.multihotareaclickslide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.IAnimatorViewHandler;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.slideinteractive.FeatureGestureView;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGuideAnimatorView;
import com.tencent.ams.fusion.widget.utils.Logger;

import java.util.ArrayList;

/**
 * 多个可点区域的滑动引导view
 * 1. 多个可点区域，指示状态为点击
 * 交互区域可通过 {@linkplain #setGestureSlideHotArea(int, int, int, int)} 设置
 */
public class MultiHotAreaClickSlideView extends FrameLayout
        implements IAnimatorViewHandler, SlideGestureViewHelper.ISlideGestureListener {
    private static final String TAG = "MultiHotAreaClickSlideView";

    /**
     * Stays null when the constructor gets a null context, which is why the animation methods
     * check it first.
     */
    public SlideGuideAnimatorView mGuideAnimationView;
    private FeatureGestureView mFeatureGestureView;
    private MultiHotAreaClickSlideListener mListener;

    /**
     * Hot-area views that were added as children; the loops remove these views from the layout
     * before a new list is applied and on clear.
     */
    private final ArrayList<View> mClickHotAreaViewList = new ArrayList<>();
    /**
     * Latches true on the first successful gesture result; from then on onGestureResult returns at
     * once.
     */
    private boolean hasGestureSuccess;


    public MultiHotAreaClickSlideView(Context context) {
        super(context);
        initView(context);
    }

    //生成可点击区域的view，设置了调试颜色时展示背景色
    private View getClickHotAreaView(ClickHotAreaInfo clickHotAreaInfo) {
        // A null info produces no view, and the method returns null.
        if (clickHotAreaInfo == null) {
            return null;
        }
        FrameLayout clickHotAreaView = new FrameLayout(getContext());
        // The info is stored as the tag so onGestureResult can hand it back to the listener when
        // this view is clicked.
        clickHotAreaView.setTag(clickHotAreaInfo);
        if (clickHotAreaInfo.getDebugColor() != null) {
            // Color.parseColor throws IllegalArgumentException if the debug colour string cannot
            // be parsed.
            clickHotAreaView.setBackgroundColor(Color.parseColor(clickHotAreaInfo.getDebugColor()));
        }
        // Each area fills the width minus its left and right margins and is anchored to the
        // bottom, raised by bottomMargin; float sizes are truncated, e.g. a height of 48.9 becomes
        // 48.
        FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) clickHotAreaInfo.getHeight());
        params.leftMargin = (int) clickHotAreaInfo.getLeftMargin();
        params.rightMargin = (int) clickHotAreaInfo.getRightMargin();
        params.bottomMargin = (int) clickHotAreaInfo.getBottomMargin();
        params.gravity = Gravity.BOTTOM;
        // Added after the guide and gesture views, so the area is drawn above them.
        addView(clickHotAreaView, params);
        return clickHotAreaView;
    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }
        mGuideAnimationView = new SlideGuideAnimatorView(context);
        // 隐藏阴影和箭头
        mGuideAnimationView.showShadow(false);
        mGuideAnimationView.showArrow(false);
        addView(mGuideAnimationView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the guide view, so the gesture view lies on top of it and receives touches
        // first.
        mFeatureGestureView = new FeatureGestureView(context);
        addView(mFeatureGestureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFeatureGestureView.setSlideGestureListener(this);
        // Starts disabled, so gestures and hot-area setup stay off until start() is called.
        setEnabled(false);
    }

    private void playEndAnimation() {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.startEndAnimation(new Animator.AnimatorListener() {
                @Override
                public void onAnimationFinish() {
                    if (mListener != null) {
                        mListener.onEndAnimationFinish();
                    }
                }
            });
        }
    }

    /**
     * 清除可点击区域的view
     */
    public void clearClickHotAreaInfoList() {
        // Clears the gesture view's click targets before the views are removed from the layout.
        mFeatureGestureView.setGestureClickView(null);
        for (View clickArea : mClickHotAreaViewList) {
            removeView(clickArea);
        }
        mClickHotAreaViewList.clear();
    }

    @Override
    public boolean isInterceptTouchEvent(MotionEvent motionEvent) {
        // Always returns false; this view never claims touch events through this handler.
        return false;
    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.d(TAG, "onDetachedFromWindow, recycle listeners");
        super.onDetachedFromWindow();
    }

    @Override
    public void onGestureResult(int gestureType, View view, boolean isSuccess,
            float curImageAnimationProgress, float desX,
            float desY) {
        Logger.d(TAG + "onGestureResult() gestureType: " + gestureType
                + ", success: " + isSuccess + ", view: " + view);
        // Once a gesture has succeeded, later results are dropped, so the listener hears of
        // success only once.
        if (hasGestureSuccess) {
            return;
        }
        // Only a success latches the flag; a failed result leaves the view listening for further
        // gestures.
        hasGestureSuccess = isSuccess;
        if (mListener != null) {
            // A non-null view is treated as a clicked hot area, and its tag is cast to the
            // ClickHotAreaInfo set in getClickHotAreaView. Otherwise the slide result is reported
            // with its progress and x destination; desY is not passed on.
            if (view != null) {
                Logger.d(TAG, "onClickHotAreaSuccess() " + view.getTag());
                mListener.onClickHotAreaSuccess(view, (ClickHotAreaInfo) view.getTag());
            } else {
                mListener.onGestureResult(gestureType, isSuccess, curImageAnimationProgress, desX);
            }
        }
        // On success the listener also gets onEndAnimationFinish straight away; no end animation
        // is played first.
        if (isSuccess && mListener != null) {
            mListener.onEndAnimationFinish();
        }
    }

    @Override
    public void onGestureStart() {
        Logger.d(TAG + "onGestureStart()");
        if (mListener != null) {
            mListener.onGestureStart();
        }
    }

    public void pause() {
        Logger.i(TAG, "pause");
        // Only the guide animation pauses; the enabled state and gesture handling are unchanged.
        if (mGuideAnimationView != null) {
            mGuideAnimationView.pauseAnimation();
        }
    }

    public void resume() {
        Logger.i(TAG, "resume");
        if (mGuideAnimationView != null) {
            mGuideAnimationView.resumeAnimation();
        }
    }

    public void setBottomPaddingDp(float bottomPadding) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setBottomPaddingDp(bottomPadding);
        }
    }

    /**
     * 设置可点击区域view
     *
     * @param infoList 可点击区域
     */
    public void setClickHotAreaInfoList(ArrayList<ClickHotAreaInfo> infoList) {
        // Ignored until start() has enabled the view.
        if (!isEnabled()) {
            return;
        }
        // A null or empty list returns early and leaves any existing hot areas in place.
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        //删除之前添加进来的可点击区域
        for (View clickArea : mClickHotAreaViewList) {
            removeView(clickArea);
        }
        // Collects only this call's new views. mClickHotAreaViewList also still holds the earlier
        // views, which were removed from the layout above.
        ArrayList<View> addClickAreaList = new ArrayList<>();
        for (ClickHotAreaInfo clickAreaInfo : infoList) {
            View area = getClickHotAreaView(clickAreaInfo);
            addClickAreaList.add(area);
            if (!mClickHotAreaViewList.contains(area)) {
                mClickHotAreaViewList.add(area);
                Logger.d(TAG, "addClickHotArea() " + clickAreaInfo);
            }
        }
        // Replaces the gesture view's click targets with exactly this call's areas.
        mFeatureGestureView.setGestureClickView(addClickAreaList.toArray(new View[0]));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This view and the gesture view always share one enabled state, which is what start() and
        // stop() toggle.
        super.setEnabled(enabled);
        mFeatureGestureView.setEnabled(enabled);
    }

    public void setGestureColor(String gestureColor) {
        mFeatureGestureView.setGestureColor(gestureColor);
    }

    /**
     * 设置手势热区的背景颜色
     *
     * @param gestureHotAreaBackgroundColor 颜色值
     */
    public void setGestureHotAreaBackgroundColor(String gestureHotAreaBackgroundColor) {
        mFeatureGestureView.setGestureHotAreaBackgroundColor(gestureHotAreaBackgroundColor);
    }

    /**
     * 设置滑动手势热区
     *
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     */
    public void setGestureSlideHotArea(int left, int top, int right, int bottom) {
        mFeatureGestureView.setGestureSlideHotArea(left, top, right, bottom);
    }

    public void setGestureSlideValidHeightDp(int heightDp) {
        mFeatureGestureView.setGestureSlideValidHeightDp(heightDp);
    }

    /**
     * 设置手势的宽度
     *
     * @param widthDp 宽度，dp
     */
    public void setGestureStrokeWidthDp(int widthDp) {
        mFeatureGestureView.setGestureStrokeWidthDp(widthDp);
    }

    /**
     * 设置手势是否可见
     *
     * @param visible 是否可见
     */
    public void setGestureVisible(boolean visible) {
        mFeatureGestureView.setGestureVisible(visible);
    }

    public void setMultiHotAreaClickSlideListener(MultiHotAreaClickSlideListener listener) {
        mListener = listener;
    }

    public void setSubTitle(String subTitle) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setSubTitle(subTitle);
        }
    }

    public void setSubTitleTextSizeDp(int textSizeDp) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setSubTitleTextSizeDp(textSizeDp);
        }
    }

    public void setTextBottomMarginDp(float marginDp) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setTextBottomMarginDp(marginDp);
        }
    }

    public void setTitle(String text) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setTitle(text);
        }
    }

    public void setTitleTextSizeDp(int textSizeDp) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setTitleTextSizeDp(textSizeDp);
        }
    }

    @Override
    public void smoothHideView(Animator.AnimatorListener listener) {
        // Delegates the hide animation to the guide view; when that view is null nothing runs and
        // the listener is never called.
        AnimatorView guideAnimationView = mGuideAnimationView;
        if (guideAnimationView != null) {
            guideAnimationView.smoothHideView(listener);
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        Logger.i(TAG, "start");
        if (mGuideAnimationView != null) {
            mGuideAnimationView.start();
        }
        // The animation starts first; enabling then turns on gestures and allows hot areas to be
        // set.
        setEnabled(true);
    }

    /**
     * 停止播放
     */
    public void stop() {
        Logger.i(TAG, "stop");
        if (mGuideAnimationView != null) {
            mGuideAnimationView.stop();
        }
        // Once disabled, later setClickHotAreaInfoList calls do nothing, while hot areas already
        // added stay in place.
        setEnabled(false);
    }
}
