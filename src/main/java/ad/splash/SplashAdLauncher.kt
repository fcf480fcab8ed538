package ad.splash

import android.app.Activity
import android.view.ViewGroup

/**
 * Stand-in for the third-party (GDT) splash ad: the ad network is not part of this build and
 * serves no ad, so every show ends at once, unclicked, and the launch page goes on to its link.
 */
object SplashAdLauncher {

    /**
     * Shows a splash ad in [container]; [onFinish] gets true when the user clicked the ad and
     * false when it ended without a click.
     */
    fun show(activity: Activity, enableTilt: Boolean, container: ViewGroup, onFinish: (Boolean) -> Unit) {
        container.removeAllViews()
        onFinish(false)
    }
}
