/*
 * Binds a live-stream card from the item's DataBean, filling the room cover, anchor avatar and
 * name, title, hot value, tags and background colour, then records a show event. The go button and
 * volume control are registered for the adapter's child-click handling. formatNumber shortens the
 * hot value.
 */
package com.tencent.gamereva.home.ufohome;

import android.content.Context;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.text.DecimalFormat;

public class UfoHomeLiveProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 14;
    }

    @Override
    public int layout() {
        return R.layout.item_home_live;
    }

    @Override
    public void convert(GamerViewHolder holder, UfoHomeMultiItem item, int position) {
        UfoHomeBean.DataBean data = item.getItemBean();
        // A null bean returns early, so the recycled holder keeps whatever it last showed and no
        // show event is sent.
        if (data == null) {
            return;
        }

        Context context = holder.itemView.getContext();
        holder.displayImageRoundAndPlaceholder(context, R.id.game_cover, data.getLiveRoomIcon(), DisplayUtil.DP2PX(8), R.mipmap.default_banner_cover)
                .displayCircleImage(context, R.id.anchor_avatar, data.getAnchorIcon())
                .setText(R.id.anchor_name, data.getAnchorName())
                .setText(R.id.live_title, data.getLiveRoomTitle())
                .setText(R.id.game_pv, formatNumber(data.getHotValue()))
                .setText(R.id.game_tags, data.getTagsString())
                .setBackgroundColor(R.id.item_information_video, data.bgColor)
                .addOnClickListener(R.id.go_button)
                .addOnClickListener(R.id.video_volume);

        // Sent on every bind, so a card scrolled back into view is counted again.
        new TrackBuilder("content_live_show", "2").track();
    }

    /**
     * Values below 1000, negatives included, return their digits unchanged. Values from 1000 to
     * 9999 are divided by 1000, shown with at most one decimal and suffixed 千, so 1234 gives
     * "1.2千" and 5000 gives "5千". Values of 10000 and above are divided by 10000 with 万, so 12345
     * gives "1.2万" and 10000 gives "1万".
     */
    private String formatNumber(long number) {
        if (number < 1000) {
            return String.valueOf(number);
        } else if (number < 10000) {
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(number / 1000.0) + "千";
        }

        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(number / 10000.0) + "万";
    }
}
