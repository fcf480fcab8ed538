// Stand-in for SimpleRatingBar's BaseRatingBar (not served by a registry): a row of stars, each
// filled in part to show the rating; the user sets the rating by tapping or sliding along it.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {

    private static final int MAX_LEVEL = 10000;

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private int mNumStars = 5;
    private float mRating = 0;
    private float mStepSize = 1f;
    private float mMinimumStars = 0f;
    private int mPadding = 0;
    private boolean mIsIndicator = false;
    private boolean mIsScrollable = true;
    private boolean mIsClickable = true;
    private Drawable mEmptyDrawable;
    private Drawable mFilledDrawable;
    private OnRatingChangeListener mOnRatingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are only handed to LinearLayout, so this stub reads none of the rating bar's own
     * XML attributes (star count, rating, step size, drawables), unlike SimpleRatingBar, which
     * sets them from the layout.
     */
    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The default stars come from the platform's own star drawables here; SimpleRatingBar uses
        // its own empty and filled drawables.
        mEmptyDrawable = context.getResources().getDrawable(android.R.drawable.btn_star_big_off, context.getTheme());
        mFilledDrawable = context.getResources().getDrawable(android.R.drawable.btn_star_big_on, context.getTheme());
        initStars();
    }

    /** Rebuilds the star views with the current count and drawables. */
    private void initStars() {
        removeAllViews();
        for (int i = 0; i < mNumStars; i++) {
            ImageView star = new ImageView(getContext());
            star.setPadding(mPadding, mPadding, mPadding, mPadding);
            Drawable filled = new ClipDrawable(mFilledDrawable.getConstantState() != null
                    ? mFilledDrawable.getConstantState().newDrawable().mutate() : mFilledDrawable,
                    Gravity.START, ClipDrawable.HORIZONTAL);
            star.setImageDrawable(new LayerDrawable(new Drawable[]{mEmptyDrawable, filled}));
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        fillStars(Math.max(mRating, 0));
    }

    private void fillStars(float rating) {
        for (int i = 0; i < getChildCount(); i++) {
            float part = Math.max(0f, Math.min(1f, rating - i));
            ((ImageView) getChildAt(i)).setImageLevel((int) (part * MAX_LEVEL));
        }
    }

    /** Sets the number of stars (a count of 0 or less keeps the count) and redraws them. */
    public void setNumStars(int numStars) {
        if (numStars > 0) {
            mNumStars = numStars;
        }
        initStars();
    }

    public int getNumStars() {
        return mNumStars;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    protected void setRating(float rating, boolean fromUser) {
        rating = Math.max(mMinimumStars, Math.min(mNumStars, rating));
        if (rating == mRating) {
            return;
        }
        mRating = rating;
        fillStars(rating);
        if (mOnRatingChangeListener != null) {
            mOnRatingChangeListener.onRatingChange(this, rating, fromUser);
        }
    }

    public float getRating() {
        return Math.max(mRating, 0);
    }

    public void setStepSize(float stepSize) {
        if (stepSize > 0) {
            mStepSize = stepSize;
        }
    }

    public float getStepSize() {
        return mStepSize;
    }

    public void setMinimumStars(float minimumStars) {
        mMinimumStars = Math.max(0, Math.min(mNumStars, minimumStars));
    }

    public void setStarPadding(int padding) {
        mPadding = Math.max(0, padding);
        initStars();
    }

    public void setEmptyDrawable(Drawable drawable) {
        mEmptyDrawable = drawable;
        initStars();
    }

    public void setEmptyDrawableRes(int res) {
        setEmptyDrawable(getContext().getResources().getDrawable(res, getContext().getTheme()));
    }

    public void setFilledDrawable(Drawable drawable) {
        mFilledDrawable = drawable;
        initStars();
    }

    public void setFilledDrawableRes(int res) {
        setFilledDrawable(getContext().getResources().getDrawable(res, getContext().getTheme()));
    }

    public void setIsIndicator(boolean isIndicator) {
        mIsIndicator = isIndicator;
    }

    public boolean isIndicator() {
        return mIsIndicator;
    }

    public void setScrollable(boolean scrollable) {
        mIsScrollable = scrollable;
    }

    public boolean isScrollable() {
        return mIsScrollable;
    }

    @Override
    public void setClickable(boolean clickable) {
        mIsClickable = clickable;
        super.setClickable(clickable);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsIndicator || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return mIsClickable || mIsScrollable;
            case MotionEvent.ACTION_MOVE:
                if (mIsScrollable) {
                    setRating(ratingAt(event.getX()), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsClickable || mIsScrollable) {
                    setRating(ratingAt(event.getX()), true);
                }
                return true;
            default:
                return false;
        }
    }

    /** The rating at this x, rounded up to a whole step. */
    private float ratingAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View star = getChildAt(i);
            if (x < star.getRight()) {
                float part = star.getWidth() == 0 ? 1f : (x - star.getLeft()) / star.getWidth();
                float steps = (float) Math.ceil(Math.max(0f, part) / mStepSize);
                return i + Math.min(1f, steps * mStepSize);
            }
        }
        return mNumStars;
    }
}
