/*
 * Binds one test-product row of the search list from a TestProductBean: cover, title, string tags
 * and a status area. Whether the user joined the test, and whether its end time has passed, decide
 * what the status area shows. The row either offers the apply button with a days-left countdown,
 * or shows a "participated" or "outdated" hint instead.
 */
package com.tencent.mirora.search.provider;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.TestProductBean;
import com.tencent.mirora.search.SearchMultiItem;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;

public class SearchTestProvider extends GamerItemProvider<SearchMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder holder, SearchMultiItem item, int position) {
        TestProductBean bean = (TestProductBean) item.getData();
        boolean joined = bean.isJoinedTest();
        long timeLeft = TimeUtil.calcTimeLeftInDays(bean.dtTestEnd);
        boolean isOutdate = timeLeft < 0;

        if (isOutdate)
            timeLeft = 0;

        // The row is clickable only when the user has not joined and the test is not outdated.
        // Only then do the button and the three countdown texts show, with the countdown holding
        // the days left; for example, 3 days left shows "3".
        boolean modelOfClick = false;
        if (!joined && !isOutdate) {
            modelOfClick = true;
        }

        // The picture field is passed whole here, not split on commas as in SearchApplyProvider.
        holder.displayImage(holder.itemView.getContext(), R.id.id_game_icon, bean.szVerPic, 30)
                .setText(R.id.id_game_name, bean.szTestTitle)
                .setText(R.id.id_hint, bean.szTestTitle)
                .setGone(R.id.bottom_line, !item.isLast)
                .setVisible(R.id.text_hint_participated, joined)
                .setVisible(R.id.text_hint_outdate, isOutdate)
                .setVisible(R.id.button_apply, modelOfClick)
                .setVisible(R.id.recruit_left_text1, modelOfClick)
                .setVisible(R.id.recruit_left_time, modelOfClick)
                .setVisible(R.id.recruit_left_text2, modelOfClick)
                .setTagAdapter(R.id.id_game_tags, new TagAdapter<String>(bean.getTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tag) {
                        BackgroundTextView backgroundTextView = UfoTagFactory.createBackgroundTag(parent.getContext(), tag);
                        backgroundTextView.setMargin(0, 0, DisplayUtil.DP2PX(4.0f), 0);
                        return backgroundTextView;
                    }
                });

        if (modelOfClick) {
            holder.setText(R.id.recruit_left_time, String.valueOf(timeLeft))
                    .addOnClickListener(R.id.button_apply);
        }

        // When the test is both joined and outdated, the chain above made both hints visible. This
        // block then keeps only "participated".
        if (joined) {
            holder.setVisible(R.id.text_hint_participated, true);
            holder.setVisible(R.id.text_hint_outdate, false);
        } else if (isOutdate) {
            holder.setVisible(R.id.text_hint_participated, false);
            holder.setVisible(R.id.text_hint_outdate, true);
        }
    }


    @Override
    public int layout() {
        return R.layout.item_search_mytest_public_cell;
    }

    @Override
    public int viewType() {
        return 4;
    }
}
