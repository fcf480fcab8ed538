/*
 * Binds GameInfo entries into UfoPicCard views for the game detail recommendation row and
 * registers each card for child clicks. When RecyclerView recycles a holder, the card's blur is
 * reset so a reused view does not carry over the previous game's blurred state.
 */
package com.tencent.mirora.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mirora.R;
import com.tencent.mirora.ui.widget.UfoPicCard;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;

import java.util.List;

public class GameRecommendAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {
    public GameRecommendAdapter(List<GameInfo> mList) {
        super(R.layout.item_detail_game_recommend_card, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        UfoPicCard card = helper.getView(R.id.item_card);
        // Unlike AllGameAdapter there is no null guard, so every list entry must be non-null.
        card.setInfo(item.getSzGameName(), item.getSzGameCover(), item.getSzTVGamePeripheral());
        card.setData(BannerGameInfo.createFromGameInfo(item));
        helper.addOnClickListener(R.id.item_card);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // The base class handles recycling first; then the card is cleared before it can be bound
        // to another item.
        super.onViewRecycled(holder);
        UfoPicCard card = holder.getView(R.id.item_card);
        card.resetBlur();
    }
}
