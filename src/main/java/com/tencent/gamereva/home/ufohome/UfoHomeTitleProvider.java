/*
 * Binds the header row of viewType 6. It sets the title text, an optional small title and icon,
 * and one of two action pairs. Each action view gets a click listener so the adapter can react to
 * taps.
 */
package com.tencent.gamereva.home.ufohome;

import android.text.TextUtils;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UfoHomeTitleProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public int layout() {
        return R.layout.item_home_title;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {
        // Only items whose cardType is also 6 are bound; an item with any other cardType leaves
        // the header views with whatever state they had.
        if (item.cardType == 6) {
            // sub_title and sub_title_enter share one flag: a non-empty subTitle while
            // isAppointmentClick is false. The appointment pair takes isAppointmentClick itself,
            // so a row with a subtitle gives the two pairs opposite flags.
            helper.setText(R.id.title, item.mTitle)
                    .setGone(R.id.small_title, !TextUtils.isEmpty(item.smallTitle))
                    .setGone(R.id.sub_title, !TextUtils.isEmpty(item.subTitle) && !item.isAppointmentClick)
                    .setGone(R.id.sub_title_enter, !TextUtils.isEmpty(item.subTitle) && !item.isAppointmentClick)
                    .setText(R.id.small_title, item.smallTitle)
                    .setText(R.id.sub_title, item.subTitle)
                    .setGone(R.id.title_icon, item.hasTitleIcon)
                    .addOnClickListener(R.id.sub_title)
                    .addOnClickListener(R.id.sub_title_enter)
                    .setGone(R.id.game_appoint_list, item.isAppointmentClick)
                    .setGone(R.id.appoint_enter, item.isAppointmentClick)
                    .addOnClickListener(R.id.game_appoint_list)
                    .addOnClickListener(R.id.appoint_enter)
            ;
        }
    }
}
