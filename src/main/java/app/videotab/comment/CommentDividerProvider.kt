/*
 * Supplies the layout for comment rows of type TYPE_DIVIDER; convert binds nothing, so each
 * divider row shows only the static layout.
 */
package app.videotab.comment

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R
import app.text.span.GamerViewHolder
import comment.detail.CommentItem

class CommentDividerProvider : BaseItemProvider<CommentItem, GamerViewHolder>() {

    override fun viewType(): Int {
        return CommentItem.TYPE_DIVIDER
    }

    override fun layout(): Int {
        return R.layout.item_videotab_comment_divide
    }

    override fun convert(helper: GamerViewHolder, item: CommentItem, position: Int) {

    }
}
