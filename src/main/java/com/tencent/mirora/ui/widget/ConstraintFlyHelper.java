/*
 * Abstract ConstraintHelper that animates its referenced views after each layout of the parent
 * ConstraintLayout. Each pass runs a 500 ms animator and feeds its fraction, from 0 to 1, to the
 * subclass's update. An optional listener is told when the fraction reaches 1.
 */
package com.tencent.mirora.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintFlyHelper extends ConstraintHelper {
    private static final String TAG = "ConstraintFlyHelper";
    private Context mContext;
    private View[] mViews = null;
    private FlyProgressListener mListener;
    /**
     * Only the most recent animator is kept, so that the next layout pass can cancel it.
     */
    private ValueAnimator mAnimator;

    public ConstraintFlyHelper(Context context) {
        super(context);
        this.mContext = context;
    }

    public ConstraintFlyHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ConstraintFlyHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public void updatePostLayout(final ConstraintLayout container) {

        super.updatePostLayout(container);
        // A new animator starts on every layout pass and replaces any animation still
        // running.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0,1).setDuration(500);
        mAnimator = animator;
        animator.addUpdateListener(animation -> {
            float value = animation.getAnimatedFraction();
            update(mContext, value, container);
            // complete fires only on a frame whose fraction is exactly 1. An animator cancelled by
            // a later layout never reaches that frame.
            if(value == 1.0f&& mListener != null){
                mListener.complete();
            }
        });
        animator.start();

    }

    @Override
    protected View[] getViews(ConstraintLayout layout){

        // The array is reallocated only when the referenced-id count changes. Otherwise the same
        // array is refilled, overwriting the earlier result.
        if( mViews == null ||  mViews.length != mCount)
            mViews = new View[mCount];

        int mId;
        for(int i = 0; i < mCount; i++){
            mId = mIds[i];
            mViews[i] = layout.getViewById(mId);
        }

        return mViews;
    }

    /**
     * Returns this so the call can be chained.
     */
    public ConstraintFlyHelper setFlyProgressListener(FlyProgressListener listener){
        mListener = listener;
        return this;
    }

    /**
     * Package-private hook that receives the animation progress from 0 to 1 on each frame.
     */
    abstract void update(Context context, float progress, ConstraintLayout container);
    public interface FlyProgressListener{
        void complete();
    }
}
