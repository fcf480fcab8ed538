package com.tencent.gamermm.ui.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup placed relative to an anchor view. vertPos: 0 centred on the anchor, 1 above it, 2
 * below it, 3 top edges aligned, 4 bottom edges aligned. horizPos: 0 centred, 1 left of it,
 * 2 right of it, 3 left edges aligned, 4 right edges aligned.
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = content.getMeasuredWidth();
        int popupHeight = content.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // Offsets from the anchor's bottom-left corner, where showAsDropDown puts the popup.
        int y;
        switch (vertPos) {
            case 1:
                y = -anchorHeight - popupHeight;
                break;
            case 2:
                y = 0;
                break;
            case 3:
                y = -anchorHeight;
                break;
            case 4:
                y = -popupHeight;
                break;
            default:
                y = -(anchorHeight + popupHeight) / 2;
                break;
        }
        int x;
        switch (horizPos) {
            case 1:
                x = -popupWidth;
                break;
            case 2:
                x = anchorWidth;
                break;
            case 3:
                x = 0;
                break;
            case 4:
                x = anchorWidth - popupWidth;
                break;
            default:
                x = (anchorWidth - popupWidth) / 2;
                break;
        }
        showAsDropDown(anchor, x, y);
    }
}
