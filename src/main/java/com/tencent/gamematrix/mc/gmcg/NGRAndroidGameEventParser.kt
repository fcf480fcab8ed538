/*
 * Turns data-channel messages into game callbacks. A raw string is parsed as JSON, and its
 * "androidEvent" object is unwrapped. Only the game-notify command is handled; its data.event
 * field is itself a JSON string and is parsed a second time. The inner object is routed in this
 * order: by cmd "PurchaseNotification", then by EventName, then by name. The results reach the
 * caller through GameEventListener callbacks or a toast. The public onGameEventShare is a separate
 * path that turns share JSON into a ShareDetailBean and posts it to shareLiveData.
 */
package com.tencent.gamematrix.mc.gmcg

import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.xfcg.biz.ngr.ShareDetailBean
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import org.json.JSONObject

/**
 * NGR类型云游戏的游戏事件解析器
 * 负责解析和处理来自游戏内部的各种事件消息
 *
 * 支持自定义事件: client-event-quit-zennorio
 * 支持的事件类型: exitgame, logout, Login_Begin
 */
class NGRAndroidGameEventParser : GmCgDcEventParser {

    companion object {
        private const val TAG = "NGRAndroidGameEventParser"

        /**
         * Returned by provideDcEventCmd as this parser's command identifier.
         */
        private const val CMD_ANDROID_EVENT = "CMD_ANDROID_EVENT"

        /**
         * Compared case-insensitively with androidEvent.cmd; messages with any other cmd are
         * dropped without a log.
         */
        private const val CGSDK_NOTIFY_GAME_EVENT = "CGSDK_NOTIFY_GAME_EVENT"

        private const val ANDROID_EVENT = "androidEvent"
    }

    /**
     * 游戏事件监听器接口
     * 用于将游戏事件回调给调用方
     */
    interface GameEventListener {

        /**
         * loginType carries the Channel field, or -1 when it is absent.
         */
        fun onGameBeginLogin(isAutoLogin: Boolean, loginType: Int)

        fun onGameExit()

        fun onGameLogout()

        /**
         * 点击退出云游戏，退回主界面
         */
        fun onExitZennoRio()

        fun onOpenWebView(url: String)

        /**
         * 游戏内分享
         */
        fun onGameEventShare(content: String)
    }

    // 游戏事件监听器
    var gameEventListener: GameEventListener? = null
    /**
     * onGameEventShare posts each built ShareDetailBean here; nothing else in this class writes to
     * it.
     */
    var shareLiveData: SafeLiveData<ShareDetailBean>

    constructor(
        gameEventListener: GameEventListener?,
        shareLiveData: SafeLiveData<ShareDetailBean>,
    ) {
        this.gameEventListener = gameEventListener
        this.shareLiveData = shareLiveData
    }

    /**
     * 解析数据通道接收到的事件数据
     * @param data 接收到的事件数据字符串
     */
    override fun parseDcEventDataFromReceive(data: String?) {
        // A null message returns silently, without logging.
        if (data == null) {
            return
        }
        // Parse errors are caught here and only logged, and so are exceptions thrown by listener
        // callbacks, because those callbacks run inside this block.
        try {
            val jsonObj = CGJsonUtil.getJsonObjectFromString(data)
            val androidEvent = CGJsonUtil.getJsonObjectFromJsonObject(jsonObj, ANDROID_EVENT)
            val cmd = androidEvent.optString("cmd", "")
            if (CGSDK_NOTIFY_GAME_EVENT.equals(cmd, true)) {
                val gameEventData = androidEvent.optJSONObject("data")
                if (gameEventData == null) {
                    GULog.w(TAG, "parseDcEventDataFromReceive: gameEventData is null")
                    return
                }

                val gameEvent = gameEventData.optString("event", "")
                if (gameEvent.isBlank()) {
                    GULog.w(TAG, "parseDcEventDataFromReceive: gameEvent string is empty")
                    return
                }

                // Because gameEventObj may be null, eventName, name and gameEventCmd are then null
                // too, so the message falls into the blank-EventName branch and only logs a
                // warning.
                val gameEventObj = CGJsonUtil.getJsonObjectFromString(gameEvent)
                val eventName = gameEventObj?.optString("EventName", "")
                val name = gameEventObj?.optString("name", "")
                val gameEventCmd = gameEventObj?.optString("cmd", "")

                // The order of checks decides the route. For example,
                // {"EventName":"logout","name":"x"} goes to handleGameEvent, because a non-blank
                // EventName wins over name.
                if (gameEventCmd == "PurchaseNotification") {
                    gameEventObj?.let {
                        val shopUrl = it.optString("shopURL", "")
                        // Only http or https shop URLs reach onOpenWebView; anything else is
                        // dropped without a log.
                        if (shopUrl?.isNotEmpty() == true && isWebUrl(shopUrl)) {
                            gameEventListener?.onOpenWebView(shopUrl)
                        }
                    }
                } else if (eventName.isNullOrBlank()) {
                    if (name.isNullOrBlank()) {
                        GULog.w(TAG, "parseDcEventDataFromReceive: EventName is empty, gameEvent: $gameEvent")
                    } else {
                        GULog.i(TAG, "parseDcEventDataFromReceive success - name: $name, gameEventData: $gameEventData")
                        handleCommonGameEvent(name, gameEventObj)
                    }
                } else {
                    GULog.i(TAG, "parseDcEventDataFromReceive success - EventName: $eventName, gameEventData: $gameEventData")
                    handleGameEvent(eventName, gameEventObj)
                }
            }

        } catch (e: Exception) {
            GULog.e(TAG, "parseDcEventDataFromReceive: exception occurred", e)
        }
    }

