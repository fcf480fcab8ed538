/*
 * Reads and writes user settings through the storage provider under fixed string keys. Bubble
 * gravity, the network-quality switch and the per-game stream quality are stored under the current
 * account id from the auth provider. Privacy consent is stored with a null account, so it is not
 * tied to any account id. Each save has a matching load that uses the same key and a fixed
 * default. A URI builder creates the deep link to a game's purchase-time page.
 */
package com.tencent.pioneer.lite.util

import android.net.Uri
import android.view.Gravity
import com.tencent.pioneer.lite.provider.GamerProvider

object UserPreferences {

    /**
     * 保存用户选中的圆泡位置
     */
    fun saveBubbleGravity(gravity: Int) {
        GamerProvider.provideStorage().putStorage(
            GamerProvider.provideAuth().getAccountId(), "storage.selected.bubble.gravity.id", gravity
        )
    }

    /**
     * 读取用户最后选中的圆泡位置，默认靠起始边
     */
    fun loadBubbleGravity(): Int {
        // If nothing was saved for this account, Gravity.START is returned.
        return GamerProvider.provideStorage().getIntStorage(
            GamerProvider.provideAuth().getAccountId(),
            "storage.selected.bubble.gravity.id",
            Gravity.START
        )
    }

    /**
     * 保存用户选中的网络质量开关
     */
    fun saveNetworkQuality(isEnable: Boolean) {
        GamerProvider.provideStorage().putStorage(
            GamerProvider.provideAuth().getAccountId(), "storage.selected.network.quality.id", isEnable
        )
    }

    /**
     * 读取网络质量开关，默认开启
     */
    fun loadNetworkQuality(): Boolean {
        return GamerProvider.provideStorage().getBooleanStorage(
            GamerProvider.provideAuth().getAccountId(), "storage.selected.network.quality.id", true
        )
    }

    /**
     * 保存该游戏选中的串流画质
     */
    fun saveStreamQualityId(gameMatrixId: String?, streamQualityId: Int) {
        // A null game id falls back to the key suffix "0", so every null id shares one stored
        // value.
        GamerProvider.provideStorage().putStorage(
            GamerProvider.provideAuth().getAccountId(), "storage.selected.stream.quality.id.${gameMatrixId ?: 0}", streamQualityId
        )
    }

    /**
     * 获取该游戏选中的串流画质，未保存时为 -1
     */
    fun loadStreamQuality(gameMatrixId: String?): Int {
        // -1 means nothing was saved under this account and game key. Like the save method, a null
        // id reads the "0" key.
        return GamerProvider.provideStorage().getIntStorage(
            GamerProvider.provideAuth().getAccountId(), "storage.selected.stream.quality.id.${gameMatrixId ?: 0}", -1
        )
    }

    /**
     * 保存用户是否同意了隐私政策
     */
    fun agreePrivacy(agree: Boolean) {
        // A null account id is passed here, unlike the other settings, so consent is not kept
        // under any account id.
        GamerProvider.provideStorage().putStorage(null, "storage.agree.privacy", agree)
    }

    /**
     * 是否同意隐私政策
     */
    fun agreePrivacy(): Boolean {
        return GamerProvider.provideStorage().getBooleanStorage(null, "storage.agree.privacy", false)
    }

    /**
     * 生成跳转购买时长页面的scheme
     */
    fun schemeMiguBuyTime(gameMatrixId: String?): Uri {
        // The game id goes into the gameId query parameter as given. pageIndex and fromPioneer are
        // fixed at 0 and 1.
        return Uri.parse("gamehub://memberOrder?gameId=$gameMatrixId&pageIndex=0&fromPioneer=1")
    }
}
