/*
 * Binds BannerGameInfo entries into UfoPicCard views for the exit recommendation list. The layout
 * comes from the caller and must contain an R.id.item_card view. Cards are registered as child
 * click targets.
 */
package com.tencent.mirora.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mirora.R;
import com.tencent.mirora.ui.widget.UfoPicCard;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;

import java.util.List;

public class ExitRecommendAdapter extends BaseQuickAdapter<BannerGameInfo, BaseViewHolder> {
    public ExitRecommendAdapter(int layoutResId, List<BannerGameInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerGameInfo item) {
        UfoPicCard card = helper.getView(R.id.item_card);
        String gameName = "";
        String imgResUrl = "";
        String gamePeripheral = "";
        if (item != null) {
            gameName = item.szGameName;
            imgResUrl = item.szTVPlayPics;
            // Only the first entry of szType is shown, so a non-null item needs a non-null,
            // non-empty szType list.
            gamePeripheral = item.szType.get(0);
        }
        card.setInfo(gameName, imgResUrl, gamePeripheral);
        // The card keeps the BannerGameInfo itself, null included, for use when it is clicked.
        card.setData(item);
        helper.addOnClickListener(R.id.item_card);
    }


}
