/*
 * Shows each GameConfigTab in the same item layout as the device-info list, with content in
 * tv_title and content2 in tv_content. The game id is not displayed.
 */
package com.tencent.gamematrix.tvcheckmodule.ui.game.gameconfig;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamematrix.tvcheckmodule.R;
import com.tencent.gamerevacommon.framework.view.recyclerview.adapter.TvBaseAdapter;

import java.util.List;

public class GameConfigAdapter extends TvBaseAdapter<GameConfigTab, BaseViewHolder> {

    private static final String TAG = "GameConfigAdapter";

    public GameConfigAdapter(@Nullable List<GameConfigTab> data) {
        super(R.layout.adapter_android_info_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameConfigTab item) {
        helper.setText(R.id.tv_title, item.getContent());
        helper.setText(R.id.tv_content, item.getContent2());
        // Registers the root view for child clicks, so the fragment's OnItemChildClickListener
        // receives the tapped row position.
        helper.addOnClickListener(R.id.root);
    }
}
