/*
 * Declares the URL templates behind a URL provider. Each annotation holds a format string whose
 * %s, %b and %d slots match the method parameters in order, and parameters marked for URI encoding
 * are escaped.
 */
package com.tencent.gamermm.web;

import com.tencent.gamermm.interfaze.comm.DefAppUrl;
import com.tencent.gamermm.interfaze.comm.DefH5Url;
import com.tencent.gamermm.interfaze.comm.UriEncodeParam;

public interface WebRouteDefine {

    @DefAppUrl("native.page.Login")
    String urlOfLoginPage();

    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=%b")
    String urlOfGamerWebPage(@UriEncodeParam String urlOrData, @UriEncodeParam String title, boolean followH5Title);

    @DefAppUrl("native.page.Login?next_page=%s&clean_page_stack=%b")
    String urlOfLoginPage(@UriEncodeParam String nextPage, boolean cleanPageStack);

    //----------------------------------------------云游开黑----------------------------------------

    @DefAppUrl("native.page.ZennoRioPopup?cg_play_type=2&cg_activity_type=16&game_platform=0&gmcg_share_code=%s&play_together_live_url=%s&popup_cmd=0")
    String urlOfZennoRioLaunchPopup(String shareCode, @UriEncodeParam String playingTogetherLiveUrl);

    /**
     * follow_h5_title is fixed to true here, while urlOfGamerWebPage lets the caller choose it.
     */
    @DefAppUrl("native.page.ZennoRioPlayTogetherPage?urlOrData=%s&title=%s&follow_h5_title=true&anchor_id=%s&room_id=%s&auto_action=%d")
    String urlOfZennoRioPlayTogether(@UriEncodeParam String h5RoomData, @UriEncodeParam String title, String anchorId, String roomId, int autoAction);

    /**
     * isNewPage fills newpage as an integer; the play-together command passes 1.
     */
    @DefH5Url("/v2/live/rule?newpage=%d")
    String urlOfZennoRioPlayTogetherRuleH5Page(int isNewPage);

}
