package com.tencent.gamereva.home.ufohome.provider;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean;

import app.core.AppNavigation;
import app.game.model.LiveInfo;
import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import gamer.common.util.EventTracker;
import ui.recycler.provider.HostedItemProvider;

/**
 * The home live card (item type 31, HomeCardBuilder's live cards 17 and 21): the live line's room
 * (item.liveLine) with its anchor and viewers; the anchor set for the card (item.extra) gives the
 * cover and title when it has them. A tap on the card opens the room; the volume button goes to
 * UfoHomeFragment's child-click handler.
 */
public class UfoHomeLivePlayProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 31;
    }

    @Override
    public int layout() {
        return R.layout.item_home_live;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        HuyaLiveInfoBaseBean.HuyaLiveLineBean line = item.liveLine;
        if (line == null) {
            return;
        }
        LiveInfo extra = item.extra;
        String cover = extra != null && !StringUtil.isEmpty(extra.live_img) ? extra.live_img : line.getScreenshot();
        String title = extra != null && !StringUtil.isEmpty(extra.live_title) ? extra.live_title : line.getRoomName();
        holder.loadImageDefault(mContext, R.id.game_cover, cover)
                .loadImageDefault(mContext, R.id.anchor_avatar, line.getProfileAvatar())
                .setText(R.id.anchor_name, line.getProfileNick())
                .setText(R.id.live_title, title)
                .setText(R.id.game_pv, StringUtil.formatNumber(line.getTotalCount()));
        holder.setOnClickListener(R.id.live_card, v -> Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(line.getProfileUid())).go(mContext));
        holder.addOnClickListener(R.id.video_volume);
        new EventTracker("content_live_show", "2").track();
    }
}
