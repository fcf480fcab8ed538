/*
 * Builds the URL strings the app opens: web pages on the game server and native in-app pages, and
 * it also creates web dialog fragments. Web links go through buildUrl, which puts
 * XfCgHostInfo.serverBaseUrl in front of a path, so the host follows hostServerType at the moment
 * of each call. Native links go through buildNativeUrl, which adds a fixed scheme prefix. The
 * dialog variants copy a URL into a StringBuffer and let DialogWebParamBean append layout
 * parameters to it. The object holds no state of its own.
 */
package com.tencent.xfcg.biz.util

import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.base.DialogWebParamBean
import com.tencent.xfcg.biz.ui.PlayActivity
import com.tencent.xfcg.biz.ui.web.WebDialogFragment
import java.net.URLEncoder

object RouterManager {
    /**
     * The callback ignores dismissal and always returns false from onKeyBack, so the caller cannot
     * change how the back key is handled.
     */
    @JvmStatic
    fun openWebView(url: String): WebDialogFragment {
        return WebDialogFragment.newInstance(url, object : WebDialogFragment.WebDialogCallBack {
            override fun onDismiss() {
            }

            override fun onKeyBack(): Boolean {
                return false
            }
        })
    }

    //按下手机存放或者返回按键时的操作
    @JvmStatic
    fun openWebView(url: String, callBack: () -> Boolean): WebDialogFragment {
        return WebDialogFragment.newInstance(url, object : WebDialogFragment.WebDialogCallBack {
            override fun onDismiss() {
            }

            // The lambda runs on each back-key event, and its Boolean becomes onKeyBack's return
            // value unchanged.
            override fun onKeyBack(): Boolean {
                //按下手机存放或者返回按键时的操作
                return callBack.invoke()
            }
        })
    }

    @JvmStatic
    fun buildPayForTimeUrl(): String {
        return buildUrl("/v2/timeget/home/pay4time")
    }

    @JvmStatic
    fun buildBindRoleUrl(scene: String, iGameID: String, bizcode: String?): String {
        // Values are inserted through string templates, so a null bizcode is written as the
        // literal text "bizcode=null".
        val url = "${buildUrl("/v2/store/gamepay/search-role?scene=${scene}&iGameID=${iGameID}&bizcode=${bizcode}&opentag=app")}"
        val buffer = StringBuffer(url)
        // These four numbers are the same as in buildConfigBannerUrl, so both methods produce the
        // same dialog size parameters.
        DialogWebParamBean.createParamStr(buffer, 320, 278, 278, 320)
        return buffer.toString()
    }

    /**
     * 构建帮助url webview
     */
    @JvmStatic
    fun buildHelpUrl(iGameID: Long, iGameName: String?): String {
        // A null iGameName becomes "gamename=null" in the query.
        return buildUrl("/v2/help/game/qalist?opentag=game&gameid=${iGameID}&gamename=${iGameName}")
    }

    /**
     * 构造游戏分享URL webview
     */
    @JvmStatic
    fun buildShareUrl(iGameID: Long): String {
        return buildUrl("/v2/store/game/${iGameID}")
    }

    /**
     * 构建vip购买主页
     */
    @JvmStatic
    fun buildVipHomeUrl(from: Int): String {
        return buildUrl("/v2/vip/apphomeV2?from=${from}&toolbar_style=2")
    }

    /**
     * 构建选服
     * defaultServer：玩家上次的大区，可为空
     * subServerId：玩家上次的子区，可为空
     */
    @JvmStatic
    fun buildChooseZoneUrl(gameCode: String, defaultServer: String? = "", subServerId: String? = "", gameName: String? = ""): String {
        // The optional parameters are added only when they are non-null and non-empty. For
        // example, defaultServer "" is left out, while "12" adds "&defaultServer=12". A null
        // gameName, by contrast, is always written as "null".
        var url = buildUrl("/v2/x86/serverchoose?gameCode=${gameCode}&gameName=${gameName}")
        defaultServer?.takeIf { it.length > 0 }?.let {
            url += "&defaultServer=${it}"
        }
        subServerId?.takeIf { it.length > 0 }?.let {
            url += "&subServerId=${it}"
        }
        return url
    }

    @JvmStatic
    fun buildVipDialogUrl(from: Int, scene: String?): String {
        // buildVipHomeUrl already has a "?" query, so each later "&" append extends that query.
        var url = buildVipHomeUrl(from)
        val buffer = StringBuffer(url)
        // When scene is null, the parameter is skipped entirely rather than written as "null".
        scene?.let {
            buffer.append("&scene=${scene}")
        }
        buffer.append("&display=dialog")
        DialogWebParamBean.createParamStr(buffer, 291, 350, 291, 350)
        DialogWebParamBean.addParam(buffer, "show_close", 0)
        return buffer.toString()
    }

    @JvmStatic
    fun buildChooseZoneDialogUrl(gameCode: String, defaultServer: String? = "", defaultServerId: String? = "", gameName: String? = "", gameId: String? = "", tk: String? = ""): String {
        // Unlike the zone values, gameID and tk are always appended. Left at their defaults they
        // give "&gameID=&tk=", and null gives "null".
        var url = buildChooseZoneUrl(gameCode, defaultServer, defaultServerId, gameName)
        val buffer = StringBuffer(url)
        buffer.append("&gameID=${gameId}")
        buffer.append("&tk=${tk}")
        buffer.append("&display=dialog&transbg=1&vertical=1&full_screen=1&hide_statusbar=1&show_close=1")
        DialogWebParamBean.createParamStr(buffer, 100, 350, 0, 220)
        DialogWebParamBean.addParam(buffer, "show_close", 0)
        return buffer.toString()
    }

