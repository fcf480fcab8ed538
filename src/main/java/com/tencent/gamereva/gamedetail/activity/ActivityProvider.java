/*
 * Binds a banner row for the activity tab. When there is exactly one banner, the row shows a
 * single rounded image. When there is any other number, it shows a horizontal lane of banner
 * images. A tap on any image turns that banner's URL into an in-app web page route and opens it
 * with the Router. setupNestedRv is empty, so the lane is set up inside convert on every bind.
 */
package com.tencent.gamereva.gamedetail.activity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.ui.layout.GamerLinearLayoutManager;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.ViewPagerRecyclerView;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRv;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.List;

/**
 * @desc 活动Provider
 */
public class ActivityProvider extends GamerItemProvider<ActivityMultiItem, GamerViewHolder> implements GamerNestedRv<GamerViewHolder> {

    /**
     * Replaced on each lane bind, so it always refers to the adapter of the most recently bound
     * multi-banner row.
     */
    private GamerQuickAdapter<GameAttentionBannerBaseBean, GamerViewHolder> mLaneAdapter;

    @Override
    public int layout() {
        return R.layout.item_game_lane;
    }

    @Override public int viewType() {
        return ActivityMultiItem.CARD_TYPE_ACTIVITY;
    }

    @Override
    public void convert(GamerViewHolder holder, ActivityMultiItem multiItem, int position) {
        final Context c = holder.itemView.getContext();
        List<GameAttentionBannerBaseBean> banners = multiItem.bannerBaseBeans;
        // A count of exactly 1 takes this branch. Zero, two or more banners, and a null list, all
        // take the lane branch.
        if (banners != null && banners.size() == 1) { // 只有一个活动的情况
                  // The lane is hidden and the single card shown. Both visibilities are set
                  // explicitly because the holder may have last shown a lane row.
                  holder
                .setGone(R.id.card_lane, false)
                .setGone(R.id.card_single, true)
                .displayImageWithRoundCorners(c, R.id.card_single, banners.get(0).szImgUrl, 22, 15)
                .setOnClickListener(R.id.card_single, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The banner's szUrl is wrapped into a web page route (empty second
                        // argument) and opened from the item view's context.
                        String url = UfoHelper.route().urlOfGamerWebPage(banners.get(0).szUrl, "");
                        Router.build(url).go(c);
                    }
                });
        } else {
            holder
                    .setGone(R.id.card_single, false)
                    .setGone(R.id.card_lane, true)
                    .setRecycleViewLayoutManager(R.id.card_lane, new GamerLinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false))
                    .setRecycleViewAdapter(R.id.card_lane, mLaneAdapter = new GamerQuickAdapter<GameAttentionBannerBaseBean, GamerViewHolder>(R.layout.item_game_attention_relative_activity) {
                        @Override protected void convert(final GamerViewHolder holder, final GameAttentionBannerBaseBean item) {
                            holder
                                    .displayImageWithRoundCorners(c, R.id.img_activity, item.szImgUrl, 22, 15)
                                    .setOnClickListener(R.id.img_activity, new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            String url = UfoHelper.route().urlOfGamerWebPage(item.szUrl, "");
                                            Router.build(url).go(c);
                                        }
                                    });
                        }
                    });
            ViewPagerRecyclerView lane = (ViewPagerRecyclerView)holder.getView(R.id.card_lane);
            // Recycled holders keep their decorations, so adding one on every bind would stack
            // 10dp gaps. The count check adds it only once per view.
            if (lane.getItemDecorationCount() == 0) {
                holder.setRecycleViewItemDecoration(R.id.card_lane, new GamerSpaceItemDecoration(1, DisplayUtil.DP2PX(10)));
            }
            lane.limitLeft(true);
            lane.limitRight(true);
            // The banner list is handed to the freshly created lane adapter as is. In the lane
            // branch it may be empty or null.
            mLaneAdapter.setNewData(banners);

        }
    }

    @Override public void setupNestedRv(GamerViewHolder holder) {}
}
