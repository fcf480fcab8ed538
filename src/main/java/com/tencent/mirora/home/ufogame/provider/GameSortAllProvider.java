/*
 * Binds the "all categories" row of a sort list: a title plus a four-column grid of category names
 * whose taps go to a listener set from outside. Each convert call builds a fresh grid layout
 * manager and inner adapter for the all_lane list, keeps that adapter in mAllAdapter, and then
 * loads the row's category list into it. The row reports view type 1, which the outer multi-type
 * adapter uses to route matching items to this provider.
 */
package com.tencent.mirora.home.ufogame.provider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.ufogame.adapter.UfoSortAdapter;
import com.tencent.gamereva.home.ufogame.beans.UfoSortMultiItem;
import com.tencent.mirora.model.bean.GameCategoryBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.ViewPagerRecyclerView;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRv;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class GameSortAllProvider extends GamerItemProvider<UfoSortMultiItem, GamerViewHolder> implements GamerNestedRv<GamerViewHolder> {

    /**
     * Inner adapter from the most recent bind. It is replaced on every convert call, so it always
     * belongs to the row bound last.
     */
    private GamerQuickAdapter<GameCategoryBean.CategoryBean, GamerViewHolder> mAllAdapter;

    /**
     * Read at click time, not at bind time, so a listener set after binding still gets taps on
     * cells already shown. While it is null, taps on cells are ignored.
     */
    public UfoSortAdapter.OnAllSortClickListener mOnAllSortClickListener;

    public void setOnAllSortClickListener(UfoSortAdapter.OnAllSortClickListener onAllSortClickListener) {
        this.mOnAllSortClickListener = onAllSortClickListener;
    }

    @Override
    public int layout() {
        return R.layout.item_game_sort_all;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoSortMultiItem data, int position) {
        Context context = helper.itemView.getContext();
        // The setGone flag for the title is true whenever the category list is non-empty. The
        // all_games_go tap is registered as a child click for the outer adapter, not routed
        // through mOnAllSortClickListener.
        helper.setText(R.id.all_title, "全部分类")
                .setGone(R.id.all_title, !data.getCategoryList().isEmpty())
                .addOnClickListener(R.id.all_games_go)
                .setRecycleViewLayoutManager(R.id.all_lane, new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false))
                .setRecycleViewAdapter(R.id.all_lane, mAllAdapter = new GamerQuickAdapter<GameCategoryBean.CategoryBean, GamerViewHolder>(R.layout.item_game_sort_all_item) {
                    @Override
                    protected void convert(GamerViewHolder viewHolder, final GameCategoryBean.CategoryBean itemData) {
                        viewHolder.setText(R.id.category_name, itemData.szCategoryName)
                        .itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mOnAllSortClickListener) {
                                    mOnAllSortClickListener.onItemClick(v, itemData);
                                }
                            }
                        });
                    }
                });
        ViewPagerRecyclerView recyclerView = (ViewPagerRecyclerView) helper.getView(R.id.all_lane);
        // Recycled row views keep their decorations, so the 10dp spacing is added only when none
        // is present; adding it on every bind would stack the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            helper.setRecycleViewItemDecoration(R.id.all_lane, new GamerSpaceItemDecoration(GridLayoutManager.VERTICAL, DisplayUtil.DP2PX(10)));
        }
        recyclerView.limitLeft(false);
        recyclerView.limitRight(false);
        // Must come after the chained call above, because mAllAdapter is assigned only inside it.
        mAllAdapter.setNewData(data.getCategoryList());
    }

    @Override
    public void setupNestedRv(GamerViewHolder helper) {

    }
}
