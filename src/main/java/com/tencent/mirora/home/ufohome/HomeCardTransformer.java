/*
 * Page transformer that stacks the upcoming pages behind the current one as a shrinking deck. The
 * current page and pages to its left are shown normally. The next disNum pages appear scaled down,
 * slightly shifted and faded by distance, and pages beyond those are hidden.
 */
package com.tencent.mirora.home.ufohome;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HomeCardTransformer implements ViewPager.PageTransformer {

    // ViewPager左右的偏移量
    private int mScaleOffset = 50;
    // 右侧的padding
    private int rightPadding = 50;
    // 右侧可见View的个数
    private int disNum = 0;

    public HomeCardTransformer(int scaleOffset, int rightPadding, int disNum) {
        mScaleOffset = scaleOffset;
        this.rightPadding = rightPadding;
        this.disNum = disNum;
    }

    @Override
    public void transformPage(View view, float position) {
        // The current page and pages to its left are reset to unscaled, in place and fully opaque.
        if (position <= 0f) {
            view.setAlpha(1);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0f);
            return;
        }
        // Each step of offset shrinks the page by 6% and pulls it back over the current page,
        // leaving mScaleOffset pixels per step and a padding-based shift. For width 1000, both
        // offsets 50 and position 1: scale is 0.94, dx is 30, padding is 3, and the translation is
        // -1000 + 30 - 3 + 50 = -923.
        float scaleFactor = 1f - position * 0.06f;
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        // 默认缩放,缩放中心点居中，所以得出当前偏移量
        float dx = ((1 - scaleFactor) * view.getWidth()) / 2;
        float padding = (1 - scaleFactor) * rightPadding;
        float translateX = -view.getWidth() * position + dx - padding;
        translateX += mScaleOffset * position;
        view.setTranslationX(translateX);

        // 显示Rv前面的Views个数，其余为0
        if (position > disNum) {
            view.setAlpha(0);
        } else if (position > disNum - 1 && position <= disNum) {
            view.setAlpha((disNum - position) * 1f);
        } else {
            view.setAlpha(1);
        }
    }
}