    /**
     * Ends with an info log for every name, including unhandled ones, so an unknown name logs
     * twice.
     */
    private fun handleCommonGameEvent(string: String, eventData: JSONObject?) {
        when (string) {
            "game-event-progress" -> {
                // For example, {"name":"game-event-progress","content":{"type":"exitgame"}} passes
                // "exitgame" and the content object on, which ends in onGameExit.
                val contentObj = eventData?.optJSONObject("content")
                val type = contentObj?.optString("type") ?: ""
                handleEventType(type, contentObj)
            }

            "game-event-ngr-slice-share" -> {
                GULog.i(
                    TAG,
                    "game-event-ngr-slice-share: ${eventData?.optJSONObject("content")}"
                )
            }

            "client-event-quit-zennorio" -> {
                gameEventListener?.onExitZennoRio()
            }

            else -> {
                GULog.w(TAG, "handleCommonGameEvent: Unhandled event - $string")
            }
        }

        GULog.i(TAG, "handleCommonGameEvent: $string with data: $eventData")
    }

    /**
     * Shared by both routes. On the EventName route, data is the whole event object; on the
     * progress route, it is the nested content object. So Login_Begin reads IsAuto and Channel
     * from a different level in each case.
     */
    private fun handleEventType(type: String?, data: JSONObject?) {
        when (type) {
            "exitgame" -> {
                gameEventListener?.onGameExit()
            }

            "Login_Begin" -> {
                val isAutoLogin = data?.optBoolean("IsAuto", false) ?: false
                val type = data?.optInt("Channel", -1) ?: -1

                gameEventListener?.onGameBeginLogin(isAutoLogin, type)
            }

            "logout" -> {
                gameEventListener?.onGameLogout()
            }

            "game-event-share" -> {
                // No listener is called for a share event; the user only sees a toast.
                LibraryHelper.showToast("暂不支持云游戏内分享～")
            }

            "game-event-openwebview" -> {
                // When Url is missing, optString yields "", which isWebUrl rejects.
                val url = data?.optString("Url")
                if (url != null && isWebUrl(url)) {
                    gameEventListener?.onOpenWebView(url)
                }
            }

            "game-event-ngr-red-boss-info" -> {
            }

            else -> {
                GULog.w(TAG, "handleGameEvent: Unhandled event - $type")
            }
        }
    }

    /**
     * 游戏内分享
     */
    fun onGameEventShare(content: String) {
        GULog.i(TAG, "onGameEventShare $content")
        // Invalid JSON, or an imagePath not starting with "http", ends the call without posting
        // anything.
        val shareData = runCatching { JSONObject(content) }.getOrNull() ?: return
        val shareImageOrVideo = shareData.optString("imagePath")?.takeIf { it.startsWith("http") } ?: return
        // Any type other than jpg, png or mp4, including a missing one, falls back to "image".
        val type = when(shareData.optString("type")) {
            "jpg", "png" -> "image"
            "mp4" -> "video"
            else -> null
        } ?: "image"

        // An unknown or missing inChannel returns before any bean is built, so nothing is posted.
        val mMCShareData = when(shareData.optString("inChannel")) {
            "QQ" -> 1
            "QQZone" -> 4
            "weixin" -> 3
            "weixinzone" -> 2
            "SaveToGameAlbum" -> 5
            else -> return
        }.let {
            ShareDetailBean().apply {
                shareType = it
                // Exactly one of shareBigImage or videoUrl is set, chosen by type.
                shareBigImage = shareImageOrVideo.takeIf { i -> type == "image" }
                videoUrl = shareImageOrVideo.takeIf { v -> type == "video" }
            }
        }

        shareLiveData.postValue(mMCShareData)
    }

    /**
     * 处理游戏事件
     * @param string 事件消息
     * @param data 事件数据
     */
    private fun handleGameEvent(string: String, data: JSONObject?) {
        GULog.i(TAG, "handleGameEvent: $string with data: $data")
        handleEventType(string, data)
    }

    private fun isWebUrl(url: String): Boolean {
        return url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)
    }

    /**
     * 提供数据通道事件命令标识
     * @return 返回NGR事件命令标识
     */
    override fun provideDcEventCmd(): String {
        return CMD_ANDROID_EVENT
    }

    enum class McShareType(val type: Int) {
        QQFriend(0),  // QQ好友
        QQZone(1), // QQ空间
        WeChatFriend(2), // 微信好友
        WeChatZone(3), // 微信朋友圈
    }
}
