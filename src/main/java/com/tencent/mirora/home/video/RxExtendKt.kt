/*
 * Adds a Kotlin extension on RxJava 1 observables that runs the work on the IO scheduler and
 * delivers results on the Android main thread. Callers pass optional success and failure callbacks
 * and get back the Subscription, which they can cancel.
 */
@file:JvmName("RxExtendKt")

package com.tencent.mirora.home.video

import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber
import com.tencent.gamermm.interfaze.comm.HttpRespError

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Observable<T>.getCommonResp(success: ((T) -> Unit)?, fail: ((HttpRespError) -> Unit)?): Subscription {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : CommonRespSubscriber<T>() {
            override fun onNext(t: T) {
                success?.invoke(t)
            }

            override fun onErrorHappen(error: HttpRespError) {
                // The base handler runs before the caller's fail callback, and both run on the
                // main thread.
                super.onErrorHappen(error)
                fail?.invoke(error)
            }
        })
}
