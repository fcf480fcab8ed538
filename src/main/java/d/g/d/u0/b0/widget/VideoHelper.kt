/*
 * Holds small helpers for the video widgets: a login gate that sends logged-out users to the login
 * page, and a delayed callback that runs on the main thread.
 */
package d.g.d.u0.b0.widget

import android.content.Context
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamermm.interfaze.GamerProvider
import app.core.AppNavigation
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object VideoHelper {
    var enabled = false

    /**
     * Returns true only for a logged-in user. A logged-out user is routed to the login page and
     * false is returned. A null context returns false without navigating.
     */
    fun checkLoginOrGo(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (GamerProvider.provideAuth().isAlreadyLogin) {
            return true
        }
        Router.build(AppNavigation.getUrlApi().loginPageUrl()).go(context)
        return false
    }

    /**
     * The timer runs on the io scheduler and the callback runs on the main thread. Unsubscribing
     * the returned Subscription before the delay ends stops the callback.
     */
    fun scheduleDelayed(delay : Long, func: () -> Unit) : Subscription {
        return Observable.timer(delay, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DelayObserver(func))
    }

    /**
     * Runs func for each emitted value and ignores completion and errors, so a failed timer is
     * silently dropped.
     */
    class DelayObserver(private val func: () -> Unit) : Observer<Long> {
        override fun onNext(t: Long?) {
            func()
        }
        override fun onCompleted() {}
        override fun onError(e: Throwable?) {}
    }
}
