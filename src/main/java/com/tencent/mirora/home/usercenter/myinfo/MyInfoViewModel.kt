package com.tencent.mirora.home.usercenter.myinfo

import androidx.lifecycle.MutableLiveData
import app.game.model.HomeData
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.mirora.model.bean.HomeNewsNumBean
import com.tencent.mirora.userinfo.UserInfoModel
import d.g.d.u0.b0.page.BaseViewModel2
import gamer.common.util.ErrorHandlingSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * View model of the "me" tab: the user centre data (HomeData), the "more" entries, the unread
 * message count, and a signal when the user is not logged in.
 */
class MyInfoViewModel : BaseViewModel2() {

    /** One answer of the user centre request: finished, and whether it succeeded. */
    class LoadResult(val data: Any?, private val finished: Boolean, private val success: Boolean) {
        fun isFinished(): Boolean = finished
        fun isSuccess(): Boolean = success
    }

    val loadLiveData = MutableLiveData<LoadResult>()

    /** Posted (false) when the user centre is asked for while nobody is logged in. */
    val loginState = MutableLiveData<Boolean>()

    val unreadCount = MutableLiveData<Int>()

    val moreSettingData = MutableLiveData<HomeData.MoreSettingList?>()

    /**
     * Loads the logged-in user's centre data; a guest gets loginState instead. isRefresh comes
     * from pull-to-refresh and does not change the request.
     */
    fun loadUserInfo(isRefresh: Boolean) {
        if (!GamerProvider.provideAuth().isAlreadyLogin) {
            loginState.postValue(false)
            return
        }
        addSubscription(req().centerHomeDataV6
                .subscribeOn(Schedulers.io())
                .map(ResponseConvert<HomeData>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<HomeData>() {
                    override fun onNext(data: HomeData?) {
                        loadLiveData.value = LoadResult(data, true, true)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        loadLiveData.value = LoadResult(null, true, false)
                    }
                }))
    }

    /** The "more" entries at the bottom of the tab. */
    fun loadMoreSetting() {
        addSubscription(req().settingList
                .subscribeOn(Schedulers.io())
                .map(ResponseConvert<HomeData.MoreSettingList>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<HomeData.MoreSettingList>(false) {
                    override fun onNext(list: HomeData.MoreSettingList?) {
                        moreSettingData.value = list
                    }
                }))
    }

    /** The total of unread messages; guests get 0. */
    fun refreshUnreadCount() {
        addSubscription(UserInfoModel.get().unreadMessageCount
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<HomeNewsNumBean>(false) {
                    override fun onNext(bean: HomeNewsNumBean?) {
                        unreadCount.value = bean?.allNum ?: 0
                    }
                }))
    }
}
