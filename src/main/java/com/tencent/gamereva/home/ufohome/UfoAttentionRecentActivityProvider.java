/*
 * Binds the row that shows a followed game's recent activities. Exactly one activity is shown as a
 * single rounded image card. Any other list is shown in a horizontal lane backed by a fresh
 * `GamerQuickAdapter`. Tapping either kind opens the activity's `szUrl` as a web page through
 * `Router`. Only lane taps also send a `frame_follow_click` tracking event.
 */
package com.tencent.gamereva.home.ufohome;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.layout.GamerLinearLayoutManager;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.ViewPagerRecyclerView;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRv;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.List;

/**
 * UFO 游戏库 - [关注] 最近活动 Provider
 */
public class UfoAttentionRecentActivityProvider extends GamerItemProvider<UfoAttentionMultiItem, GamerViewHolder> implements GamerNestedRv<GamerViewHolder> {

    /**
     * Overwritten on every multi-item bind, so it always refers to the adapter created for the row
     * bound most recently.
     */
    private GamerQuickAdapter<GameAttentionBannerBaseBean, GamerViewHolder> mLaneAdapter;

    @Override
    public int layout() {
        return R.layout.item_game_lane;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoAttentionMultiItem item, final int position) {
        final Context context = helper.itemView.getContext();
        final List<GameAttentionBannerBaseBean> list = item.mActivityList;
        // Only a size of exactly 1 takes the single-card path. A null or empty list falls to the
        // lane branch and is passed to `setNewData` as is.
        if (list != null && list.size() == 1) {

            // 一个元素
            helper.setGone(R.id.card_lane, false)
                    .setGone(R.id.card_single, true)
                    .displayImageWithRoundCorners(context, R.id.card_single, list.get(0).szImgUrl, 22, 15)
                    .setOnClickListener(R.id.card_single, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // `list` is captured by the listener, so the URL is read from the list
                            // that was bound when the tap happens.
                            Router.build(UfoHelper.route().urlOfGamerWebPage(list.get(0).szUrl, "")).go(context);
                        }
                    });

        } else {
            // 多元素-隐藏冗余
            helper.setGone(R.id.card_single, false)
                    .setGone(R.id.card_lane, true)
                    .setRecycleViewLayoutManager(R.id.card_lane, new GamerLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                    .setRecycleViewAdapter(R.id.card_lane, mLaneAdapter = new GamerQuickAdapter<GameAttentionBannerBaseBean, GamerViewHolder>(R.layout.item_game_attention_relative_activity) {

                        @Override
                        protected void convert(GamerViewHolder holder, final GameAttentionBannerBaseBean data) {
                            holder.
                                    displayImageWithRoundCorners(context, R.id.img_activity, data.szImgUrl, 22, 15)
                                    .setOnClickListener(R.id.img_activity, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Router.build(UfoHelper.route().urlOfGamerWebPage(data.szUrl, "")).go(context);

                                            // 埋点上报
                                            new TrackBuilder("frame_follow_click", "1")
                                                    .eventArg("action", "2")
                                                    .eventArg("game_id", String.valueOf(item.mGameId))
                                                    .eventArg("extra_info", data.szUrl)
                                                    .track();
                                        }
                                    });
                        }
                    });

            ViewPagerRecyclerView recyclerView = (ViewPagerRecyclerView) helper.getView(R.id.card_lane);

            // 间距装饰只添加一次
            if (recyclerView.getItemDecorationCount() == 0) {
                helper.setRecycleViewItemDecoration(R.id.card_lane, new GamerSpaceItemDecoration(1, DisplayUtil.DP2PX(7)));
            }

            // 首尾部限制
            recyclerView.limitLeft(true);
            recyclerView.limitRight(true);

            // 结果
            mLaneAdapter.setNewData(list);
        }
    }

    @Override
    public void setupNestedRv(GamerViewHolder holder) {
    }
}
