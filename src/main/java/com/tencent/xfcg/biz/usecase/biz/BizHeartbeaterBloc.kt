/*
 * Starts and stops a single CGHeartbeater and turns its callbacks into LiveData events. Each event
 * pairs a code with title, message and a third slot that is null here: 1 for a tip, 2 for a forced
 * logout. stop discards the instance, so a later start builds a fresh one.
 */
package com.tencent.xfcg.biz.usecase.biz

import androidx.lifecycle.LiveData
import com.tencent.xfcg.biz.usecase.Clearable
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.core.util.CGLog

private const val TAG = "BizHeartbeaterBloc"

/**
 * 心跳连接管理
 */
class BizHeartbeaterBloc : Clearable {

    private val _heartbeaterLiveData =
        SafeLiveData<Pair<Int, Triple<String?, String?, String?>>>()

    val heartbeaterLiveData: LiveData<Pair<Int, Triple<String?, String?, String?>>> =
        _heartbeaterLiveData

    private var heartbeater: CGHeartbeater? = null

    override fun onCleared() {
    }

    /**
     * Calls made while a heartbeater exists are no-ops, so the listener keeps the prepareParams
     * from the call that created it.
     */
    fun start(prepareParams: CGPrepareParams?) {
        if (prepareParams == null) {
            return
        }
        CGLog.i(TAG, "开启中控心跳")
        // support tencent game auto login
        if (prepareParams.isTencentGame && prepareParams.isEnableAutoLogin) {
            // Tencent games with auto login skip the heartbeat entirely.
            CGLog.w("CGHeartbeater", "腾讯游戏不需要开启中控心跳")
            return
        }

        if (heartbeater == null) {
            val h = CGHeartbeater(object : CGHeartbeater.Listener {
                override fun onTips(title: String?, msg: String?) {
                    _heartbeaterLiveData.value = Pair(1, Triple(title, msg, null))
                }

                override fun onWebUrl(title: String?, msg: String?, url: String?) {
                }

                // With isForceOffline the logout is posted as code 2 and true is returned to the
                // heartbeater; otherwise it is shown as a tip with code 1 and false is returned.
                override fun onLogout(title: String?, msg: String?): Boolean {
                    if (prepareParams.isForceOffline) {
                        _heartbeaterLiveData.setValue(Pair(2, Triple(title, msg, null)))
                        return true
                    } else {
                        _heartbeaterLiveData.setValue(Pair(1, Triple(title, msg, null)))
                        return false
                    }
                }
            })
            h.start()
            heartbeater = h
        }

    }

    fun stop() {
        CGLog.i(TAG, "停止中控心跳")
        heartbeater?.stop()
        heartbeater = null
    }
}
