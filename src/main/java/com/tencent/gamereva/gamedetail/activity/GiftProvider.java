/*
 * Binds the gift card of the activity tab. It drops gifts without a name, then sizes a horizontal
 * RecyclerView: up to three gifts are shown at a fixed width with no indicator, and more than
 * three scroll with a page indicator. Each gift cell shows its name, icon and a receive button
 * whose label and style follow the gift status. Button taps go to the listener that
 * ActivityAdapter passes in.
 */
package com.tencent.gamereva.gamedetail.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.ui.button.GUThemeButton;
import com.tencent.ui.indicator.GUThemeIndicator;

import java.util.ArrayList;
import java.util.List;

public class GiftProvider extends GamerItemProvider<ActivityMultiItem, GamerViewHolder> {

    /**
     * Set through ActivityAdapter.setOnGiftClickListener. While it is null, taps on the receive
     * button do nothing.
     */
    public ActivityAdapter.OnGiftClickListener mOnGiftClickListener;

    @Override
    public int layout() {
        return R.layout.item_home_gamegift_item;
    }

    @Override
    public int viewType() {
        return ActivityMultiItem.CARD_TYPE_GIFT;
    }

    public void setOnGiftClickListener(ActivityAdapter.OnGiftClickListener onGiftClickListener) {
        mOnGiftClickListener = onGiftClickListener;
    }

    @Override
    public void convert(GamerViewHolder holder, ActivityMultiItem multiItem, int position) {
        // Screen width minus 30dp, in pixels. For example, a 1080px screen at density 3 gives 1080
        // - 90 = 990.
        final int giftItemWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 30);
        RecyclerView rv = (RecyclerView) holder.getView(R.id.gamegift_rv);
        GUThemeIndicator indicator = (GUThemeIndicator) holder.getView(R.id.indicator);
        indicator.bindRecyclerView(rv);
        // The item's mGiftListBeans and its lists must be non-null, because the loop below reads
        // them without a check.
        final List<GiftListBean.GiftBean> lists = multiItem.mGiftListBeans.lists;

        // 筛选不为空的礼包
        List<GiftListBean.GiftBean> list = new ArrayList<>();
        for (GiftListBean.GiftBean bean : lists) {
            if (StringUtil.notEmpty(bean.name)) {
                list.add(bean);
            }
        }

        int width;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rv.getLayoutParams();
        // Three or fewer gifts get 93dp each, and the list is exactly as wide as its cells. For
        // example, 2 gifts at density 3 give cells of 279px and a 558px wide list, with no
        // padding.
        if (list.size() <= 3) {
            indicator.setVisibility(View.GONE);
            width = DisplayUtil.dip2px(mContext, 93);
            layoutParams.width = width * list.size();
            rv.setPadding(0, 0, 0, 0);
        } else {
            indicator.setVisibility(View.VISIBLE);
            // Cells are two sevenths of the space that is left, so three and a half show and the
            // half cell hints that more can be scrolled. For example, (990 - 21) * 2 / 7 = 276px.
            width = (giftItemWidth - DisplayUtil.dip2px(mContext, 7)) * 2 / 7;
            layoutParams.width = giftItemWidth;
            rv.setPadding(DisplayUtil.dip2px(mContext, 7), 0, DisplayUtil.dip2px(mContext, 7), 0);
        }

        holder.setText(R.id.game_gift_title, multiItem.mGiftListBeans.mainTitle)
                .setText(R.id.game_gift_rule, multiItem.mGiftListBeans.subTitle);
        rv.setLayoutParams(layoutParams);

        // Copied into a final local so the inner adapter can capture it.
        final int itemWidth = width;
        BaseQuickAdapter<GiftListBean.GiftBean, GamerViewHolder> adapter = new BaseQuickAdapter<GiftListBean.GiftBean, GamerViewHolder>(R.layout.item_game_gift) {
            @Override
            protected void convert(GamerViewHolder holder, GiftListBean.GiftBean item) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = itemWidth;
                holder.itemView.setLayoutParams(layoutParams);
                holder.setText(R.id.gift_name_tv, item.name)
                        .displayImageWithRoundCornerAndPlaceholder(holder.itemView.getContext(),
                                R.id.gift_image_iv, item.icon, 22, 15, R.mipmap.img_my_test_empty)
                        .setOnClickListener(R.id.gift_recive_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnGiftClickListener != null) {
                                    // position is this card's row position in the outer list, not
                                    // the index of the gift. The gift itself identifies what was
                                    // tapped.
                                    mOnGiftClickListener.onItemButtonClick(v, item, position);
                                }
                            }

                        });

                GUThemeButton gameGiftClickBtn = (GUThemeButton) holder.getView(R.id.gift_recive_btn);
                // 0: 可领取, 1: 已领取, 2: 未达标
                switch (item.status) {
                    case 0:
                        gameGiftClickBtn.setText("领取");
                        gameGiftClickBtn.setButtonStyle(3);
                        break;
                    case 1:
                        gameGiftClickBtn.setText("已领取");
                        gameGiftClickBtn.setButtonStyle(14);
                        break;
                    case 2:
                        gameGiftClickBtn.setText("未达标");
                        gameGiftClickBtn.setButtonStyle(14);
                        break;
                }

            }
        };

        // A new layout manager and a new adapter are attached on each bind, replacing those from
        // the last row this view showed.
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();
    }

}
