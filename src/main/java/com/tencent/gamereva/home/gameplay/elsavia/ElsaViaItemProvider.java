/*
 * Binds one game row: icon, name, play-type labels taken from the first play method, tag chips,
 * and a play button whose text, style and icon follow iEnableStatus. The play button is registered
 * as a child click. ElsaViaFragment.onItemChildClick turns that click into a play entry and uses
 * it to mark which row receives the next enable-state update.
 */
package com.tencent.gamereva.home.gameplay.elsavia;


import com.tencent.mirora.home.gameplay.elsavia.ElsaViaMultiItem;
import android.content.Context;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.ElsaViaGameBean;
import com.tencent.mirora.model.bean.ZennoRioModeBean;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;

import java.util.ArrayList;
import java.util.List;

public class ElsaViaItemProvider extends GamerItemProvider<ElsaViaMultiItem, GamerViewHolder> {

    public final String LABEL_1 = "https://pic.example/label_1.png";

    @Override
    public int viewType() {
        // View type 1 is the game row that ElsaViaFragment.onItemClick opens as a detail page.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_chang_wan;
    }

    @Override
    public void convert(GamerViewHolder helper, ElsaViaMultiItem item, int position) {
        ElsaViaGameBean gameBean = item.getData();

        Context context = helper.itemView.getContext();
        List<ZennoRioModeBean> zennoRioModeBeans = gameBean.playMethods;
        // An empty playMethods list leaves the type labels empty instead of failing; only the
        // first play method's types are shown.
        ZennoRioModeBean zennoRioModeBean = zennoRioModeBeans.size() > 0 ? zennoRioModeBeans.get(0) : null;
        List<String> labels = zennoRioModeBean != null ? zennoRioModeBean.getZennoRioPlayTypeArray() : new
                ArrayList<>();

        // The play button is registered through addRxOnClickListener with 2000, so its taps reach
        // the fragment's child-click handler.
        helper.displayImage(context, R.id.ordinary_game_icon, gameBean.szGameIcon, 30)
                .setText(R.id.ordinary_game_name, gameBean.szGameName)
                .setTagAdapter(R.id.ordinary_game_type, new TagAdapter<String>(labels) {
                    @Override
                    public View getView(FlowLayout parent, int position, String label) {
                        return UfoTagFactory.createRoundBorderTag(parent.getContext(), label);

                    }
                })
                .setTagAdapter(R.id.ordinary_game_tags, new TagAdapter<String>(gameBean.getTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tag) {
                        // Each tag chip gets a 4 dp right margin, which spaces the chips apart in
                        // the flow layout.
                        BackgroundTextView backgroundTextView = UfoTagFactory.createBackgroundTag(parent.getContext
                                (), tag);
                        backgroundTextView.setMargin(0, 0, DisplayUtil.DP2PX(4), 0);
                        return backgroundTextView;
                    }
                })
                .setText(R.id.ordinary_game_play, isEnableStatus(gameBean.iEnableStatus) ?
                        mContext.getResources().getString(R.string.cg_updating) : mContext.getResources().getString
                        (R.string.cg_play_second))
                .setGone(R.id.ordinary_game_play, gameBean.iEnableStatus != 0)
                .addRxOnClickListener(2000, R.id.ordinary_game_play);
        // Example: iEnableStatus 2 gives the updating text, button style 9 and no icon; 0 gives
        // the play text, style 5 and the thunder icon sized 16 by 20 dp.
        GamerThemeButton themeButton = helper.itemView.findViewById(R.id.ordinary_game_play);
        themeButton.setButtonStyle(isEnableStatus(gameBean.iEnableStatus) ? 9 : 5);
        themeButton.setDrawable(isEnableStatus(gameBean.iEnableStatus) ? 0 : R.mipmap
                        .img_thunder_no_shadow,
                0, DisplayUtil.DP2PX(16), DisplayUtil.DP2PX(20));

    }

    /**
     * Every text, style and icon choice in convert goes through this one check, so all status
     * values other than 2 render as playable.
     */
    private boolean isEnableStatus(int iEnableStatus) {
        //2：表示更新中
        return iEnableStatus == 2;
    }
}
