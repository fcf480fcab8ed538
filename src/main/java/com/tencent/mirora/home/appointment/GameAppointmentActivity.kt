/*
 * Hosts the radar list inside a top-bar activity opened through the route below. It fills the
 * layout's appointment_layout container with a new RadarListFragment and hands the empty and
 * server-error widgets to PageViewDefaults, so they look like those on other pages.
 */
package com.tencent.mirora.home.appointment

import android.view.View
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import app.radar.RadarListFragment
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults

@Route(value = ["mirora://native.page.GameAppointment"], stringParams = [])
class GameAppointmentActivity : BaseTopBarActivity() {

    override fun provideContentLayoutId(): Int {
        return R.layout.activity_appointment_list
    }

    override fun initParam() {
        super.initParam()
    }

    override fun setupContentView() {
        val radarListFragment = RadarListFragment()
        // Uses replace rather than add, so the container holds only this one fragment each time
        // setup runs.
        supportFragmentManager.beginTransaction().replace(R.id.appointment_layout, radarListFragment).commit()
    }

    override fun onEmptyWidgetInflate(emptyWidgetView: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidgetView)
    }

    override fun onServerLogicErrorWidgetInflate(errorWidgetView: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorWidgetView)
    }
}
