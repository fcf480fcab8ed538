/*
 * A ViewModel base that collects Rx subscriptions in one CompositeSubscription and gives
 * subclasses the request service through req(). Clearing the ViewModel unsubscribes every
 * collected request.
 */
package com.tencent.xfcg.biz.ui.config.setting

import androidx.lifecycle.ViewModel
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.api.IApiService
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BaseViewModel : ViewModel() {

    private val mSubscription = CompositeSubscription()

    override fun onCleared() {
        super.onCleared()
        // clear unsubscribes everything added so far but keeps the composite usable, so
        // unsubscribe() can also be called mid-life and new requests added afterwards.
        unsubscribe()
    }

    fun unsubscribe() {
        mSubscription.clear()
    }

    fun addSubscription(subs: Subscription) {
        mSubscription.add(subs)
    }
    
    fun req(): IApiService = ApiService.req()
}
