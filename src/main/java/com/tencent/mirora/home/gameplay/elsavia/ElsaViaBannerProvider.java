/*
 * Shows a horizontally scrolling banner strip nested inside one list row. setupNestedRv builds the
 * inner adapter and its horizontal layout manager and keeps the adapter in a field. convert later
 * feeds the row's banner list into that adapter and attaches click handlers that map inner clicks
 * to the outer listener. convert depends on setupNestedRv having already run on this provider.
 */
package com.tencent.mirora.home.gameplay.elsavia;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.mirora.model.bean.ElsaViaGameBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.recyclerview.ViewPagerRecyclerView;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRv;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class ElsaViaBannerProvider extends GamerItemProvider<ElsaViaMultiItem, GamerViewHolder> implements GamerNestedRv {

    /**
     * Holds only the adapter created by the most recent setupNestedRv call; convert pushes data
     * into that one.
     */
    private GamerQuickAdapter<BannerBean.BannerSingleItem, GamerViewHolder> mBannerAdapter;
    private ElsaViaAdapter.OnItemClickListener mOnItemClickListener;

    @Override
    public void setupNestedRv(GamerViewHolder helper) {
        // Each banner cell shows a cover, an icon and a name. The play button is registered as a
        // child-click target so that taps on it reach the item-child listener set in convert.
        helper.setRecycleViewAdapter(R.id.banner,
                mBannerAdapter = new GamerQuickAdapter<BannerBean.BannerSingleItem, GamerViewHolder>(R.layout.item_game_store_banner) {
                    @Override
                    protected void convert(GamerViewHolder helper, BannerBean.BannerSingleItem item) {
                        Context context = helper.itemView.getContext();
                        helper.displayImage(context, R.id.game_cover, item.imgurl)
                                .displayImage(context, R.id.game_icon, item.szGameIcon, 22)
                                .setText(R.id.game_name, item.szGameName)
                                .addOnClickListener(R.id.game_play);
                        // The play button's style and drawable are set on every cell bind; the
                        // drawable sizes are converted from dp to pixels.
                        GamerThemeButton gamerThemeButton = helper.itemView.findViewById(R.id.game_play);
                        gamerThemeButton.setButtonStyle(5);
                        gamerThemeButton.setDrawable(R.mipmap.img_thunder_no_shadow, 0, DisplayUtil.DP2PX(16.0F), DisplayUtil.DP2PX(20.0F));
                    }
                }
        ).setRecycleViewLayoutManager(R.id.banner,
                new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false)
        );

        ((ViewPagerRecyclerView)(helper.getView(R.id.banner))).limitRight(true);
    }

    @Override
    public int layout() {
        return R.layout.item_chang_wan_banner;
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public void convert(GamerViewHolder helper, ElsaViaMultiItem item, int position) {
        super.convert(helper, item, position);
        final ElsaViaGameBean bean = item.getData();
        // Replaces the inner adapter's data with this row's banner list on each bind.
        mBannerAdapter.setNewData(bean.getBannerList());
        // Both listeners are replaced on every bind. A tap on the cell body goes to onBannerClick
        // with the item at the tapped position, cast to a banner item.
        mBannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onBannerClick((BannerBean.BannerSingleItem)adapter.getItem(position));
                }
            }
        });
        mBannerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemClickListener == null) {
                    return;
                }
                // Only taps on the play button are forwarded, to onBannerElsaVia. Child clicks on
                // any other view are ignored.
                if (view.getId() == R.id.game_play) {
                    mOnItemClickListener.onBannerElsaVia((BannerBean.BannerSingleItem)adapter.getItem(position));
                }
            }
        });
    }

    public void setOnItemClickListener(ElsaViaAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
