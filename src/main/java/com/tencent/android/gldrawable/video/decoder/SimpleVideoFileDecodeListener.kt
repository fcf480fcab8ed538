/*
 * Gives every callback except onVideoDecodeRestart an empty body, so a subclass overrides only the
 * events it needs. The class stays abstract because onVideoDecodeRestart still has to be
 * implemented.
 */
package com.tencent.android.gldrawable.video.decoder

import android.media.MediaFormat

/**
 * 默认解码回调Adapter，用于简化Java代码调用
 */
abstract class SimpleVideoFileDecodeListener : IVideoFileDecodeListener {
    override fun onVideoDecoderCreated(hardware: Boolean) {
    }

    override fun onVideoFormat(format: MediaFormat) {
    }

    override fun onVideoSize(width: Int, height: Int) {
    }

    override suspend fun onVideoDecodeStart() {
    }

    override suspend fun onVideoDecodeEnd() {
    }

    override suspend fun onVideoDecodeFrame(presentationTimeUs: Long, data: ByteArray?) {
    }

    override fun onVideoDecodeError(errorCode: Int) {
    }
}
