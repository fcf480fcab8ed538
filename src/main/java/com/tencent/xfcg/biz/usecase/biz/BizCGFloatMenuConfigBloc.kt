/*
 * Loads a game's floating-menu configuration from the server, and fetches VIP and reservation
 * status. It turns those results into timed tip bubbles, an assistant link list, shop bubble
 * callbacks and a reservation popup, and builds the menu UI config bean from launch parameters and
 * stored preferences. Network calls run on the io scheduler, and their results are handled on the
 * main thread. The fields floatMenuConfigBean and assistHelpBaseBean are filled by
 * loadGameFloatConfig and read later by createMenuUIConfig and getAssistBean, so the order of
 * calls decides what those methods see.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.shadow.core.runtime.UriConverter
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.bean.AssistantHelpBaseBean
import com.tencent.xfcg.biz.ui.config.ZennoRioBitrate
import com.tencent.xfcg.biz.ui.config.GamePlayBannerBaseBean
import com.tencent.xfcg.biz.ui.config.GamePlayConfigBean
import com.tencent.xfcg.biz.ui.config.UfoFloatConfigBaseBean
import com.tencent.xfcg.biz.ui.config.UfoFloatConfigBean
import com.tencent.xfcg.biz.ui.download.DownloadPremissionBean
import com.tencent.xfcg.biz.util.EmptyRespSubscriber
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.AppointmentStateBean
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.VipInfoBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.system.Storage
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// 预约提醒有效窗口（单位：秒）
private const val RESERVE_KEEP_SECONDS = 3L * 60L  // 3分钟 = 180秒

class BizCGFloatMenuConfigBloc
{
    // Log tag used by every GULog call in this class.
    var TAG = "BizCGFloatMenuConfigBloc"

    // 游戏中悬浮菜单配置项
    var floatMenuConfigBean : UfoFloatConfigBean? = null
        // Only this class assigns it, once a floating-banner response with a non-null game section
        // arrives.
        private set

    // 辅助助手配置
    var assistHelpBaseBean : AssistantHelpBaseBean? = null

    // Makes one request and returns at once; every effect happens later in onNext, and none of the
    // callbacks run if the request fails.
    fun loadGameFloatConfig(
        gameId: Long,
        tipLiveData: SafeLiveData<Pair<CharSequence, Long>>,
        openAssistFunc: () -> Unit,
        shopFunc: (AssistantHelpBaseBean) -> Unit
    )
    {
        //查询游戏浮窗坑位配置
        val version: String = SystemUtil.getVersionAsInt().toString()
        ApiService.req().getFloatBannerList(gameId, version, XfCgHostInfo.mainChannel)
            .map(ResponseConvert())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<UfoFloatConfigBaseBean>() {
                // Does nothing when the response or its game section is null, so
                // floatMenuConfigBean keeps its earlier value.
                override fun onNext(ufoFloatConfigBaseBean: UfoFloatConfigBaseBean?) {
                    ufoFloatConfigBaseBean ?: return
                    val configBean = ufoFloatConfigBaseBean.game
                    if (configBean == null) {
                        return
                    }

                    floatMenuConfigBean = configBean

                    //文字坑位：定时弹出气泡提示
                    val list = configBean.cgFloatTxtList
                    if (list != null) {
                        for (bean in list) {
                            if (bean == null || TextUtils.isEmpty(bean.content)) {
                                continue
                            }
                            // Each text entry's content is a JSON string; entries that are empty,
                            // fail to parse, or have no text are skipped.
                            val playBannerBaseBean = JsonUtil.fromJson2(bean.content, GamePlayBannerBaseBean::class.java)
                            if (playBannerBaseBean == null || playBannerBaseBean.txt == null || playBannerBaseBean.txt.length <= 0) {
                                continue
                            }
                            // A frequency of 0 or less shows the bubble once, 28 seconds after the
                            // response arrives. For example, frequency 2 shows it at 28 seconds
                            // and then every 2 hours.
                            val isCircle = playBannerBaseBean.frequency > 0
                            showBannerBubbleLater(playBannerBaseBean.txt, isCircle, 28, playBannerBaseBean.frequency.toLong(), tipLiveData)
                        }
                    }

                    //辅助助手
                    val configList = configBean.cgFloatAssistList
                    if (configList != null && !configList.isEmpty()) {
                        val instance = AssistantHelpBaseBean()
                        instance.linkArr = ArrayList()
                        for (configItemBean in configList) {
                            // Entries whose content fails to parse are skipped. Each kept entry's
                            // subView fields become one AssistantHelpBean in the list.
                            val assistantHelpBaseBean = GsonUtils.fromJson(configItemBean.content, AssistantHelpBaseBean::class.java) ?: continue
                            val assistantHelpBean = AssistantHelpBaseBean.AssistantHelpBean()
                            assistantHelpBean.title = assistantHelpBaseBean.subViewTitle
                            assistantHelpBean.link = assistantHelpBaseBean.subViewLink
                            assistantHelpBean.marqueeText = assistantHelpBaseBean.subViewMarqueeText
                            assistantHelpBean.marqueeLink = assistantHelpBaseBean.subViewMarqueeLink
                            assistantHelpBean.marqueeEnable = assistantHelpBaseBean.subViewMarqueeEnable
                            instance.linkArr.add(assistantHelpBean)
                        }
                        // Replaces any list built earlier through getAssistBean, even when every
                        // entry was skipped and the new list is empty.
                        this@BizCGFloatMenuConfigBloc.assistHelpBaseBean = instance
                        // Only a non-empty list can trigger the automatic daily opening of the
                        // assistant.
                        if (instance.linkArr?.size?:0 > 0) {
                            onAssistantUrlFetched(gameId, openAssistFunc)
                        }
                    }

                    //是否显示，商城提示气泡
                    if (ufoFloatConfigBaseBean?.cgShopFloatList != null && !ufoFloatConfigBaseBean.cgShopFloatList.isEmpty())
                    {
                        for (bean in ufoFloatConfigBaseBean?.cgShopFloatList!!)
                        {
                            val baseBean = GsonUtils.fromJson(bean.content, AssistantHelpBaseBean::class.java) ?: continue
                            // A shop entry counts only if it has an image URL and its first link
                            // is non-empty. shopFunc runs once for each qualifying entry, so
                            // several entries mean several calls.
                            if (!StringUtil.isEmpty(baseBean.szImgUrl) && baseBean.linkArr?.getOrNull(0)?.link?.isNotEmpty() == true) {
                                shopFunc.invoke(baseBean)
                            }
                        }
                    }
                }
            });
    }

    // Opens the assistant only when the user's daily-notify preference is on and
    // GameAssistantRule.hasAssistantShownToday is false for this game.
    protected fun onAssistantUrlFetched(mGameId: Long, openAssistFunc: () -> Unit) {
        if (assistHelpBaseBean == null) return
        // 用户是否开启辅助助手每日提醒开关
        val assistantDailyNotify = Storage.persistenceGet(null, "game.play.assistant.daily.notify", false)
        if (!assistantDailyNotify) {
            GULog.w(TAG, "未开启辅助助手每日提醒")
            return
        }
        // 是否已经显示过
        if (GameAssistantRule.hasAssistantShownToday(mGameId)) {
            GULog.w(TAG, "辅助助手今日已提醒")
            return
        }

        //打开辅助助手
        openAssistFunc.invoke()

        //记录今日已提醒
        GameAssistantRule.saveShowAssistantTimestamp(mGameId)
    }

    // Combines launch parameters, stored switches and the bitrate list into the bean that drives
    // the in-game menu. A null prepareParams returns a default bean with none of these set.
    fun createMenuUIConfig(prepareParams: CGPrepareParams?, gameStreamQualityCfgList: List<GmCgGameStreamQualityCfg>, preferredGameStreamQualityId: Int?): GamePlayConfigBean {
        if (prepareParams == null) return GamePlayConfigBean()
        val enableBackPip = Storage.persistenceGet(null, "KEY_BACK_AUTO_PIP", true)
        val enableFloatBotBall = Storage.persistenceGet(null, "auto_hide_suspended_ball", false)
        val enableAssistantDailyNotify = Storage.persistenceGet(null, "game.play.assistant.daily.notify", false)
        // VIP display is on when either isVipUi() or isSvip is true. Download showing is forced
        // off, while assistant, relaunch, tiny window, share and shortcut are always enabled.
        val gamePlayConfigBean = GamePlayConfigBean()
            .setSzGameIcon(prepareParams.gameIcon)
            .setIsVip(prepareParams.isVipUi() || prepareParams.isSvip)
            .setDirection(prepareParams.gameOrientation)
            .setUid(XfCgAuthInfo.getUserId())
            .setIGameID(prepareParams.gameId)
            .setSzGameName(prepareParams.gameName)
            .setGameMatrixId(prepareParams.gameMatrixId)
            .setShowDownload(false)
            .setEnableAssistantDailyNotify(enableAssistantDailyNotify)
            .setEnableFloatBoat(enableFloatBotBall)
            .setEnableBackAutoPipSwitch(true)
            .setEnableBackAutoPip(enableBackPip)
            .setEnableBotDevice(prepareParams.isEnableBotDevice)
            .setEnableRttInfo(Storage.persistenceGet(null, ".cg.should.show.rtt", false))
            .setEnableDownload(prepareParams.isEnableDownload)
            .setEnableAssistant(true)
            .setEnableRelaunch(true)
            .setEnableTinyPlayWindow(true)
            .setEnableShare(true)
            .setEnableShortcut(true)
            .setSrvType(prepareParams.serverType)
            .setGoodVideoSwitch(prepareParams.goodVideoSwitch)
        gamePlayConfigBean.isStartGame = (prepareParams.isStartGame)
        // Each stream quality config is mapped in order, so an empty input gives an empty bitrate
        // list.
        var bitrateList = gameStreamQualityCfgList.map { gmGameBitrate ->
            ZennoRioBitrate.bitrate(gmGameBitrate)
        }

        // Is set only if the floating config response has already arrived; otherwise the menu is
        // built without it.
        floatMenuConfigBean?.run {
            gamePlayConfigBean.setUfoFloatConfigBean(this)
        }

        // The download permission bean is attached only when popup download is enabled; otherwise
        // the field stays at its default.
        if(prepareParams.enablePopDownload)
        {
            val downloadPremissionBean = DownloadPremissionBean()
            downloadPremissionBean.downloadBanner = prepareParams.downloadBanner
            downloadPremissionBean.szDeveloper = prepareParams.szDeveloper
            downloadPremissionBean.szPublisher = prepareParams.szPublish
            downloadPremissionBean.szGameVer = prepareParams.gameVer
            downloadPremissionBean.szGameDesc = prepareParams.gameDesc
            downloadPremissionBean.gameId = prepareParams.gameId
            downloadPremissionBean.privacyPolicyURL = prepareParams.szPrivateUrl
            downloadPremissionBean.gameSize = prepareParams.downloadSize

            gamePlayConfigBean.downloadPremissionBean = downloadPremissionBean
        }
        // The preferred quality id is passed through unchanged and may be null.
        gamePlayConfigBean.setBitrateList(bitrateList, preferredGameStreamQualityId)
        return gamePlayConfigBean
    }

    // Updates prepareParams in place when the response arrives, so anything read from it earlier
    // still has the old VIP values.
    fun getVipInfo(prepareParams: CGPrepareParams?) {
        // 获取VIP信息
        ApiService.req().getVipInfo(XfCgHostInfo.mainChannel)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<VipInfoBean?>() {
                override fun onNext(vip: VipInfoBean?) {
                    ApiService.debugVipInfo(vip, "BizCGFloatMenuConfigBloc.getVipInfo")
                    if (vip != null) {
                        // A null response leaves isVip, isSvip and vipInfoBean unchanged. isVip is
                        // true for iVIP == 1 or either app-level VIP check.
                        prepareParams?.isVip = vip.iVIP == 1 || vip.isPubAppVip() || vip.isChannelAppVip()
                        prepareParams?.isSvip = vip.svipInfo?.isSvip == 1
                        prepareParams?.vipInfoBean = vip
                    }
                    // 1 only for a pub-app VIP; a null response or any other VIP kind gives 0.
                    prepareParams?.identityProfileType = if (vip != null) {
                        if (vip.isPubAppVip()) 1 else 0
                    } else 0
                }
            })
    }

    // Both timers post through tipLiveData with a display duration of 5000 ms.
    private fun showBannerBubbleLater(txt: String, isCircle: Boolean, firstShowTime: Long, intervalTime: Long, tipLiveData : SafeLiveData<Pair<CharSequence, Long>>)
    {
        // firstShowTime 秒后提示一次
        Observable.timer(firstShowTime, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : EmptyRespSubscriber<Any>() {
                override fun onNext(value: Any) {
                    tipLiveData.postValue(Pair(txt, 5*1000L))
                }
            });
        if (isCircle) { // 循环频率
            // 每隔 intervalTime 小时重复提示，不结束
            Observable.interval(intervalTime, TimeUnit.HOURS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : EmptyRespSubscriber<Any?>() {
                    override fun onNext(value: Any?) { // 每隔多久重复执行
                        tipLiveData.postValue(Pair(txt, 5*1000L))
                    }
                });
        }
    }

    // Has three modes. A null content returns the shared bean, creating an empty one if needed. An
    // http URL becomes one link entry. Any other content returns the shared bean unchanged, which
    // may be null.
    fun getAssistBean(content: String? = null, append: Boolean = true): AssistantHelpBaseBean? {
        if (content == null) {
            if (assistHelpBaseBean == null) {
                assistHelpBaseBean = AssistantHelpBaseBean()
                assistHelpBaseBean?.apply {
                    linkArr = ArrayList()
                }
            }
            return assistHelpBaseBean
        }

        // The link title comes from the URL's title query parameter. A parse error or a missing
        // title makes the method return null.
        if (content.startsWith("http")) {
            val bean = AssistantHelpBaseBean.AssistantHelpBean()
            try {
                val uri = UriConverter.parse(content)
                bean.title = uri.getQueryParameter("title")
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
            if (StringUtil.isEmpty(bean.title)) return null
            bean.link = content

            // With append false, a new single-link bean is returned and the shared bean is left
            // untouched.
            if(!append) {
                return AssistantHelpBaseBean().apply {
                    linkArr = ArrayList()
                    linkArr?.add(bean)
                }

            } else {

                if(assistHelpBaseBean == null) {
                    assistHelpBaseBean = AssistantHelpBaseBean()
                    assistHelpBaseBean?.apply {
                        linkArr = ArrayList()
                    }
                }

                assistHelpBaseBean?.apply {
                    // A null linkArr means nothing is added, but the bean is still returned.
                    if (linkArr == null) return@apply

                    // 先判断是否可以add，有可能会重复
                    if (linkArr!!.size == 0 || linkArr!![0].link != bean.link) {
                        // 保证入栈顺序,
                        linkArr!!.add(0, bean)
                    }
                }
                return assistHelpBaseBean
            }
        }
        return assistHelpBaseBean
    }

    // ====================== 预约提醒倒计时 ======================
    // 弹出预约游戏提示（游戏名称）
    val reservePopupLiveData = SafeLiveData<String>()

    // Tied to the main looper, so the popup runnable runs on the main thread.
    private val reserveHandler = Handler(Looper.getMainLooper())
    private var reserveCountdownRunnable: Runnable? = null
    // Set before the request is sent, so a later call does nothing even if the first request
    // failed.
    private var reserveStatusChecked = false

    // Runs at most once per instance, no matter which game id is passed.
    fun checkReserveStatus(currentGameId: Long) {
        if (reserveStatusChecked) return
        reserveStatusChecked = true

        ApiService.req().getReserveStatus()
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert<AppointmentStateBean>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<AppointmentStateBean>() {
                override fun onNext(resp: AppointmentStateBean?) {
                    handleReserveStatus(resp, currentGameId)
                }
            })
    }

    /**
     * 预约状态 + 时间窗口判定：
     * 1. has_reserve=false 或 reserve 为空：无预约，不弹窗、不排倒计时；
     * 2. 有效期截止 release_at（未设置时为 reserve_at 之后 3 分钟），已过有效期则不排倒计时；
     * 3. 否则排 Handler 倒计时，到点弹窗；已过 reserve_at 时倒计时为 0。
     * 同游戏预约不弹窗（currentGameId 过滤）。
     */
    private fun handleReserveStatus(resp: AppointmentStateBean?, currentGameId: Long) {
        val reserve = resp?.reserve
        // has_reserve false, a null reserve, or a reservation for the game now running schedules
        // nothing.
        if (resp == null || !resp.has_reserve || reserve == null) return
        if (reserve.game_id == currentGameId) return

        val gameName = resp.game?.gameStore?.szGameName?.takeIf { it.isNotEmpty() } ?: "预约游戏"
        val nowSec = System.currentTimeMillis() / 1000L
        // For example, with reserve_at at now+100 and release_at 0, keepUntil is now+280 and the
        // delay is 100 s. With reserve_at at now-60, keepUntil is now+120 and the delay is 0, so
        // the popup posts right away.
        val keepUntil = if (reserve.release_at > 0) reserve.release_at else reserve.reserve_at + RESERVE_KEEP_SECONDS

        if (nowSec >= keepUntil) return

        // Negative seconds are clamped to 0 before the value is turned into milliseconds.
        val delayMs = (reserve.reserve_at - nowSec).coerceAtLeast(0) * 1000
        GULog.i(TAG, "预约游戏《$gameName》还有${delayMs / 1000}秒到点，注册到点弹窗提醒")
        // The runnable is kept in a field so that cancelReserveCountdown can remove it.
        reserveCountdownRunnable = Runnable {
            reservePopupLiveData.postValue(gameName)
        }
        reserveHandler.postDelayed(reserveCountdownRunnable!!, delayMs)
    }

    // Removes only the pending reservation popup; the bubble timers from showBannerBubbleLater are
    // not affected. Calling it when nothing is pending is harmless.
    fun cancelReserveCountdown() {
        reserveCountdownRunnable?.let { reserveHandler.removeCallbacks(it) }
        reserveCountdownRunnable = null
    }
}
