/*
 * Entry activity that turns a deep-link launch into a cloud-game session. Without a data URI it
 * sends the user to an external app or a download page and finishes. With one, it decodes the
 * base64 JSON launch_params, reads an optional anonymity extra, sets up remote configuration and
 * checks privacy consent against a cached or freshly fetched config. Consent, or an unchanged
 * policy, leads to launchZennoRioPlay, which initializes auth and logs in to the SDK. The login
 * result then opens the login page for logOnType 2, or starts the play activity otherwise.
 */
package com.tencent.pioneer.lite

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgSdkLoginListener
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgSdkLoginCfg
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.AppUtil
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.pioneer.lite.base.BaseCompatActivity
import com.tencent.pioneer.lite.bean.AnonymityLoginBean
import com.tencent.pioneer.lite.play.ZennoRioPlayActivity
import com.tencent.pioneer.lite.privacy.HtmlURLSpan
import com.tencent.pioneer.lite.privacy.PrivacyLegalConfig
import com.tencent.pioneer.lite.provider.GamerProvider
import com.tencent.pioneer.lite.ui.dialog.LiteCommonDialog
import com.tencent.pioneer.lite.util.GUConfigurationHelper
import com.tencent.pioneer.lite.util.UserPreferences
import com.tencent.pioneer.lite.util.Utils
import app.crashreport.CrashReporter
import app.image.ImageLoader2

/**
 * Inside the class, the companion's TAG hides this one; both hold the same text.
 */
private const val TAG = "RouterActivity"

class RouterActivity : BaseCompatActivity() {
    /**
     * Extra key whose value is the JSON of an AnonymityLoginBean.
     */
    val ANONYMITYDATA = "anonymity_data"
    /**
     * Assigned only in the data-URI branch of initParams. It is read by checkOutGameLogin, which
     * runs only after launch params from that same branch led to a login.
     */
    private lateinit var mAnonymityLoginBean: AnonymityLoginBean
    /**
     * Kept so the dialog is built once; later showPrivacyDialog calls reuse it.
     */
    private var privacyDialog: LiteCommonDialog? = null

    companion object {
        private const val TAG = "RouterActivity"
    }

    override fun contentLayoutId(): Int {
        return R.layout.lite_activity_router
    }

    override fun initParams() {
        GULog.i(TAG, "initParams")
        // A launch without a data URI is not a game launch, so it is redirected and the activity
        // finishes.
        if (intent != null && intent.data == null) {
            try {
                // If either package is installed, a custom-scheme VIEW intent opens it; otherwise
                // a browser opens the download page. Both paths, and any exception, end in finish.
                if (AppUtil.checkAPKInstalled("cn.emagsoftware.gamehall")
                    || AppUtil.checkAPKInstalled("com.migu.miguplay")
                ) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("youplay://gamezone?zoneId=3000")
                    startActivity(intent)
                } else {
                    Utils.openBrowser(this, "https://download.example/h5/zennorio/appdownload/appDownload.html")
                }
                finish()
            } catch (e: Exception) {
                GULog.e(TAG, "open external app exception: $e")
                finish()

            }
            // Stops here so the launch-parameter handling below never runs for a redirected
            // launch.
            return
        }
        var launchParams: LaunchParams? = null
        intent?.let {
            val appInspectorUrl = it.data
            appInspectorUrl?.let { uri ->
                val encodeLaunchParams = uri.getQueryParameter("launch_params")
                var launchParamsBytes: ByteArray? = null
                try {
                    // A missing query parameter or invalid base64 throws inside decode; the
                    // exception is caught and launchParamsBytes stays null.
                    launchParamsBytes = Base64.decode(encodeLaunchParams, Base64.DEFAULT)
                } catch (e: Exception) {
                    GULog.e(TAG, "launch params exception")
                }

                // Undecodable parameters show a toast and end the activity before any config or
                // login work.
                if (launchParamsBytes == null) {
                    showToast("非法启动")
                    GULog.w(TAG, "无法解码还原launch_params")
                    finish()
                    return
                }
                // Decoded with the platform default charset, which is UTF-8 on Android.
                val launchParamsJson = String(launchParamsBytes)
                GULog.i(TAG, "launch params json: $launchParamsJson")

                var bundleData = getIntent().extras?.getString(ANONYMITYDATA)

                // Without the extra, a default-constructed bean is used, so checkOutGameLogin
                // reads that bean's default fields.
                if (bundleData != null) {
                    mAnonymityLoginBean = JsonUtil.fromJson(bundleData, AnonymityLoginBean::class.java)
                } else {
                    GULog.i(TAG, "has not anony")
                    mAnonymityLoginBean = AnonymityLoginBean()
                }

                launchParams = JsonUtil.fromJson(launchParamsJson, LaunchParams::class.java)
            }
        }

