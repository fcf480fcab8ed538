package com.tencent.mirora.zennorio.normal;

import android.app.Activity;

import com.tencent.gamematrix.gubase.router.annotation.Route;

/**
 * 占位类，便于路由框架找到页面
 */
@Route(
        value = "mirora://native.page.CGNormalPlay",
        longParams = {"game_id", "collection_id", "time_left", "cg_mid_game_id"},
        stringParams = {"gmcg_device_info_json", "page_source", "cg_mid_game_list_tag"},
        intParams = {"game_platform", "cg_activity_type", "later_game_index", "gmcg_play_type", "cg_play_type"},
        booleanParams = {"skip_owner_check"},
        interceptors = "ZennoRioLaunchInterceptor")
public class CGNormalPlayActivity extends Activity {

}
