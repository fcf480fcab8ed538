/*
 * Wraps the Huya live SDK and related backend calls: SDK setup with a logger, login, stream-line
 * selection with playback URL refresh, subscribe management, and event reporting. Login gets a
 * code from GamerApi, exchanges it through HuyaLoginCode, and stores the resulting token and
 * openID as JSON under the current account id. The subscribe methods read that JSON back, so they
 * send requests only after a successful doHuyaLogin for the same account. Line selection flows
 * from playLineOfQuality to playDefaultLine to refreshStreamUrl, which asks the SDK for a
 * tokenized URL before the caller's callback runs. Each report method builds and tracks one
 * EventTracker event with fixed keys.
 */
package com.tencent.mirora.huya

import android.annotation.SuppressLint
import android.app.Application
import gamer.common.util.EventTracker
import app.api.GamerApi
import app.game.model.HuyaLiveResponse
import app.game.model.HuyaSubscribeInfo
import app.game.model.LoginInfo
import app.gamer.main.download.DownloadUtils
import d.g.d.u0.b0.page.subscribeWithCallbacks as request
import app.home.card.HomeItem
import com.dallevex.huyasdk.api.HuyaLiveStream
import com.dallevex.huyasdk.api.HuyaLoginCode
import com.dallevex.huyasdk.api.HuyaLoginConfig
import com.dallevex.huyasdk.api.HuyaSdk
import com.dallevex.huyasdk.api.IHYLogger
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.ui.life.AppLifeCycleObserver
import kotlin.jvm.JvmStatic

@SuppressLint("CheckResult")
object HuyaUtils {

    private const val TAG = "HuyaUtils"
    /**
     * Storage key for the serialized LoginInfo. Every read and write scopes it by accountId, so
     * after an account switch there is no stored login until doHuyaLogin runs again.
     */
    private const val KEY_HUAYA_LOGIN_BEAN = "key_huay_login_bean"

    /**
     * Read through isDebugLogEnabled, which gates every message the SDK logger forwards to GULog;
     * while it is false, the SDK's debug, info and error output is dropped.
     */
    private var debugLogEnabled = false

    /**
     * Exposes the object itself as a static field, so Java callers can write HuyaUtils.instance.
     */
    @JvmField
    val instance = this

    private var presetValue = "op+YgXYL/KwN5259UllhPYi0LeFAw="
    private var presetSecondValue = "BgQYQc_2a_KWtb6Ctam2DJA7Mw-w-UFYf1Wv4v4PQ28GzmR2eZYtrOv4abldNDoJ45k="

    @JvmStatic
    fun setupHuyaSdk(
        application: Application?
    ) {
        // The logger reports every level as enabled, so the SDK always calls in and the filtering
        // happens inside each method. The trailing lambda lets the SDK query foreground state from
        // AppLifeCycleObserver each time it needs it.
        HuyaSdk.setup(
            application,
            "YOUR_HUYA_APP_ID",
            object : IHYLogger {
                override fun isLogLevelEnabled(level: Int): Boolean {
                    return true
                }

                override fun debug(moduleName: Any, logContent: String) {
                    if (isDebugLogEnabled()) {
                        GULog.d(TAG, "$moduleName $logContent")
                    }
                }

                override fun info(moduleName: Any, logContent: String) {
                    if (isDebugLogEnabled()) {
                        GULog.i(TAG, "$moduleName $logContent")
                    }
                }

                override fun error(moduleName: Any, logContent: String) {
                    if (isDebugLogEnabled()) {
                        GULog.e(TAG, "$moduleName $logContent")
                    }
                }

                override fun uncaughtException(throwable: Throwable) {
                    // Uncaught SDK exceptions are only printed to the stack trace, whatever
                    // debugLogEnabled says; they are neither rethrown nor sent to GULog.
                    throwable.printStackTrace()
                }

                // Messages go straight to GULog as they arrive, so nothing is buffered here to
                // flush.
                override fun flushToDisk() {
                }
            }
        ) { isAppInForeground() }
    }

