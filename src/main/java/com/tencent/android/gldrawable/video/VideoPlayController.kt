/*
 * Plays a video file into a SurfaceTexture through a hardware decoder, and slows the decoder down
 * when nobody has asked for frames recently. startDecoder builds the decoder, passes each callback
 * on to decodeListener, and decodes into a Surface that wraps surfaceTexture; frame-available
 * events go to surfaceListener. resumeVideo and updateTimetamp record when frames were last
 * wanted. After each decoded frame, onDecodeContinue compares that time with now and either pauses
 * the decoder for a stepped delay or stops it. doRelease frees the surface pair after decoding
 * ends or decoder creation fails.
 */
package com.tencent.android.gldrawable.video

import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.media.MediaFormat
import android.os.Build
import android.view.Surface

import com.tencent.android.gldrawable.base.GlobalManager
import com.tencent.android.gldrawable.utils.Logger
import com.tencent.android.gldrawable.video.decoder.HardwareFileDecoder
import com.tencent.android.gldrawable.video.decoder.IVideoFileDecodeListener
import com.tencent.android.gldrawable.video.decoder.IVideoFileDecoder

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class VideoPlayController(val mainScope: CoroutineScope, val hasAliveReference: () -> Boolean) :
    IVideoPlayController {
    private var timeOnframe = 0L
    private var timeRefresh = 0L
    private var DEBUG_SMOOTH = false

    private lateinit var decoder: IVideoFileDecoder
    var decodeListener: IVideoFileDecodeListener? = null
    var isAttachToGLContext: Boolean = false
    var isStart: Boolean = false
    var isRelease: Boolean = false
        private set

    private var lastUpdateTimestamp: Long = 0
    var surfaceListener: SurfaceTexture.OnFrameAvailableListener? = null
    var timeOutListener: (() -> Unit)? = null
    var isLoop = true
    /**
     * Milliseconds; onDecodeContinue uses it, half of it (5000) and a quarter of it (2500) as
     * throttling thresholds.
     */
    private val watchDogTime = 10 * 1000

    private val autoPauseVideoTime = 1000

    /**
     * Stays true except while pauseDecode is in effect; updateTimetamp reads it to resume early.
     */
    private val decodeResumeFlag = AtomicBoolean(true)

    val surfaceTexture = SurfaceTexture(0)
    /**
     * The decoder renders into this Surface, and doRelease releases it together with
     * surfaceTexture.
     */
    private val surface = Surface(surfaceTexture)


    init {
        val listener = object : SurfaceTexture.OnFrameAvailableListener {
            override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
                surfaceListener?.onFrameAvailable(surfaceTexture)
                if (DEBUG_SMOOTH) {
                    val now = System.currentTimeMillis()
                    Logger.VIDEO.i("onframe at " + now + " offset " + (now - timeOnframe))
                    timeOnframe = now
                }
            }
        }
        // From API 21 the callback is delivered on the main-thread handler; older versions use the
        // overload without a handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            surfaceTexture.setOnFrameAvailableListener(
                listener,
                GlobalManager.getMainThreadHandler()
            )
        } else {
            surfaceTexture.setOnFrameAvailableListener(listener)
        }
    }


    fun startDecoder(videoPath: String): Boolean {
        val decoder = HardwareFileDecoder(isLoop, mainScope)
        decoder.setDecodeListener(object : IVideoFileDecodeListener {
            /**
             * 视频尺寸信息
             */
            override fun onVideoSize(width: Int, height: Int) {
                decodeListener?.onVideoSize(width, height)
            }

            override fun onVideoFormat(format: MediaFormat) {
                decodeListener?.onVideoFormat(format)
            }

            override fun onVideoDecoderCreated(isHardware: Boolean) {
                decodeListener?.onVideoDecoderCreated(isHardware)
            }

            /**
             * 解码视频错误
             */
            override fun onVideoDecodeError(code: Int) {
                decodeListener?.onVideoDecodeError(code)
            }

            /**
             * 开始解码视频起始帧
             */
            override suspend fun onVideoDecodeStart() {
                decodeListener?.onVideoDecodeStart()
            }

            override suspend fun onVideoDecodeRestart() {
                decodeListener?.onVideoDecodeRestart()
            }

            /**
             * 视频解码完成
             */
            override suspend fun onVideoDecodeEnd() {
                decodeListener?.onVideoDecodeEnd()
                // Ending the decode releases the surfaces and sets isRelease, so this controller
                // cannot be used afterwards.
                doRelease()
            }

            /**
             * 视频解码的帧数据，[pts]时间戳
             */
            override suspend fun onVideoDecodeFrame(pts: Long, frameBuffer: ByteArray?) {
                decodeListener?.onVideoDecodeFrame(pts, frameBuffer)
                // Runs the throttling check for every frame; its delay suspends this callback
                // before decoding goes on.
                onDecodeContinue()
            }

        })

        val createDecoder = decoder.createDecoder(videoPath, surface)
        // Assigned before checking success, so doRelease can reach the lateinit decoder even when
        // creation failed.
        this.decoder = decoder
        if (createDecoder) {
            Logger.VIDEO.i("start decoder")
            isStart = true
            this.decoder.decode()
            return true
        } else {
            doRelease()
        }
        return false
    }

    /**
     * Needs a prior startDecoder call, because decoder is lateinit.
     */
    fun stopDecoder() {
        decoder.stop()
    }

    private fun onTimeOut() {
        timeOutListener?.let { it() }
    }

    internal fun doRelease() {
        Logger.VIDEO.i("VideoPlayControl doRelease " + this)
        decoder.setDecodeListener(null)
        surfaceTexture.setOnFrameAvailableListener(null)
        surfaceTexture.release()
        surface.release()
        isRelease = true
    }

    override fun resumeVideo(drawable: Drawable) {
        updateTimetamp()
    }

    override fun pauseVideo(drawable: Drawable) {
    }

    override fun isVideoResume(): Boolean {
        return true
    }

    fun updateTimetamp() {
        lastUpdateTimestamp = System.currentTimeMillis()
        // If a throttling pause is in progress, decoding resumes at once instead of waiting out
        // the delay.
        if (!decodeResumeFlag.get()) {
            resumeDecode()
        }
    }

    private fun pauseDecode() {
        Logger.VIDEO.i("pause video")
        decodeResumeFlag.set(false)
        decoder.pause()
    }

    private fun resumeDecode() {
        Logger.VIDEO.i("resume video")
        decodeResumeFlag.set(true)
        decoder.resume()
    }

    internal suspend fun onDecodeContinue() {
        if (DEBUG_SMOOTH) {
            val now = System.currentTimeMillis()
            Logger.VIDEO.i("ondecode at " + now + " offset " + (now - timeRefresh))
            timeRefresh = now
        }
        val diff = abs(System.currentTimeMillis() - lastUpdateTimestamp)
        // Zero means updateTimetamp has never run, so no throttling happens before the first
        // resume.
        if (lastUpdateTimestamp == 0L) {
            return
        }
        // Example: a diff of 3000 is above 2500, so the pause is 300 ms; a diff of 800 is not
        // above 1000, so there is no pause. Above 10000, decoding stops if no live reference
        // remains; otherwise the timeout listener runs and a 1000 ms pause follows unless the
        // decoder stopped.
        val pauseTime = if (diff > watchDogTime) {
            if (checkStop()) {
                return
            }
            Logger.VIDEO.i("call onTimeOut")
            onTimeOut()
            if (decoder.isStop()) return
            1000L
        } else if (diff > watchDogTime / 2) {
            1000L
        } else if (diff > watchDogTime / 4) {
            300L
        } else if (diff > autoPauseVideoTime) {
            100L
        } else {
            // 其它情况不需要暂停view更新
            0L
        }
        // Pause, wait and resume happen in order on every throttled frame, so decoding speed drops
        // while frames go unrequested.
        if (pauseTime > 0) {
            pauseDecode()
            delay(pauseTime)
            resumeDecode()
        }

    }

    /**
     * Returns true after stopping the decoder when hasAliveReference reports nothing alive;
     * onDecodeContinue then skips the timeout and the pause.
     */
    private fun checkStop(): Boolean {
        if (!hasAliveReference()) {
            decoder.stop()
            Logger.VIDEO.i("stop decoder thread")
            return true
        }
        return false
    }


}
