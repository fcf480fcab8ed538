package com.tencent.gamereva.home.ufohome.provider;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.UfoHomeBean;

import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import gamer.common.util.EventTracker;
import ui.recycler.provider.HostedItemProvider;

/**
 * The home live-play card (item type 17): the live room of item.getHomeData() with its anchor,
 * viewers and tags. A tap on the card is handled by UfoHomeFragment.onItemClick (it opens the
 * room's h5PlayURL); the volume button goes to its child-click handler.
 */
public class UfoHomeLivePlayProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 17;
    }

    @Override
    public int layout() {
        return R.layout.item_home_live;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        UfoHomeBean.DataBean data = item.getHomeData();
        if (data == null) {
            return;
        }
        holder.loadImageWithPlaceholder(mContext, R.id.game_cover, data.getLiveRoomIcon(), R.mipmap.default_banner_cover)
                .loadImageDefault(mContext, R.id.anchor_avatar, data.getAnchorIcon())
                .setText(R.id.anchor_name, data.getAnchorName())
                .setText(R.id.live_title, data.getLiveRoomTitle())
                .setText(R.id.game_pv, StringUtil.formatNumber(data.getHotValue()))
                .setText(R.id.game_tags, data.getTagsString());
        holder.setBackgroundColor(R.id.item_information_video, data.bgColor);
        holder.addOnClickListener(R.id.go_button, R.id.video_volume);
        new EventTracker("content_live_show", "2").track();
    }
}
