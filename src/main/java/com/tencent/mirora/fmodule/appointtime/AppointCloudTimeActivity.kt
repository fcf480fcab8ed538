/*
 * Hosts the appointment-time picker: setupContentView reads the routed "gameId" string extra and
 * hands it to AppointCloudTimeFragment, which replaces the contents of the
 * appointcloud_time_layout container. The empty-state and server-error widgets of the base
 * activity are filled in through PageViewDefaults.
 */
package com.tencent.mirora.fmodule.appointtime

import android.view.View

import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R

import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults

@Route(
    value = ["mirora://native.page.AppointCloudTime"],
    stringParams = ["gameId"]
)
class AppointCloudTimeActivity : BaseTopBarActivity() {

    override fun provideContentLayoutId(): Int = R.layout.activity_appointcloud_time

    override fun onEmptyWidgetInflate(emptyView: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView)
    }

    override fun onServerLogicErrorWidgetInflate(view: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view)
    }

    override fun setupContentView() {
        // The extra is null when the route omits gameId, and the fragment then receives null.
        val id = intent.getStringExtra("gameId")
        val fragment = AppointCloudTimeFragment.FragmentFactory.newInstance(id)
        supportFragmentManager.beginTransaction().replace(R.id.appointcloud_time_layout, fragment).commit()
        setMainTitle("选择预约时间")
    }
}
