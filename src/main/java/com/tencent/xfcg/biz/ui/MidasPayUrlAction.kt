/*
 * Callable action that posts its URL parameter to the view model's Midas pay LiveData when
 * invoked.
 */
package com.tencent.xfcg.biz.ui

class MidasPayUrlAction(private val model: CGViewModel, val urlParam: String?) : () -> Unit {
    override fun invoke() {
        model._midasPayLiveData.postValue(urlParam)
    }
}
