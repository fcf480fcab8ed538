/*
 * Star rating bar built on BaseRatingBar that installs app star drawables in one of three looks:
 * default, style-dependent or dark. Each of the three drawable paths loads an empty and a filled
 * image, installs mutated copies and ends with setNumStars(0). setRating first writes -1 into the
 * base class's private mRating field by reflection, then delegates. Before the super call the
 * stored value therefore never equals a non-negative incoming rating.
 */
package com.tencent.xfcg.biz.danmu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.tencent.xfcg.biz.R;
import com.willy.ratingbar.BaseRatingBar;

import java.lang.reflect.Field;

public class UfoRatingBar extends BaseRatingBar {

    /**
     * Cached reflective handle to BaseRatingBar.mRating, looked up on the first setRating call and
     * reused after that.
     */
    private Field mRatingField;

    public UfoRatingBar(Context context) {
        super(context);
        init(context);
    }

    public UfoRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UfoRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Drawable emptyDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_normal);
        Drawable filledDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_selected);
        if (emptyDrawable != null) {
            // mutate() gives this view its own drawable state, so tint or level changes made here
            // do not spread to other users of the same mipmap. A null lookup skips the setter and
            // keeps the previous drawable.
            setEmptyDrawable(emptyDrawable.mutate());
        }
        if (filledDrawable != null) {
            setFilledDrawable(filledDrawable.mutate());
        }
        setNumStars(0);
    }

    public void setRatingStyle(Context context, boolean isVertical) {
        Drawable emptyDrawable;
        Drawable filledDrawable;
        // true selects the same pair that init uses; false selects the rating_bar2 off/on pair.
        if (isVertical) {
            emptyDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_normal);
            filledDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_selected);
        } else {
            emptyDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_rating_bar2_off);
            filledDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_rating_bar2_on);
        }
        if (emptyDrawable != null) {
            setEmptyDrawable(emptyDrawable.mutate());
        }
        if (filledDrawable != null) {
            setFilledDrawable(filledDrawable.mutate());
        }
        setNumStars(0);
    }

    public void setRatingDark(Context context) {
        Drawable emptyDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_normal_dark);
        Drawable filledDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_selected_dark);
        if (emptyDrawable != null) {
            setEmptyDrawable(emptyDrawable.mutate());
        }
        if (filledDrawable != null) {
            setFilledDrawable(filledDrawable.mutate());
        }
        setNumStars(0);
    }

    @Override
    public void setRating(float rating) {
        resetRatingField();
        super.setRating(rating);
    }

    private void resetRatingField() {
        try {
            if (mRatingField == null) {
                mRatingField = BaseRatingBar.class.getDeclaredField("mRating");
                mRatingField.setAccessible(true);
            }
            // Failures are only printed; setRating still calls super, just without the reset.
            mRatingField.set(this, -1f);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
