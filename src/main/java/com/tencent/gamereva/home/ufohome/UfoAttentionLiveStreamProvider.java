/*
 * Binds a live-stream card from the item's LiveStreamBean. The card shows the room title and icon,
 * the anchor's bordered avatar and name, a viewer count shortened by formatNumber, and a flow of
 * tag views built by the bean. A tap on the card opens the stream and then sends a
 * frame_follow_click event with action 1. The stream opens on the play-together route when
 * getLiveType() is 1, and otherwise in the in-app web page.
 */
package com.tencent.gamereva.home.ufohome;

import android.graphics.Color;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.LiveStreamBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.text.DecimalFormat;

public class UfoAttentionLiveStreamProvider extends GamerItemProvider<UfoAttentionMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return UfoAttentionMultiItem.CARD_TYPE_LIVE_STREAM;
    }

    @Override
    public int layout() {
        return R.layout.item_attention_live_stream;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoAttentionMultiItem itemInfo, int position) {
        LiveStreamBean data = itemInfo.mLiveStreamBean;
        // getRoomInfo and getAnchorInfo are used here without checks, and getGameInfo is used in
        // the listener the same way, so the bean must carry all three.
        helper.setText(R.id.message_content, data.getRoomInfo().getRoomTitle())
                .displayImageWithRoundCornerAndPlaceholder(helper.itemView.getContext(), R.id.message_avatar, data.getRoomInfo().getRoomIcon(), DisplayUtil.DP2PX(6),
                        12, R.mipmap.default_banner_cover)
                .displayCircleWithBorder(helper.itemView.getContext(), R.id.live_stream_avatar, data.getAnchorInfo().getAnchorIcon(), Color.parseColor("#e95a04"), 1)
                .setText(R.id.live_stream_name, data.getAnchorInfo().getAnchorName())
                .setText(R.id.live_stream_hot_cnt, formatNumber(data.getRoomInfo().getViewers()))
                .setTagAdapter(R.id.live_stream_tags, new TagAdapter<View>(data.getTagView(helper.itemView.getContext())) {
                    // Each tag view comes ready-made from getTagView, so it is returned as is,
                    // whatever the parent and position.
                    @Override
                    public View getView(FlowLayout parent, int position, View view) {
                        return view;
                    }
                });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Live type 1 goes through urlOfZennoRioPlayTogether with the user id and the room
                // pid. Every other type opens getH5PlayURL in the web page.
                if(data.getLiveType() == 1){
                    Router.build(UfoHelper.route().urlOfZennoRioPlayTogether(data.getH5PlayURL(), "", data.getUid(), data.getRoomInfo().getPid(), 0, "", "")).go(helper.itemView.getContext());
                }else {
                    Router.build(
                            UfoHelper.route().urlOfGamerWebPage(data.getH5PlayURL(), "", false))
                            .go(helper.itemView.getContext());
                }
                //上报
                new TrackBuilder("frame_follow_click", "1")
                        .eventArg("action", "1")
                        .eventArg("game_id", String.valueOf(data.getGameInfo().getGameId()))
                        .eventArg("extra_info", String.valueOf(data.getRoomInfo().getPid()))
                        .track();
            }
        });
    }

    /**
     * Viewer counts below 10000 print in full. Larger ones are divided by 10000, keep at most one
     * decimal and get the suffix W, e.g. 15000 gives 1.5W and 123456 gives 12.3W.
     */
    private String formatNumber(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format((double) num / 10000) + "W";
        }
    }
}
