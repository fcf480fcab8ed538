/*
 * Runs a callback once on the Android main thread after a delay. The timer is set up on the io
 * scheduler.
 */
package com.tencent.mirora.home.video

import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object VideoUtils {

    /**
     * Unsubscribing the returned Subscription before the timer fires cancels the call. Errors are
     * silently ignored.
     */
    fun delay(millsecond: Long, func: () -> Unit): Subscription {
        return Observable.timer(millsecond, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(tick: Long?) {
                    func.invoke()
                }

                override fun onCompleted() {
                }

                override fun onError(error: Throwable?) {
                }
            })
    }
}
