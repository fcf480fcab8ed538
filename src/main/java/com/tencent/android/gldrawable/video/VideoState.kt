/*
 * State shared by the drawables of one video. It builds a VideoPlayController that decodes the
 * file at videoPath into a SurfaceTexture, and it gives each drawable a DrawVideoFunctor whose
 * TextureCallback attaches that SurfaceTexture to the GL texture. The frame-available listener
 * raises videoPrepared and videoOk, and onPrepareDraw consumes videoOk so updateTexImage runs once
 * per signal. Until a first frame arrives, or after the controller is cleared by memory trimming,
 * timeout or recycle, draw shows the thumbnail read at init and relaunches controller creation. A
 * lock on this keeps creation and clearing from interleaving.
 */
package com.tencent.android.gldrawable.video

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import com.tencent.android.gldrawable.base.GlobalManager
import com.tencent.android.gldrawable.base.IFunctor
import com.tencent.android.gldrawable.common.BaseGLDrawable
import com.tencent.android.gldrawable.common.BaseState
import com.tencent.android.gldrawable.common.Texture
import com.tencent.android.gldrawable.common.TextureCallback
import com.tencent.android.gldrawable.utils.Logger
import com.tencent.android.gldrawable.utils.VideoDecodeCoroutineScope
import com.tencent.android.gldrawable.video.decoder.SimpleVideoFileDecodeListener
import com.tencent.android.gldrawable.video.download.VideoCache
import java.io.FileInputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.launch

@SuppressLint("NewApi")
internal class VideoState(options: VideoDrawable.Options) : BaseState(options), IVideoPlayController {
    /**
     * Stays -1 when the format has no frame-rate key, because onVideoFormat then only logs.
     */
    var fps: Int = -1
        private set
    /**
     * Holds the presentation time of the last decoded frame in microseconds, or Long.MIN_VALUE
     * once decoding has ended.
     */
    val invalidateTime = AtomicLong(0)
    private val mainScope = VideoDecodeCoroutineScope()
    private val glTexture = VideoTexture()
    // 视频文件播放器
    private var videoPlayController: VideoPlayController? = null
    val videoPath = VideoCache.getProxyFilePath(options.filePath)
    /**
     * Set by a new frame or a fresh texture bind; onPrepareDraw clears it with compareAndSet, so
     * each signal triggers one updateTexImage.
     */
    private val videoOk = AtomicBoolean(false)

    /**
     * Written by the frame-available listener and read by draw and isPrepared; volatile makes the
     * write visible across threads.
     */
    @Volatile
    private var videoPrepared = false
    private var thumbnail: Bitmap? = null

    /**
     * Under the lock at most one controller is built even if onInit and the coroutine from draw
     * race. It returns startDecoder's result for a new controller and true when one already
     * exists. Listeners are attached before startDecoder so they are in place when decoding
     * begins. The controller is stored even when startDecoder returns false.
     */
    private fun createVideoPlayControl(): Boolean {
        synchronized(this) {
            if(videoPlayController == null) {
                Logger.VIDEO.i("createVideoPlayControl on " + Thread.currentThread())
                val controller = VideoPlayController(
                    mainScope
                ) { hasAliveReference() }
                // After a timeout the field is null, so the next draw launches a new controller.
                controller.setTimeOutListener { clearVideoPlayControl() }
                initSurfaceTexture(controller)
                initDecoder(controller)
                controller.isLoop = options.isLoop
                val isSuccessful = controller.startDecoder(videoPath)
                videoPlayController = controller
                return isSuccessful
            }
        }
        return true
    }

    private val trimCompleteListener = Runnable {
        //当内存紧张时,内存管理器会调用该方法清除缓存,减少内存占用.
        clearVideoPlayControl()
    }

    /**
     * Does nothing when no controller exists. Resetting both flags makes draw fall back to the
     * thumbnail until a new controller delivers a frame.
     */
    fun clearVideoPlayControl() {
        synchronized(this) {
            Logger.VIDEO.i("clearVideoPlayControl on " + Thread.currentThread())
            videoPlayController?.also {
                it.stopDecoder()
                videoPlayController = null
                videoOk.set(false)
                videoPrepared = false
            }
        }
    }

