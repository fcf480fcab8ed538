package com.tencent.xfcg.biz.util

import rx.Subscriber

/**
 * A subscriber for a stream whose values alone matter: completion and errors are dropped.
 */
open class EmptyRespSubscriber<T> : Subscriber<T>() {

    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
    }

    override fun onNext(value: T) {
    }
}