    /**
     * 构建任务中心url webview
     */
    @JvmStatic
    fun buildTaskUrl(): String {
        // The "#qiandao" fragment ends this URL, so any parameter a caller appends later would
        // land inside the fragment, not the query.
        return buildUrl("/v2/task-center?toolbar_style=2#qiandao")
    }

    /**
     * 构建成长说明 url webview
     */
    @JvmStatic
    fun buildGrowUrl(): String {
        return buildUrl("/v2/help/grow")
    }

    /**
     * 构建配置banner url webview
     */
    @JvmStatic
    fun buildConfigBannerUrl(url: String): String {
        // The input is a complete URL, not a path, so no server host is prepended.
        val buffer = StringBuffer(url)
        DialogWebParamBean.createParamStr(buffer, 320, 278, 278, 320)
        DialogWebParamBean.addParam(buffer, "show_close", 0)
        return buffer.toString()
    }

    //================ 以下是native router的uri封装 ===================
    @JvmStatic
    fun buildUrl(url: String): String {
        // serverBaseUrl has no trailing slash, so every path passed here must start with "/".
        return "${XfCgHostInfo.serverBaseUrl}$url"
    }

    fun buildNativeUrl(url: String): String {
        return "mirora://$url"
    }

    @JvmStatic
    fun buildImageChooseUrl(maxCount: Int): String {
        return buildNativeUrl("native.page.ImageChooser?max_count=${maxCount}&media_type=0&is_chooseorsend=false&&result_path=true")
    }

    @JvmStatic
    fun buildAppUpdate(fromSetting: Boolean, mustUpdate: Boolean): String {
        return buildNativeUrl("native.page.AppUpdate?fromSetting=${fromSetting}&mustUpdate=${mustUpdate}")
    }

    @JvmStatic
    fun buildGameDetail(gameId: Long): String {
        return buildNativeUrl("native.page.GameDetailPageActivity?gameId=${gameId}")
    }

    fun buildLivePage(liveId: String): String {
        return buildNativeUrl("native.page.UfoHome?scene=live&sub_position2=${liveId}")
    }

    @JvmStatic
    fun buildShortcutUrl(): String {
        return buildUrl("/v2/help/shortcut")
    }

    fun buildGameAdUrl(gameId: String, adId: String): String {
        return buildNativeUrl("native.page.GdtGameAdPage?gameId=${gameId}&adId=${adId}")
    }

    fun buildCGPlayH5WebPage(gameId: Long, gameMatrixId: String): String {
        return buildUrl("/v2/store/ufo?id=${gameId}&tag=${gameMatrixId}")
    }


    /**
     * 任务中心地址
     */
    fun urlOfTaskCenter(): String {
        return buildUrl("/v2/daily-task")
    }

    fun urlOfH5PlayList(): String {
        return buildUrl("/v2/unlimitedplay/playlist?type=clien")
    }

    /**
     * followH5Title is written as the text "true" or "false".
     */
    @JvmStatic
    fun buildWebRouter(url: String, title: String, followH5Title: Boolean = true): String {
        // url is encoded so that its own query stays within the urlOrData router parameter.
        return buildNativeUrl("native.page.GamerWebPageActivity?urlOrData=${URLEncoder.encode(url, "UTF-8")}&title=${title}&follow_h5_title=${followH5Title}")
    }

    @JvmStatic
    fun buildFaceWebUrl(url: String): String {
        val buffer = StringBuffer(url)
        // Zero is passed for all four layout values, and full_screen, show_close and
        // hide_statusbar are each set to 1.
        DialogWebParamBean.createParamStr(buffer, 0, 0, 0, 0)
        DialogWebParamBean.addParam(buffer, "full_screen", 1)
        DialogWebParamBean.addParam(buffer, "show_close", 1)
        DialogWebParamBean.addParam(buffer, "hide_statusbar", 1)
        return buffer.toString()
    }

    @JvmStatic
    fun buildDanmuPublish(groupParam: String): String {
        return buildNativeUrl("native.page.DanmuPublishPage?groupParam=${groupParam}")
    }

    @JvmStatic
    fun buildOtherUserHome(account: String?, source: String?): String {
        // A null account or source is written as "null".
        return buildNativeUrl("native.page.UfoUserHome?uid=${account}&page_source=${source}")
    }

    @JvmStatic
    fun buildVideoUrl(vid: String?): String {
        return buildNativeUrl("native.page.TvkPlayer?vid=${vid}&auto_play=true")
    }

    @JvmStatic
    fun buildImagePreviewUrl(imageList: String): String {
        // The query key, dots included, is passed through literally.
        return buildNativeUrl("native.page.ImageChosenPreview?.ImageChooser.Param.imageList=${imageList}")
    }

    fun goRouterEnterPip(activity: ShadowActivity?, url: String) {
        // The safe cast means a null activity, or any activity that is not a PlayActivity,
        // silently does nothing.
        val playActivity = activity as? PlayActivity
        playActivity?.enterPipMode(url)
    }

    /**
     * 构建巅峰雷达url
     */
    @JvmStatic
    fun buildRadarPage(): String {
        return buildNativeUrl("native.page.GameRadarPage")
    }
}
