/*
 * Receives the proxy URL response and routes it to the given VideoUrlCallback or, when there is
 * none, to the view model's videoUrlLiveData. On error with a callback only onRequestStart is
 * invoked, so a FunctionUrlCallback reports null.
 */
package com.tencent.mirora.home.video.manager.detail

import app.videomanager.urlcallback.VideoUrlCallback
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.mirora.model.bean.VideoManagerBean
import retrofit2.Response
import rx.Subscriber

class UrlResponseSubscriber(val callback: VideoUrlCallback?, val model: VideoLandDetailViewModel, val bean: VideoManagerBean) : Subscriber<Response<VideoUrlManager.VideBaseUrlResultBean>>() {
    override fun onError(e: Throwable?) {
        if (callback != null) {
            callback?.onRequestStart()
        } else {
            model.videoUrlLiveData.postValue(null)
        }
        GULog.i(VideoLandDetailViewModel.TAG, "getVideoUrl fail:${bean.id},${bean.url}")
    }

    override fun onNext(t: Response<VideoUrlManager.VideBaseUrlResultBean>?) {
        GULog.i(VideoLandDetailViewModel.TAG, "getVideoUrl success")
        if (callback != null) {
            t?.body()?.let { bean ->
                bean?.video_infos?.forEach {
                    it.video_url = it.video_url?.replace("\\u0026", "&")
                }
            }
            callback.onUrlResult(t?.body())
        } else {
            model.videoUrlLiveData.postValue(t?.body())
        }
    }

    /**
     * No completion work; results and failures are handled in onNext and onError.
     */
    override fun onCompleted() {

    }

}
