/*
 * Told when a video URL request starts, then given its result, which may be null.
 */
package app.videomanager.urlcallback

import com.tencent.mirora.home.video.manager.detail.VideoUrlManager

interface VideoUrlCallback {
    fun onRequestStart()

    fun onUrlResult(mp4Bean: VideoUrlManager.VideBaseUrlResultBean?)
}
