package d.g.d.u0.b0.page

import gamer.common.util.ErrorHandlingSubscriber
import com.tencent.gamermm.interfaze.comm.HttpRespError
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 在 io 线程订阅，结果和错误在主线程回调
 */

fun <T : Any?> Observable<T>.subscribeWithHandlers(
    onSuccess: ((T?) -> Unit)?,
    onError: ((HttpRespError?) -> Unit)? = null
): Subscription {
    // This behaves the same as subscribeWithCallbacks, except that onError defaults to null. The
    // returned Subscription is the only handle for cancelling.
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : ErrorHandlingSubscriber<T>() {
            // result may be null. It is dropped when onSuccess is null.
            override fun onNext(result: T?) {
                onSuccess?.invoke(result)
            }

            // super runs first, so the base error handling still happens before onError.
            override fun onErrorHappen(httpRespError: HttpRespError?) {
                super.onErrorHappen(httpRespError)
                onError?.invoke(httpRespError)
            }

            // Network failures reach onError with null, which is how callers tell them from server
            // errors.
            override fun onNetworkError(throwable: Throwable, errorCode: Int) {
                super.onNetworkError(throwable, errorCode)
                onError?.invoke(null)
            }
        })
}

fun <T : Any?> Observable<T>.subscribeWithCallbacks(
    onSuccess: ((T?) -> Unit)?,
    onError: ((HttpRespError?) -> Unit)?
): Subscription {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : ErrorHandlingSubscriber<T>() {
            override fun onNext(result: T?) {
                onSuccess?.invoke(result)
            }

            override fun onErrorHappen(httpRespError: HttpRespError?) {
                super.onErrorHappen(httpRespError)
                onError?.invoke(httpRespError)
            }

            override fun onNetworkError(throwable: Throwable, errorCode: Int) {
                super.onNetworkError(throwable, errorCode)
                onError?.invoke(null)
            }
        })
}

/**
 * Subscribes on the io thread; results and errors come back on the main thread.
 */
object RequestHelper {
    fun <T : Any?> subscribe(
        observable: Observable<T>,
        onNext: ((T?) -> Unit)?,
        onError: ((HttpRespError?) -> Unit)?
    ): Subscription {
        return observable.subscribeWithCallbacks(onNext, onError)
    }

    /**
     * A request: subscribed on the io thread, onSuccess with its result or onFailed with the error
     * (null for a network failure) on the main thread.
     */
    fun <T : Any?> request(
        observable: Observable<T>,
        onSuccess: ((T?) -> Unit)?,
        onFailed: ((HttpRespError?) -> Unit)?
    ): Subscription {
        return observable.subscribeWithCallbacks(onSuccess, onFailed)
    }
}
