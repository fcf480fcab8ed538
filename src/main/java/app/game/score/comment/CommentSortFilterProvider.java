/*
 * Binds the sort and filter header row (view type 1) of the comment list. It shows the total
 * rating count in parentheses and the item's current sort label, and it registers clicks on the
 * sort and filter labels so the host adapter can handle them.
 */
package app.game.score.comment;

import com.tencent.mirora.R;

import app.game.model.GameScoreBean;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class CommentSortFilterProvider extends HostedItemProvider<CommentItem, GamerViewHolder> {

    @Override
    public int layout() {
        return R.layout.item_game_comment_sort_filter;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public void convert(GamerViewHolder helper, CommentItem item, int position) {
        super.convert(helper, item, position);

        GameScoreBean scoreBean = item.getSelfRating();
        // Without a self rating the count text is not updated, so a recycled row keeps whatever
        // count it showed before.
        if (scoreBean != null) {
            helper.setText(R.id.comment_count, "(" + String.valueOf(scoreBean.totalCount) + ")");
        }
        helper.addOnClickListener(R.id.sort_label, R.id.filter_label);
        helper.setText(R.id.sort_label, item.sortLabel);
    }
}
