/*
 * Lays pages out as a vertical stack instead of a strip. onTransform scales each page by
 * mScaleBetweenFirAndSec raised to its position and shifts it by its own height times position,
 * which cancels the normal paging offset. Pages ahead are then pushed down by a fixed gap per step
 * and faded by distance. The page leaving fades out and moves by mFirstPageDismissDistance. The
 * setters change these values for later onTransform calls.
 */
package com.tencent.ams.mosaic.jsengine.component.container.pager.viewpager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.utils.Utils;
import com.tencent.ams.mosaic.utils.MLog;

/**
 * 垂直堆叠Pager效果
 */

public class VerticalStackTransformer extends VerticalBaseTransformer {
    private static final String TAG = "VerticalStackTransformer";

    private float mSpaceBetweenFirAndSecHeight = Utils.dp2px(8);
    private float mScaleBetweenFirAndSec = 0.94f;
    private float mFirstPageDismissDistance =  Utils.dp2px(40);
    private int mOffscreenPageLimit = 4;

    public VerticalStackTransformer(Context context) {

    }

    /**
     * Returns the first child of a non-empty FrameLayout, otherwise the page itself; the pivot and
     * the scale correction are based on this view's bounds.
     */
    private View getRealPageView(View page) {
        if (page instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) page;
            if (frameLayout.getChildCount() > 0) {
                View realView = frameLayout.getChildAt(0);
                if (realView != null) {
                    return realView;
                }
            }
        }
        return page;
    }

    @Override
    public void onTransform(View page, float position) {
        // Pages with zero width are only logged and keep their previous transform.
        if (page.getWidth() == 0) {
            MLog.i(TAG, "onTransform pos=" + position + " width == 0");
            return;
        }
        View realView = getRealPageView(page);
        // Scale falls off geometrically: with 0.94, position 1 gives 0.94, position 2 about 0.884,
        // and position -1 about 1.064.
        float scaleX = (float) Math.pow(mScaleBetweenFirAndSec, position);
        page.setScaleX(scaleX);
        page.setScaleY(scaleX);
        // 缩放中保持中心位置不变
        page.setPivotX(realView.getX() + realView.getWidth() / 2f);
        page.setPivotY(realView.getY() + realView.getHeight() / 2f);
        // 和下一个view距离固定为mSpaceBetweenFirAndSecHeight，
        // 所以要减去view的高度
        page.setTranslationY(-page.getHeight() * position);

        if (position < 0) {
            // position<0是向下滑动，>0是向上滑动
            // 这里处理的是上一页
            if (position >= -1) {
                // Alpha runs from 1 at position 0 to 0 at -1; the added position*distance term
                // offsets the page beyond the stacking offset, by -40dp at -1 with defaults.
                page.setAlpha(1f + position);
                // 向下滑动时，背景图随页面下滑
                page.setTranslationY(-page.getHeight() * position + position * mFirstPageDismissDistance);
            } else {
                // Pages more than one step behind are hidden and their offset is reset.
                page.setAlpha(0f);
                page.setTranslationY(0f);
            }
            page.setClickable(true);
        } else {
            // With a limit of 4, alpha is 2.0 at 0, 1.6 at 1, 0.4 at 4 and 0 at 5; farther pages
            // keep only the scale and base offset set above.
            if (position <= mOffscreenPageLimit+1) {
                int realViewHeight = realView.getHeight();
                page.setAlpha((mOffscreenPageLimit + 1 - position) * 0.4f);
                page.setClickable(false);
                // Half the lost height, 0.5*h*(1-scale), moves the page down so its bottom edge
                // stays where an unscaled page's would be; each step then adds one gap.
                page.setTranslationY(-page.getHeight() * position
                        // 处理Pivot带来的比例缩放问题
                        + 0.5f * realViewHeight * (1 - scaleX)
                        // 和前一个view的距离
                        + mSpaceBetweenFirAndSecHeight * position
                );
            }
        }
    }

    public void setSpaceBetweenFirAndSecHeight(float spaceBetweenFirAndSecHeight) {
        mSpaceBetweenFirAndSecHeight = spaceBetweenFirAndSecHeight;
    }

    public void setScaleBetweenFirAndSec(float scaleBetweenFirAndSec) {
        mScaleBetweenFirAndSec = scaleBetweenFirAndSec;
    }

    public void setFirstPageDismissDistance(float firstPageDismissDistance) {
        mFirstPageDismissDistance = firstPageDismissDistance;
    }

    /**
     * Read only by onTransform, to bound the stacked range and the alpha ramp.
     */
    public void setOffscreenPageLimit(int offscreenPageLimit) {
        this.mOffscreenPageLimit = offscreenPageLimit;
    }
}
