/*
 * Keeps the values the host app hands over as process-wide singleton state, which init sets.
 * appVersion and pluginVersion are lateinit, so reading them before init throws. hostServerType
 * drives several derived getters (gmcgServerType, serverTypeLabel, serverBaseUrl and getMidasEnv),
 * and each one is recomputed on every read. RouterManager builds its web URLs from serverBaseUrl.
 */
package com.tencent.xfcg.biz.util

import com.tencent.gamematrix.gubase.midassdk.GUMidasEnv
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgServerType

/**
 * 云游戏相关宿主app信息，比如appversion， xf-android版本号, 子渠道号等
 * 建议在初始化时机，把host传给插件的数据都统一放在这里
 */
object XfCgHostInfo {

    /**
     * 宿主%xf.android版本
     */
    @JvmStatic
    lateinit var appVersion: String

    /**
     * %xf.android版本
     */
    lateinit var pluginVersion: String

    /**
     * 大渠道
     */
    private var mMainChannel: String? = null
    /**
     * When the host passed null or init has not run, both channel getters fall back to "custom".
     */
    @JvmStatic
    val mainChannel: String
        get() = mMainChannel ?: "custom"

    /**
     * 子渠道
     */
    private var mCompleteChannel: String? = null
    @JvmStatic
    val completeChannel: String
        get() = mCompleteChannel ?: "custom"

    /**
     * 业务id
     */
    @JvmStatic
    var bizId: String? = null
        /**
         * These setters are private, so only init can change them; until then bizNo stays 1.
         */
        private set
    @JvmStatic
    var bizNo: Int = 1
        private set

    /**
     * 宿主的服务器类型
     * GMCG_ENV_RELEASE = 3;       // 外部环境（正式环境）
     * GMCG_ENV_TEST = 99;         // 测试环境（openapi预生产）
     * GMCG_ENV_TIYAN = 2; // 体验环境
     * GMCG_ENV_INTERNAL_RELEASE = 4;
     */
    @XfCgServerType
    @JvmStatic
    var hostServerType: Int = 3

    /**
     * 取到SDK对应的server类型
     */
    @JvmStatic
    val gmcgServerType: Int
        get() {
            // This bizId check runs first and returns 0 whatever hostServerType is.
            if (bizId == "YOUR_GMCG_BIZ_ID") {
                return 0
            }
            // 99 folds into 1, and unknown values map to 3. For example, 99 gives 1 and 7 gives 3.
            val gmcgType = when (hostServerType) {
                0 -> 0
                1, 99 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 3
            }
            // The getter logs on every read, not only once.
            CGLog.i("插件", "GmCg后台类型: $gmcgType")
            return gmcgType
        }

    /**
     * 0, 3, 4 and any unknown value all give "prod".
     */
    val serverTypeLabel: String
        get() = when (hostServerType) {
            2 -> "tiyan"
            99 -> "test"
            1 -> "test"
            else -> "prod"
        }

    /**
     * The system property is read on each access, so a change to it affects the next URL that is
     * built.
     */
    @JvmStatic
    val serverBaseUrl: String
        get() = when (hostServerType) {
            // Test and experience environments share one host; 0, 3, 4 and unknown values use the
            // production host (a setting: mirora.xfcg.server).
            1, 2, 99 -> "https://test.gamer.example"
            else -> System.getProperty("mirora.xfcg.server", "https://m.gamer.example")
        }


        /**
         * This uses the same grouping as serverBaseUrl: 1, 2 and 99 select the test environment,
         * and everything else selects release.
         */
        fun getMidasEnv(): GUMidasEnv {
            return when (hostServerType) {
                99, 2 -> GUMidasEnv.MIDAS_ENV_TEST
                1 ->  GUMidasEnv.MIDAS_ENV_TEST
                else -> GUMidasEnv.MIDAS_ENV_RELEASE
            }
        }

    /**
     *米大师的平台ID
     **/
    var midasPlatformId = "zennorio"
        /**
         * The default applies unless init receives a non-null value.
         */
        private set

    /**
     *米大师的计费ID
     **/
    var midasOfferId = "YOUR_MIDAS_OFFER_ID"
        private set

    /**
     * 设备信息
     */
    @JvmStatic
    var deviceInfo: String? = null
        private set

    /**
     * 宿主提供的一些信息
     */
    @JvmStatic
    var hostInfo: String? = null
        private set

    /**
     * Nothing stops repeated calls; each one overwrites the earlier values. A null bizId,
     * deviceInfo or hostInfo clears the stored value, while a null midas argument keeps the
     * previous one.
     */
    fun init(
        appVersion: String,
        pluginVersion: String,
        mainChannel: String?,
        completeChannel: String?,
        bizId: String?,
        bizNo: Int,
        serverType: Int,
        midasOfferId: String?,
        midasPlatformId: String?,
        deviceInfo: String?,
        hostInfo: String?
    ) {
        this.appVersion = appVersion
        this.pluginVersion = pluginVersion
        this.mMainChannel = mainChannel
        this.mCompleteChannel = completeChannel
        this.bizId = bizId
        this.deviceInfo = deviceInfo
        this.bizNo = bizNo
        this.hostInfo = hostInfo
        // serverType is stored without a range check, so an unknown value falls into each getter's
        // else branch.
        this.hostServerType = serverType
        midasOfferId?.let {
            this.midasOfferId = it
        }
        midasPlatformId?.let {
            this.midasPlatformId = it
        }
        CGLog.i("Debug", "XfCgHostInfo.init($bizId, $bizNo,$serverType)")
    }


}
