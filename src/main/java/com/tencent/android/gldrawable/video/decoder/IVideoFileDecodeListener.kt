package com.tencent.android.gldrawable.video.decoder

import android.media.MediaFormat

/**
 * 视频解码回调
 */
interface IVideoFileDecodeListener {
    /**
     * Error codes are negative so they cannot be confused with valid sizes or timestamps.
     */
    companion object {
        const val ERROR_FILE_PATH = -1
        const val ERROR_SELECT_VIDEO_TRACK_FORMAT = -2
        const val ERROR_FORMAT_NOT_VIDEO = -3
        const val ERROR_CREATE_CODEC = -5
        /**
         * Errors before decoding starts use small codes; -101 marks a failure raised while frames
         * are being decoded.
         */
        const val ERROR_IN_DECODING = -101
    }

    /**
     * 视频解码器创建成功
     * @param hardware 是否为系统硬解码器
     */
    fun onVideoDecoderCreated(hardware: Boolean)

    /**
     * 视频格式解析成功
     * @param format 视频文件MediaFormat
     */
    fun onVideoFormat(format: MediaFormat)

    /**
     * 视频流大小信息
     */
    fun onVideoSize(width: Int, height: Int)

    /**
     * 开始向GPU线程分发图像数据
     */
    suspend fun onVideoDecodeStart()

    /**
     * 当前已分发完视频文件最后一帧数据，解码结束。后面循环重新开始
     */
    suspend fun onVideoDecodeEnd()

    /**
     * 视频文件解码循环重新开始，开始依次分发视频I帧数据
     */
    suspend fun onVideoDecodeRestart()

    /**
     * 向GPU线程分发视频文件第几毫秒的数据
     * @param presentationTimeUs MediaExtractor.getSampleTime()，即MediaCodec.BufferInfo.presentationTimeUs
     * @param data 当前帧图像数据，可为null
     */
    suspend fun onVideoDecodeFrame(presentationTimeUs: Long, data: ByteArray?)

    /**
     * 视频解码出错
     * @param errorCode 错误码
     */
    fun onVideoDecodeError(errorCode: Int)
}
