// Stand-in for the ad SDK's com.tencent.ad.tangram.views.canvas.AdCanvasDataBuilderV2: builds canvas
// page data from an ad. Ads are not rebuilt here: it builds none (null).
package com.tencent.ad.tangram.views.canvas;

import android.content.Context;

public class AdCanvasDataBuilderV2 {

    private AdCanvasDataBuilderV2() {
    }

    public static AdCanvasData build(Context context, Object ad, Object pageNode, boolean supportSwipe) {
        return null;
    }
}
