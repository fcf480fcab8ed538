/*
 * A router-registered screen that shows the appointment list. It places a new
 * MyAppointmentFragment into its layout container, sets a fixed title, and passes the empty-state
 * and server-error views to PageViewDefaults.
 */
package com.tencent.mirora.fmodule.myappointment

import android.view.View
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import app.appointment.MyAppointmentFragment
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults

@Route(stringParams = [], value = ["mirora://native.page.MyAppointment"])
class MyAppointmentActivity : BaseTopBarActivity() {
    override fun provideContentLayoutId(): Int = R.layout.activity_my_appointment
    override fun setupContentView() {
        val fragment = MyAppointmentFragment.newInstance()
        // replace removes anything already in the container, so only this list fragment remains
        // after setup.
        supportFragmentManager.beginTransaction().replace(R.id.my_appointment_layout, fragment).commit()
        setMainTitle("我的预约")
    }

    override fun onEmptyWidgetInflate(emptyView: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView)
    }

    override fun onServerLogicErrorWidgetInflate(errorView: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView)
    }
}
