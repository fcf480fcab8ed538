/*
 * Supplies the placeholder row shown when a user has no scores. viewType 1 matches
 * CARD_TYPE_NO_SCORE. convert sets nothing, so the row shows only what its layout defines.
 */
package com.tencent.gamereva.userinfo.userhome.comment;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UserInfoEmptyCommentItemProvider extends GamerItemProvider<UserInfoCommendFragmentMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_user_home_no_score;
    }

    @Override
    public void convert(GamerViewHolder helper, UserInfoCommendFragmentMultiItem item, int pos) {

    }
}
