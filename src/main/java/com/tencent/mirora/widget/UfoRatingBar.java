/*
 * Rating bar from the willy ratingbar library with swappable star icons. It starts with the
 * publish-page stars. setStarIcons can switch between the big publish stars and the rating_bar2
 * stars, and setRatingDark switches to dark publish stars. Each setRating call first writes -1
 * into the base class's private mRating field by reflection, then applies the new value through
 * the base implementation.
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


public class UfoRatingBar extends BaseRatingBar {

    /**
     * Cached reflective handle to BaseRatingBar.mRating, looked up on the first resetRating call
     * and reused after that.
     */
    public Field ratingField;

    public UfoRatingBar(Context context, @Nullable AttributeSet attrs) {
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

    /**
     * 设置星星样式
     * @param isBig true 使用发布页星星资源，false 使用 rating_bar2 星星资源
     */
    public void setStarIcons(Context context, boolean isBig) {
        Drawable emptyDrawable, filledDrawable;

        // For example, isBig true gives the same publish-page stars set in the constructor, while
        // false gives the icon_rating_bar2 off and on stars.
        if (isBig) {
            emptyDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_normal);
            filledDrawable = ContextCompat.getDrawable(context, R.mipmap.app_publish_star_icon_selected);
        } else {
            emptyDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_rating_bar2_off);
            filledDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_rating_bar2_on);
        }

        // A drawable that fails to load is skipped, so the bar keeps whichever icon it had before.
        if (emptyDrawable != null){
            this.setEmptyDrawable(emptyDrawable.mutate());
        }
        if (filledDrawable != null){
            this.setFilledDrawable(filledDrawable.mutate());
        }
        // As in initStars, setNumStars(0) runs after the drawables are swapped.
        this.setNumStars(0);
    }

    /** 设置暗黑样式星星 */
    public void setRatingDark(Context content) {
        // Uses the dark variants of the publish-page stars. Like the other icon setters, it leaves
        // the old icon in place when a drawable is null.
        Drawable emptyDrawable = ContextCompat.getDrawable(content, R.mipmap.app_publish_star_icon_normal_dark);
        Drawable filledDrawable = ContextCompat.getDrawable(content, R.mipmap.app_publish_star_icon_selected_dark);

        if (emptyDrawable != null){
            this.setEmptyDrawable(emptyDrawable.mutate());
        }
        if (filledDrawable != null){
            this.setFilledDrawable(filledDrawable.mutate());
        }
        this.setNumStars(0);

    }

}