        // Nothing below runs unless launch params were parsed.
        launchParams?.let {
            // Configuration is initialized with the server environment from the launch params
            // before any fetchConfig call below.
            GUConfigurationHelper.init(
                liteApplication,
                "Lite",
                it.gmcgServerEnvType
            )

            // With a cached config, the consent decision is made at once from the cache. The
            // refresh that follows only updates the cache for later launches; it does not change
            // this decision.
            if (LiteStarter.getCachePrivacyLegalConfig() != null) {
                checkPrivacy(LiteStarter.getCachePrivacyLegalConfig(), it)
                GULog.i(TAG, "从缓存中获取隐私合规配置")
                LiteStarter.fetchRemotePrivacy()
            } else {
                // elapsedRealtime is monotonic, so the logged latency in milliseconds is not
                // affected by clock changes.
                val requestBeginTime = SystemClock.elapsedRealtime()
                GULog.i(TAG, "从七彩石获取隐私合规配置")
                GUConfigurationHelper.getMainGUConfiguration().fetchConfig { isSuccess ->
                    GULog.i(TAG, "七彩石响应，耗时:${SystemClock.elapsedRealtime() - requestBeginTime}")
                    // A failed fetch is only logged. getObject is still read, and a null result
                    // sends checkPrivacy to its built-in fallback branch.
                    if (!isSuccess) {
                        GULog.i(TAG, "七彩石配置请求失败")
                    }
                    val privacyLegalConfig = GUConfigurationHelper.getMainGUConfiguration()
                        .getObject("privacyLegalConfig", PrivacyLegalConfig::class.java)
                    checkPrivacy(privacyLegalConfig, it)
                }
            }
        }
    }

    override fun setupContentView() {
        val view = findViewById<ImageView>(R.id.loading)
        ImageLoader2.getInstance().loadResourceImage(this, R.mipmap.lite_icon_cloud_game_loading, view)
    }

    /**
     * 检查是否有隐私政策更新
     * */
    private fun checkPrivacy(remotePrivacyLegalConfig: PrivacyLegalConfig?, launchParams: LaunchParams) {
        // The local config is the last one accepted, stored as JSON under "storage.privacy.policy"
        // by the dialog's accept handler.
        val localPrivacyLegalConfig: PrivacyLegalConfig? = JsonUtil.fromJson(
            GamerProvider.provideStorage().getStringStorage(null, "storage.privacy.policy", ""),
            PrivacyLegalConfig::class.java
        )
        GULog.i(TAG, "服务器隐私合规: $remotePrivacyLegalConfig\n" +
                "本地隐私合规: $localPrivacyLegalConfig")

        // Decision table. Remote present: no local config shows the full dialog, a different
        // version shows the update dialog, and an equal version launches. Remote absent: no local
        // config shows a built-in full dialog, otherwise it launches. Example: local version 3,
        // remote 4 shows szPrivacyLegalContentUpdate.
        if (remotePrivacyLegalConfig != null) {
            //缓存拉取到的隐私合规配置
            LiteStarter.setCachePrivacyLegalConfig(remotePrivacyLegalConfig)

            if (localPrivacyLegalConfig == null) {
                GULog.i(TAG, "隐私合规全量")
                showPrivacyDialog(launchParams, remotePrivacyLegalConfig, true)
            } else if (localPrivacyLegalConfig.iPrivacyLegalVersion != remotePrivacyLegalConfig.iPrivacyLegalVersion) {
                GULog.i(TAG, "隐私合规增量")
                showPrivacyDialog(launchParams, remotePrivacyLegalConfig, false)
            } else {
                GULog.i(TAG, "无隐私合规更新")
                launchZennoRioPlay(launchParams)
            }

        } else {
            GULog.i(TAG, "线上没有配置隐私合规更新")
            if (localPrivacyLegalConfig == null) {
                GULog.i(TAG, "容错隐私合规全量")
                // Only the full title and content are filled in; the config is cached and shown as
                // a full dialog.
                val config: PrivacyLegalConfig = PrivacyLegalConfig()

                config.szPrivacyLegalTitleFull = "温馨提示"

                config.szPrivacyLegalContentFull = "在您使用我们(星河)服务前，请你务必审慎阅读、充分理解" +
                        "<a href=\"https://portal.example/contract_software.shtml\">星河软件许可及服务协议</a>、" +
                        "<a href=\"https://help.example/v2/help/privacyservice\">《星河先锋隐私保护指引》</a>、" +
                        "<a href=\"https://help.example/v2/help/sdk\">第三方共享信息清单</a>和" +
                        "<a href=\"https://privacy.example/privacy-children.htm\">儿童隐私保护声明</a>的各条款，了解我们对您个人信息的处理规则。" +
                        "同时，您应该特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、" +
                        "约定争议解决方式和司法管辖的条款，同时，为了提供优质服务，星河先锋会向你申请" +
                        "<a href=\"https://help.example/v2/help/limit\">电话设备信息及存储、麦克风、相机、地理位置权限</a>。" +
                        "如您已详细阅读并同意<a href=\"https://portal.example/contract_software.shtml\">星河软件许可及服务协议</a>、" +
                        "<a href=\"https://help.example/v2/help/privacyservice\">《星河先锋隐私保护指引》</a>、" +
                        "<a href=\"https://help.example/v2/help/sdk\">第三方共享信息清单</a>和" +
                        "<a href=\"https://privacy.example/privacy-children.htm\">儿童隐私保护声明</a>，请点击\"同意\"开始使用我们的服务。"

                LiteStarter.setCachePrivacyLegalConfig(config)
                showPrivacyDialog(launchParams, config, true)
            } else {
                GULog.i(TAG, "容错无隐私合规更新")
                launchZennoRioPlay(launchParams)
            }
        }
    }

    private fun launchZennoRioPlay(launchParams: LaunchParams) {
        // Order matters: auth is initialized and the crash user id set before the SDK login uses
        // the same account values.
        GULog.i(TAG, " : $launchParams, 开始校验签名")

        GamerProvider.provideAuth().init(
            launchParams.accountType,
            launchParams.accountId,
            launchParams.accountKey
        )
        CrashReporter.setUserId(launchParams.accountId)
        val cfg = GmCgSdkLoginCfg(
            launchParams.gmcgBizId,
            launchParams.accountId,
            launchParams.accountKey
        )
        cfg.setServerType(launchParams.gmcgServerEnvType)

        GmCgSdk.loginLite(
            cfg, launchParams.gmcgToken,
            object : GmCgSdkLoginListener {
                override fun onGmCgSdkLoginResult(err: GmCgError?) {
                    // A null error and ErrorNone both count as success.
                    if (err == null || err.isError(GmCgError.ErrorNone)) {
                        checkOutGameLogin(launchParams)
                    } else {
                        showToast(err.errorMsg)
                    }
                    // finish runs for both outcomes; in the logOnType 2 branch, the game-config
                    // callbacks arrive after finish has been requested.
                    finish()
                }

                override fun onGmCgSdkLoginMessage(message: String?) {
                    //这个回调用不到，不用
                }
            })
    }

    private fun checkOutGameLogin(launchParams: LaunchParams) {
        //判断是否外部传参登入，如果不是就直接拉起云游戏，如果是就跳转先锋登入页面再进行登入
        if (mAnonymityLoginBean.logOnType == 2) {
            GULog.i(TAG, "checkOutGameLogin launchParams.logOnType: ${mAnonymityLoginBean.logOnType} launchParams.empowerType: ${mAnonymityLoginBean.empowerType}")
            //未识别的授权类型默认为3
            var empowerType = 3
            if (mAnonymityLoginBean.empowerType == 0) {
                empowerType = 0
            } else if (mAnonymityLoginBean.empowerType == 1) {
                empowerType = 1
            } else if (mAnonymityLoginBean.empowerType == 2) {
                empowerType = 2
            }

            GmCgSdk.createApiService().getGameConfigInfo(launchParams.gameMatrixId,
                object : GmCgApiService.GetGameConfigResultListener{
                    override fun onGotFail(error: GmCgError?) {
                        error?.let { showToast(it.errorMsg) }
                        finish()
                    }

                    override fun onGotGameConfig(info: GmCgGameConfigInfo?) {
                        // Both the config info and its login config must be present; otherwise the
                        // activity finishes without a toast.
                        if (info != null && info.pGameLoginConfigInfo != null) {
                            GULog.i(TAG, "qqappid = ${info.pGameLoginConfigInfo.mQQAppId}")
                            ZennoRioLoginActivity.newIntent(
                                this@RouterActivity,
                                launchParams.deviceId,
                                launchParams.gameMatrixId,
                                launchParams.gameOrientation,
                                launchParams.midasPayType,
                                launchParams.accountId,
                                info.pGameLoginConfigInfo.mQQAppId,
                                info.pGameLoginConfigInfo.mWechatAppId,
                                empowerType,
                                mAnonymityLoginBean.gameName,
                                mAnonymityLoginBean.gameIcon
                            )

                        } else {
                            finish()
                        }
                    }
                })
        } else {
            GULog.i(TAG, "startPlay")
            startPlay(launchParams)
        }
    }

    private fun showPrivacyDialog(launchParams: LaunchParams,
                                  privacyLegalConfig: PrivacyLegalConfig,
                                  isFull: Boolean = true) {
        // Replaces the loading layout with a plain black full-screen view behind the dialog.
        // isFull picks the full text and title, or the update ones.
        val view = View(this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(Color.BLACK)
        setContentView(view)

        //打开隐私协议弹窗
        if (privacyDialog == null) {
            @Suppress("deprecation")
            val spanned = Html.fromHtml(if (isFull) privacyLegalConfig.szPrivacyLegalContentFull else privacyLegalConfig.szPrivacyLegalContentUpdate)

            val spannableString = SpannableStringBuilder(spanned)

            // Each URLSpan made by fromHtml is replaced by an HtmlURLSpan over the same range with
            // the same flags; the original is removed, so only the new span handles the click.
            val urlSpans = spannableString.getSpans(0, spanned.length, URLSpan::class.java)
            for (urlSpan in urlSpans) {
                spannableString.setSpan(
                    HtmlURLSpan(this, urlSpan.url),
                    spannableString.getSpanStart(urlSpan),
                    spannableString.getSpanEnd(urlSpan),
                    spannableString.getSpanFlags(urlSpan)
                )
                spannableString.removeSpan(urlSpan)
            }

            // Accepting stores this config as the accepted local one, records consent, runs the
            // second startup stage and then launches; declining finishes the activity.
            privacyDialog = showCommonDialog(this,
                if (isFull) privacyLegalConfig.szPrivacyLegalTitleFull else privacyLegalConfig.szPrivacyLegalTitleUpdate, spannableString,
                "同意并使用",
                { dialog, _ ->
                    dialog.dismiss()
                    GamerProvider.provideStorage().putStorage(null,
                        "storage.privacy.policy",
                        JsonUtil.toJson(privacyLegalConfig)
                    )
                    UserPreferences.agreePrivacy(true)
                    //进行应用的初始化操作
                    liteApplication?.let { LiteStarter.initOnGrantPrivacy(it) }
                    launchZennoRioPlay(launchParams)
                },
                "不同意并退出",
                { dialog, _ ->
                    dialog.dismiss()
                    finish()
                },
                enableCancelable = false
            )
        }

        // Runs on every call, so a reused dialog is shown again.
        privacyDialog?.show()
    }

    private fun startPlay(launchParams: LaunchParams) {
        val compoIntent = ZennoRioPlayActivity.newIntent(this,
            launchParams.deviceId,
            launchParams.gameMatrixId,
            launchParams.gameOrientation,
            launchParams.midasPayType,
            launchParams.accountId
        )
        // If a play activity is already in the task, the activities above it are cleared and that
        // instance receives the intent instead of a new one being created.
        compoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(compoIntent)
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun isNavigationBarTransparent(): Boolean {
        return true
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isEnableFitCutout(): Boolean {
        return true
    }

    override fun isEnableSystemUI(): Boolean {
        return false
    }
}
