/*
 * Requests WeChat face-identify data for the given URL. The request runs on the io scheduler and
 * ResponseConvert maps the response. The subscriber, on the main thread, posts each result to the
 * caller's LiveData. Error handling is left to CommonRespSubscriber, so faceLiveData only ever
 * receives onNext values, including a null bean.
 */
package com.tencent.xfcg.biz.usecase.biz

import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.WxFaceIdentifyBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BizFaceIndentityBloc {

    var TAG = "BizFaceIndentityBloc"

    /**
     * 微信刷脸认证
     */
    fun onSessionWXFaceIdentify(identifyUrl: String?, faceLiveData: SafeLiveData<WxFaceIdentifyBean>) {
        ApiService.req()
            .getWXFaceIdentify(identifyUrl)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<WxFaceIdentifyBean>() {
                override fun onNext(wxFaceIdentifyBean: WxFaceIdentifyBean?) {
                    faceLiveData.postValue(wxFaceIdentifyBean)
                }
            })
    }
}