    /**
     * Two-step login: the backend authorization code for "10001" becomes the config code for
     * HuyaLoginCode. Only a succeeded result stores a LoginInfo and invokes callBack. A failed SDK
     * login or a backend error, whose handler is empty, ends without any signal, so callers must
     * not wait on callBack to learn of failure.
     */
    fun doHuyaLogin(callBack: () -> Unit) {
        GamerApi.getInstance().newReq().getIsAuthorization("10001")
            .map(ResponseConvert())
            .request({
                // A null converted response gives a null code, which is passed to the SDK
                // unchanged.
                val ctp2Code = it?.code
                GULog.i(TAG, "doHuyaLogin")
                val huyaLoginConfig = HuyaLoginConfig()
                huyaLoginConfig.code = ctp2Code
                HuyaLoginCode.loginWithConfig(huyaLoginConfig) {
                    GULog.i(TAG, "huyaloginRes = $it")
                    if (it.isSucceed) {
                        val loginBean = LoginInfo()
                        loginBean.accessToken = it.accessToken
                        loginBean.openID = it.openID
                        loginBean.uid = it.uid
                        // Epoch milliseconds at the moment the token is stored alongside it.
                        loginBean.loginTime = System.currentTimeMillis()
                        val storageProvider = GamerProvider.provideStorage()
                        val accountId = GamerProvider.provideAuth().accountId
                        // Persisted as JSON under the current account, so checkSubscribeUser,
                        // subscribeUser, cancelSubscribeUser and getSubscribeList can rebuild the
                        // bean.
                        storageProvider.putStorage(accountId, KEY_HUAYA_LOGIN_BEAN, GsonUtils.toJson(loginBean))
                        callBack.invoke()
                    }
                }
            }, { })
    }

    private fun isAppInForeground(): Boolean {
        return AppLifeCycleObserver.getInstance().isForeground
    }

    fun isDebugLogEnabled(): Boolean {
        return debugLogEnabled
    }

    fun logoutHuya() {
        // Logout is sent only when the SDK reports an active session.
        if (HuyaLoginCode.hasLogin()) {
            HuyaLoginCode.logout()
        }
    }

    /**
     * Picks a line with no user preference: first from the last FLV group, then from the last HLS
     * group. The pick, or null, is handed to refreshStreamUrl, so the callback fires once, with
     * null when liveLineBean is null or no line exists.
     */
    fun playDefaultLine(
        liveLineBean: HuyaLiveInfoBaseBean.HuyaLiveLineBean?,
        callback: ((HuyaLiveInfoBaseBean.HuyaLiveLineDetail?) -> Unit)?
    ) {
        var chooseUrl: HuyaLiveInfoBaseBean.HuyaLiveLineDetail? = null
        if (liveLineBean != null) {
            // 线路多于两条时取倒数第三条，否则取第一条；FLV 没有可用线路时再取 HLS
            val huyaLiveLineUrlBean = liveLineBean.getFlvMulti()?.lastOrNull()
            val lineDetail = huyaLiveLineUrlBean?.getLineDetail()
            chooseUrl = if (lineDetail != null) {
                // Example: 5 lines give index 2, the third line; 3 lines give index 0; 2 lines
                // give index 0 via firstOrNull. An empty list yields null and triggers the HLS
                // attempt below.
                if (lineDetail.size > 2) lineDetail.getOrNull(lineDetail.size - 3) else lineDetail.firstOrNull()
            } else
                null
            if (chooseUrl == null) {
                val hlsUrlBean = liveLineBean.getHlsMulti()?.lastOrNull()
                val hlsLineDetail = hlsUrlBean?.getLineDetail()
                chooseUrl = if (hlsLineDetail != null) {
                    if (hlsLineDetail.size > 2) hlsLineDetail.getOrNull(hlsLineDetail.size - 3) else hlsLineDetail.firstOrNull()
                } else null
            }
        }
        refreshStreamUrl(chooseUrl, callback)
    }

    /**
     * Looks up the line whose url equals line, first in FLV group 0 and then in HLS group 0. Note
     * that it uses index 0, whereas playDefaultLine uses the last group. A null or empty line, or
     * no match, falls back to playDefaultLine, so the callback still runs once.
     */
    fun playLineOfQuality(
        liveLineBean: HuyaLiveInfoBaseBean.HuyaLiveLineBean?,
        line: String?,
        callback: ((HuyaLiveInfoBaseBean.HuyaLiveLineDetail?) -> Unit)?
    ) {
        var chooseUrl: HuyaLiveInfoBaseBean.HuyaLiveLineDetail? = null
        if (StringUtil.isEmpty(line).not()) {
            val flvMulti = liveLineBean?.getFlvMulti()
            val flvUrlBean = flvMulti?.getOrNull(0)
            val lineDetail = flvUrlBean?.getLineDetail()
            if (liveLineBean != null && flvMulti != null && flvUrlBean != null && lineDetail != null) {
                // Only the first exact url match is taken; any later duplicates are ignored.
                chooseUrl = lineDetail.filter { it.url == line }.getOrNull(0)
            }
            if (chooseUrl == null) {
                val hlsMulti = liveLineBean?.getHlsMulti()
                val hlsUrlBean = hlsMulti?.getOrNull(0)
                val hlsLineDetail = hlsUrlBean?.getLineDetail()
                if (liveLineBean != null && hlsMulti != null && hlsUrlBean != null && hlsLineDetail != null) {
                    chooseUrl = hlsLineDetail.filter { it.url == line }.getOrNull(0)
                }
            }
        }
        // Logs under the "devlog" tag rather than TAG.
        GULog.i("devlog", "chooseQuality=$line liveUrlBean=${chooseUrl}")
        if (chooseUrl == null) {
            playDefaultLine(liveLineBean, callback)
        } else {
            refreshStreamUrl(chooseUrl, callback)
        }
    }

