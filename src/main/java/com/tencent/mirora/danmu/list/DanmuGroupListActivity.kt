/*
 * Shows a danmu group home list: setupContentView places a DanmuGroupHomeFragment2 in the layout's
 * videotab_home_layout container and sets a left-aligned top-bar title, while the empty and
 * server-error widgets are set up by PageViewDefaults.
 */
package com.tencent.mirora.danmu.list

import android.view.View

import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R

import danmu.group.home.DanmuGroupHomeFragment2
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults

@Route("mirora://native.page.DanmuGroupListPage")
class DanmuGroupListActivity : BaseTopBarActivity() {

    override fun getTopBarStyle()= 0

    override fun setupContentView() {
        val fragment = DanmuGroupHomeFragment2()
        val beginTransaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, so it holds only this fragment.
        beginTransaction.replace(R.id.videotab_home_layout, fragment)
        beginTransaction.commit()
        topBar.setUseLeftTitle(true)
        setMainTitle("全部关注")
    }

    override fun onEmptyWidgetInflate(view: View) {
        PageViewDefaults.onEmptyWidgetInflate(this,view)
    }

    override fun onServerLogicErrorWidgetInflate(view: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this,view)
    }

    /**
     * Reuses the publish page's layout; setupContentView depends on it containing
     * R.id.videotab_home_layout.
     */
    override fun provideContentLayoutId(): Int= R.layout.activity_danmu_publish

}
