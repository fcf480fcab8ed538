/*
 * Immutable set of parameters for opening the cloud game page. Instances come only from the four
 * companion factories, each of which sets the popup command and orientation plus the fields its
 * launch mode needs and leaves the rest at the constructor defaults. The queue and cold-start SDK
 * objects are not stored as such; they are turned into JSON strings once at construction, so the
 * whole object can be serialized again by toLogJson.
 */
package app.zennorio.queue

import com.tencent.gamematrix.gmcg.api.model.GmCgColdStartDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.mirora.zennorio.v2.ZennoRioPopupCmd
import kotlin.jvm.JvmField

/**
 * APP 启动云游戏页面的参数
 *
 */
class ZennoRioLaunchParams private constructor(
    @param:ZennoRioPopupCmd @field:JvmField
    val popupCmd: Int,
    @field:JvmField val screenOrientation: Int,
    @field:JvmField val gameId: Long = 0L,
    @field:JvmField val gamePlayType: Int = 2,
    @field:JvmField val gameActivityType: Int = 0,
    @field:JvmField val midGameListTag: String? = "",
    @field:JvmField val midGameId: Long = 0L,
    @field:JvmField val sliceHeroId: String = "",
    @field:JvmField val sliceSkinId: String = "",
    @field:JvmField val sliceBizInfo: String = "",
    @field:JvmField val sliceDisplay: String = "",
    @field:JvmField val sliceUrl: String = "",
    gmcgPlayQueueInfo: GmCgPlayQueueInfo? = null,
    gmCgColdStartDeviceInfo: GmCgColdStartDeviceInfo? = null,
) {
    /**
     * Built in the initializer from the constructor argument. A null queue info gives an empty
     * string, so readers check for emptiness rather than null.
     */
    @JvmField
    val gmcgPlayQueueInfoJson: String = gmcgPlayQueueInfo?.let { JsonUtil.toJson(it) } ?: ""

    /**
     * Same scheme as the queue JSON: only forColdStart passes a device info, so every other
     * factory leaves this empty.
     */
    @JvmField
    val gmCgColdStartDeviceInfoJson: String = gmCgColdStartDeviceInfo?.let { JsonUtil.toJson(it) } ?: ""

    /**
     * Serializes this object, including both JSON string fields but not the raw constructor
     * arguments, prints the result to standard output and returns that same string.
     */
    fun toLogJson(): String {
        val json = JsonUtil.toJson(this)
        println("云游戏启动路由: " + json)
        return json
    }

    companion object {

        /**
         * Popup command 0 with the default play type 2 and activity type 0; only the game id and
         * orientation vary.
         */
        @JvmStatic
        fun forGame(gameId: Long, orientation: Int) =
            ZennoRioLaunchParams(0, orientation, gameId)

        fun forQueue(queueInfo: GmCgPlayQueueInfo?, orientation: Int, gameId: Long) =
            ZennoRioLaunchParams(1, orientation, gameId, gmcgPlayQueueInfo = queueInfo)

        /**
         * Leaves gameId at 0L and identifies the target by list tag and mid game id, with activity
         * type fixed at 20.
         */
        @JvmStatic
        fun forMidGame(midGameListTag: String, midGameId: Long, orientation: Int) =
            ZennoRioLaunchParams(0, orientation, gameActivityType = 20, midGameListTag = midGameListTag, midGameId = midGameId)

        /**
         * Game id stays 0L; the device info travels only in its JSON form.
         */
        @JvmStatic
        fun forColdStart(coldStartDeviceInfo: GmCgColdStartDeviceInfo?, orientation: Int) =
            ZennoRioLaunchParams(9, orientation, gmCgColdStartDeviceInfo = coldStartDeviceInfo)

    }
}
