// Stand-in for the ad SDK's com.tencent.ad.tangram.views.canvas.framework.AdCanvasView, the view of an
// ad's canvas page. Ads are not rebuilt here: the view is an empty FrameLayout that keeps what it is
// given and shows nothing.
package com.tencent.ad.tangram.views.canvas.framework;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.ad.tangram.views.canvas.AdCanvasData;

public class AdCanvasView extends FrameLayout {

    private long startTimeMillis;
    private boolean barHidden;
    private AdCanvasData data;

    public AdCanvasView(Context context) {
        super(context);
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void hideBar() {
        barHidden = true;
    }

    public void setData(AdCanvasData data) {
        this.data = data;
    }

    public int getPageViewScrollY() {
        return getScrollY();
    }

    /** Goes back within the page; there is nothing to go back to, so false. */
    public boolean back() {
        return false;
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityDestroy() {
        removeAllViews();
    }
}
