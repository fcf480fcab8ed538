/*
 * Coroutine scope running work on the Default dispatcher under one Job, so close cancels every
 * coroutine started in it.
 */
package com.tencent.android.gldrawable.utils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class VideoDecodeCoroutineScope:CoroutineScope {
    private val job=Job()
    fun close(){
        job.cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job
}
