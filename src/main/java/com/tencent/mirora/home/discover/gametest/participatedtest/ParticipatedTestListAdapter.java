/*
 * Binds each participated test version to a row showing the version picture, name and test title,
 * plus a "view report" button. Its visibility depends on iSummarizeStatus, and its clicks are
 * routed to the activity's onItemChildClick.
 */
package com.tencent.mirora.home.discover.gametest.participatedtest;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.game.model.GameTestVersion;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;

public class ParticipatedTestListAdapter extends ListAdapter<GameTestVersion, GamerViewHolder> {

    public ParticipatedTestListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(GamerViewHolder helper, GameTestVersion item) {
        helper.loadImageFromView(R.id.id_iv_game_img, item.szVerPic, DisplayUtil.dip2px(mContext, 12))
                .setText(R.id.id_tv_game_name, item.szVerName)
                .setText(R.id.id_tv_people_cnt, item.szTestTitle)
                .setGone(R.id.id_btn_appoint, item.iSummarizeStatus == 1)
                .setText(R.id.id_btn_appoint, "查看报告")
                .addOnClickListener(R.id.id_btn_appoint);

    }
}
