/*
 * Registers the landscape play page, reusing the parent page and adding challenge_time while
 * leaving out wx_open_id and wx_access_token from its accepted parameters.
 */
package com.tencent.mirora.zennorio.play;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;

import app.base.state.PageView;

@Route(value = "mirora://native.page.ZennoRioPlayLand",
        intParams = {"cg_play_type", "cg_activity_type", "gmcg_play_type", "challenge_time"},
        longParams = {"game_id", "time_left"},
        stringParams = {"game_name", "game_icon", "device_id", "device_session", "qq_open_id", "qq_access_token",
                "qq_delegate_code", "wx_delegate_code", "page_source", "cloud_game_play_parameter_json"})
public class ZennoRioPlayLandActivity extends ZennoRioPlayActivity implements PageView {

    @Override
    public void initParam() {
        GULog.w("debug","当前屏幕方向："+getResources().getConfiguration().orientation);
        // The parent class, not this one, is passed as the injection target; the orientation log
        // above runs first.
        Router.injectParams(this, ZennoRioPlayActivity.class);
    }
}
