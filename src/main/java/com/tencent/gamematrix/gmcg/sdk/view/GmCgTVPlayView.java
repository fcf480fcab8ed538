package com.tencent.gamematrix.gmcg.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The play view of the TV: it takes the remote's focus, so keys reach the play session.
 */
public class GmCgTVPlayView extends GmCgPlayView {

    public GmCgTVPlayView(Context context) {
        this(context, null);
    }

    public GmCgTVPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
