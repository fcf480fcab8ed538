/*
 * Answers iOS in-app purchase events that arrive as unknown Android DC events by passing ack
 * messages to payFunc. A pay request gets an immediate message with result 1 and, 500 ms later, a
 * second one carrying resultCode "1". An init request gets two messages at once, both with result
 * 0, and the second carries initResult true. Any other event, including null, is ignored.
 */
package com.tencent.xfcg.biz.usecase.biz

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class IosPayBloc {

    fun onGmCgPlayDcEventUnknownAndroidEvent(androidEvent: String?, payFunc: (result: Int, info: GmCgDcEventRequest) -> Unit) {
        // The match is on a substring, and an init event does not contain CGSDK_MIDAS_PAY_REQ
        // because INIT sits between PAY and REQ, so the two branches cannot both match.
        if (androidEvent?.contains("CGSDK_MIDAS_PAY_REQ") == true) {
            // ios普通内购请求，500ms 后发送回包
            payFunc.invoke(1, IosPayAckMsg("CGSDK_MIDAS_PAY_REQ_ACK"))
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : CommonRespSubscriber<Long?>() {
                    override fun onNext(t: Long?) {
                        payFunc?.invoke(0, IosPayAckMsg("CGSDK_MIDAS_PAY_RSP", createIosRespBack()))
                    }
                })
        } else if (androidEvent?.contains("CGSDK_MIDAS_PAY_INIT_REQ") == true) {
            // ios普通内购初始化请求
            payFunc.invoke(0, IosPayAckMsg("CGSDK_MIDAS_PAY_INIT_REQ_ACK"))
            payFunc.invoke(0, IosPayAckMsg("CGSDK_MIDAS_PAY_INIT_RSP", createIosResp()))

        }
    }

    //ios 内购相应信息
    fun createIosResp(): Any {
        val map = LinkedHashMap<String, Any>()
        map["initResult"] = true
        map["resultMsg"] = ""
        return map
    }

    //ios 内购相应信息回包
    fun createIosRespBack(): Any {
        val map = LinkedHashMap<String, Any>()
        map["resultCode"] = "1"
        return map
    }
}
