/*
 * Holds the current session, prepare parameters and login code as shared state in one singleton.
 * session and prepareParams can be set only through the sessionChange overloads, while loginCode
 * can be set directly or through userChange.
 */
package com.tencent.xfcg.biz.util

import com.tencent.xfcg.biz.util.ipc.IPCSender
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.core.session.CGSession

object CGBizDataRepo {

    var session: CGSession? = null
        private set

    var prepareParams: CGPrepareParams? = null
        private set

    var loginCode: String? = null

    /**
     * 会话和设备信息变化
     */
    @JvmStatic
    fun sessionChange(newSession: CGSession?, newParams: CGPrepareParams?) {
        session = newSession
        prepareParams = newParams
        // The host is told only when the session and the params are cleared together. The
        // one-argument overload never sends this notice.
        if (newSession == null && newParams == null) {
            //无设备状态，通知宿主
            IPCSender.onDeviceNone()
        }
    }

    /**
     * 会话变化
     */
    @JvmStatic
    fun sessionChange(newSession: CGSession?) {
        session = newSession
    }

    /**
     * 登录状态变化
     */
    @JvmStatic
    fun userChange(loginCode: String?) {
        this.loginCode = loginCode
    }

}
