package com.tencent.xfcg.biz.util.lifecycle

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData whose value may be set from any thread: off the main thread the value is
 * posted to it instead of throwing.
 */
open class SafeLiveData<T> : MutableLiveData<T>() {

    override fun setValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value)
        } else {
            postValue(value)
        }
    }
}
