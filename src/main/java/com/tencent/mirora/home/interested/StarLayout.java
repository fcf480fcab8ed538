/*
 * Horizontal row of five star images that shows a rating in half-star steps. The constructor
 * builds the five stars, all empty. setScore resets them and then fills from the left, using
 * setStarImage as the bounds-checked way to change one star.
 */
package com.tencent.mirora.home.interested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

public class StarLayout extends LinearLayout {

    public StarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStars(context);
    }

    public void initStars(Context context) {
        this.setOrientation(HORIZONTAL);
        int leftMargin = DisplayUtil.dip2px(context, 2f);
        // Star 0 gets only a right margin, the last star gets both, and the middle ones get only a
        // left margin, each 2dp in pixels, so the gap after the first star is 4dp and the other
        // gaps are 2dp.
        for (int i = 0; i < 5; i++) {
            ImageView starImageView = new ImageView(context);
            this.addView(starImageView, DisplayUtil.dip2px(context, 8.5f), DisplayUtil.dip2px(context, 8f));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) starImageView.getLayoutParams();
            if (i == 0) {
                layoutParams.rightMargin = leftMargin;
            } else if (i == 4) {
                layoutParams.leftMargin = leftMargin;
                layoutParams.rightMargin = leftMargin;
            } else {
                layoutParams.leftMargin = leftMargin;
            }

            starImageView.setImageResource(R.drawable.img_star_no);
            starImageView.setLayoutParams(layoutParams);
        }
    }

    public void setStarImage(int position, int res) {
        if (position < 0 || position >= this.getChildCount()) {
            return;
        }
        View view = this.getChildAt(position);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(res);
        }
    }

    public void setScore(float score) {
        // Does nothing unless exactly the five stars from initStars are present.
        if (this.getChildCount() != 5) {
            return;
        }

        for (int i = 0; i < this.getChildCount(); i++) {
            setStarImage(i, R.drawable.img_star_no);
        }

        // Scores below 1 leave all stars empty.
        if (score < 1) return;

        int fullStar = 0;
        // The score is truncated and each point counts as half a star: 7 (or 7.9) gives fullStar
        // 3, so stars 0–2 are full and star 3 is half; 8 also gives fullStar 3 but with star 3
        // full, four stars in all; 10 fills all five.
        int amount = (int) score;
        if (amount % 2 == 0) {
            fullStar = amount / 2 - 1;
            // Scores above 10 give an index past the last star, which setStarImage ignores, while
            // the loop below still fills all five.
            setStarImage(fullStar, R.drawable.img_star_one);
        } else {
            fullStar = amount / 2;
            setStarImage(fullStar, R.drawable.img_star_half);
        }

        for (int i = 0; i < fullStar; i++) {
            setStarImage(i, R.drawable.img_star_one);
        }
    }
}
