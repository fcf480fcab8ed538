/*
 * Static helpers for the mini-game home screen. They map a collection card's numeric type to the
 * action strings sent with tracking events, and keep one process-wide CPS string that is read
 * lazily from cache. They also open a mini program behind a login check, report a played app to
 * the server, and send click and show events. Each report method builds an EventTracker from an
 * event name and a code, adds action and extra parameters taken from a HomeItem, CardInfo or
 * GameCardInfo, and calls track(). The only shared state is cpsValue, filled by setCpsValue or on
 * first read by getCpsValue.
 */
package com.tencent.mirora.home.minigame

import android.content.Context
import app.storage.CacheManager
import app.core.AppUrls
import app.api.GamerApi
import app.game.model.GameCardInfo
import app.feed.model.CardInfo
import app.privacy.auth.AppInfo
import d.g.d.u0.b0.page.subscribeWithHandlers
import app.home.card.HomeItem
import app.login.LoginChecker
import gamer.common.util.EventTracker
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert

object MiniGameUtil {

    /**
     * Shared cached CPS string; while it is null or empty, the next getCpsValue call looks it up
     * again.
     */
    private var cpsValue: String? = null

    /**
     * Maps iCardType to the action code for minicontent_minigameissue events. A null card counts
     * as type 0 and, like any type outside 10..13, yields an empty string. Example: type 10 gives
     * "2" and type 11 gives "1".
     */
    fun getCardActionCode(cardInfo: CardInfo?): String {
        return when (cardInfo?.iCardType ?: 0) {
            10 -> "2"
            11 -> "1"
            12 -> "3"
            13 -> "4"
            else  -> ""
        }
    }

    /**
     * Same card types as getCardActionCode but a different code set, used for content_gameissue
     * events: type 10 gives "11" and type 11 gives "10", so the two maps are not interchangeable.
     * Null or unknown types give "".
     */
    fun getCardActionId(cardInfo: CardInfo?): String {
        return when (cardInfo?.iCardType ?: 0) {
            10 -> "11"
            11 -> "10"
            12 -> "12"
            13 -> "13"
            else  -> ""
        }
    }

    /**
     * Resolves in up to two steps. An empty field is refilled from the default cache under
     * mini_game_cps, and if that is still empty a fixed default string is stored. After the first
     * call the field stays non-empty until setCpsValue replaces it, so later calls skip the cache
     * read.
     */
    fun getCpsValue(): String {
        if (StringUtil.isEmpty(cpsValue)) {
            cpsValue = CacheManager.getInstance().getCache(null)
                .getString("mini_game_cps", null)
        }
        if (StringUtil.isEmpty(cpsValue)) {
            cpsValue = "YOUR_MINI_GAME_CPS"
        }
        return cpsValue ?: ""
    }

    /**
     * Only overwrites the in-memory value, not the cache; passing null or empty makes the next
     * getCpsValue reload it.
     */
    fun setCpsValue(gameCps: String?) {
        cpsValue = gameCps
    }

    fun playGame(minGameBean: GameCardInfo, context: Context) {
        LoginChecker.runIfLoggedIn(context) {
            minGameBean.user_name?.replace("@app", "")?.let {
                val builder = Router.build(
                    GamerProvider.provideComm().getUrlProvider(
                        AppUrls::class.java
                    ).openWxMiniProgram(it, "", 1, minGameBean.app_id)
                )
                builder.go(context)
            }

        }
    }

    fun playGameHistroy(appId: String?) {
        //上报试玩记录

        val playRequest = AppInfo(appId)

        // The converted response goes to empty success and error handlers, so neither outcome
        // reaches the caller.
        val observable = GamerApi.getInstance().newReq().reportWxAppPlayed(playRequest).map(ResponseConvert())
        //不关心结果
        observable.subscribeWithHandlers(
            {}
        ) {}
    }

    //--事件上报--
    //小游戏合集点击事件
    fun reportIssueClick(data: HomeItem, cardInfo: CardInfo?, reportExtra: Boolean = false) {
        // A null card tracks nothing. extra3_info is 1 when reportExtra is true and 2 otherwise.
        if (cardInfo  !=null) {
            val builder =
                EventTracker("minicontent_minigameissue_click", "1").addParam(
                    "action",
                    getCardActionCode(cardInfo)
                )
                    .addParam(
                        "extra_info",
                        data.pageState.toString()
                    ).addParam("extra2_info", data.timestamp.toString())
                    .addParam("extra3_info", (if (reportExtra) 1 else 2).toString())
            builder.track()
        }
    }