    /**
     * With null input, the callback runs at once with null. Otherwise the SDK resolves
     * chooseUrl.url into a playable address, which is written to realUrl on the same detail object
     * the caller passed in. The callback is then dispatched through DownloadUtils.post rather than
     * run inside the SDK callback.
     */
    fun refreshStreamUrl(
        chooseUrl: HuyaLiveInfoBaseBean.HuyaLiveLineDetail?,
        callback: ((HuyaLiveInfoBaseBean.HuyaLiveLineDetail?) -> Unit)?
    ) {
        if (chooseUrl == null) {
            callback?.invoke(null)
        } else {
            HuyaLiveStream.refreshTokenWithStreamUrl(
                chooseUrl.url
            ) { playRes, throwable ->
                chooseUrl.realUrl = playRes
                // The callback gets chooseUrl only when throwable is null, and any SDK error maps
                // to null. realUrl was already assigned above, so on error the object still holds
                // playRes.
                DownloadUtils.post { invokeCallback(callback, if (throwable == null) chooseUrl else null) }
                GULog.i(TAG, "playRes = $playRes")
            }
        }
    }

    /**
     * The single point where refreshStreamUrl's callback runs; a null callback is skipped.
     */
    private fun invokeCallback(
        callback: ((HuyaLiveInfoBaseBean.HuyaLiveLineDetail?) -> Unit)?,
        chooseUrl: HuyaLiveInfoBaseBean.HuyaLiveLineDetail?,
    ) {
        callback?.invoke(chooseUrl)
    }

    /**
     * Click event, with second argument "1", for a game issue card. The action comes from
     * mapActionToCode on itemType, and a null roomName is sent as an empty string.
     */
    fun reportGameIssueClick(
        baseData: HomeItem,
        roomName: String?
    ) {
        EventTracker("content_gameissue_click", "1")
            .addParam("action", baseData.itemType.mapActionToCode())
            .addParam("extra_info", "${baseData.pageState}")
            .addParam("extra2_info", "${baseData.timestamp}")
            .addParam("extra3_info", roomName ?: "")
            .track()

    }

    /**
     * Show counterpart of reportGameIssueClick: same parameters, with "2" as the second argument.
     */
    fun reportGameIssueShow(
        baseData: HomeItem,
        roomName: String?
    ) {
        EventTracker("content_gameissue_show", "2")
            .addParam("action", baseData.itemType.mapActionToCode())
            .addParam("extra_info", "${baseData.pageState}")
            .addParam("extra2_info", "${baseData.timestamp}")
            .addParam("extra3_info", roomName ?: "")
            .track()
    }

    // 卡片类型映射为上报用的 action 值
    fun Int.mapActionToCode(): String {
        // Example: itemType 30, 31 and 32 report "18", "17" and "19". Any other type, such as 29,
        // reports an empty string.
        return when (this) {
            30 -> {
                "18"
            }
            31 -> {
                "17"
            }
            32 -> {
                "19"
            }
            else -> ""
        }
    }

    /**
     * Click event for a topic broadcast; title and profile_uid each fall back to "" when null.
     */
    fun reportTopicBroadcastClick(
        baseData: HuyaLiveResponse.HuyaLiveRoom2,
        title: String?,
    ) {
        EventTracker("topic_broadcast_click", "1")
            .addParam("extra_info", title ?: "")
            .addParam("extra2_info", baseData.profile_uid ?: "")
            .track()
    }

    /**
     * Show counterpart of reportTopicBroadcastClick, with "2" instead of "1".
     */
    fun reportTopicBroadcastShow(
        baseData: HuyaLiveResponse.HuyaLiveRoom2,
        title: String?,
    ) {
        EventTracker("topic_broadcast_show", "2")
            .addParam("extra_info", title ?: "")
            .addParam("extra2_info", baseData.profile_uid ?: "")
            .track()
    }

    /**
     * page_source falls back to "1" when pageFrom is null, while the other params fall back to "".
     */
    fun reportRoomBroadcastShow(value: String?, pageFrom: String?, action: String?) {
        EventTracker("room_broadcast_show", "2")
            .addParam("page_source", pageFrom ?: "1")
            .addParam("extra_info", action ?: "")
            .addParam("extra2_info", value ?: "")
            .track()
    }

