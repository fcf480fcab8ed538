/*
 * Binds a reusable section title row. It sets the title and an optional subtitle, plus an account
 * name that falls back to "绑定角色" when empty. It toggles the gift views and registers five tappable
 * children.
 */
package com.tencent.gamereva.home.ufohome;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

/**
 * UFO 游戏库 - [关注] 标题 Provider
 * desc: 可复用的 ITEM
 */
public class UfoAttentionTitleProvider extends GamerItemProvider<UfoAttentionMultiItem, GamerViewHolder> {

    @Override
    public int layout() {
        return R.layout.item_game_attention_title;
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoAttentionMultiItem item, int position) {
        super.convert(helper, item, position);

        // `mSubTiTle` must be non-null, because `isEmpty` is called on it. A non-empty subtitle
        // shows both `sub_title` and `title_go`; as these calls use it, `setGone`'s flag means
        // visible. The `account_name` colour is set twice, so the second call wins: `gu_color_000`
        // when the name is empty, otherwise `gu_skin_color_302`. `gift_part` shows for gift
        // titles. `gift_part_binded` shows only for a gift title with no account name. Taps on the
        // five listed ids are registered as child clicks.
        helper.setText(R.id.title, item.getTitle())
                .setTextIfMatch(R.id.sub_title, item.mSubTiTle, !item.mSubTiTle.isEmpty())
                .setGone(R.id.title_go, !item.mSubTiTle.isEmpty())
                .setText(R.id.account_name, StringUtil.notEmpty(item.mAccountName) ? item.mAccountName : "绑定角色")
                .setTextColor(R.id.account_name, UiThemeUtil.getColor(helper.itemView.getContext(), R.color.gu_skin_color_000))
                .setGone(R.id.gift_part, item.mIsGiftTitle)
                .setGone(R.id.gift_part_binded, StringUtil.isEmpty(item.mAccountName) && item.mIsGiftTitle)
                .setTextColor(R.id.account_name, StringUtil.isEmpty(item.mAccountName) ? UiThemeUtil.getColor(helper.itemView.getContext(), R.color.gu_color_000) : UiThemeUtil.getColor(helper.itemView.getContext(), R.color.gu_skin_color_302))
                .addOnClickListener(R.id.icon_tips)
                .addOnClickListener(R.id.account_name)
                .addOnClickListener(R.id.icon_bind)
                .addOnClickListener(R.id.sub_title)
                .addOnClickListener(R.id.title_go);
    }

}
