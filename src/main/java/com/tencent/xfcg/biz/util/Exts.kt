/*
 * Provides Kotlin extensions that turn a number of seconds into a Chinese hour, minute and second
 * label, and that subscribe to an RxJava request with optional callbacks. getCommonResp runs the
 * source on the IO scheduler and delivers results on the Android main thread through a
 * CommonRespSubscriber. It returns the Subscription so the caller can unsubscribe. The top-level
 * function with the same name only forwards to the extension.
 */
package com.tencent.xfcg.biz.util

import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.HttpRespError
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 时间格式化
 */
fun Number.formatTimeLabel(
    showHour: Boolean = true,
    showMinute: Boolean = true,
    showSecond: Boolean = true
): CharSequence {
    // For example, 3725 gives 1小时2分钟5秒. With showHour set to false, the same value gives 2分钟5秒,
    // because the hours are dropped and not added to the minutes. Fractions are cut off by toLong.
    return StringBuilder().apply {
        if (showHour) {
            val hour = this@formatTimeLabel.toLong() / 3600
            if (hour > 0) {
                append("$hour")
                append("小时")
            }
        }
        if (showMinute) {
            val minute = (this@formatTimeLabel.toLong() % 3600) / 60
            if (minute > 0) {
                append("$minute")
                append("分钟")
            }
        }
        if (showSecond) {
            val second = this@formatTimeLabel.toLong() % 60
            if (second > 0) {
                append("$second")
                append("秒")
            }
        }
        // A value of zero, a negative value, or a value whose shown parts are all zero falls back
        // to 0秒.
        if (isEmpty()) {
            append("0秒")
        }
    }
}

/**
 * 获取 CommonResp
 */
fun <T> Observable<T>.getCommonResp(
    success: ((T) -> Unit)?,
    fail: ((HttpRespError?) -> Unit)? = null
): Subscription {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : CommonRespSubscriber<T>() {
            override fun onNext(value: T) {
                success?.invoke(value)
            }

            override fun onError(e: Throwable?) {
                // The base error handling runs first. fail always gets null, so the Throwable is
                // not passed on to the caller.
                super.onError(e)
                fail?.invoke(null)
            }
        })
}

/**
 * 获取 CommonResp, with the observable passed in (the form the pages call).
 */
@JvmName("getCommonRespOf")
fun <T> getCommonResp(
    observable: Observable<T>,
    success: ((T) -> Unit)?,
    fail: ((HttpRespError?) -> Unit)? = null
): Subscription = observable.getCommonResp(success, fail)
