package com.tencent.android.gldrawable.video.decoder

/**
 * 视频文件解码器
 */
interface IVideoFileDecoder {

    /**
     * 解码开始结束回调接口
     */
    var decodeListener: IVideoFileDecodeListener?

    /**
     * 创建指定文件路径的解码器 MediaCodec与MediaExtrator
     * @param fileUri 已做sd读权限申请情况下的sd卡所在存储路径
     * @return 创建状态标记 [true]创建成功 [false]创建失败
     */
    fun createDecoder(fileUri: String, param: Any): Boolean

    /**
     * 解码线程标记 是否一直循环解码
     */
    fun setLoopState(loop: Boolean)

    /**
     * 启动解码线程
     */
    fun decode()

    /**
     * 停止解码线程
     */
    fun stop()

    /**
     * 暂停解码线程，可调用resume恢复
     */
    fun pause()

    /**
     * 恢复解码线程
     */
    fun resume()

    /**
     * 释放解码器资源
     */
    fun release()

    /**
     * 检查当前解码线程的状态
     */
    val isStop: Boolean

    /**
     * 当前帧时间戳（微秒）
     */
    val curPresentationTimeUs: Long
}
