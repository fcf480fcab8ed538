/*
 * Gives Java and Kotlin callers a static req() that gets an IApiService from the RetrofitManager
 * singleton's newReq each time it is called.
 */
package com.tencent.xfcg.biz.api

import com.tencent.xfcg.biz.util.model.VipInfoBean
import com.tencent.xfcg.biz.util.network.RetrofitManager
import kotlin.jvm.JvmStatic

object ApiService {
    @JvmStatic
    fun req(): IApiService {
        return RetrofitManager.getInstance().newReq(IApiService::class.java)
    }

    @JvmStatic
    @JvmOverloads
    fun debugVipInfo(vip: VipInfoBean?, caller: String = "unknown") {
    }

}
