/*
 * Binds the device-manager card, which switches between a placed-game count and an entry prompt
 * according to the bean's online count.
 */
package com.tencent.gamereva.home.gameplay.elsavia;


import com.tencent.mirora.home.gameplay.elsavia.ElsaViaMultiItem;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.ElsaViaGameBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class ElsaViaManagerProvider extends GamerItemProvider<ElsaViaMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        // View type 5 matches the cardType 5 that showElsaviaOnlineDevice looks for.
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_chang_wan_manager;
    }

    @Override
    public void convert(GamerViewHolder helper, ElsaViaMultiItem data, int position) {
        // Example: an online count of 3 shows "3个游戏放置中" on the bg_button_s10 background, and 0
        // switches to the enter view on the white background. ElsaViaFragment.onItemChildClick
        // routes the three registered child clicks to the guide page or the user ElsaVia page.
        ElsaViaGameBean gameBean = data.getData();
        boolean isOnline = gameBean.getOnlineCount() > 0;
        helper.setGone(R.id.game_manage, isOnline)
                .setGone(R.id.enter, !isOnline)
                .setText(R.id.game_manage, gameBean.getOnlineCount() + "个游戏放置中")
                .setBackgroundRes(R.id.manager_card, isOnline ? R.drawable.bg_button_s10 : R.drawable
                        .bg_gamer_white_r3)
                .addOnClickListener(R.id.manager_text)
                .addOnClickListener(R.id.management_enter)
                .addOnClickListener(R.id.game_manage);
    }
}
