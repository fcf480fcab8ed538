/*
 * Rating bar from the willy ratingbar library that uses the publish-page star icons. Each
 * setRating call first writes -1 into the base class's private mRating field by reflection, then
 * applies the new value through the base implementation.
 */
package com.tencent.mirora.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.mirora.R;
import com.willy.ratingbar.BaseRatingBar;

import java.lang.reflect.Field;

/**
 * <pre>
 * 功能描述： 分享发布界面 - 星星评分选择操作
 * </pre>
 */


public class UfoPublishRatingBar extends BaseRatingBar {

    /**
     * Cached reflective handle to BaseRatingBar.mRating, looked up on the first resetRating call
     * and reused after that.
     */
    public Field ratingField;

    public UfoPublishRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStars(context);
    }

    public final void initStars(Context context) {
        Drawable emptyDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_normal);
        Drawable filledDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_selected);

        if (emptyDrawable != null){
            // mutate() gives this bar its own drawable state, so changes made to it do not carry
            // over to other users of the same resource.
            this.setEmptyDrawable(emptyDrawable.mutate());
        }
        if (filledDrawable != null){
            this.setFilledDrawable(filledDrawable.mutate());
        }
        this.setNumStars(0);
    }

    /** 初始化矫正星星 */
    public final void resetRating() {
        try {
            if (null == ratingField) {
                ratingField = BaseRatingBar.class.getDeclaredField("mRating");
                ratingField.setAccessible(true);
            }
            // If the field is missing or cannot be accessed, the stack trace is printed and
            // setRating still goes on with mRating unchanged.
            ratingField.set(this, -1F);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRating(float rating) {
        // The reset must come before super.setRating, because the base then applies the new value
        // on top of -1.
        resetRating();
        super.setRating(rating);
    }

}
