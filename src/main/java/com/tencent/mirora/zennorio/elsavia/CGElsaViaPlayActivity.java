/*
 * Declares an empty activity bound by the router to its play page URL with the listed typed
 * parameters, routed through the interceptor named ZennoRioLaunchInterceptor.
 */
package com.tencent.mirora.zennorio.elsavia;

import android.app.Activity;

import com.tencent.gamematrix.gubase.router.annotation.Route;

@Route(value = {"mirora://native.page.CGElsaViaPlay"}, interceptors = "ZennoRioLaunchInterceptor",
        stringParams = {"device_session", "device_id", "gmcg_device_info_json", "page_source"},
        longParams = {"game_id", "time_left"}, intParams = "cg_play_type", booleanParams = "need_show_auto_login")
public class CGElsaViaPlayActivity extends Activity {
}
