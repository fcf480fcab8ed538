/*
 * Carries one row of the attention list. Each row has a type number plus whichever game, lists,
 * switch config or sort index it needs.
 */
package attention.edit

import app.game.model.HomeConfig
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tencent.mirora.model.bean.GameDetailBean

/**
 * @description：关注管理数据
 */
class AttentionEditItem(private val itemType: Int, val gameDetail: GameDetailBean? = null,
                        val gameList: ArrayList<GameDetailBean>? = null,
                        val recommendList: ArrayList<GameDetailBean>? = null,
                        val extraInfo: HomeConfig.UserSwitchConfig? = null,
                        val sortIndex: Int = 0) : MultiItemEntity {
    companion object {
        fun getTypeHeader() = 1
        fun getTypeGame() = 2
        fun getTypeRecommend() = 3
        fun getTypeFooter() = 4
    }

    /**
     * Exposes the private itemType for MultiItemEntity. The adapter returns it as the row's view
     * type.
     */
    override fun getItemType(): Int = itemType
}