    /**
     * Show counterpart of reportIssueClick, with event code "2" and no extra3_info; a null card is
     * again skipped.
     */
    fun reportIssueShow(data: HomeItem, cardInfo: CardInfo?) {
        if (cardInfo  !=null) {
            val builder =
                EventTracker("minicontent_minigameissue_show", "2").addParam(
                    "action",
                    getCardActionCode(cardInfo)
                )
                    .addParam("extra_info", data.pageState.toString())
                    .addParam("extra2_info", data.timestamp.toString())
            builder.track()
        }
    }


    //小游戏讯息中上报
    fun reportGameIssueClick(baseData: HomeItem) {
        // The card comes from baseData.collectionInfo and is mapped with getCardActionId, so a
        // null collectionInfo still tracks, with an empty action.
        val builder =
            EventTracker("content_gameissue_click", "1").addParam(
                "action",
                getCardActionId(baseData.collectionInfo)
            )
                .addParam(
                    "extra_info",
                    "" + baseData.pageState
                ).addParam("extra2_info", "" + baseData.timestamp)
        builder.track()
    }

    /**
     * The caller chooses the action. The id goes out as game_id, while gm_game_id is sent empty.
     */
    fun reportGameIssueShow(baseData: HomeItem, action: String, gmGameId: Long) {
        val builder =
            EventTracker("content_gameissue_show", "2").addParam("action", action)
                .addParam("extra_info", baseData.pageState.toString())
                .addParam("extra2_info", baseData.timestamp.toString())
                .addParam("game_id", gmGameId.toString())
                .addParam("gm_game_id", "")
        builder.track()
    }

    /**
     * Same event as reportGameIssueShow, but the action comes from collectionInfo and no game_id
     * is sent.
     */
    fun reportGameIssueShowDefault(baseData: HomeItem) {
        val builder =
            EventTracker("content_gameissue_show", "2").addParam("action", getCardActionId(baseData.collectionInfo))
                .addParam("extra_info", baseData.pageState.toString())
                .addParam("extra2_info", baseData.timestamp.toString())
                .addParam("gm_game_id", "")
        builder.track()
    }

    /**
     * Click variant with a caller-chosen action and no game id; reportGameIssueShowWithAction
     * below mirrors it with event code "2".
     */
    fun reportGameIssueClickWithAction(baseData: HomeItem, action: String) {
        val builder =
            EventTracker("content_gameissue_click", "1").addParam("action", action)
                .addParam("extra_info", baseData.pageState.toString())
                .addParam("extra2_info", baseData.timestamp.toString())
                .addParam("gm_game_id", "")
        builder.track()
    }

    fun reportGameIssueShowWithAction(baseData: HomeItem, action: String) {
        val builder =
            EventTracker("content_gameissue_show", "2").addParam("action", action)
                .addParam("extra_info", baseData.pageState.toString())
                .addParam("extra2_info", baseData.timestamp.toString())
                .addParam("gm_game_id", "")
        builder.track()
    }

    //小程序&APP 启动上报
    fun reportMiniGamePlay(pageSource: String, pageState: Int, cardId: Long, gameId: String) {
        // pageState, cardId and gameId fill extra_info through extra3_info, and pageSource is
        // passed through unchanged.
        val builder =
            EventTracker("minigame_play", "4").addParam("extra_info", pageState.toString())
                .addParam("extra2_info", cardId.toString())
                .addParam("extra3_info", gameId)
                .addParam("page_source", pageSource)
        builder.track()
    }

    //首页推荐项点击上报数据

    fun reportRecommendClick(gameCardInfo: GameCardInfo?, action: String?) {
        // A null card or action becomes an empty string, so the event is tracked anyway;
        // extra_info carries the app id.
        EventTracker("minigame_recommend_click", "1")
            .addParam("action", action    ?: "")
            .addParam("extra_info", gameCardInfo?.app_id ?: "")
            .track()
    }

    fun reportRecommendShow(gameCardInfo: GameCardInfo?, action: String?) {
        // Uses code "1" like the click report, not the "2" used by the other show events.
        EventTracker("minigame_recommend_show", "1")
            .addParam("action", action    ?: "")
            .addParam("extra_info", gameCardInfo?.app_id ?: "")
            .track()

    }
}
