/*
 * Provides the home red-dot data through a LiveData and uses HomeTabs.redDotBean as a shared
 * cache. The first requestRedDot fetches the data from the server and stores it there. Later
 * calls, from any RedDotViewModel instance, post the cached bean without a network call.
 */
package app.base.mvvm

import androidx.lifecycle.MutableLiveData
import gamer.common.util.ErrorHandlingSubscriber
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import app.api.GamerApi
import app.channel.ChannelCodes
import d.g.d.u0.b0.page.BaseViewModel2
import com.tencent.mirora.model.bean.TestRedDotBaseBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @desc:首页红点逻辑
 */
class RedDotViewModel : BaseViewModel2() {
    private val redDotData = MutableLiveData<TestRedDotBaseBean>()

    fun getRedDotLiveData(): MutableLiveData<TestRedDotBaseBean> {
        return redDotData
    }

    fun requestRedDot() {
        if (HomeTabs.redDotBean != null) {
            redDotData.postValue(HomeTabs.redDotBean)
        } else {
            val channelId = GamerProvider.providerMonitor().mainChannel
            val channelCode = ChannelCodes.channelCode(channelId)
            val appVersion = SystemUtil.getVersion(3)
            val subscription = GamerApi.getInstance().newReq().getTestRedDotInfo(channelCode, channelId, appVersion)
                .map(ResponseConvert())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<TestRedDotBaseBean>() {
                    // A null bean is dropped, so neither the cache nor the LiveData changes.
                    // Failures are handled only by ErrorHandlingSubscriber.
                    override fun onNext(bean: TestRedDotBaseBean?) {
                        bean?.let {
                            HomeTabs.redDotBean = it
                            redDotData.postValue(it)
                        }
                    }
                })
            // Registering the subscription lets onCleared cancel the request if the view model is
            // cleared before the response arrives.
            addSubscription(subscription)
        }
    }
}
