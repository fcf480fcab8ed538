/*
 * Focus effect bridge that moves and resizes a highlight border onto the focused view, and scales
 * views as they gain and lose focus. flyWhiteBorder works out the border's target translation and
 * size from both views' positions and the draw-up rect's margins, then runs one AnimatorSet,
 * cancelling any set still running. clearAnimator ends that same set. Focus scaling uses per-view
 * property animations and is skipped when animation is disabled.
 */
package com.tencent.mirora.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.open.androidtvwidget.bridge.BaseEffectBridgeWrapper;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.utils.Utils;

public class UfoTvEffectBridge extends OpenEffectBridge {
    /**
     * The most recently started border animation; each flyWhiteBorder call replaces it.
     */
    protected AnimatorSet mCurrentAnimatorSet;

    public UfoTvEffectBridge() {

    }

    @Override
    public void clearAnimator() {
        if (mCurrentAnimatorSet != null) {
            // end jumps the border to its final translation and size, unlike the cancel in
            // flyWhiteBorder, which leaves it where it stopped.
            mCurrentAnimatorSet.end();
        }
    }

    @Override
    public void setUpRectResource(int resId) {
        getMainUpView().setBackgroundResource(resId);
    }

    @Override
    public void setUpRectDrawable(Drawable drawable) {

    }

    @Override
    public boolean onDrawMainUpView(Canvas canvas) {
        return false;
    }

    @Override
    public void onOldFocusView(View oldFocus, float scaleX, float scaleY) {
        if (!isAnimEnabled()) {
            return;
        }
        if (oldFocus != null) {
            oldFocus.animate().scaleX(scaleX).scaleY(scaleY)
                    .setDuration(getTranDurAnimTime()).start();
        }
    }

    @Override
    public void onFocusView(View newFocus, float scaleX, float scaleY) {
        if (!isAnimEnabled()) {
            return;
        }
        if (newFocus != null) {
            newFocus.animate().scaleX(scaleX).scaleY(scaleY)
                    .setDuration(getTranDurAnimTime()).start();
        }
    }

    public void removeEffect() {
        getMainUpView().removeAllViews();
    }

    /**
     * 设置选中框属性
     */
    @Override
    public void flyWhiteBorder(View newFocus, View target, float scaleX, float scaleY) {
        int width = 0;
        int height = 0;
        int newWidth = 0;
        int newHeight = 0;
        int translationX = 0;
        int translationY = 0;
        int duration = getTranDurAnimTime();// 更新动画间隔时间

        // Margins of the border around the focused view: left and top shift its position, and all
        // four add to its size.
        RectF rectF = this.getDrawUpRect(); // 在新焦点View上绘制项.
        // With a null newFocus every value stays 0, so the border animates to translation 0 and to
        // zero size.
        if (newFocus != null) {
            int newW = (int) (newFocus.getMeasuredWidth() * scaleX); // 新焦点寬
            int newH = (int) (newFocus.getMeasuredHeight() * scaleY);
            width = target.getMeasuredWidth(); // 老焦点寬
            height = target.getMeasuredHeight();

            // Despite the names, newRect holds target's location and oldRect holds newFocus's.
            Rect newRect = findLocationWithView(target); // 根据主绘制View获取对应的老焦点项
            Rect oldRect = findLocationWithView(newFocus);

            translationX = (oldRect.left) - (newRect.left) - (int) Math.rint(rectF.left);
            translationY = (oldRect.top) - (newRect.top) - (int) Math.rint(rectF.top);
            // Example: newFocus 200x100 at scale 1.1 gives newW 220 and newH 110; with
            // oldRect.left 300, newRect.left 0 and rectF.left 10, translationX is 300 - 0 - 10 =
            // 290, then 290 - 20/2 = 280, and with rectF.right 10, newWidth is 220 + 10 + 10 =
            // 240.
            translationX -= Math.abs(newFocus.getMeasuredWidth() - newW) / 2; // 缩放动画中心点是中间, 因此需要位移该距离.
            translationY -= Math.abs(newFocus.getMeasuredHeight() - newH) / 2;
            newWidth = newW + (int) Math.rint(rectF.right) + (int) Math.rint(rectF.left); // 加上绘制项的边距
            newHeight = newH +  (int) Math.rint(rectF.bottom) + (int) Math.rint(rectF.top);
        }

        // Cancelling first keeps two sets from driving the same properties of target at once.
        if (mCurrentAnimatorSet != null) {
            mCurrentAnimatorSet.cancel();
        }

        ObjectAnimator oa = ObjectAnimator.ofFloat(target, "translationX", translationX);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(target, "translationY", translationY);
        // Width and height are animated through a ScaleView wrapper around target, starting from
        // target's measured size.
        ObjectAnimator oa3 = ObjectAnimator.ofInt(new BaseEffectBridgeWrapper.ScaleView(target), "width", width,
                newWidth);
        ObjectAnimator oa4 = ObjectAnimator.ofInt(new BaseEffectBridgeWrapper.ScaleView(target), "height", height,
                newHeight);

        mCurrentAnimatorSet = new AnimatorSet();
        mCurrentAnimatorSet.playTogether(oa, oa2, oa3, oa4);
        mCurrentAnimatorSet.setInterpolator(new DecelerateInterpolator(1.0f));
        mCurrentAnimatorSet.setDuration(duration);
        mCurrentAnimatorSet
                .addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Forwards animation start and end to the listener set on the bridge, if
                        // any, passing the new focus view.
                        if (getNewAnimatorListener() != null) {
                            getNewAnimatorListener()
                                    .onAnimationStart(UfoTvEffectBridge.this,
                                            newFocus, animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (getNewAnimatorListener() != null) {
                            getNewAnimatorListener()
                                    .onAnimationEnd(UfoTvEffectBridge.this,
                                            newFocus, animation);
                        }
                        Utils.getSDKVersion();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                });
        mCurrentAnimatorSet.start();
    }
}
