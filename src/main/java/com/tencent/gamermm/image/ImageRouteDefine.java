/*
 * Route templates for the image chooser page and the player page. The DefAppUrl annotation gives
 * each method its URL pattern, and the method arguments fill the format specifiers.
 */
package com.tencent.gamermm.image;

import com.tencent.gamermm.interfaze.comm.DefAppUrl;

public interface ImageRouteDefine {
    // 图片选择页面
    @DefAppUrl("native.page.ImageChooser")
    String urlOfImageChooser();

    @DefAppUrl("native.page.GamerPlayer?video_uri=%s&auto_play=%b")
    String urlOfGamerPlayer(String videoUri, boolean autoPlay);

    /**
     * Overload that passes a numeric video id (%d) instead of a URI string.
     */
    @DefAppUrl("native.page.GamerPlayer?video_id=%d&auto_play=%b")
    String urlOfGamerPlayer(long videoId, boolean autoPlay);
}
