/*
 * Fetches a playable video URL through an external proxy or through the app's own request model.
 * Results go to videoUrlLiveData or to a caller's String callback. fetchVideoUrl picks the path,
 * and the proxy path hands results to UrlResponseSubscriber. setVideoState sends a user status for
 * a video and ignores the outcome.
 */
package com.tencent.mirora.home.video.manager.detail

import androidx.lifecycle.MutableLiveData
import app.game.model.ArticleStatusBean
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper as SubscribeHelper
import app.videomanager.urlcallback.VideoUrlCallback
import app.videomanager.urlcallback.VideoUrlService
import com.google.gson.Gson
import com.tencent.mirora.model.bean.VideoManagerBean
import com.tencent.gamermm.comm.network.RetrofitManager
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VideoLandDetailViewModel : BaseViewModel2() {

    companion object {
        val TAG = "VideoLandDetailViewModel"
    }

    /**
     * Observers may receive null here after a failed fetch.
     */
    val videoUrlLiveData = MutableLiveData<VideoUrlManager.VideBaseUrlResultBean>()

    fun fetchVideoUrl(
        bean: VideoManagerBean?,
        useProxy: Boolean = true,
        callback: ((String?) -> Unit)? = null
    ) {
        // A null bean returns at once, and a given callback is then never invoked.
        bean ?: return
        if (useProxy) {
            if (callback == null) {
                fetchVideoUrlFromProxy(bean)
            } else {
                // Wrapping the lambda sends the proxy result only to the lambda; videoUrlLiveData
                // is not updated.
                fetchVideoUrlFromProxy(bean, FunctionUrlCallback(callback))
            }
        } else {
            val observable = queryModel().newReq().getGameVodUrl(bean.id).map(ResponseConvert())
            // On success and on failure, the direct path posts to videoUrlLiveData and also
            // invokes the callback. The single returned URL is wrapped as a one-element result.
            addSubscription(SubscribeHelper.subscribe(observable, {
                val baseUrlResult = VideoUrlManager.VideBaseUrlResultBean()
                baseUrlResult.video_infos.add(VideoUrlManager.VideoUrlResultBean().apply {
                    // the returned URL carries its ampersands as the literal text "\u0026"
                    video_url = it?.url?.replace("\\u0026", "&")
                })
                videoUrlLiveData.postValue(baseUrlResult)
                callback?.invoke(it?.url?.replace("\\u0026", "&"))
            }, {
                videoUrlLiveData.postValue(null)
                callback?.invoke(null)
            }))
        }
    }

    /**
     * Sends the video's id and source URL as a one-entry list. With a null callback,
     * UrlResponseSubscriber posts the result to videoUrlLiveData.
     */
    fun fetchVideoUrlFromProxy(bean: VideoManagerBean?, callback: VideoUrlCallback? = null) {
        bean ?: return
        val baseUrl = VideoUrlManager.VideBaseUrlBean()
        baseUrl.video_infos.add(VideoUrlManager.VideoUrlBean().apply {
            video_id = bean.videoID
            video_url = bean.url
        })
        // postData only feeds getRequestHeader; the request itself carries baseUrl.
        val postData = Gson().toJson(baseUrl)

        // The request runs on the IO scheduler, and its result is delivered on the main thread.
        addSubscription(
            RetrofitManager.getInstance()
                .newThirdServiceConvert(
                    "https://proxy.service.example",
                    VideoUrlService::class.java
                )
                .fetchVideoUrls(baseUrl, VideoUrlManager.getRequestHeader(postData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UrlResponseSubscriber(callback, this, bean))
        )
    }

    fun setVideoState(id: Long, state: Int) {
        // Ids of zero or below are ignored. Both handlers are empty, so nobody learns whether the
        // update succeeded.
        if (id <= 0) return
        val observable = queryModel().newReq().setVideoUserStatus(ArticleStatusBean(id, state))
            .map(ResponseConvert())
        addSubscription(SubscribeHelper.subscribe(observable, {}, {}))
    }
}
