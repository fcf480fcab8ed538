/*
 * Saves, reads and removes a game's role-binding JSON in storage scoped to the current
 * XfCgAuthInfo.userId. setRoleInfo stores the raw string and getRoleInfo parses it back into a
 * bean, so each user keeps separate bindings.
 */
package com.tencent.xfcg.biz.base

import android.text.TextUtils
import com.tencent.gamematrix.gubase.storage.GUStorageManager
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.xfcg.biz.auth.XfCgAuthInfo

object RoleInfoManager {
    fun getRoleInfo(mGameID: Long): UfoAttentionH5GiftRoleInfoBean? {
        val spUtils = GUStorageManager.getInstance().getStorageUtils(XfCgAuthInfo.userId)
        // Game 42 uses the key "game_role_binding_info_42"; an empty or missing value returns null
        // without parsing.
        val json = spUtils.getString(GAME_ROLE_BINDING_INFO + "_" + mGameID, "")
        return if (TextUtils.isEmpty(json)) {
            null
        } else
            JsonUtil.fromJson2(json, UfoAttentionH5GiftRoleInfoBean::class.java)
    }

    fun clearRoleInfo(mGameID: Long) {
        val spUtils = GUStorageManager.getInstance().getStorageUtils(XfCgAuthInfo.userId)
        spUtils.removeStorage(GAME_ROLE_BINDING_INFO + "_" + mGameID)
    }

    fun setRoleInfo(roleInfo: String, mGameID: Long) {
        val spUtils = GUStorageManager.getInstance().getStorageUtils(XfCgAuthInfo.userId)
        spUtils.put(GAME_ROLE_BINDING_INFO + "_" + mGameID, roleInfo)
    }

    /**
     * Key 游戏角色绑定信息
     */
    const val GAME_ROLE_BINDING_INFO = "game_role_binding_info"
}
