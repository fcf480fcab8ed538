/*
 * Binds RecommendItemHistoryRecommendItem rows into ItemHistoryRecentGameCard views. Each bind
 * sets the game info and data, then a background: the item's own, or home_bg when it has none. It
 * registers the card for child clicks and picks the on-screen key hints by item type.
 */
package com.tencent.mirora.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mirora.R;
import com.tencent.mirora.liveData.UfoMainPageTipsLiveData;
import com.tencent.mirora.ui.widget.ItemHistoryRecentGameCard;

import java.util.List;

public class RecommendItemHistoryRecommendAdapter extends BaseQuickAdapter<RecommendItemHistoryRecommendItem, BaseViewHolder> {

    private static final String TAG = "RecommendItemHistoryRecommendAdapter";

    public RecommendItemHistoryRecommendAdapter(@Nullable List<RecommendItemHistoryRecommendItem> data) {
        super(R.layout.item_history_recommend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendItemHistoryRecommendItem item) {
        ItemHistoryRecentGameCard card = helper.getView(R.id.card);
        // The item is read without a null check, so the list must hold no null entries.
        card.setInfo(item.getGameName(), item.getImgResUrl(), item.getGamePeripheral(), item.getType());
        card.setData(item.getBannerGameInfo());
        // TextUtils.isEmpty covers both null and "", so either value falls back to the home_bg
        // drawable.
        if (TextUtils.isEmpty(item.getBackGround())) {
            card.setEnableChangeBackground(R.drawable.home_bg);
        } else {
            card.setEnableChangeBackground(item.getBackGround());
        }
        // Registers by the card's own view id, which is R.id.card here, rather than a hard-coded
        // item_card id.
        helper.addOnClickListener(card.getId());
        // Type 1 (TYPE_HISTORY) hints that OK opens the game. Types 2 and 3, and any other value,
        // hint that OK shows details. Every type hints that the menu key opens the menu.
        if (item.getType() == 1) {
            card.setEnableChangeMainPageTips(new UfoMainPageTipsLiveData.UfoMainPageTipsStatus()
                    .showTips1(R.drawable.tips_ok, "打开游戏")
                    .showTips2(R.drawable.tips_menu, "打开菜单"));
        } else {
            card.setEnableChangeMainPageTips(new UfoMainPageTipsLiveData.UfoMainPageTipsStatus()
                    .showTips1(R.drawable.tips_ok, "查看详情")
                    .showTips2(R.drawable.tips_menu, "打开菜单"));
        }
    }


}
