package com.tencent.mirora.zennorio.v2

import android.view.View
import app.base.state.PageViewDefaults
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.Route

@Route(
    value = ["mirora://native.page.ZennoRioPopupLand"],
    stringParams = ["cloud_game_popup_param_json"]
)
/**
 * Reached through the ZennoRioPopupLand route with one string parameter,
 * cloud_game_popup_param_json; only the page-view widget hooks are overridden here.
 */
class ZennoRioPopupLandActivity : ZennoRioPopupActivity() {

    private val viewCache: MutableMap<Int?, View?> = mutableMapOf()

    override fun initParam() {
        // Injection targets the parent class, so the route parameter lands in fields declared on
        // ZennoRioPopupActivity.
        Router.injectParams(this, ZennoRioPopupActivity::class.java)
    }

    override fun onEmptyWidgetInflate(widget: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, widget)
    }

    override fun onServerLogicErrorWidgetInflate(widget: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, widget)
    }

}
