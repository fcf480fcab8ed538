/*
 * showOnAnchor measures the content against the window's own width and height. It turns the two
 * placement codes into x and y offsets from the anchor's bottom-left corner and hands them to
 * showAsDropDown. Unknown codes fall back to below and left-aligned.
 */
package com.tencent.gamermm.ui.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window placed relative to an anchor view: showOnAnchor takes a vertical and a
 * horizontal placement code (the VERTICAL_* and HORIZONTAL_* constants).
 */
public class RelativePopupWindow extends PopupWindow {

    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;

    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Shows the popup beside the anchor: e.g. (VERTICAL_BELOW, HORIZONTAL_ALIGN_RIGHT) puts it
     * under the anchor with the right edges lined up.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        final View content = getContentView();
        // Measured now because the offsets need the popup's size before it is shown.
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        final int width = content.getMeasuredWidth();
        final int height = content.getMeasuredHeight();
        final int anchorWidth = anchor.getWidth();
        final int anchorHeight = anchor.getHeight();

        // showAsDropDown places the popup at the anchor's bottom-left corner plus the offsets.
        int y;
        switch (vertPos) {
            case VERTICAL_ABOVE:
                // Moves up by the anchor and the popup together. An anchor of 40 px and a popup of
                // 100 px give -140, so the popup's bottom meets the anchor's top.
                y = -anchorHeight - height;
                break;
            case VERTICAL_ALIGN_TOP:
                y = -anchorHeight;
                break;
            case VERTICAL_ALIGN_BOTTOM:
                y = -height;
                break;
            case VERTICAL_CENTER:
                // With the same sizes, -(40 + 100) / 2 = -70, so the popup spans -70..30 around
                // the anchor's bottom and its centre, -20, meets the anchor's centre. Integer
                // division truncates an odd sum.
                y = -(anchorHeight + height) / 2;
                break;
            case VERTICAL_BELOW:
            default:
                y = 0;
                break;
        }
        int x;
        switch (horizPos) {
            case HORIZONTAL_LEFT:
                x = -width;
                break;
            case HORIZONTAL_RIGHT:
                x = anchorWidth;
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                x = anchorWidth - width;
                break;
            case HORIZONTAL_CENTER:
                // An anchor of 200 px and a popup of 120 px give x = 40, which lines up the
                // centres.
                x = (anchorWidth - width) / 2;
                break;
            case HORIZONTAL_ALIGN_LEFT:
            default:
                x = 0;
                break;
        }
        showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int size) {
        // A wrap-content window lets the content choose its own size. Any other negative size is
        // clamped to an exact 0.
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.max(size, 0), View.MeasureSpec.EXACTLY);
    }
}