    /**
     * A decoder that cannot start aborts init with an exception. Only after it starts does the
     * state register for memory-trim callbacks.
     */
    override fun onInit(drawable: BaseGLDrawable) {
        super.onInit(drawable)
        Logger.VIDEO.i("init VideoDrawable@" + hashCode())
        val start = System.currentTimeMillis()
        if(!createVideoPlayControl()) {
            throw Exception("can not create VideoDrawable($videoPath)")
        } else {
            GlobalManager.addTrimmemoryCompleteListener(trimCompleteListener)
        }
        // A thumbnail is read only for NORMAL videos whose options ask for one.
        extractMetadata { mmr ->
            if (options.needThumbnail && (options.videoType == VideoDrawable.VideoType.NORMAL)) {
                try {
                    // Takes the sync frame nearest time 0; a failure is only printed, leaving
                    // thumbnail null.
                    thumbnail = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        Logger.VIDEO.i("init use time = " + (System.currentTimeMillis() - start))
    }

    /**
     * Only a released state drops its controller; otherwise the controller survives recycling.
     */
    override fun onRecyle() {
        if(isRelease) {
            clearVideoPlayControl()
        }
    }

    override val isOpacity: Boolean
        get() = false

    override fun draw(drawable: BaseGLDrawable, canvas: Canvas) {
        val controller = videoPlayController
        controller?.updateTimetamp()
        // Creation runs in a coroutine so draw does not wait for the decoder; this frame still
        // takes the fallback path below.
        if(controller == null) {
            mainScope.launch {
                createVideoPlayControl()
            }
        }
        // GL drawing needs a live controller and at least one available frame. Otherwise the
        // thumbnail is stretched into the source bounds, and nothing is drawn without one.
        if(controller != null && !controller.isRelease && videoPrepared) {
            super.draw(drawable, canvas)
        } else {
            val bitmap = thumbnail
            if (bitmap != null) {
                val sourceRect = drawable.drawableInfo.sourceBounds
                canvas.drawBitmap(
                    bitmap, Rect(0, 0, bitmap.width, bitmap.height),
                    RectF(
                        sourceRect.left.toFloat(), sourceRect.top.toFloat(),
                        sourceRect.right.toFloat(), sourceRect.bottom.toFloat()
                    ), null
                )
            }
        }
    }

    override val isVideoResume: Boolean
        get() = true

    /**
     * Software drawing never shows video, only the thumbnail stretched to the given bounds.
     */
    override fun onDrawSoft(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        val bitmap = thumbnail
        if (bitmap != null) {
            canvas.drawBitmap(
                bitmap, Rect(0, 0, bitmap.width, bitmap.height),
                RectF(
                    left.toFloat(), top.toFloat(),
                    right.toFloat(), bottom.toFloat()
                ), null
            )
        }
    }

    /**
     * One functor is cached per drawable, and all of them share glTexture.
     */
    override fun functor(drawable: Drawable): IFunctor {
        var functor = getFunctor(drawable) as DrawVideoFunctor?
        if (functor == null) {
            functor = buildFunctor(glTexture)
            putFunctor(drawable, functor)
        }
        return functor
    }

    override val options: VideoDrawable.Options
        get() = super.options as VideoDrawable.Options

    /**
     * Pausing is a no-op here.
     */
    override fun pauseVideo(drawable: Drawable) {}

    override fun resumeVideo(drawable: Drawable) {
        if (!isRelease) {
            videoPlayController?.also {
                it.resumeVideo(drawable)
            }
        }
    }

    private fun initSurfaceTexture(videoPlayController: VideoPlayController) {
        videoPlayController.surfaceListener = SurfaceTexture.OnFrameAvailableListener {
            if (!videoPrepared) {
                videoPrepared = true
                Logger.VIDEO.i("OnFrameAvailable videoPath = $videoPath")
            }
            videoOk.set(true)
        }
    }

    /**
     * 设置解码回调监听器
     * @param videoPlayController
     */
    private fun initDecoder(videoPlayController: VideoPlayController) {
        videoPlayController.decodeListener = object : SimpleVideoFileDecodeListener(){
            override fun onVideoFormat(format: MediaFormat) {
                val videoWidth = format.getInteger(MediaFormat.KEY_WIDTH)
                val videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT)
                val videoType = options.videoType
                // The reported size is mapped through the video type before setSize, so the
                // drawable size can differ from the coded frame size.
                setSize(videoType.getRealWidth(videoWidth),videoType.getRealHeight(videoHeight))
                try {
                    fps = format.getInteger(MediaFormat.KEY_FRAME_RATE)
                } catch (e: Exception) {
                    Logger.VIDEO.i("no fps")
                }
                Logger.VIDEO.i("video size = $videoWidth * $videoHeight fps = $fps mime = " + format.getString(MediaFormat.KEY_MIME))
            }
            override suspend fun onVideoDecodeRestart() {
                Logger.VIDEO.i("decode restart")
            }

            override suspend fun onVideoDecodeEnd() {
                // MIN_VALUE marks the end of the stream rather than a frame time.
                invalidateTime.set(java.lang.Long.MIN_VALUE)
            }

            override suspend fun onVideoDecodeFrame(presentationTimeUs: Long, data: ByteArray?) {
                invalidateTime.set(presentationTimeUs)
            }
        }
    }

    private fun buildFunctor(texture: VideoTexture): DrawVideoFunctor {
        val functor = DrawVideoFunctor(texture, options.videoType)
        functor.setTextureCallback(object : TextureCallback() {
            // Reports ready only while a controller exists and has produced a frame.
            override val isPrepared: Boolean
                get() = videoPrepared && videoPlayController != null

            override fun onGenTextures(info: Array<Texture.Info>) {
                // Only the first texture is used for the video.
                val inf = info[0]
                Logger.VIDEO.i("bind surfacetexture and texture/" + inf.id)
                videoPlayController?.also {
                    bindSurfaceTexture(it, inf.id)
                }
            }

            override fun onPrepareDraw(info: Array<Texture.Info>): Boolean {
                val inf = info[0]
                val controller = videoPlayController
                if (controller != null) {
                    val surfaceTexture = controller.surfaceTexture
                    // Attaches a controller that was created after the textures were generated, on
                    // its first prepared draw.
                    if (!controller.isAttachToGLContext) {
                        bindSurfaceTexture(controller, inf.id)
                    }
                    if(videoOk.compareAndSet(true, false)) {
                        surfaceTexture.updateTexImage()
                    }

                    // Returns true whenever a controller exists, even if no new frame was latched,
                    // so the last frame is drawn again.
                    return true
                }
                return false
            }

            private fun bindSurfaceTexture(controller: VideoPlayController, id: Int) {
                try {
                    val surfaceTexture = controller.surfaceTexture
                    // The SurfaceTexture is detached before attaching it to the new id. Setting
                    // videoOk forces an updateTexImage on the next prepare, and a RuntimeException
                    // clears it so no update is attempted.
                    surfaceTexture.detachFromGLContext()
                    surfaceTexture.attachToGLContext(id)
                    controller.isAttachToGLContext = true
                    videoOk.set(true)
                } catch (e: RuntimeException) {
                    videoOk.set(false)
                    Logger.VIDEO.e("surfaceTexture error ", e)
                }
            }
        })
        return functor
    }

    /**
     * 获取视频文件的描述信息
     */
    private fun extractMetadata(block: (MediaMetadataRetriever) -> Unit) {
        // The retriever is released in finally on every path; open or read errors are only logged,
        // so the thumbnail stays null.
        val retriever = MediaMetadataRetriever()
        try {
            FileInputStream(videoPath).use { fis ->
                retriever.setDataSource(fis.fd)
                block(retriever)
            }
        } catch (e: Exception) {
            Logger.MAIN.e(e)
        } finally {
            retriever.release()
        }
    }

    /**
     * Falls back to the base drawable if VideoDrawable construction throws.
     */
    override fun newDrawable(): Drawable {
        try {
            return VideoDrawable(this)
        } catch (e: Exception) {
            Logger.MAIN.e(e)
        }
        return super.newDrawable()
    }
}
