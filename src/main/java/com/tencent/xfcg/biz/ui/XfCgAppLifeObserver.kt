/*
 * Keeps a foreground flag that is true between onStart and onStop of the lifecycle it observes;
 * only these two callbacks can change it.
 */
package com.tencent.xfcg.biz.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object XfCgAppLifeObserver : DefaultLifecycleObserver {

    /**
     * 此进程是否处于前台
     */
    var isProcessForeground = false
        private set

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isProcessForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isProcessForeground = false
    }
}
