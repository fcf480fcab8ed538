/*
 * Registers a routed screen that shows DanmuPublishFragment inside a top-bar activity and titles
 * it. Route string params are injected into annotated fields during initParam. PageViewDefaults
 * handles the empty and server-error widgets.
 */
package com.tencent.mirora.daily.publish

import android.view.View
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults
import danmu.publish.DanmuPublishFragment
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.InjectParam
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import com.tencent.mirora.danmu.GroupParamBean

@Route("mirora://native.page.DailyPublishPage", stringParams = ["groupParam"])
class DailyPublishActivity : BaseTopBarActivity() {

    @JvmField
    @InjectParam(keys = ["groupParam"])
    var groupParam: String? = null

    override fun initParam() {
        super.initParam()
        // Fills fields marked with InjectParam, such as groupParam, from the route's string
        // params, after the base class has done its own setup.
        Router.injectParams(this)
    }

    override fun setupContentView() {
        val param = GroupParamBean()
        val danmuPublishFragment = DanmuPublishFragment.newInstance(param)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Using replace rather than add swaps out any fragment already in this container, so
        // running setup again does not stack fragments.
        beginTransaction.replace(R.id.videotab_home_layout, danmuPublishFragment)
        beginTransaction.commit()

        setMainTitle("写热评")
    }

    override fun getTopBarStyle(): Int {
        return 0
    }

    override fun onEmptyWidgetInflate(view: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, view)
    }

    override fun onServerLogicErrorWidgetInflate(view: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view)
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.activity_danmu_publish
    }
}
