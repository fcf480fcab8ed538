/*
 * Loads and holds a user's home page state for the userId field, which must be set before any
 * request. loadData first checks whether the account was cancelled; if so it posts to
 * clearLiveData and shows a toast, otherwise it loads privacy settings and home data together. If
 * that check fails, the home page loads anyway. When the viewer is logged in, it also fetches the
 * follow status. Follow and unfollow requests set hasFocused and publish it through focusLiveData,
 * and toggleAttention picks one of them from hasFocused.
 */
package com.tencent.mirora.userinfo.userhome

import androidx.lifecycle.MutableLiveData
import app.api.GamerApi
import app.game.model.AccessPermissions
import app.game.model.HomeData
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.HttpRespError
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper
import gamer.common.util.ErrorHandlingSubscriber
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers

class UfoUserHomeViewModel : BaseViewModel2() {
    /**
     * Assigned in the zip combiner, so it is written on a background thread before loadLiveData is
     * posted.
     */
    var userHomeBean: HomeData? = null
    var hasFocused = false
    var userId: String = ""
    val loadLiveData = MutableLiveData<HomeData>()
    val clearLiveData = MutableLiveData<Boolean>() //账号已注销
    val focusLiveData = MutableLiveData<Boolean>()

    /**
     * The choice relies on hasFocused, which is accurate only after checkHasFocused or a follow
     * request has succeeded.
     */
    fun toggleAttention() {
        if (hasFocused) cancelAttention()
        else attention()
    }

    /**
     * 关注用户
     */
    fun attention() {
        addSubscription(GamerApi.getInstance()
            .newReq()
            .followUser(userId)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandlingSubscriber<Void?>() {
                // An error leaves hasFocused and focusLiveData unchanged.
                override fun onErrorHappen(httpRespError: HttpRespError) {
                    super.onErrorHappen(httpRespError)
                }

                override fun onNext(aVoid: Void?) {
                    hasFocused = true
                    focusLiveData.postValue(true)
                }
            }))
    }

    fun checkHasFocused() {
        val observable = GamerApi.getInstance()
            .newReq().getRelationshipStatus(userId)
            .map(ResponseConvert())
        addSubscription(
            RequestHelper.request(
                observable,
                {
                    // The response maps user ids to follow status; a missing entry counts as not
                    // followed, and a failed request changes nothing.
                    val b = it?.get(userId)
                    hasFocused = b ?: false
                    focusLiveData.postValue(b ?: false)
                },
                {})
        )
    }

    /**
     * 加载用户主页
     */
    fun loadUserHome() {
        val privacyRequest = GamerApi.getInstance()
            .newReq().getPrivacyAccessInfo(userId)
            .map(ResponseConvert())

        val homeRequest = GamerApi.getInstance().newReq()
            .getHomeGuest(userId)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())

        // zip emits only after both requests succeed; the combiner attaches the privacy settings
        // to the home data before it is stored and passed on.
        addSubscription(Observable.zip(privacyRequest, homeRequest,
            Func2<AccessPermissions?, HomeData?, HomeData?> { privacy, w ->
                w?.mPrivacyOtherSetBean = privacy
                this.userHomeBean = w
                w
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ErrorHandlingSubscriber<HomeData?>() {
                override fun onNext(w: HomeData?) {
                    // A null home result is dropped, so observers never get null.
                    if (w != null) loadLiveData.postValue(w)
                }
            }))
    }

    fun loadData() {
        val observable = GamerApi.getInstance()
            .newReq().getClearStatus(userId)
            .map(ResponseConvert())
        addSubscription(RequestHelper.request(observable, {
            if (it?.isClear == true) {
                clearLiveData.postValue(true)
                LibraryHelper.showToast("用户已注销")
            } else {
                loadUserHome()
            }
        }, { loadUserHome() }))

        // The follow check runs alongside the cancellation check and does not wait for its result.
        if (GamerProvider.provideAuth().isAlreadyLogin) {
            checkHasFocused()
        }
    }

    /**
     * 取消关注
     */
    fun cancelAttention() {
        addSubscription(GamerApi.getInstance()
            .newReq()
            .unfollowUser(userId)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorHandlingSubscriber<Any?>() {
                override fun onErrorHappen(httpRespError: HttpRespError) {
                    super.onErrorHappen(httpRespError)
                }

                // Only a successful unfollow clears hasFocused.
                override fun onNext(aVoid: Any?) {
                    hasFocused = false
                    focusLiveData.postValue(false)
                }
            }))
    }
}
