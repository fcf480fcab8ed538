/*
 * Binds the section header rows of the activity tab. It shows the title, and shows the subtitle
 * and the "go" arrow only when the subtitle is non-empty. For gift sections it shows the account
 * name, or the "绑定角色" placeholder when no account is bound. Clicks on the tips icon, account name,
 * bind icon, subtitle and arrow are registered as child clicks, and code that sets the adapter's
 * child click listener handles them.
 */
package com.tencent.gamereva.gamedetail.activity;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class ActivityTitleProvider extends GamerItemProvider<ActivityMultiItem, GamerViewHolder> {

    @Override
    public int layout() {
        return R.layout.item_game_attention_title;
    }

    @Override public int viewType() {
        return ActivityMultiItem.CARD_TYPE_TITLE;
    }

    @Override
    public void convert(GamerViewHolder holder, ActivityMultiItem item, int position) {
        super.convert(holder, item, position);
        // Text color on account_name is set twice in this chain and the second call wins. Unbound
        // (empty account) uses gu_color_000, and bound uses gu_skin_color_302. The bound-hint view
        // gift_part_binded is visible only for a gift title that has no account yet.
        holder
                .setText(R.id.title, item.mTitle)
                .setTextIfMatch(R.id.sub_title,
                        item.mSubTiTle,
                        !item.mSubTiTle.isEmpty())
                .setGone(R.id.title_go, item.mSubTiTle.isEmpty() ? false : true)
                .setText(R.id.account_name, StringUtil.notEmpty(item.mAccountName) ? item.mAccountName : "绑定角色")
                .setTextColor(R.id.account_name,UiThemeUtil.getColor(holder.itemView.getContext(), R.color.gu_skin_color_000))
                .setGone(R.id.gift_part, item.mIsGiftTitle ? true : false)
                .setGone(R.id.gift_part_binded, StringUtil.isEmpty(item.mAccountName) && item.mIsGiftTitle )
                .setTextColor(R.id.account_name,StringUtil.isEmpty(item.mAccountName) ? UiThemeUtil.getColor(holder.itemView.getContext(), R.color.gu_color_000) : UiThemeUtil.getColor(holder.itemView.getContext(), R.color.gu_skin_color_302))
                .addOnClickListener(R.id.icon_tips)
                .addOnClickListener(R.id.account_name)
                .addOnClickListener(R.id.icon_bind)
                .addOnClickListener(R.id.sub_title)
                .addOnClickListener(R.id.title_go);
    }

}
