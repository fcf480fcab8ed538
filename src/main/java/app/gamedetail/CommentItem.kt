/*
 * A row model for the game detail list. The constructor's type is returned as the item type, so a
 * multi-type adapter can pick the provider that draws the row. The nullable fields hold whichever
 * payload that row shows.
 */
package app.gamedetail

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tencent.mirora.model.bean.GameScoreCommentBean
import app.game.model.ArticleInfo2
import app.game.model.GameDetailData
import app.game.model.GiftListBean2 as GiftListBean

class CommentItem(type: Int) : MultiItemEntity {

    companion object

    var gameInfo: GameDetailData? = null

    var comment: GameScoreCommentBean? = null

    var replies: List<GroupCell>? = null

    var label: String? = null

    var extraInfo: ArticleInfo2? = null

    var giftInfo: GiftListBean? = null

    private var expanded = false

    /**
     * This is mutable, so changing it after construction changes which provider renders the row.
     */
    var type = type

    override fun getItemType(): Int = type

    val isExpanded: Boolean
        get() = expanded

    // 类型 11 为尾部项
    fun isFooter(): Boolean = type == 11

}
