/*
 * Shows the same radar list as the appointment screen, but under a separate route. It reuses the
 * activity_appointment_list layout, places a new RadarListFragment in appointment_layout, and
 * hands the empty and server-error widget setup to PageViewDefaults.
 */
package com.tencent.mirora.home.common

import android.view.View
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import app.radar.RadarListFragment
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults

@Route(value = ["mirora://native.page.GameRadarPage"], stringParams = [""])

class GameRadarActivity: BaseTopBarActivity() {

    override fun provideContentLayoutId(): Int {
        return R.layout.activity_appointment_list
    }

    override fun setupContentView() {
        val radarListFragment = RadarListFragment()
        // A fresh fragment is created on each call and replaces whatever the container held
        // before.
        supportFragmentManager.beginTransaction().replace(R.id.appointment_layout, radarListFragment).commit()
    }

    override fun onEmptyWidgetInflate(emptyWidgetView: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidgetView)
    }

    override fun onServerLogicErrorWidgetInflate(errorWidgetView: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorWidgetView)
    }
}
