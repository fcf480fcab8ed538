/*
 * Lazily builds one shared two-thread decode dispatcher and records each scope that asks for it
 * through a weak reference. A watchdog coroutine running on that dispatcher prunes cleared
 * references and, once none remain, clears the shared field and closes the dispatcher. The next
 * request then creates a fresh one. The field and the list are only touched under lock.
 */
package com.tencent.android.gldrawable.utils

import java.lang.ref.WeakReference
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.asCoroutineDispatcher

private var videoDispatcher: ExecutorCoroutineDispatcher? = null

private val lock = Object()

/**
 * Weak references let a garbage-collected scope count as released without any explicit unregister
 * call.
 */
private val autoReleaseListener = arrayListOf<WeakReference<CoroutineScope>>()

private fun CoroutineScope.getVideoDecodeThread(): CoroutineDispatcher {
    synchronized(lock) {
        if (videoDispatcher == null) {
            Logger.VIDEO.i("start VideoDecodeThread")

            val service = Executors.newFixedThreadPool(2) { r: Runnable? ->
                Thread(r, "GLDrawable-Video-Decode")
            }
            videoDispatcher = service.asCoroutineDispatcher()

            videoDispatcher!!.let { dispatcher ->
                // releases the decode threads once no scope references them any more
                GlobalScope.launch(dispatcher) {
                    var stop = false;
                    // The first check runs after 10 s, and each round then waits 5 s after
                    // checking and another 10 s before the next check.
                    delay(10 * 1000)
                    while (true) {
                        synchronized(lock) {
                            Logger.VIDEO.i("check VideoDecodeThread")
                            var activeInstance = 0
                            val iterator = autoReleaseListener.iterator()
                            while (iterator.hasNext()) {
                                val reference = iterator.next()
                                if (reference.get() == null) {
                                    iterator.remove()
                                } else {
                                    activeInstance++
                                }
                            }
                            if (activeInstance == 0) {
                                // Cleared inside the lock, so a caller arriving during the 5 s
                                // wait creates a new dispatcher rather than receiving the one
                                // about to close.
                                videoDispatcher = null
                                stop = true
                            }
                        }
                        delay(5 * 1000)
                        if (stop) {
                            Logger.VIDEO.i("close VideoDecodeThread")
                            dispatcher.close()
                        }
                        if (stop) {
                            break
                        }
                        delay(10 * 1000)
                    }
                }
            }
        }
        // Every call adds an entry, even when the existing dispatcher is reused, so the same scope
        // can be listed more than once.
        autoReleaseListener.add(WeakReference(this))
        return videoDispatcher!!
    }
}
