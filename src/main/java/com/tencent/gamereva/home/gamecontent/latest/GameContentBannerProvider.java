/*
 * Renders the banner card, one outer list item whose nested horizontal RecyclerView shows banner
 * images. A single inner adapter is created per provider and reused. Each convert call swaps that
 * adapter's data for the bound item's banner list and installs a click handler that forwards the
 * tapped banner to the listener given through setOnItemClickListener. setupNestedRv attaches the
 * adapter, a horizontal layout manager and spacing to the nested list.
 */
package com.tencent.gamereva.home.gamecontent.latest;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.ViewPagerRecyclerView;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRv;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class GameContentBannerProvider extends GamerItemProvider<GameContentMultiItem, GamerViewHolder> implements GamerNestedRv {

    /**
     * Shared by every banner card this provider binds, so each convert call replaces whatever the
     * previous bind showed.
     */
    private GamerQuickAdapter<BannerBean.BannerSingleItem, GamerViewHolder> mBannerAdapter;

    private GameContentAdapter.BannerclickListener mBannerClickListener;

    public GameContentBannerProvider() {
        mBannerAdapter = new GamerQuickAdapter<BannerBean.BannerSingleItem, GamerViewHolder>(R.layout.item_game_content_banner_recycle) {
            @Override
            protected void convert(GamerViewHolder helper, BannerBean.BannerSingleItem item) {
                // Each inner row shows only the banner image loaded from imgurl.
                helper.displayImage(R.id.game_cover, item.imgurl);
            }
        };
    }


    @Override
    public void convert(GamerViewHolder helper, GameContentMultiItem item, int position) {
        super.convert(helper, item, position);
        GameContentBean data = item.getData();
        mBannerAdapter.setNewData(data.getBannerList());
        // A new handler is installed on every bind, but it reads mBannerClickListener at click
        // time. A listener set after binding still gets clicks, and with none set, taps are
        // ignored.
        mBannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mBannerClickListener != null) {
                    // The tapped entry is read back from the inner adapter by position and cast to
                    // the banner item type it holds.
                    mBannerClickListener.onBannerClick((BannerBean.BannerSingleItem) adapter.getItem(position));
                }
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.item_game_content_banner;
    }

    @Override
    public int viewType() {
        return GameContentMultiItem.CARD_TYPE_BANNER;
    }

    public void setOnItemClickListener(GameContentAdapter.BannerclickListener listener) {
        mBannerClickListener = listener;
    }

    @Override
    public void setupNestedRv(GamerViewHolder helper) {
        // Lays the banners out left to right and adds spacing built from a 15dp value converted to
        // pixels.
        helper.setRecycleViewAdapter(R.id.banner, mBannerAdapter)
                .setRecycleViewLayoutManager(R.id.banner, new LinearLayoutManager(helper.itemView.getContext(),
                        LinearLayoutManager.HORIZONTAL, false))
                .setRecycleViewItemDecoration(R.id.banner, new GamerSpaceItemDecoration(1,
                        DisplayUtil.DP2PX(15.0F)));
        ViewPagerRecyclerView viewPageRV = helper.getView(R.id.banner);
        viewPageRV.limitRight(true);
    }
}
