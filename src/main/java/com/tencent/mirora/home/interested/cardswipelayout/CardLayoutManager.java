/*
 * Lays out a stack of cards for a RecyclerView, each centered horizontally and resting
 * bottomOffset pixels above the bottom edge. On every layout pass it scraps the attached views and
 * adds at most four items, from the back of the stack forward. Item 0 is added last and is drawn
 * on top. Cards behind it shrink by 6% per step and drop by a fraction of their height set by
 * LayoutConfig.maxCount, which gives the pile look. Only the top card gets touchListener.
 */
package com.tencent.mirora.home.interested.cardswipelayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import d.g.d.u0.t.config.LayoutConfig;

public class CardLayoutManager extends RecyclerView.LayoutManager {
    // 距离底部的距离
    public int bottomOffset;
    /**
     * Attached to the front card only during layout, so it must be assigned before the layout pass
     * that should use it.
     */
    public View.OnTouchListener touchListener;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //将当前显示的view移除，然后重新绘制新的view；
        detachAndScrapAttachedViews(recycler);

        int itemCount = getItemCount();//获取的item总共的数量
        if (itemCount > 3) {//数量大于3时只布局前4个
            // Built from position 3 down to 0 so that later views draw over earlier ones and
            // position 0 ends up on top.
            for (int position = 3; position >= 0; position--) {
                View itemView = recycler.getViewForPosition(position);
                addView(itemView);
                measureChildWithMargins(itemView, 0, 0);

                //水平方向剩余空间，用于居中
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(itemView);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(itemView);

                //对item view进行边界绘制；
                layoutDecoratedWithMargins(itemView, widthSpace / 2, getHeight() - getDecoratedMeasuredHeight(itemView) - bottomOffset,
                        widthSpace / 2 + getDecoratedMeasuredWidth(itemView), getHeight() - bottomOffset);
                // The fourth card copies the third card's scale of 0.88 and its drop of 2/maxCount
                // of its height, so it sits exactly behind it.
                if (position==3){
                    itemView.setScaleX(1 - (position-1) * 0.06f);
                    itemView.setScaleY(1 - (position-1) * 0.06f);
                    //设置y位移
                    itemView.setTranslationY(itemView.getMeasuredHeight() * (position-1) / LayoutConfig.maxCount);
                } else if (position>0){
                    itemView.setScaleX(1 - position * 0.06f);
                    itemView.setScaleY(1 - position * 0.06f);
                    //设置y位移
                    itemView.setTranslationY(itemView.getMeasuredHeight() * position / LayoutConfig.maxCount);
                }else {
                    itemView.setScaleX(1f);
                    itemView.setScaleY(1f);
                    itemView.setTranslationY(0f);
                    //只对最上面的卡片做touch监听
                    itemView.setOnTouchListener(touchListener);
                }
            }
        } else {
            // With three or fewer items, every item is stacked with the same 6% per-step scaling;
            // with no items, nothing is laid out.
            for (int position = (itemCount - 1); position >= 0; position--) {
                View itemView = recycler.getViewForPosition(position);
                addView(itemView);
                measureChildWithMargins(itemView, 0, 0);

                //水平方向剩余空间，用于居中
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(itemView);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(itemView);

                //对item view进行边界绘制；
                layoutDecoratedWithMargins(itemView, widthSpace / 2, getHeight() - getDecoratedMeasuredHeight(itemView) - bottomOffset,
                        widthSpace / 2 + getDecoratedMeasuredWidth(itemView), getHeight() - bottomOffset);
                itemView.setScaleX(1 - position * 0.06f);
                itemView.setScaleY(1 - position * 0.06f);
                if (position>0) {
                    //设置y位移
                    itemView.setTranslationY(itemView.getMeasuredHeight() * position / LayoutConfig.maxCount);
                }else {
                    itemView.setTranslationY(0f);
                    //只对最上面的卡片做touch监听
                    itemView.setOnTouchListener(touchListener);
                }
            }
        }
    }

}
