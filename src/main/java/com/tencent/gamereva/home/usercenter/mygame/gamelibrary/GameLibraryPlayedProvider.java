/*
 * Binds a played-games row (CARD_TYPE_PLAY_RECORD) by showing up to six game icons in six fixed
 * image slots and registering the "more played" view as a child click. A list of six or more
 * entries shows its first six; a shorter list fills one slot per entry.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.MyGamePlayedBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

import java.util.List;

public class GameLibraryPlayedProvider extends GamerItemProvider<GameLibraryMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return GameLibraryMultiItem.CARD_TYPE_PLAY_RECORD;
    }

    @Override
    public int layout() {
        return R.layout.item_gamelibrary_activity_played;
    }

    @Override
    public void convert(GamerViewHolder helper, GameLibraryMultiItem item, int position) {
        List<MyGamePlayedBean> newDatas = item.mMyGamePlayedBean;

        helper.addOnClickListener(R.id.game_library_more_played);

        // A null list leaves every slot as an earlier bind left it.
        if (newDatas != null) {
            int size = newDatas.size();
            // All six slots are set visible because a previous bind with a shorter list may have
            // hidden some. For example, 9 entries show entries 0 to 5 and ignore the rest.
            if (size >= 6) {
                for (int i = 0; i < 6; i++) {
                    SimpleDraweeView draweeView = getDraweeView(helper, i);
                    draweeView.setVisibility(View.VISIBLE);
                    draweeView.setImageURI(newDatas.get(i).szGameIcon);
                }
            } else {
                // Slots at or above size are hidden so a recycled holder shows no icons from an
                // earlier bind.
                for (int n = 0; n < size; n++) {
                    SimpleDraweeView draweeView = getDraweeView(helper, n);
                    draweeView.setVisibility(View.VISIBLE);
                    draweeView.setImageURI(newDatas.get(n).szGameIcon);
                }
                // For example, with 4 entries, slots 0 to 3 show icons and slots 4 and 5 are
                // hidden.
                for (int n = size; n < 6; n++) {
                    getDraweeView(helper, n).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps slot indexes 0 to 5 onto the six icon views in order. Any other index falls back to the
     * first slot, but convert only passes 0 to 5.
     */
    private SimpleDraweeView getDraweeView(GamerViewHolder helper, int n) {
        SimpleDraweeView draweeView;
        switch (n) {
            case 0:
                draweeView = helper.$(R.id.library_played_game_1);
                break;
            case 1:
                draweeView = helper.$(R.id.library_played_game_2);
                break;
            case 2:
                draweeView = helper.$(R.id.library_played_game_3);
                break;
            case 3:
                draweeView = helper.$(R.id.library_played_game_4);
                break;
            case 4:
                draweeView = helper.$(R.id.library_played_game_5);
                break;
            case 5:
                draweeView = helper.$(R.id.library_played_game_6);
                break;
            default:
                draweeView = helper.$(R.id.library_played_game_1);
        }
        return draweeView;
    }
}
