/*
 * Binds a GameTestInfo test entry into item_search_mytest_public_cell, under view type 4. convert
 * derives three states from the joined flag and the days left until dtTestEnd. It then shows the
 * joined hint, the expired hint, or the apply button with the remaining days.
 */
package app.search.adapter;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.game.model.GameTestInfo;
import app.recycler.GameTagFactory;
import app.search.SearchItem;
import app.text.span.GamerViewHolder;
import app.ui.label.BackgroundTextView;
import app.ui.list.checkable.FlowTagAdapter;
import ui.recycler.provider.HostedItemProvider;

// viewtype4, item_search_mytest_public_cell
public class MyTestProvider extends HostedItemProvider<SearchItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_search_mytest_public_cell;
    }

    @Override
    public void convert(GamerViewHolder holder, SearchItem item, int position) {
        GameTestInfo bean = (GameTestInfo) item.getContent();
        boolean isJoined = bean.isJoinedTest();
        boolean isExpired = false;
        // A negative day count marks the test as ended, and the count is then clamped to 0. For
        // example, -3 gives expired with daysLeft 0, though the days text is written only for
        // available entries.
        long daysLeft = TimeUtil.calcTimeLeftInDays(bean.dtTestEnd);
        if (daysLeft < 0) {
            isExpired = true;
        }
        daysLeft = Math.max(daysLeft, 0);
        boolean isAvailable = !isJoined && !isExpired;

        // Both the game name and the hint view receive szTestTitle. Each tag string is turned into
        // a tag view with a 4dp right margin.
        holder.loadImageWithPlaceholder(holder.itemView.getContext(), R.id.id_game_icon, bean.szVerPic, 30)
                .setText(R.id.id_game_name, bean.szTestTitle)
                .setText(R.id.id_hint, bean.szTestTitle)
                .setGone(R.id.bottom_line, !item.enabledFlag)
                .setVisible(R.id.text_hint_participated, isJoined)
                .setVisible(R.id.text_hint_outdate, isExpired)
                .setVisible(R.id.button_apply, isAvailable)
                .setVisible(R.id.recruit_left_text1, isAvailable)
                .setVisible(R.id.recruit_left_time, isAvailable)
                .setVisible(R.id.recruit_left_text2, isAvailable)
                .setTagAdapter(R.id.id_game_tags, new FlowTagAdapter<String>(bean.getApplyTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        BackgroundTextView btv = GameTagFactory.createTagView(parent.getContext(), s);
                        btv.setMargins(0, 0, DisplayUtil.DP2PX(4.0F), 0);
                        return btv;
                    }
                });

        // Only available entries get the day count and the apply click listener.
        if (isAvailable) {
            holder.setText(R.id.recruit_left_time, String.valueOf(daysLeft))
                    .addOnClickListener(R.id.button_apply);
        }
        // A joined entry that has also expired would have both hints shown by the chain above.
        // This block keeps only the joined hint in that case.
        if (isJoined) {
            holder.setVisible(R.id.text_hint_participated, true);
            holder.setVisible(R.id.text_hint_outdate, false);
        } else if (isExpired) {
            holder.setVisible(R.id.text_hint_participated, false);
            holder.setVisible(R.id.text_hint_outdate, true);
        }
    }
}
