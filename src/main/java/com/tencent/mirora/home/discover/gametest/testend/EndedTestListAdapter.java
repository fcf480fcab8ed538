/*
 * Binds each GameReserveDetail to one row of the ended-test list: the version picture with a size
 * converted from 8 dp, the version name, calls to setGone with false on the appoint button and the
 * hint, and a flow of game tags.
 */
package com.tencent.mirora.home.discover.gametest.testend;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.game.model.GameReserveDetail;
import app.recycler.GameTagFactory;
import app.text.span.GamerViewHolder;
import app.ui.list.checkable.FlowTagAdapter;
import app.ui.list.adapter.ListAdapter;

public class EndedTestListAdapter extends ListAdapter<GameReserveDetail, GamerViewHolder> {

    public EndedTestListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(GamerViewHolder holder, GameReserveDetail item) {
        // The calls chain on the holder, so every view of the row is set in one expression.
        holder.loadImageWithPlaceholder(mContext, R.id.id_iv_game_img, item.getVerPic(), DisplayUtil.DP2PX(8.0F))
                .setText(R.id.id_tv_game_name, item.getVerName())
                .setGone(R.id.id_btn_appoint, false)
                .setGone(R.id.id_game_hint, false)
                .setTagAdapter(R.id.id_tv_vesion_tag, new FlowTagAdapter<String>(item.getGameTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String item1) {
                        // Every tag is created by GameTagFactory with the gamer_color_c18 color
                        // resource.
                        return GameTagFactory.createTagView(parent.getContext(), R.color.gamer_color_c18, item1);
                    }
                });

    }

}
