/*
 * Binds the comment list header that shows the current sort order and opens bottom sheets for
 * filtering and sorting. The state lives in the view model: pageIndex 3 means time order and any
 * other value default order, and commentFilter becomes 1 after the image filter and 0 after the
 * all filter. Each choice writes that field first and then calls filterComment.
 */
package app.gamedetail.adapter

import app.game.score.comment.CommentBottomSheets
import app.gamedetail.CommentItem
import com.tencent.mirora.R
import com.tencent.mirora.detail.GameDetailViewModel
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class CommentSortItem constructor(var viewModel: GameDetailViewModel) : HostedItemProvider<CommentItem, GamerViewHolder>() {

    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)

        if (helper == null) {
            return
        }
        helper.setText(R.id.sort_label,
            if (viewModel.pageIndex == 3) "时间排序" else "默认排序")

        helper.setOnClickListener(R.id.filter_label) {
            // Both filter callbacks ignore their tag and resource arguments.
            CommentBottomSheets.showScoreFilterSheet(mContext, viewModel.commentFilter, "", object : CommentBottomSheets.ImageFilterListener {
                override fun onImageFilterSelected(tag: Any, xmlRes: Int) {
                    viewModel.commentFilter = 1
                    viewModel.filterComment()
                }

                override fun onAllFilterSelected(tag: Any) {
                    viewModel.commentFilter = 0
                    viewModel.filterComment()
                }
            }).show()
        }

        helper.setOnClickListener(R.id.sort_label) {

            // The sheet's preselected option is 1 when the list is time-sorted, else 0.
            CommentBottomSheets.showSortSheet(mContext,
                if (viewModel.pageIndex == 3) 1 else 0, "", object : CommentBottomSheets.SortListener {
                override fun onSortDefault(tag: Any) {
                    // Default sorting writes pageIndex 1, not 0.
                    viewModel.pageIndex = 1
                    viewModel.filterComment()
                    // The label is reset through the captured helper right away, without waiting
                    // for a rebind.
                    helper.setText(R.id.sort_label,
                        if (viewModel.pageIndex == 3) "时间排序" else "默认排序")
                }

                override fun onSortByTime(tag: Any) {
                    viewModel.pageIndex = 3
                    viewModel.filterComment()
                    helper.setText(R.id.sort_label,
                        if (viewModel.pageIndex == 3) "时间排序" else "默认排序")
                }

            }).show()
        }
    }

    override fun layout(): Int {
        return R.layout.fragment_gdetail_adapter_comment_title
    }

    override fun viewType(): Int {
        return 7
    }
}
