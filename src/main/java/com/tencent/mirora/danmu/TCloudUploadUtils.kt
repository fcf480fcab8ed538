/*
 * Uploads images and videos to a cloud publishing service and, for danmu media, then sends the
 * resulting URLs as a custom IM message. Every upload first calls getCheckSign, which passes a
 * server-issued signature to its callback. Only then do publishImage and publishVideo create a
 * CloudPublisher, attach a listener and start the upload. sendDanmuMedia chains publishVideo into
 * a group or one-to-one custom message. It reports progress and completion to the listener list
 * shared by this singleton.
 */
package com.tencent.mirora.danmu

import android.content.Context
import app.api.GamerApi
import app.game.model.ShareBean
import d.g.d.u0.b0.page.RequestHelper
import app.gamer.upload.vod.CloudPublisher
import app.gamer.upload.vod.ImagePublishListener
import app.gamer.upload.vod.ImagePublishParam
import app.gamer.upload.vod.ImagePublishResult
import app.gamer.upload.vod.VideoPublishListener
import app.gamer.upload.vod.VideoPublishParam
import app.gamer.upload.vod.VideoPublishResult
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.gamematrix.gubase.util.util.utilcode.util.StringUtils
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.imsdk.v2.V2TIMMessage

object TCloudUploadUtils {
    /**
     * Registered observers of danmu media uploads; sendDanmuMedia notifies each of them on
     * progress and on send.
     */
    private var listeners = mutableListOf<DanmuUploadListener>()

    fun addListener(listener: DanmuUploadListener) {
        // Duplicates, judged by equals, are skipped, so each listener is notified at most once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: DanmuUploadListener) {
        listeners.remove(listener)
    }

    /**
     * Returns the live list itself, so callers that mutate it change who gets notified.
     */
    fun getListeners() = listeners

    private var checkSign: String? = null

    private var lastSignTime: Int = 0

    fun setCheckSign(checkSign: String?) {
        TCloudUploadUtils.checkSign = checkSign
    }

    fun getCheckSign(signBack: (String?) -> Unit) {
        // A server request is made when no signature is cached or when the current time minus
        // lastSignTime exceeds 86,400,000 ms (24 hours); otherwise the cached value goes straight
        // to the callback.
        if (StringUtils.isEmpty(checkSign) || System.currentTimeMillis() - lastSignTime > 3600 * 24 * 1000) {
            RequestHelper.subscribe(
                GamerApi.get().req().getUploadSignature()
                    .map(ResponseConvert()),// 把结果转换一下
                {
                    // An empty or null sig shows a toast and never calls signBack, so the upload
                    // that asked for it never starts and its callbacks never run.
                    if (!StringUtils.isEmpty(it?.sig)) {
                        setCheckSign(it?.sig)
                        signBack(it?.sig)
                    } else {
                        LibraryHelper.showToast("上传服务初始失败,请退出重试")
                    }
                },
                {
                    LibraryHelper.showToast("上传服务初始失败,请退出重试")
                }
            )
        } else {
            signBack(checkSign)
        }
    }

    fun publishImage(
        context: Context, coverPath: String,
        function: ((Int) -> Unit)? = null,
        pubFunc: ((Boolean, String?, String?) -> Unit)
    ) {
        // All of the upload setup runs inside the signature callback, so nothing is published
        // until a signature exists.
        getCheckSign { sign ->
            val vodCloud = CloudPublisher(context, "independence_android")
            vodCloud.setImagePublishListener(object : ImagePublishListener {
                override fun onPublishComplete(arg1: ImagePublishResult?) {
                    GULog.i(
                        "TCloudUploadUtils",
                        "onPublishComplete =${arg1?.code}   ${arg1?.message}  ${arg1?.imageUrl}"
                    )
                    // Success means a code of 0 or no result code at all; image uploads pass null
                    // as the second value and the image URL as the third.
                    pubFunc.invoke((arg1?.code ?: 0) == 0, null, arg1?.imageUrl)
                }

                override fun onPublishProgress(arg0: Long, arg1: Long) {
                    // Converts bytes done of total into a whole percent, e.g. 512 of 2048 gives
                    // 51200 / 2048 = 25.
                    function?.invoke((arg0 * 100 / arg1).toInt())
                }
            })

            val p = ImagePublishParam();
            p.signature = sign
            p.imagePath = coverPath
            vodCloud.publishImage(p)
        }
    }

