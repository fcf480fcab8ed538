/*
 * Hosts the fans-list fragment for one user. The routed targetQQ picks the user, and the fragment
 * fills fans_list_layout under a fixed title. Empty and server-error views delegate to
 * PageViewDefaults.
 */
package com.tencent.mirora.fmodule.fanslist

import android.view.View
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults
import d.g.d.r0.fans.FansListFragment
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import com.tencent.gamermm.interfaze.GamerProvider

@Route(value = ["mirora://native.page.FansList"], stringParams = ["targetQQ"])
class FansListActivity : BaseTopBarActivity() {

    override fun provideContentLayoutId(): Int = R.layout.activity_fans_list

    override fun setupContentView() {
        // Without a targetQQ route parameter, the page shows the logged-in account's own fans.
        val targetQQ = intent.getStringExtra("targetQQ")
            ?: GamerProvider.provideAuth().accountId
        val fragment = FansListFragment.newInstance(targetQQ)
        supportFragmentManager.beginTransaction().replace(R.id.fans_list_layout, fragment).commit()
        setMainTitle("粉丝")
    }

    override fun onEmptyWidgetInflate(emptyLayout: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyLayout)
    }

    override fun onServerLogicErrorWidgetInflate(errorLayout: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorLayout)
    }

}