    /**
     * The click variant sends action under the "action" key, whereas the show event puts it under
     * "extra_info".
     */
    fun reportRoomBroadcastClick(value: String?, pageFrom: String?, action: String?, extra3Info: String?) {
        EventTracker("room_broadcast_click", "1")
            .addParam("action", action ?: "")
            .addParam("page_source", pageFrom ?: "1")
            .addParam("extra2_info", value ?: "")
            .track()
    }

    /**
     * If a login is stored, asks the backend for the subscribe status of roomId using the stored
     * openID and token. callBack receives that status, or 0 when the result or its
     * huya_check_subscribe part is null. Without a stored login, no request is made and callBack
     * never runs.
     */
    fun checkSubscribeUser(roomId: String, callBack: (Int) -> Unit) {
        val loginBeanStr =
            GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().accountId, KEY_HUAYA_LOGIN_BEAN, null)
        // The "{" check skips parsing when nothing is stored (null) or the stored text is not a
        // JSON object, leaving loginBean null.
        val loginBean = if (loginBeanStr?.contains("{") == true) {
            GsonUtils.fromJson(loginBeanStr, LoginInfo::class.java)
        } else {
            null
        }
        if (loginBean != null) {
            val subRequest = HuyaSubscribeInfo().apply {
                user_openid = loginBean.openID
                room_id = roomId
                user_token = loginBean.accessToken
            }
            GamerApi.getInstance().newReq().checkSubscribeLive(subRequest)
                .map(ResponseConvert())
                .request(
                    { result ->
                        val status = result?.huya_check_subscribe?.status ?: 0
                        callBack(status)
                    },
                    {
                        // Request errors never reach callBack; only a toast is shown.
                        LibraryHelper.showToast("取消关注失败")
                    })
        }
    }

    /**
     * Uses the same stored-login lookup and also sends nick and avatar fields. The response is not
     * passed through ResponseConvert and is not inspected, so callBack(1) fires on any delivered
     * result.
     */
    fun subscribeUser(roomId: String, callBack: (Int) -> Unit) {
        val loginBeanStr =
            GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().accountId, KEY_HUAYA_LOGIN_BEAN, null)
        val loginBean = if (loginBeanStr?.contains("{") == true) {
            GsonUtils.fromJson(loginBeanStr, LoginInfo::class.java)
        } else {
            null
        }
        if (loginBean != null) {
            val subRequest = HuyaSubscribeInfo().apply {
                user_openid = loginBean.openID
                room_id = roomId
                user_nick = "demo_user"
                user_avatar =
                    "https://images.example/avatar.jpg"
                user_token = loginBean.accessToken
            }
            GamerApi.getInstance().newReq().subscribeLive(subRequest)
                .request(
                    { result ->
                        callBack(1)
                    },
                    {
                        LibraryHelper.showToast("关注失败")
                    })
        }
    }

    /**
     * Also reports 1 on any delivered result. Errors are dropped with no toast and no callback,
     * and nothing happens at all without a stored login.
     */
    fun cancelSubscribeUser(roomId: String, callBack: (Int) -> Unit) {
        val loginBeanStr =
            GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().accountId, KEY_HUAYA_LOGIN_BEAN, null)
        val loginBean = if (loginBeanStr?.contains("{") == true) {
            GsonUtils.fromJson(loginBeanStr, LoginInfo::class.java)
        } else {
            null
        }
        if (loginBean != null) {
            val subRequest = HuyaSubscribeInfo().apply {
                user_openid = loginBean.openID
                room_id = roomId
                user_token = loginBean.accessToken
            }
            GamerApi.getInstance().newReq().cancelSubscribeLive(subRequest)
                .request(
                    { result ->
                        callBack(1)
                    },
                    {
                    })
        }
    }

    /**
     * Unlike the other subscribe methods, this one always answers: null when no login is stored or
     * the request fails, otherwise the converted list.
     */
    fun getSubscribeList(callBack: (subList: HuyaSubscribeInfo.SubscribeList?) -> Unit) {
        val loginBeanStr =
            GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().accountId, KEY_HUAYA_LOGIN_BEAN, null)
        val loginBean = if (loginBeanStr?.contains("{") == true) {
            GsonUtils.fromJson(loginBeanStr, LoginInfo::class.java)
        } else {
            null
        }
        // This null answer pairs with the opposite guard below instead of a return, so exactly one
        // callback path runs per call.
        if (loginBean == null) callBack.invoke(null)
        if (loginBean != null) {
            val subRequest = HuyaSubscribeInfo().apply {
                user_openid = loginBean.openID
                user_token = loginBean.accessToken
            }
            GamerApi.getInstance().newReq().getSubscribeListLive(subRequest)
                .map(ResponseConvert())
                .request(
                    { result ->
                        callBack(result)
                    },
                    {
                        callBack(null)
                    })
        }
    }

}
