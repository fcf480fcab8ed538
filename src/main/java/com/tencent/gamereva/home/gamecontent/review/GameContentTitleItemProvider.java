/*
 * Binds a section header row: the title text and an optional right-hand link.
 */
package com.tencent.gamereva.home.gamecontent.review;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class GameContentTitleItemProvider extends GamerItemProvider<GameContentReviewFragmentMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, GameContentReviewFragmentMultiItem item, int position) {
        GameContentBean data = item.getData();
        // The right link is shown and given a click listener only when the right title is not
        // empty, so a title built without one has no clickable area. The fragment routes that
        // click to the new-game review list and records a tracking event.
        helper.setText(R.id.id_tv_section_title, data.getBeanTile())
                .setText(R.id.tv_game_content_right_title_name, data.getRightTitle())
                .setVisible(R.id.ll_game_content_title_right, !StringUtil.isEmpty(data.getRightTitle()))
                .addOnClickListenerIfMatch(R.id.ll_game_content_title_right, StringUtil.notEmpty(data.getRightTitle()));
    }

    @Override
    public int layout() {
        return R.layout.item_game_content_section_header;
    }

    @Override
    public int viewType() {
        return GameContentReviewFragmentMultiItem.CARD_TYPE_NEW_GAME_TITLE;
    }
}
