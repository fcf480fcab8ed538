/*
 * Shows a screen that requires login, places a fragment in its layout container, and closes itself
 * when the shared notifier sends true. It observes only between onResume and onPause, so updates
 * reach it only while it is in the foreground.
 */
package com.tencent.mirora.fmodule.appointcloud

import android.view.View
import com.tencent.gamematrix.gubase.router.annotation.Route
import com.tencent.mirora.R
import app.booking.track.EventNotifier
import d.g.d.u0.b0.widget.VideoHelper
import ui.page.base.BaseTopBarActivity
import app.base.state.PageViewDefaults
import java.util.Observable
import java.util.Observer

@Route(value = ["mirora://native.page.AppointZennoRio"], stringParams = arrayOf())
class AppointCloudActivity : BaseTopBarActivity(), Observer {

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so the singleton stops
        // notifying a paused screen.
        EventNotifier.getInstance().deleteObserver(this)
    }

    override fun onResume() {
        super.onResume()
        EventNotifier.getInstance().addObserver(this)
    }

    override fun setupContentView() {
        // Without login, the activity finishes before any fragment is attached.
        if (!VideoHelper.checkLoginOrGo(this)) {
            finish()
            return
        }

        val appointCloudFragment = AppointCloudFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.appointcloud_layout, appointCloudFragment).commit()
        setMainTitle("选择预约游戏")
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only a true Boolean from the notifier closes the screen. False, null or other types are
        // ignored.
        if (o is EventNotifier && arg is Boolean && arg) finish()
    }

    override fun onEmptyWidgetInflate(view: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, view)
    }

    override fun onServerLogicErrorWidgetInflate(view: View) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view)
    }


    override fun provideContentLayoutId() = R.layout.activity_appointcloud
}
