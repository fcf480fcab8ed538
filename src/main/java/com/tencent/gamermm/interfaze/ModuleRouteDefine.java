/*
 * Declares in-app route URL templates through DefAppUrl, whose placeholders line up with each
 * method's parameters; the two urlOfGamerPlayer overloads differ by a video_uri string versus a
 * numeric video_id.
 */
package com.tencent.gamermm.interfaze;

import com.tencent.gamermm.interfaze.comm.DefAppUrl;

/**
 * 本模块的内部路由
 *
 */
public interface ModuleRouteDefine {


    @DefAppUrl("native.page.TvkPlayer?vid=%s&cover=%s&auto_play=%b")
    String urlOfTvkPlayer(String vid, String coverUrl, boolean autoPlay);

    @DefAppUrl("native.page.GamerPlayer?video_uri=%s&auto_play=%b")
    String urlOfGamerPlayer(String videoUri, boolean autoPlay);

    @DefAppUrl("native.page.GamerPlayer?video_id=%d&auto_play=%b")
    String urlOfGamerPlayer(long videoId, boolean autoPlay);
}
