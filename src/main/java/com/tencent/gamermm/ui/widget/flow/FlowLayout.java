/*
 * Arranges its children in wrapped rows: onMeasure and onLayout each run the same wrapping rule,
 * in which a child starts a new line when its line already holds something and adding the gap and
 * the child would exceed the available width. onMeasure uses the rule only to total the size.
 * onLayout rebuilds the per-line lists from the final width and then places each line by its
 * horizontal gravity. Every child's params are kept as MarginLayoutParams by the layout-params
 * overrides, which the casts in both passes depend on. The three setters each request a new
 * layout.
 */
package com.tencent.gamermm.ui.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits; each
 * line is placed by the gravity (left, center or right).
 */
public class FlowLayout extends ViewGroup {

    /**
     * Only the horizontal part is read, resolved against the layout direction; anything other than
     * center or right places lines at the left padding.
     */
    private int mGravity = Gravity.START;
    private int mDividerHorizontal;
    private int mDividerVertical;
    /**
     * These three lists run in parallel, so index i in each describes the same line; addLine keeps
     * them in step, and onLayout clears and refills them on every pass.
     */
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();
    private final List<Integer> mLineWidths = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    /** Gap in px between two children of one line. */
    public void setDividerHorizontal(int px) {
        mDividerHorizontal = px;
        requestLayout();
    }

    /** Gap in px between two lines. */
    public void setDividerVertical(int px) {
        mDividerVertical = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // With an unspecified width, no line ever overflows, so all visible children stay on one
        // line.
        int maxLineWidth = modeWidth == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : sizeWidth - getPaddingLeft() - getPaddingRight();

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's whole spec with no used space counted,
            // so a child is not narrowed by what its line already holds.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child of a line gets no leading gap.
            int gap = lineEmpty ? 0 : mDividerHorizontal;
            // With maxLineWidth 300, a 10px divider and three 120px children, the line grows to
            // 120, then 250; the third needs 250+10+120=380 > 300, so it starts a new line at 120.
            // A child wider than the limit still goes on a line of its own.
            if (!lineEmpty && lineWidth + gap + childWidth > maxLineWidth) {
                width = Math.max(width, lineWidth);
                // The finished line's height and one vertical gap are added; the current line is
                // only added after the loop.
                height += lineHeight + mDividerVertical;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += gap + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            lineEmpty = false;
        }
        // With no visible children, the result is just the padding in both directions.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Except under EXACTLY, the content size is reported without being clamped to the spec
        // size.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLines.clear();
        mLineHeights.clear();
        mLineWidths.clear();
        // Lines are rebuilt here from the actual width instead of reusing the measure pass, so if
        // the final width differs from the measured one, the line breaks can differ too.
        int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int gap = line.isEmpty() ? 0 : mDividerHorizontal;
            if (!line.isEmpty() && lineWidth + gap + childWidth > maxLineWidth) {
                addLine(line, lineWidth, lineHeight);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
                // The moved child starts the new line, so its gap is reset to zero.
                gap = 0;
            }
            line.add(child);
            lineWidth += gap + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line never overflows inside the loop, so it is added here; with no visible
        // children, no line is added.
        if (!line.isEmpty()) {
            addLine(line, lineWidth, lineHeight);
        }

        int top = getPaddingTop();
        int horizontalGravity = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < mLines.size(); i++) {
            int left;
            if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
                // With maxLineWidth 300 and a line width of 250, a centered line starts at
                // paddingLeft + 25.
                left = getPaddingLeft() + (maxLineWidth - mLineWidths.get(i)) / 2;
            } else if (horizontalGravity == Gravity.RIGHT) {
                // With the same numbers, a right-aligned line starts at paddingLeft + 50.
                left = getPaddingLeft() + maxLineWidth - mLineWidths.get(i);
            } else {
                left = getPaddingLeft();
            }
            for (View child : mLines.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                // The divider is added after every child, but the trailing one is never used,
                // which matches the stored line width that has no trailing gap.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + mDividerHorizontal;
            }
            // The next line starts below this line's tallest child plus the vertical gap.
            top += mLineHeights.get(i) + mDividerVertical;
        }
    }

    private void addLine(List<View> line, int width, int height) {
        mLines.add(line);
        mLineWidths.add(width);
        mLineHeights.add(height);
    }

    /**
     * This override builds params from XML attributes, so margins set in a layout file reach the
     * child.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Params that fail this check are converted by the overload above, which keeps the
     * MarginLayoutParams casts in onMeasure and onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
