/*
 * Exposes a canvas's state machine, typed render lookup, sized frame buffers and root frame-buffer
 * id.
 */
package com.tencent.android.gldrawable.base

import com.tencent.android.gldrawable.common.FrameBuffer

interface IGLCanvas {
    val state: StateMachine
    fun <R : IRender?> getRender(cls: Class<R>): R?
    fun getFrameBuffer(width: Int, height: Int): FrameBuffer
    val rootFrameBuffer: Int
}
