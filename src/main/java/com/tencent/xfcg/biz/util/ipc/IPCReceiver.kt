/*
 * Passes download callbacks that arrive over IPC to a LiveData, which code in this process
 * observes through the read-only downloadCallbackLiveData.
 */
package com.tencent.xfcg.biz.util.ipc

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LiveData
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.core.util.CGLog

object IPCReceiver {

    private const val TAG = "IPCReceiver"
    private val mDownloadCallbackLiveData: SafeLiveData<Bundle> = SafeLiveData()
    val downloadCallbackLiveData: LiveData<Bundle>
        get() = mDownloadCallbackLiveData

    fun onDownloadCallback(extras: Bundle) {
        CGLog.i(TAG, Thread.currentThread().name + " onDownloadCallback " + extras.getInt("EXTRA_DOWNLOAD_CURR_STATE"))
        // setValue is only allowed on the main thread, so other threads use postValue, which can
        // merge quick successive updates into the last one.
        if (Looper.myLooper() == Looper.getMainLooper())
            mDownloadCallbackLiveData.value = extras
        else
            mDownloadCallbackLiveData.postValue(extras)
    }
}
