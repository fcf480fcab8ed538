// Stand-in for androidtvwidget's OpenEffectBridge (a TV widget library served by no registry): the
// frame flies (moves and resizes, animated) onto the newly focused view, which is scaled up.
package com.open.androidtvwidget.bridge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.open.androidtvwidget.view.MainUpView;

public class OpenEffectBridge extends BaseEffectBridgeWrapper {

    private static final int DEFAULT_TRAN_DUR_ANIM = 300;

    private int mTranDurAnimTime = DEFAULT_TRAN_DUR_ANIM;
    private boolean mAnimEnabled = true;
    private boolean mVisibleWidget = false;
    private AnimatorSet mCurrentAnimatorSet;
    private NewAnimatorListener mNewAnimatorListener;

    public interface NewAnimatorListener {
        void onAnimationStart(OpenEffectBridge bridge, View view, Animator animation);

        void onAnimationEnd(OpenEffectBridge bridge, View view, Animator animation);
    }

    public void setTranDurAnimTime(int time) {
        mTranDurAnimTime = time;
    }

    public int getTranDurAnimTime() {
        return mTranDurAnimTime;
    }

    public void setAnimEnabled(boolean enabled) {
        mAnimEnabled = enabled;
    }

    public boolean isAnimEnabled() {
        return mAnimEnabled;
    }

    /** Hides (true) or shows (false) the frame. */
    public void setVisibleWidget(boolean isHide) {
        mVisibleWidget = isHide;
        MainUpView view = getMainUpView();
        if (view != null) {
            view.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public boolean isVisibleWidget() {
        return mVisibleWidget;
    }

    public void setOnAnimatorListener(NewAnimatorListener listener) {
        mNewAnimatorListener = listener;
    }

    public NewAnimatorListener getNewAnimatorListener() {
        return mNewAnimatorListener;
    }

    public void clearAnimator() {
        if (mCurrentAnimatorSet != null) {
            mCurrentAnimatorSet.cancel();
        }
    }

    @Override
    public void onOldFocusView(View oldFocus, float scaleX, float scaleY) {
        if (oldFocus == null) {
            return;
        }
        if (mAnimEnabled) {
            oldFocus.animate().scaleX(scaleX).scaleY(scaleY).setDuration(mTranDurAnimTime).start();
        } else {
            super.onOldFocusView(oldFocus, scaleX, scaleY);
        }
    }

    @Override
    public void onFocusView(View newFocus, float scaleX, float scaleY) {
        if (newFocus == null) {
            return;
        }
        if (mAnimEnabled) {
            newFocus.animate().scaleX(scaleX).scaleY(scaleY).setDuration(mTranDurAnimTime).start();
        } else {
            super.onFocusView(newFocus, scaleX, scaleY);
        }
        MainUpView view = getMainUpView();
        if (view != null) {
            flyWhiteBorder(newFocus, view, scaleX, scaleY);
        }
    }

    /** Moves and sizes the frame (target) onto the scaled new focus, with the padding around it. */
    public void flyWhiteBorder(final View newFocus, View target, float scaleX, float scaleY) {
        if (newFocus == null || target == null || target.getLayoutParams() == null) {
            return;
        }
        RectF padding = getDrawUpRect();
        int newWidth = (int) (newFocus.getMeasuredWidth() * scaleX);
        int newHeight = (int) (newFocus.getMeasuredHeight() * scaleY);
        Rect targetRect = findLocationWithView(target);
        Rect focusRect = findLocationWithView(newFocus);
        float translationX = target.getTranslationX() + focusRect.left - targetRect.left
                - Math.round(padding.left) - (newWidth - newFocus.getMeasuredWidth()) / 2f;
        float translationY = target.getTranslationY() + focusRect.top - targetRect.top
                - Math.round(padding.top) - (newHeight - newFocus.getMeasuredHeight()) / 2f;
        int width = newWidth + Math.round(padding.left) + Math.round(padding.right);
        int height = newHeight + Math.round(padding.top) + Math.round(padding.bottom);

        clearAnimator();
        ScaleView scaleView = new ScaleView(target);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(target, "translationX", translationX),
                ObjectAnimator.ofFloat(target, "translationY", translationY),
                ObjectAnimator.ofInt(scaleView, "width", Math.max(target.getMeasuredWidth(), 0), width),
                ObjectAnimator.ofInt(scaleView, "height", Math.max(target.getMeasuredHeight(), 0), height));
        set.setInterpolator(new DecelerateInterpolator(1.0f));
        set.setDuration(mAnimEnabled ? mTranDurAnimTime : 0);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mNewAnimatorListener != null) {
                    mNewAnimatorListener.onAnimationStart(OpenEffectBridge.this, newFocus, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mNewAnimatorListener != null) {
                    mNewAnimatorListener.onAnimationEnd(OpenEffectBridge.this, newFocus, animation);
                }
            }
        });
        mCurrentAnimatorSet = set;
        set.start();
    }
}
