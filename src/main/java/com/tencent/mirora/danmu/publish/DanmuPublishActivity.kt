/*
 * Opens the comment-publishing page, reached through the router with a JSON string parameter
 * "groupParam". setupContentView needs that parameter already injected by initParam; it parses the
 * JSON into a GroupParamBean with GsonUtils and passes the bean to a DanmuPublishFragment.
 */
package com.tencent.mirora.danmu.publish

import android.view.View

import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.InjectParam
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.mirora.danmu.GroupParamBean

import app.danmu.publish.DanmuPublishFragment
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults

import kotlin.jvm.JvmField

//发布评论的页面
@Route("mirora://native.page.DanmuPublishPage", stringParams = ["groupParam"])
class DanmuPublishActivity : BaseTopBarActivity() {
    /**
     * Exposed as a plain field so injection code can assign it directly rather than through a
     * setter.
     */
    @JvmField
    @InjectParam(keys = ["groupParam"])
    var groupParam: String? = null

    override fun getTopBarStyle()= 0


    override fun setupContentView() {
        val paramBean = GsonUtils.fromJson(groupParam, GroupParamBean::class.java)
        // A null bean means there is no usable parameter, so the activity finishes and returns
        // before any fragment transaction, and no fragment is created without its parameters.
        if (paramBean == null) {
            finish()
            return
        }
        val fragment = DanmuPublishFragment.FACTORY.newInstance(paramBean)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.videotab_home_layout, fragment)
        beginTransaction.commit()
        setMainTitle("写热评")
    }

    override fun initParam() {
        super.initParam()
        // The base setup runs first, then groupParam is filled from the route's string parameters.
        Router.injectParams(this)
    }

    override fun onEmptyWidgetInflate(view: View) {
        PageViewDefaults.onEmptyWidgetInflate(this,view)
    }

    override fun onServerLogicErrorWidgetInflate(view: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this,view)
    }

    override fun provideContentLayoutId(): Int= R.layout.activity_danmu_publish

}
