/*
 * Connects a live-room screen to the Huya SDK and the app backend: it logs the user in to the SDK,
 * loads room info, joins and leaves the room, and sends and receives barrage messages. Results
 * reach the UI only through LiveData fields, always with postValue, so SDK and network callbacks
 * may run on any thread. A sent barrage goes from sendBarrage to the SDK, then to onBarrageSent,
 * which builds a ShareContent and hands it to BarrageManager; incoming barrages arrive through
 * onBarrage once registerDanmuListener has added this view model as a listener. loginBean and
 * liveLine are shared state, filled by the login and loadLiveInfo paths and read when sending and
 * logging.
 */
package com.tencent.mirora.huya.room

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.ExternalCreateLiveData
import androidx.lifecycle.MutableLiveData
import com.dallevex.huyasdk.api.HuyaLiveBarrage
import com.dallevex.huyasdk.api.HuyaLiveBarrageSendInfo
import com.dallevex.huyasdk.api.HuyaLiveBarrageSendResult
import com.dallevex.huyasdk.api.HuyaLiveBeginLive
import com.dallevex.huyasdk.api.HuyaLiveJoinConfig
import com.dallevex.huyasdk.api.HuyaLiveJoinResult
import com.dallevex.huyasdk.api.HuyaLiveRoom
import com.dallevex.huyasdk.api.HuyaLoginCode
import com.dallevex.huyasdk.api.HuyaLoginConfig
import com.dallevex.huyasdk.api.LiveRoomEventCallback
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean
import com.tencent.gamermm.auth.account.AccountBean
import com.tencent.gamermm.auth.account.AccountDataStore
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.HttpRespError
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.game.model.LoginInfo
import app.game.model.ResultCodeHolder
import app.game.model.ShareContent
import app.game.model.UserInfoAccessor
import app.privacy.auth.UserProfile
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.barrage.BarrageManager
import app.barrage.BarrageManager.BarrageListener
import d.g.d.v0.quality.HuyaLiveTags
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * Implements BarrageListener so that BarrageManager can call onBarrage once registerDanmuListener
 * has added this instance; onCleared undoes that registration.
 */
class HuyaLiveViewModel : BaseViewModel2(), BarrageListener {

    /**
     * Posted only by loadLiveInfo, with a PageResult that carries either the bean or the
     * HttpRespError; the fifth flag is true only for the error case.
     */
    val loadLiveData = MutableLiveData<PageResult>()

    /**
     * Fed only by onBarrage, with each ShareContent that BarrageManager delivers to this listener.
     */
    val barrageLiveData = ExternalCreateLiveData<ShareContent?>()

    val attendeeCountLiveData = MutableLiveData<Int?>()

    /**
     * In the shown code the only value posted here is LIVE_ENDED, from onLiveEnd.
     */
    val liveStatusLiveData = MutableLiveData<Int?>()

    /**
     * Posted by doHuyaSdkLogin only when showFeedback is true, and by loginHuyaSdk, where the
     * value can be null if no login bean was cached.
     */
    val loginLiveData = MutableLiveData<LoginInfo?>()

    val joinResultLiveData = MutableLiveData<HuyaLiveJoinResult?>()

    /**
     * Only true is ever posted; a failed send shows a toast instead.
     */
    val sendResultLiveData = MutableLiveData<Boolean?>()


    /**
     * Set after a successful SDK login or restored from storage by loginHuyaSdk; its uid is the
     * sender nick fallback in sendBarrage.
     */
    var loginBean: LoginInfo? = null // 虎牙登录返回的accessToken 等 用户信息

    //房间信息
    var liveLine: HuyaLiveInfoBaseBean.HuyaLiveLineBean? = null

    /**
     * When true, onCleared removes only this view model from the BarrageManager listeners and
     * registerDanmuListener skips the live callback.
     */
    var danmuDisabled: Boolean = false

    companion object {
        val LIVE_ENDED = 101 //直播结束
        private val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()
    }

    //加入直播房间回调
    private fun postJoinResult(huyaLiveJoinResult: HuyaLiveJoinResult?) {
        // postValue lets this run on whatever thread the SDK join callback uses.
        joinResultLiveData.postValue(huyaLiveJoinResult)
        GULog.i(
            HuyaLiveTags.tag,
            "onJoinResult=" + huyaLiveJoinResult?.isSucceed + " code=" + huyaLiveJoinResult?.resCode
        )
    }

    //发送弹幕结果 回调
    private fun onBarrageSent(nick: String, content: String, result: HuyaLiveBarrageSendResult?) {
        // On success the sent text is wrapped in a ShareContent with the colored comment span and
        // dispatched through BarrageManager, whose listeners include this view model after
        // registerDanmuListener.
        if (result!!.isSuccess) {
            val shareContent = ShareContent()
            shareContent.presenterUid = result.presenterId
            shareContent.senderNick = nick
            shareContent.content = content
            shareContent.comment = buildNicknameSpan(nick, shareContent.content)

            BarrageManager.dispatchBarrage(shareContent)

            sendResultLiveData.postValue(true)

        } else {
            LibraryHelper.showToast("发送失败")
        }
        GULog.i(
            HuyaLiveTags.tag,
            "send danmu result = " + result.isSuccess + "  " + result.resCode +
                    "  myuid=" + this.loginBean?.uid + " prouid=" + this.liveLine?.getProfileUid()
        )
    }


