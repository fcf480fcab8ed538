/*
 * Publishes a video comment through the request model and reports the outcome on
 * commentPublishLiveData: a posted null marks success, and a non-null string carries the failure
 * message.
 */
package com.tencent.mirora.home.video.publish

import androidx.lifecycle.MutableLiveData
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper
import comment.detail.BehaviorReporter
import com.tencent.xfcg.biz.danmu.bean.AddCommentResponeBean
import com.tencent.mirora.model.bean.VideoCommentPublishBean
import com.tencent.gamermm.interfaze.comm.HttpRespError
import com.tencent.gamermm.interfaze.comm.ResponseConvert

class VideoCommentPublishViewModel : BaseViewModel2() {
    /**
     * Set with postValue from the request callbacks, so observers get the value on the main thread
     * after the request finishes, not at once.
     */
    val commentPublishLiveData: MutableLiveData<String?> = MutableLiveData()

    /**
     * Each call starts its own request and repeated calls are not merged, so two taps send the
     * comment twice.
     */
    fun publishComment(bean: VideoCommentPublishBean) {
        addSubscription(
            RequestHelper.subscribe(
                queryModel().newReq()
                    .addVideoComment(bean)
                    .map(ResponseConvert()),
                { responeBean: AddCommentResponeBean? ->
                    //提交评论成功
                    commentPublishLiveData.postValue(null)

                    //行为上报：发表评论成功
                    BehaviorReporter.reportBehavior(2)
                },
                { t: HttpRespError? ->
                    commentPublishLiveData.postValue(t?.message)
                })
        )
    }
}
