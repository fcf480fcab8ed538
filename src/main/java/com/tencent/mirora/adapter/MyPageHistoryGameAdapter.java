/*
 * Binds a user's play-history entries into ItemHistoryRecentGameCard views. The name and cover are
 * read from the nested game store data, and a BannerGameInfo built from the entry is attached for
 * clicks.
 */
package com.tencent.mirora.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mirora.R;
import com.tencent.mirora.ui.widget.ItemHistoryRecentGameCard;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListRespNew;

import java.util.List;

public class MyPageHistoryGameAdapter extends BaseQuickAdapter<GetUserPlayListRespNew.GameList, BaseViewHolder> {


    public MyPageHistoryGameAdapter(List<GetUserPlayListRespNew.GameList> data) {
        super(R.layout.item_my_page_history_game_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetUserPlayListRespNew.GameList item) {
        ItemHistoryRecentGameCard card = helper.getView(R.id.item_card);
        String gameName = "";
        String imgResUrl = "";
        // Stays null on every bind; history cards show no peripheral text.
        String gamePeripheral = null;
        // Walks item, game and gameStore in turn, so a gap anywhere in the chain leaves the empty
        // defaults instead of throwing.
        if (item != null && item.game != null && item.game.gameStore != null) {
            gameName = item.game.gameStore.mGameName;
            imgResUrl = item.game.gameStore.mSzImgCover;
        }
        // The final 1 equals RecommendItemHistoryRecommendItem.TYPE_HISTORY, the value the other
        // history adapter forwards as the same fourth argument for history rows.
        card.setInfo(gameName, imgResUrl, gamePeripheral, 1);
        card.setData(BannerGameInfo.createFromGameInfo(item));
        helper.addOnClickListener(R.id.item_card);
    }


}
