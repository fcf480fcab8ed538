/*
 * Binds the title row of the multi-type benefit list, registered as view type 2. It fills in the
 * title, the optional subtitle and the bound account name (with a fixed label when no name is
 * present) and toggles the gift-specific parts. It also registers child clicks so the owning
 * adapter handles taps on the tips icon, account name, bind icon, subtitle and go arrow.
 */
package com.tencent.mirora.zennorio.config.benefit;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class ActivityTitleProvider extends GamerItemProvider<ActivityMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_game_benefit_title;
    }

    @Override
    public void convert(GamerViewHolder holder, ActivityMultiItem data, int position) {
        super.convert(holder, data, position);
        // account_name gets its text color twice, and the second setTextColor wins, so the color
        // depends only on whether an account name is present. gift_part_binded gets a true flag
        // only when the row is a gift title and no account name is bound.
        holder.setText(R.id.title, data.mTitle)
            .setTextIfMatch(R.id.sub_title, data.mSubTiTle, !data.mSubTiTle.isEmpty())
            .setGone(R.id.title_go, !data.mSubTiTle.isEmpty())
            .setText(R.id.account_name, StringUtil.notEmpty(data.mAccountName) ? data.mAccountName : "绑定角色")
            .setTextColor(R.id.account_name, UiThemeUtil.getColor(holder.itemView.getContext(), R.color.gu_skin_color_000))
            .setGone(R.id.gift_part, data.mIsGiftTitle)
            .setGone(R.id.gift_part_binded, StringUtil.isEmpty(data.mAccountName) && data.mIsGiftTitle)
            .setTextColor(R.id.account_name, StringUtil.isEmpty(data.mAccountName) ? UiThemeUtil.getColor(holder.itemView.getContext(), R.color.gu_color_000) :
                UiThemeUtil.getColor(holder.itemView.getContext(), R.color.gu_skin_color_302))
            .addOnClickListener(R.id.icon_tips)
            .addOnClickListener(R.id.account_name)
            .addOnClickListener(R.id.icon_bind)
            .addOnClickListener(R.id.sub_title)
            .addOnClickListener(R.id.title_go);
    }
}
