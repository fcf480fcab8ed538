/*
 * Binds each reserved-game row: the icon, the name, a flow of tags, the hot score and the reminder
 * switch. The switch is checked and its hint shown only when iReserved equals 1. The switch is
 * registered as a child click target, so its toggles reach the fragment's onItemChildClick.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamenotice;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;

/*
 * 我的 -> 内测通知  列表项
 */

public class MyNoticeListAdapter extends GamerQuickAdapter<GameStoreBean, GamerViewHolder> {

    public MyNoticeListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(GamerViewHolder helper, GameStoreBean item) {
        // Scores above 9999 go through StringUtil.formatNumber, while lower scores print as plain
        // digits; for example 9999 shows as 9999, and 10000 is formatted.
        helper.displayImage(helper.itemView.getContext(), R.id.library_notice_game_icon, item.getSzGameIcon(), DisplayUtil.DP2PX(8))
                .setText(R.id.mylibrary_notice_name, item.getSzGameName())
                .setTagAdapter(R.id.id_game_tags, new TagAdapter<String>(item.getTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tag) {
                        // Each tag becomes a background tag view with a 4dp right margin that
                        // spaces it from the next tag.
                        BackgroundTextView textView = UfoTagFactory.createBackgroundTag(parent.getContext(), tag);
                        textView.setMargin(0, 0, DisplayUtil.DP2PX(4), 0);
                        return textView;
                    }
                })
                .setText(R.id.game_pv, item.getHotScore() > 9999 ? StringUtil.formatNumber(item.getHotScore()) : ("" + item.getHotScore()))
                .setVisible(R.id.text_switch_hint, item.iReserved == 1)
                .setChecked(R.id.my_game_notice_switch, item.iReserved == 1)
                .addOnClickListener(R.id.my_game_notice_switch);
    }
}