    fun publishVideo(
        context: Context,
        videoPath: String,
        coverPath: String,
        function: ((Int) -> Unit)?,
        pubFunc: ((Boolean, String?, String?) -> Unit)
    ) {
        getCheckSign { sign ->
            val vodCloud = CloudPublisher(context, "independence_android")
            vodCloud.setVideoPublishListener(object : VideoPublishListener {
                override fun onPublishProgress(arg0: Long, arg1: Long) {
                    function?.invoke((arg0 * 100 / arg1).toInt())
                }

                override fun onPublishComplete(arg0: VideoPublishResult?) {
                    GULog.i(
                        "TCloudUploadUtils",
                        "onPublishComplete =${arg0?.code}   ${arg0?.message}  ${arg0?.videoUrl}  ${arg0?.videoId}"
                    )
                    // The two URLs are handed back as video URL then cover URL; a null result
                    // counts as success with both URLs null.
                    pubFunc.invoke((arg0?.code ?: 0) == 0, arg0?.videoUrl, arg0?.coverUrl)
                }
            })

            val p = VideoPublishParam();
            p.signature = sign
            p.videoPath = videoPath
            p.coverPath = coverPath
            vodCloud.publishVideo(p)
        }
    }

    fun sendDanmuMedia(
        mContext: Context, bean: ShareBean, groupId: String?, userId: String?,
        sendFunc: (V2TIMMessage?, ShareBean) -> Unit
    ) {
        // Both paths are required: a null videoPath or snapPath throws here before any upload
        // begins.
        val videoPath = bean?.videoPath!!
        val snapPath = bean?.snapPath!!
        publishVideo(mContext, videoPath,
            snapPath, function = { progress ->
                listeners.forEach {
                    // Listeners receive the caller's original bean with each percent value.
                    it.onMediaProgress(progress, bean)
                }
            }, pubFunc = { sucess, videoUrl, snapUrl ->
                if (!sucess) return@publishVideo
                val danmuSendSelfBean = ShareBean()
                danmuSendSelfBean.typeId = 1
                danmuSendSelfBean.snapWidth = bean.snapWidth
                danmuSendSelfBean.snapHeight = bean.snapHeight
                danmuSendSelfBean.videoSize = bean.videoSize
                danmuSendSelfBean.sendProgress = 0
                danmuSendSelfBean.videoUrl = videoUrl
                danmuSendSelfBean.snapUrl = snapUrl

                if (groupId != null) {
                    // A group id takes precedence over a user id; if both are null the upload
                    // still happens but no message is sent and no listener hears of it. A failed
                    // upload returns before this point and notifies nobody. The outgoing bean is a
                    // fresh copy carrying type 1, the snapshot size, the video size, progress 0
                    // and the uploaded URLs, serialized to JSON.
                    TCloudImUtils.sendGroupCustomMessage(
                        groupId, GsonUtils.toJson(danmuSendSelfBean)
                    ) { b, message ->
                        listeners.forEach {
                            // Listeners get the original bean, while sendFunc below gets the newly
                            // built bean; the message may be null.
                            it.onMediaSent(bean, message)
                        }
                        sendFunc.invoke(message, danmuSendSelfBean)
                    }
                } else if (userId != null) {
                    TCloudImUtils.sendC2CCustomMessage(
                        userId, GsonUtils.toJson(danmuSendSelfBean)
                    ) { b, message ->
                        listeners.forEach {
                            it.onMediaSent(bean, message)
                        }
                        sendFunc.invoke(message, danmuSendSelfBean)
                    }
                }
            })
    }

    /**
     * Implemented by callers that track danmu media uploads; register through addListener.
     */
    interface DanmuUploadListener {
        fun onMediaProgress(progress: Int, bean: ShareBean)
        fun onMediaSent(bean: ShareBean, message: V2TIMMessage?)
    }
}
