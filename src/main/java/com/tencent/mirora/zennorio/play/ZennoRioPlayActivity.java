/*
 * Registers the ZennoRioPlay page with the router, listing the int, long and string parameters it
 * accepts; it sets no content, as setupContentView is empty and provideContentLayoutId returns 0.
 */
package com.tencent.mirora.zennorio.play;

import com.tencent.gamematrix.gubase.router.annotation.Route;

import ui.page.base.BaseTopBarActivity;

@Route(value = "mirora://native.page.ZennoRioPlay",
        intParams = {"cg_play_type", "cg_activity_type", "gmcg_play_type"},
        longParams = {"game_id", "time_left"},
        stringParams = {"game_name", "game_icon", "device_id", "device_session", "qq_open_id", "qq_access_token",
                "qq_delegate_code", "wx_open_id", "wx_access_token", "wx_delegate_code", "page_source",
                "cloud_game_play_parameter_json"})
public class ZennoRioPlayActivity extends BaseTopBarActivity {
    @Override
    public void setupContentView() {
    }

    @Override
    public int provideContentLayoutId() {
        return 0;
    }
}
