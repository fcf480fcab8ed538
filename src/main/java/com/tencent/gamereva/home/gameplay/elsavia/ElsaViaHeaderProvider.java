/*
 * Binds the header card at the top of the ElsaVia list and hosts a horizontal nested list of game
 * banners. convert switches the card between logged-out, logged-in and online states, using the
 * bean's online count and the current login, and routes a whole-card tap by login state.
 * setupNestedRv builds the banner adapter. Its row taps and play-button taps are forwarded to the
 * OnItemClickListener stored by setOnItemClickListener, and the fragment turns them into a
 * detail-page route and a hang-mode play entry.
 */
package com.tencent.gamereva.home.gameplay.elsavia;


import com.tencent.mirora.home.gameplay.elsavia.ElsaViaMultiItem;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.mirora.model.bean.ElsaViaGameBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRv;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

/**
 * 常玩头部的provider
 */
public class ElsaViaHeaderProvider extends GamerItemProvider<ElsaViaMultiItem, GamerViewHolder> implements
        GamerNestedRv<GamerViewHolder> {
    /**
     * Created anew by each setupNestedRv call; the banner click handlers look items up in this
     * field's data.
     */
    private GamerQuickAdapter<BannerBean.BannerSingleItem, GamerViewHolder> mBannerAdapter;
    /**
     * May be null; banner taps are dropped until a listener is set.
     */
    private ElsaViaAdapter.OnItemClickListener mOnItemClickListener;

    @Override
    public int viewType() {
        // View type 0 is the header card. The header reads restTime and the online count from the
        // same ElsaViaGameBean.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_chang_wan_header;
    }

    @Override
    public void convert(final GamerViewHolder helper, ElsaViaMultiItem data, int position) {
        ElsaViaGameBean gameBean = data.getData();

        boolean isLogin = GamerProvider.provideAuth().isAlreadyLogin();
        boolean isOnline = gameBean.getOnlineCount() > 0;
        // The flags split the card into three states: logged out (avatar and login), logged in
        // with nothing online (time and exit_device), and logged in with devices online (time,
        // online_count and online_flag). Example: logged in with an online count of 2 gives
        // "2个游戏在线" in place of exit_device. The time text is TimeUtil's minute gap from 0 to
        // restTime.
        helper.setGone(R.id.time, isLogin)
                .setGone(R.id.exit_device, isLogin && !isOnline)
                .setGone(R.id.avatar, !isLogin)
                .setGone(R.id.login, !isLogin)
                .setGone(R.id.online_count, isLogin && isOnline)
                .setGone(R.id.online_flag, isLogin && isOnline)
                .setText(R.id.time, "剩余云游戏时间：" + TimeUtil
                        .calcTimeStampGapInMinute(0L, gameBean.restTime))
                .setText(R.id.online_count, gameBean.getOnlineCount() + "个游戏在线");

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked again at tap time, so a card bound while logged out routes to
                // the user page once the user has logged in, even before the card rebinds.
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    Router.build(UfoHelper.route().urlOfUserElsaViaPage()).go(helper.itemView.getContext());
                } else {
                    Router.build(UfoHelper.route().urlOfLoginPage()).go(helper.itemView.getContext());
                }

            }
        });
    }

    public void setOnItemClickListener(ElsaViaAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void setupNestedRv(GamerViewHolder gamerViewHolder) {
        mBannerAdapter = createAdapter(R.layout.item_elsavia_game_banner);

        mBannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mBannerAdapter's data, the list the tapped banner was bound
                // from.
                BannerBean.BannerSingleItem bannerSingleItem = mBannerAdapter.getData().get(position);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onBannerClick(bannerSingleItem);
                }
            }
        });

        mBannerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Only ll_cloud_elsavia is registered as a child click in the banner convert, so
            // every child click here is the play button.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 畅玩按钮
                BannerBean.BannerSingleItem bannerSingleItem = mBannerAdapter.getData().get(position);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onBannerElsaVia(bannerSingleItem);
                }
            }
        });

        Context context = gamerViewHolder.itemView.getContext();
        // Banners scroll horizontally with a 15 dp gap from the space decoration.
        gamerViewHolder.setRecycleViewAdapter(R.id.banner_elsavia_recyclerview, mBannerAdapter)
                .setRecycleViewLayoutManager(R.id.banner_elsavia_recyclerview, new LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL, false))
                .setRecycleViewItemDecoration(R.id.banner_elsavia_recyclerview, new GamerSpaceItemDecoration
                        (1, DisplayUtil.DP2PX(15)));

    }

    private GamerQuickAdapter<BannerBean.BannerSingleItem, GamerViewHolder> createAdapter(int layoutId) {

        // Each banner binds its cover, icon, name and brief, and registers ll_cloud_elsavia as its
        // one child click, which feeds the child-click handler above.
        return new GamerQuickAdapter<BannerBean.BannerSingleItem, GamerViewHolder>(layoutId) {
            @Override
            protected void convert(GamerViewHolder holder, BannerBean.BannerSingleItem singleItem) {
                holder.displayImage(R.id.game_cover, singleItem.imgurl)
                        .displayImage(R.id.game_icon, singleItem.szGameIcon)
                        .setText(R.id.game_name, singleItem.szGameName)
                        .setText(R.id.game_description, singleItem.szGameBrief)
                        .addOnClickListener(R.id.ll_cloud_elsavia);
            }
        };
    }
}
