/*
 * Binds activity rows of the benefit list. A row with one banner is shown as a single rounded
 * image; otherwise its banners go into a horizontal lane with its own nested adapter. Each image
 * opens its szUrl in the in-app web page.
 */
package com.tencent.gamereva.zennorio.config.benefit;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.ui.layout.GamerLinearLayoutManager;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.ViewPagerRecyclerView;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRv;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.List;

public class ActivityProvider extends GamerItemProvider<ActivityMultiItem, GamerViewHolder> implements GamerNestedRv<GamerViewHolder> {

    @Override
    public int viewType() {
        return ActivityMultiItem.CARD_TYPE_ACTIVITY;
    }

    @Override
    public int layout() {
        return R.layout.item_benefit_lane;
    }


    /**
     * Reassigned on every lane bind, so it refers to the adapter of the most recently bound lane.
     * It is used only within convert, right after being set.
     */
    private GamerQuickAdapter<GameAttentionBannerBaseBean, GamerViewHolder> mLaneAdapter;

    @Override
    public void setupNestedRv(GamerViewHolder helper) {
    }

    @Override
    public void convert(GamerViewHolder helper, ActivityMultiItem item, int position) {
        Context context = helper.itemView.getContext();
        List<GameAttentionBannerBaseBean> banners = item.bannerBaseBeans;
        // Exactly one banner uses the single image view; null, empty or longer lists take the lane
        // branch.
        if (banners != null && banners.size() == 1) {
            helper.setGone(R.id.card_lane, false)
                    .setGone(R.id.card_single, true)
                    .displayImageWithRoundCorners(context, R.id.card_single, banners.get(0).szImgUrl, 22, 15)
                    .setOnClickListener(R.id.card_single, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The handler captures the row's list and reads its first banner when
                            // clicked.
                            Router.build(UfoHelper.route().urlOfGamerWebPage(banners.get(0).szUrl, "")).go(context);
                        }
                    });
        } else {
            // A new layout manager and adapter are created on every bind, so a recycled holder
            // gets a fresh adapter for this row's banners.
            helper.setGone(R.id.card_single, false)
                    .setGone(R.id.card_lane, true)
                    .setRecycleViewLayoutManager(R.id.card_lane, new GamerLinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
                    .setRecycleViewAdapter(
                            R.id.card_lane,
                            mLaneAdapter = new GamerQuickAdapter<GameAttentionBannerBaseBean, GamerViewHolder>(R.layout.item_game_benefit_relative_activity) {
                                @Override
                                protected void convert(GamerViewHolder helper, GameAttentionBannerBaseBean item) {
                                    helper
                                            .displayImageWithRoundCorners(helper.itemView.getContext(), R.id.img_activity, item.szImgUrl, 22, 15)
                                            .setOnClickListener(R.id.img_activity, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Router.build(UfoHelper.route().urlOfGamerWebPage(item.szUrl, "")).go(context);
                                                }
                                            });
                                }
                            }
                    );

            ViewPagerRecyclerView recyclerView = helper.getView(R.id.card_lane);
            // View holders are reused across binds, so the spacing decoration is added only the
            // first time. Adding it on each bind would stack the gaps.
            if (recyclerView.getItemDecorationCount() == 0) {
                helper.setRecycleViewItemDecoration(
                        R.id.card_lane,
                        new GamerSpaceItemDecoration(
                                1,
                                DisplayUtil.DP2PX(10)));
            }
            recyclerView.limitLeft(true);
            recyclerView.limitRight(true);
            // The banner list goes to the adapter created above in this same call.
            mLaneAdapter.setNewData(banners);
        }
    }
}
