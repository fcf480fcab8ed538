package com.tencent.mirora.home.video.manager.detail

import app.videomanager.urlcallback.VideoUrlCallback

/**
 * Adapts a plain function to VideoUrlCallback. Only the first entry of the result is passed on.
 */
class FunctionUrlCallback(val callback: ((String?) -> Unit)?) : VideoUrlCallback {
    /**
     * A start notice reaches the function as null, the same value it receives for a failed lookup.
     */
    override fun onRequestStart() {
        callback?.invoke(null)
    }

    override fun onUrlResult(bean: VideoUrlManager.VideBaseUrlResultBean?) {
        val url = bean?.video_infos?.getOrNull(0)?.video_url?.replace("\\u0026", "&")
        callback?.invoke(url)
    }
}
