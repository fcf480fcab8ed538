package com.tencent.gamereva.home.ufohome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a colored gap below type-10 items and below the last type-4 or type-5 item before a type-6
 * item.
 */
public class UfoHomeDividerDecoration extends RecyclerView.ItemDecoration {

    private int mHeightDp;
    private final Paint mPaint;

    public UfoHomeDividerDecoration(Context context, int color, int height) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        // The value is used as raw pixels in both the offsets and the drawing, despite the Dp in
        // its name.
        this.mHeightDp = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int curPos = parent.getChildAdapterPosition(view);
        int nextPos = curPos + 1;
        // The last adapter position gets no offset set here, since nextPos must be below
        // itemCount.
        if (parent.getAdapter() != null
                && (nextPos < parent.getAdapter().getItemCount())) {
            int curViewType = parent.getAdapter().getItemViewType(curPos);
            if (isLastInformationItem(curViewType, parent.getAdapter().getItemViewType(nextPos))
                    || curViewType == 10) {
                // Only a bottom gap is set. Its height matches the rectangle drawn in onDraw.
                outRect.set(0, 0, 0, mHeightDp);
            } else {
                outRect.setEmpty();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(view);
            if (parent.getAdapter() != null) {
                int curViewType = parent.getAdapter().getItemViewType(index);
                // The drawing test matches getItemOffsets: the next item is type 6 and the
                // current item is type 4 or 5.
                if (isLastInformationItem(curViewType, parent.getAdapter().getItemViewType(index + 1))
                        || curViewType == 10) {
                    c.drawRect(view.getLeft(), view.getBottom(),
                            view.getRight(), view.getBottom() + mHeightDp, mPaint);
                }
            }
        }
    }

    // True when the next item starts the information list (type 6) and the current one is of type 4 or 5
    private boolean isLastInformationItem(int curPos, int nextPos) {
        // Item types 4 and 5 never equal 6, so the inequality test is already covered by the other
        // checks.
        return (curPos != nextPos)
                && nextPos == 6
                && (curPos == 5 || curPos == 4);
    }
}
