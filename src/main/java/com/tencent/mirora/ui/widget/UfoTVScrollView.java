package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroller of the TV pages: moving the focus with the remote scrolls the focused
 * item fully into view, with a margin so the next row shows too.
 */
public class UfoTVScrollView extends ScrollView {
    private static final float FOCUS_MARGIN_RATIO = 0.2f;

    public UfoTVScrollView(Context context) {
        super(context);
    }

    public UfoTVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UfoTVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int margin = (int) (getHeight() * FOCUS_MARGIN_RATIO);
        Rect withMargin = new Rect(rect.left, rect.top - margin, rect.right, rect.bottom + margin);
        return super.computeScrollDeltaToGetChildRectOnScreen(withMargin);
    }
}
