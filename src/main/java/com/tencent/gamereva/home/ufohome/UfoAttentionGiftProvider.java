/*
 * Binds the gift row of a followed game's detail list. Gifts with an empty name are dropped. The
 * rest go into a new horizontal adapter, whose claim buttons call the listener supplied by the
 * caller. The row's width and the width of each gift depend on how many gifts remain, and each
 * gift's status picks its button text and style.
 */
package com.tencent.gamereva.home.ufohome;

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

public class UfoAttentionGiftProvider extends GamerItemProvider<UfoAttentionMultiItem, GamerViewHolder> {

    /**
     * May be null; clicks are then ignored.
     */
    public UfoAttentionDetailAdapter.OnGiftClickListener mOnGiftClickListener;

    public void setOnGiftClickListener(UfoAttentionDetailAdapter.OnGiftClickListener onGiftClickListener) {
        this.mOnGiftClickListener = onGiftClickListener;
    }

    @Override
    public int viewType() {
        // Matches this provider to list items of view type 3.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_home_gamegift_item;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoAttentionMultiItem data, int position) {
        // Usable width is the screen width minus 30dp of side margin.
        int screenWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 30);
        RecyclerView mRecyclerView = helper.getView(R.id.gamegift_rv);
        GUThemeIndicator indicator = helper.getView(R.id.indicator);
        indicator.bindRecyclerView(mRecyclerView);

        final List<GiftListBean.GiftBean> giftBeans = data.mGiftListBeans.lists;
        final List<GiftListBean.GiftBean> verifiedGiftBeans = new ArrayList<>();
        // Only gifts with a non-empty name are shown, and the count used for layout is taken after
        // this filter.
        for (GiftListBean.GiftBean data1 : giftBeans) {
            if (StringUtil.notEmpty(data1.name)){
                verifiedGiftBeans.add(data1);
            }
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int itemWidth;

        // With three gifts or fewer, each is 93dp wide and the list shrinks to fit them, with no
        // indicator. Two gifts give a 186dp-wide list; no gifts give a width of 0.
        if (verifiedGiftBeans.size() <= 3) {
            indicator.setVisibility(View.GONE);
            itemWidth = DisplayUtil.dip2px(mContext, 93);
            layoutParams.width = itemWidth * verifiedGiftBeans.size();
            mRecyclerView.setPadding(0, 0, 0, 0);
        } else {
            indicator.setVisibility(View.VISIBLE);
            // With more than three gifts, they share the full width minus 7dp, at two sevenths
            // each, so three and a half are visible. For example, a 1000px width with 7dp equal to
            // 21px gives (1000 - 21) * 2 / 7 = 279px per gift.
            itemWidth = (screenWidth - DisplayUtil.dip2px(mContext, 7)) * 2 / 7;
            layoutParams.width = screenWidth;
            mRecyclerView.setPadding(DisplayUtil.dip2px(mContext, 7), 0, DisplayUtil.dip2px(mContext, 7), 0);
        }
        helper.setText(R.id.game_gift_title, data.mGiftListBeans.mainTitle).setText(R.id.game_gift_rule, data.mGiftListBeans.subTitle);
        mRecyclerView.setLayoutParams(layoutParams);
        // A new adapter is built on every bind, so itemWidth and the listener are captured fresh
        // for this row.
        BaseQuickAdapter<GiftListBean.GiftBean, GamerViewHolder> adapter = new BaseQuickAdapter<GiftListBean.GiftBean, GamerViewHolder>(R.layout.item_game_gift) {
            @Override
            protected void convert(GamerViewHolder helper, GiftListBean.GiftBean giftBean) {
                ViewGroup.LayoutParams para = helper.itemView.getLayoutParams();
                para.width = itemWidth;
                helper.itemView.setLayoutParams(para);
                helper.setText(R.id.gift_name_tv, giftBean.name)
                        .displayImageWithRoundCornerAndPlaceholder(helper.itemView.getContext(), R.id.gift_image_iv, giftBean.icon, 22, 15, R.mipmap.img_my_test_empty)
                        .setOnClickListener(R.id.gift_recive_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnGiftClickListener != null) {
                                    // The position passed is the row's position in the outer list,
                                    // not the gift's index.
                                    mOnGiftClickListener.onItemButtonClick(v, giftBean, position);
                                }
                            }
                        });

                GUThemeButton button = helper.getView(R.id.gift_recive_btn);
                // Status 1 (claimed) and 2 (not eligible) share style 14, and 0 (claimable) uses
                // style 3. Any other value leaves the button's text and style unchanged.
                switch (giftBean.status) {
                    case 1://已领取
                        button.setText("已领取");
                        button.setButtonStyle(14);
                        break;
                    case 0://领取
                        button.setText("领取");
                        button.setButtonStyle(3);
                        break;
                    case 2://未达标
                        button.setText("未达标");
                        button.setButtonStyle(14);
                        break;
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(verifiedGiftBeans);
        adapter.notifyDataSetChanged();

    }
}
