/*
 * Queries reservation status once and posts a non-null response to stateLiveData; null responses
 * and errors are ignored, so observers keep the last value they saw.
 */
package com.tencent.mirora.fmodule.appointtask

import androidx.lifecycle.MutableLiveData
import com.tencent.xfcg.biz.util.model.AppointmentStateBean
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.api.GamerApi
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper

class AppointCloudTaskViewModel : BaseViewModel2(){

    val stateLiveData = MutableLiveData<AppointmentStateBean>()

    fun queryTaskState() {
        RequestHelper.subscribe(
            GamerApi.getInstance().newReq().getReserveStatus().map(ResponseConvert()),
            { t: AppointmentStateBean? ->
                t?.let { stateLiveData.postValue(it) }
            },
            { err -> }
        )
    }

}
