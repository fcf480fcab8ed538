/*
 * Saves, reads and clears a role binding as a JSON string, kept per logged-in account under the
 * key "game_role_binding_info_" plus the game id. When no one is logged in, reads return null and
 * writes or removals do nothing.
 */
package game.rolebinding

import android.text.TextUtils
import app.ufo.attention.bean.RoleInfo
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamermm.interfaze.GamerProvider

object RoleBindingStore {
    fun getRoleBinding(gameId: Long): RoleInfo? {
        if (GamerProvider.provideAuth().isAlreadyLogin) {
            val uin = GamerProvider.provideAuth().accountId
            val info = GamerProvider.provideStorage().getStringStorage(uin, "game_role_binding_info_" + gameId, "")
            // An empty stored string, which is the default when the key is missing, gives null.
            if (!TextUtils.isEmpty(info)) {
                return JsonUtil.fromJson2(info, RoleInfo::class.java)
            }
        }
        return null
    }

    fun clearRoleBinding(gameId: Long) {
        if (GamerProvider.provideAuth().isAlreadyLogin) {
            val uin = GamerProvider.provideAuth().accountId
            GamerProvider.provideStorage().removeStorage(uin, "game_role_binding_info_" + gameId)
        }
    }

    /**
     * The info string is stored as given, with no JSON check.
     */
    fun saveRoleBinding(info: String, gameId: Long) {
        if (GamerProvider.provideAuth().isAlreadyLogin) {
            val uin = GamerProvider.provideAuth().accountId
            GamerProvider.provideStorage().putStorage(uin, "game_role_binding_info_" + gameId, info)
        }
    }
}
