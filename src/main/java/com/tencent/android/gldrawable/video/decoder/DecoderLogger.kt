/*
 * Routes decoder logging to Logger.DECODER. v, d and i all write at info level, and only when
 * GlobalManager.DEBUG_HARDWAREDECODER is set. Both e overloads always write errors.
 */
package com.tencent.android.gldrawable.video.decoder

import com.tencent.android.gldrawable.base.GlobalManager
import com.tencent.android.gldrawable.utils.Logger

object DecoderLogger {
    fun v(msg: String) {
        if (GlobalManager.DEBUG_HARDWAREDECODER) {
            Logger.DECODER.i(msg)
        }
    }

    fun d(msg: String) {
        if (GlobalManager.DEBUG_HARDWAREDECODER) {
            Logger.DECODER.i(msg)
        }
    }

    fun e(msg: String) {
        Logger.DECODER.e(msg)
    }

    fun e(msg: String, e: Exception?) {
        Logger.DECODER.e(msg, e)
    }

    fun i(msg: String) {
        if (GlobalManager.DEBUG_HARDWAREDECODER) {
            Logger.DECODER.i(msg)
        }
    }
}