    /**
     * Registers one anonymous callback with the SDK room: only the attendee count and live end
     * reach LiveData, live begin is just logged, and info changes are ignored.
     */
    fun setRoomEventCallback() {
        HuyaLiveRoom.setLiveRoomEventCallback(object : LiveRoomEventCallback {
            // 观看人数
            override fun onAttendeeCountChange(count: Int) {
                attendeeCountLiveData.postValue(count)
            }

            /**
             * 开播
             */
            override fun onLiveBegin(bean: HuyaLiveBeginLive?) {
                GULog.i(HuyaLiveTags.tag, "onLiveBegin")
            }

            /**
             * 结束
             */
            override fun onLiveEnd(presenterUid: Long) {
                GULog.i(HuyaLiveTags.tag, "onLiveEnd")
                // Live end is signalled by posting LIVE_ENDED (101) to the status observers.
                liveStatusLiveData.postValue(HuyaLiveViewModel.LIVE_ENDED)
            }

            /**
             * 信息改变
             */
            override fun onLiveInfoChange(liveInfo: HuyaLiveBeginLive?) {
            }
        })
    }

    override fun onBarrage(bean: ShareContent) {
        //推送弹幕
        barrageLiveData.postValue(bean)
    }

    //弹幕 昵称后的内容着色
    fun buildNicknameSpan(nickName: String, content: String): SpannableStringBuilder {
        // Example: nickName "Ann" and content "hello" give "Ann: " (length 5), so start is 5, the
        // final length is 10, and only "hello" at 5..10 is colored; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted later at either edge uncolored.
        val colorNickName = SpannableStringBuilder(nickName)
        colorNickName.append(": ")
        val start = colorNickName.length
        colorNickName.append(content)
        colorNickName.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(LibraryHelper.getAppContext(), R.color.gu_color_601)),
            start, colorNickName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return colorNickName
    }

    //登录 虎牙sdk
    fun doHuyaSdkLogin(showFeedback: Boolean) {
        // If the SDK already reports a login, nothing happens and no LiveData is posted.
        if (!HuyaLoginCode.hasLogin()) {
            // The SDK login starts only after this backend request succeeds; the code from its
            // ResultCodeHolder is passed into HuyaLoginConfig.
            RequestHelper.subscribe(req().getIsAuthorization("10001").map(ResponseConvert()),
                { holder: ResultCodeHolder? ->
                    val code: String? = holder?.code
                    GULog.i(HuyaLiveTags.tag, "doHuyaLogin")
                    val loginConfig = HuyaLoginConfig()
                    loginConfig.code = code
                    HuyaLoginCode.loginWithConfig(loginConfig) { res ->
                        GULog.i(HuyaLiveTags.tag, "huyaloginRes = $res")
                        if (res.isSucceed) {
                            val bean = LoginInfo()
                            bean.accessToken = res.accessToken
                            bean.openID = res.openID
                            bean.uid = res.uid
                            bean.loginTime = System.currentTimeMillis()
                            loginBean = bean
                            // Saved as JSON under the current account id, so loginHuyaSdk can
                            // restore loginBean when the SDK is logged in but this instance has no
                            // bean.
                            GamerProvider.provideStorage().putStorage(
                                GamerProvider.provideAuth().getAccountId(),
                                "key_huay_login_bean",
                                GsonUtils.toJson(bean)
                            )
                            if (showFeedback) {
                                loginLiveData.postValue(bean)
                            }

                            // Returning here skips the failure toast below.
                            return@loginWithConfig
                        }
                        if (showFeedback) {
                            LibraryHelper.showToast("登录失败,请重试")
                        }
                    }
                }) { _: HttpRespError? ->
                if (showFeedback) {
                    // A failed backend request is treated like a failed SDK login: a toast only
                    // when feedback is wanted.
                    LibraryHelper.showToast("登录失败,请重试")
                }
            }
        }
    }

    //进入虎牙直播间 加入参数 id 和 加入回调
    fun enterLiveRoom(profileUid: String) {
        GULog.i(HuyaLiveTags.tag, "enterLiveRoom $profileUid")
        // A uid that is not a number falls back to 0, so "abc" still attempts a join with
        // presenter id 0L.
        val huyaLoginConfig = HuyaLiveJoinConfig(profileUid.toLongOrNull() ?: 0L, null)
        // The watch record is reported before joining and regardless of the join result.
        reportRecorded(profileUid)
        HuyaLiveRoom.joinLive(huyaLoginConfig) {
            postJoinResult(it)
        }
    }

    //加载直播信息
    fun loadLiveInfo(uid: String) {
        RequestHelper.subscribe(req().getLiveInfo(uid)
            .map(ResponseConvert()),
            { bean: HuyaLiveInfoBaseBean? ->
                liveLine = bean?.getHuyaLiveInfo()
                loadLiveData.postValue(PageResult(bean, false, false, false, false, false, false))
            }, { error: HttpRespError? ->
                loadLiveData.postValue(
                    PageResult(
                        error, false, false, false, true, false, false
                    )
                )
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Listeners are cleared only when danmu is enabled, matching registerDanmuListener, which
        // registers the live callback only in that case. With danmu disabled (the landscape room,
        // opened over the portrait one) only this view model is removed, so the portrait room's
        // listener stays.
        if (!danmuDisabled) {
            BarrageManager.clearListeners()
        } else {
            BarrageManager.listeners.remove(this)
        }
    }

    //离开 虎牙直播间
    fun leaveLiveRoom() {
        GULog.i(HuyaLiveTags.tag, "leave LiveRoom ")
        // Only the SDK room is quit; the BarrageManager registration stays until onCleared.
        HuyaLiveRoom.quitLive()
    }

    //登录虎牙sdk
    fun loginHuyaSdk() {
        // When not logged in, doHuyaSdkLogin(true) posts loginLiveData itself, and only on
        // success.
        if (!HuyaLoginCode.hasLogin()) {
            doHuyaSdkLogin(true)
        } else {
            if (loginBean == null) {
                val huyaLoginStr: String? =
                    GamerProvider.provideStorage().getStringStorage(
                        GamerProvider.provideAuth().getAccountId(),
                        "key_huay_login_bean",
                        null
                    )
                GULog.i(HuyaLiveTags.tag, "huyaLoginStr isNull=${huyaLoginStr == null}")
                // Only strings containing "{" are parsed; a null or other stored value leaves
                // loginBean null.
                if (huyaLoginStr?.contains("{") == true) {
                    loginBean = GsonUtils.fromJson(huyaLoginStr, LoginInfo::class.java)
                }
            }
            //nickName
            val accountInfo: AccountBean? = AccountDataStore.getInstance().getAccountInfo()
            val nickName: String? = accountInfo?.mUserNickname
            // With no cached nickname, loginLiveData is posted once the profile request
            // completes, whether it succeeds or fails.
            if (StringUtil.isEmpty(nickName)) {
                RequestHelper.subscribe(req().getUserBaseInfo().map(ResponseConvert()),
                    { userInfoAccessor: UserInfoAccessor? ->
                        if (userInfoAccessor != null) {
                            // The fetched nickname is written into the cached account info and
                            // persisted, so later calls take the branch that posts at once.
                            AccountDataStore.getInstance().getAccountInfo()?.mUserNickname = userInfoAccessor.user.baseInfo.nickname
                            AccountDataStore.getInstance().write()
                        }
                        this.loginLiveData.postValue(loginBean)
                    }, { _: HttpRespError? -> loginLiveData.postValue(loginBean) })
            } else {
                loginLiveData.postValue(loginBean)
            }
        }
    }

    //未登录时静默登录虎牙sdk
    fun tryLoginHuyaSdk() {
        // Silent variant: with showFeedback false there are no toasts and no loginLiveData post.
        if (!HuyaLoginCode.hasLogin()) {
            doHuyaSdkLogin(false)
        }
    }

    //已登录时上报观看记录
    fun reportRecorded(uid: String) {
        // Runs only when the app account is logged in; both callbacks are empty, so success and
        // failure are ignored.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            RequestHelper.subscribe(req().reportLiveRecorded(UserProfile(uid)).map(ResponseConvert()),
                { _: String? ->
                }, { _: HttpRespError? ->

                })
        }
    }

    //发送弹幕
    fun sendBarrage(mContent: String, nickname: String) {
        GULog.i(HuyaLiveTags.tag, "content=$mContent nickName=$nickname")
        // An empty nickname falls back to the uid as text; if loginBean is null, Kotlin's toString
        // on null gives the nick "null".
        val realNick = if (StringUtil.isEmpty(nickname)) loginBean?.uid.toString() else nickname
        val barrage = HuyaLiveBarrageSendInfo()
        barrage.content = mContent
        barrage.senderNick = realNick
        //send
        HuyaLiveBarrage.sendBarrage(barrage) {
            // The local echo uses the same sender nick that was sent to the server.
            onBarrageSent(realNick, mContent, it)
        }
    }

    //注册弹幕
    fun registerDanmuListener() {
        GULog.i(HuyaLiveTags.tag, "setDanmuListener")
        with(BarrageManager) {
            // The containsListener check keeps repeated calls from adding this view model twice.
            if (!containsListener(this@HuyaLiveViewModel)) {
                addListener(this@HuyaLiveViewModel)
            }
            // Mirrors onCleared: the live callback is registered only when danmu is enabled, which
            // is also the case where onCleared clears all listeners.
            if (!danmuDisabled) {
                registerLiveCallback()
            }
        }
    }
}
