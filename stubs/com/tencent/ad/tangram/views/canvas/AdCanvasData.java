// Stand-in for the ad SDK's com.tencent.ad.tangram.views.canvas.AdCanvasData: the content of an ad's
// canvas page. Ads are not rebuilt here, so no canvas data is ever valid.
package com.tencent.ad.tangram.views.canvas;

public class AdCanvasData {

    public boolean isValid() {
        return false;
    }
}
