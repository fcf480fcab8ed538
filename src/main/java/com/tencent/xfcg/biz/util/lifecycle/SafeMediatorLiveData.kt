package com.tencent.xfcg.biz.util.lifecycle

import android.os.Looper
import androidx.lifecycle.MediatorLiveData

/**
 * A MediatorLiveData whose value may be set from any thread: off the main thread the value is
 * posted to it instead of throwing.
 */
open class SafeMediatorLiveData<T> : MediatorLiveData<T>() {

    override fun setValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value)
        } else {
            postValue(value)
        }
    }
}
