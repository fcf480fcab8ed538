/*
 * Renders type-3 rows, the empty or no-filter-result message. It puts the row's emptyText into the
 * description view of its own layout.
 */
package app.game.score.comment;

import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class NoFilterResultProvider extends HostedItemProvider<CommentItem, GamerViewHolder> {


    @Override
    public void convert(GamerViewHolder holder, CommentItem commentItem, int position) {
        holder.setText(R.id.no_comment_description, commentItem.emptyText);
    }

    @Override
    public int viewType() {
        // Must equal the type number CommentItem.ofEmpty assigns, because the adapter routes rows
        // by that number.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.game_detail_none_filter_result;
    }
}
