/*
 * Binds a list of GameInfo into UfoPicCard views from item_all_game_card. Each bind fills the
 * card's name, cover and peripheral text and attaches a BannerGameInfo built from the same item.
 * It also registers the card as a child click target so the adapter's child-click listener
 * receives taps.
 */
package com.tencent.mirora.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mirora.R;
import com.tencent.mirora.ui.widget.UfoPicCard;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;

import java.util.List;

public class AllGameAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {


    public AllGameAdapter(List<GameInfo> data) {
        super(R.layout.item_all_game_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameInfo item) {
        UfoPicCard card = helper.getView(R.id.item_card);
        // Empty-string defaults are what setInfo receives when the item is null; a non-null item
        // can still pass nulls if its getters return them.
        String gameName = "";
        String imgResUrl = "";
        String gamePeripheral = "";
        if (item != null) {
            gameName = item.getSzGameName();
            imgResUrl = item.getSzGameCover();
            gamePeripheral = item.getSzTVGamePeripheral();
        }
        card.setInfo(gameName, imgResUrl, gamePeripheral);
        card.setData(BannerGameInfo.createFromGameInfo(item));
        // BaseQuickAdapter routes taps on registered child views to its OnItemChildClickListener
        // with the row position.
        helper.addOnClickListener(R.id.item_card);
    }


}
