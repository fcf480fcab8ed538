/*
 * Binds the gift row of the benefit list, registered as view type 1. convert drops gifts with an
 * empty name. It then sizes a horizontal RecyclerView by how many gifts remain and writes the
 * title, a colored count and the rule text. Last, it builds a fresh inner adapter whose item
 * holders share one computed width and map each gift's status to a button label and style. Taps on
 * a gift's receive button go to the listener set through setOnGiftClickListener.
 */
package com.tencent.mirora.zennorio.config.benefit;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.ui.button.GUThemeButton;

import java.util.ArrayList;
import java.util.List;

public class GiftProvider extends GamerItemProvider<ActivityMultiItem, GamerViewHolder> {

    /**
     * May stay null; the inner click handler checks it before each call, so button taps are
     * dropped until a listener is set.
     */
    public ActivityAdapter.OnGiftClickListener mOnGiftClickListener;

    public void setOnGiftClickListener(ActivityAdapter.OnGiftClickListener mOnGiftClickListener) {
        this.mOnGiftClickListener = mOnGiftClickListener;
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_zennorio_gift;
    }

    @Override
    public void convert(GamerViewHolder holder, ActivityMultiItem data, int position) {
        // Usable width is the screen width minus 30dp, and only the branch for more than three
        // gifts uses it.
        int screenWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 30);
        RecyclerView rv = holder.getView(R.id.game_benefit_gift_rv);
        List<GiftListBean.GiftBean> gifts = data.mGiftListBeans.lists;
        // Gifts whose name is empty are left out of both the displayed list and the count shown in
        // the header.
        List<GiftListBean.GiftBean> filteredGifts = new ArrayList<>();
        for (GiftListBean.GiftBean gift : gifts) {
            if (StringUtil.notEmpty(gift.name)) {
                filteredGifts.add(gift);
            }
        }
        ConstraintLayout.LayoutParams rvLP = (ConstraintLayout.LayoutParams) rv.getLayoutParams();
        int itemWidth;
        // With up to three gifts, each cell is a fixed 93dp and the list is exactly as wide as its
        // cells, so 2 gifts give a 186dp-wide list with no padding.
        if (filteredGifts.size() <= 3) {
            itemWidth = DisplayUtil.dip2px(mContext, 93);
            rvLP.width = itemWidth * filteredGifts.size();
            rv.setPadding(0, 0, 0, 0);
        } else {
            // With more than three gifts, 3.5 cells fit the padded width. For example, on a 1080px
            // screen at density 3, the usable width is 1080 - 90 = 990, and (990 - 21) * 2 / 7 =
            // 276px after integer division. The list width is left as the layout params already
            // hold it.
            itemWidth = (screenWidth - DisplayUtil.dip2px(mContext, 7)) * 2 / 7;
            rv.setPadding(DisplayUtil.dip2px(mContext, 7), 0, DisplayUtil.dip2px(mContext, 7), 0);
        }
        System.out.println(data.mGiftListBeans);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int count = filteredGifts.size();
        spannableStringBuilder.append("(").append(String.valueOf(count));

        // The span covers only "(" plus the count, for example "(5" as range 0..2. Because it is
        // EXCLUSIVE_EXCLUSIVE, the suffix appended next stays in the default color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0, spannableStringBuilder.length()
            , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("个可领取）");
        holder.setText(R.id.game_benefit_gift_title, data.mGiftListBeans.mainTitle)
            .setText(R.id.game_benefit_gift_count, spannableStringBuilder)
            .setText(R.id.game_benefit_gift_rule, data.mGiftListBeans.subTitle);
        rv.setLayoutParams(rvLP);
        // A new adapter is created on every bind, and its convert reads itemWidth and the outer
        // row position, both captured from this call.
        BaseQuickAdapter adapter = new BaseQuickAdapter<GiftListBean.GiftBean, GamerViewHolder>(R.layout.item_zennorio_gift_item) {

            @Override
            protected void convert(GamerViewHolder holder, GiftListBean.GiftBean gift) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                lp.width = itemWidth;
                holder.itemView.setLayoutParams(lp);
                holder.setText(R.id.gift_name_tv, gift.name)
                    .displayImageWithRoundCornerAndPlaceholder(holder.itemView.getContext(),
                        R.id.gift_image_iv,
                        gift.icon, 22, 15,
                        R.mipmap.img_my_test_empty)
                    .setOnClickListener(R.id.gift_recive_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mOnGiftClickListener) {
                                // The position passed is the benefit row's position in the outer
                                // list, not the gift's index in the inner list.
                                mOnGiftClickListener.onItemButtonClick(v, gift, position);
                            }
                        }
                    });
                GUThemeButton btn = holder.getView(R.id.gift_recive_btn);
                // Status 0 gives the primary style and 1 or 2 give style 14 with their own labels.
                // Any other value leaves the button's text and style as they were.
                switch (gift.status) {
                    case 0:
                        btn.setText("领取");
                        btn.setButtonStyle(3);
                        break;
                    case 1:
                        btn.setText("已领取");
                        btn.setButtonStyle(14);
                        break;
                    case 2:
                        btn.setText("未达标");
                        btn.setButtonStyle(14);
                        break;
                }
            }
        };

        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
        // The filtered list, not the raw gift list, feeds the inner adapter, so its item count
        // matches the header count.
        adapter.setNewData(filteredGifts);
        adapter.notifyDataSetChanged();
    }
}
