/*
 * Route-registered screen that reads the "gameId" string parameter and hosts an
 * AppointTaskFragment for it in the layout container under a fixed title; empty and server-error
 * widgets are set up by PageViewDefaults.
 */
package com.tencent.mirora.fmodule.appointtask

import android.view.View
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import d.g.d.r0.appointtask.AppointTaskFragment
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults

@Route(
    value = ["mirora://native.page.AppointCloudTask"],
    stringParams = ["gameId"]
)
class AppointCloudTaskActivity : BaseTopBarActivity(){

    override fun setupContentView() {
        // getStringExtra returns null when the extra is absent, and that value goes to newInstance
        // as is.
        val gameId = intent.getStringExtra("gameId")

        val appointTaskFragment = AppointTaskFragment.newInstance(gameId)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // replace clears any fragment already in the container, so fragments don't stack there.
        transaction.replace(R.id.appointcloud_task_layout, appointTaskFragment)
        transaction.commit()

        setMainTitle("完成广告任务")
    }

    override fun provideContentLayoutId() = R.layout.activity_appointcloud_task

    override fun onEmptyWidgetInflate(emptyWidget: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget)
    }

    override fun onServerLogicErrorWidgetInflate(errorWidget: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorWidget)
    }

}
