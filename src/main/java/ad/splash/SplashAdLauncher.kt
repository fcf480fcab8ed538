package ad.splash

import android.app.Activity
import android.view.ViewGroup

/**
 * Shows the third-party (GDT) splash ad of the launch page through [SplashAd]. The ad network is a
 * stand-in that serves no ad, so a show ends in [SplashAdListener.onError] and the launch page goes
 * on to its link.
 */
object SplashAdLauncher {

    /** The splash ad position of the app at the ad network. */
    const val SPLASH_POS_ID = "YOUR_SPLASH_POS_ID"

    /**
     * Shows a splash ad in [container]; [onFinish] gets true when the user clicked the ad and
     * false when it ended without a click or no ad came.
     */
    fun show(activity: Activity, enableTilt: Boolean, container: ViewGroup, onFinish: (Boolean) -> Unit) {
        container.removeAllViews()
        val splashAd = SplashAd(activity)
        splashAd.setLoginInfo(RequestSigner.token, RequestSigner.counter)
        splashAd.setAdContainer(container, null)
        splashAd.setListener(object : SplashAdListener {
            override fun onError(code: Int, msg: String?) {
                onFinish(false)
            }

            override fun onDismissed(clicked: Boolean) {
                onFinish(clicked)
            }

            override fun onADClicked() {
            }

            override fun onADExposure() {
            }

            override fun onADPresent() {
            }

            override fun onADTick(millis: Long) {
            }
        })
        // The launch page runs before a login is restored, so the request carries no login app id.
        splashAd.loadSplash(SPLASH_POS_ID, "")
    }
}
