/*
 * Empty-state row for the score list, using view type 1 and a fixed layout.
 */
package d.g.d.h1.b.score;

import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class NoScoreItemProvider extends HostedItemProvider<ScoreItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_user_home_no_score;
    }

    /**
     * Nothing is bound here; the layout alone shows the empty state.
     */
    @Override
    public void convert(GamerViewHolder helper, ScoreItem item, int position) {


    }
}
