/*
 * Shows the routed page for editing followed games. After base setup, initParam injects the router
 * parameters into this activity, and setupContentView places an AttentionEditFragment into the
 * videotab_home_layout container of activity_videotab. The top bar gets a fixed title, and the
 * empty-list and server-error widgets are styled by the shared PageViewDefaults helpers.
 */
package com.tencent.mirora.home.ufohome.attention

import android.view.View
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import app.base.state.PageViewDefaults
import attention.edit.AttentionEditFragment
import ui.page.base.BaseTopBarActivity

@Route("mirora://native.page.AttentionEdit")
class AttentionEditActivity : BaseTopBarActivity() {

    /*
     * build fragment and attach to contentview
     */
    override fun setupContentView() {
        val fragment = AttentionEditFragment.newInstance()
        // Using replace instead of add swaps out any fragment already in the container, so a
        // repeated call does not stack fragments.
        supportFragmentManager.beginTransaction().replace(R.id.videotab_home_layout, fragment)
            .commit()
    }

    /*
     * provide contentview layout id
     */
    override fun provideContentLayoutId() = R.layout.activity_videotab

    override fun getTopBarStyle(): Int = 0

    override fun initParam() {
        super.initParam()
        // Runs after the base initialisation, so the route parameters are in place before the
        // content is built.
        Router.injectParams(this)
    }

    override fun configTopBar() {
        topBar.setMainTitle("关注游戏")
    }

    /**
     * 列表空
     */
    override fun onEmptyWidgetInflate(view: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, view)
    }

    /**
     * 服务端
     * 特殊类型的错误
     */
    override fun onServerLogicErrorWidgetInflate(view: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view)
    }

}
