/*
 * Resolves AppointmentApi through GamerProvider's comm request factory on every read of api, with
 * no caching.
 */
package app.appointment

import com.tencent.gamermm.interfaze.GamerProvider

object AppointmentApiHolder {
    val api: AppointmentApi
        get() = GamerProvider.provideComm().newReq(AppointmentApi::class.java)
}
