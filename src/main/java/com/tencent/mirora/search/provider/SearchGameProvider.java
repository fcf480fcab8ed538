/*
 * Binds one game row of the search list from a GameStoreBean. The row shows an icon, a name, a
 * give-time tag, prebuilt tag views and a play button whose text, enabled state and style follow
 * iEnableStatus. The play button's click is registered with the holder rather than handled here.
 */
package com.tencent.mirora.search.provider;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.mirora.search.SearchMultiItem;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class SearchGameProvider extends GamerItemProvider<SearchMultiItem, GamerViewHolder> {

    @Override
    public void convert(GamerViewHolder helper, SearchMultiItem item, int position) {
        GameStoreBean bean = (GameStoreBean) item.getData();
        // The play button is enabled and clickable only for status 1. Its text maps status 0, 1
        // and 2 to "stay tuned", "instant play" and "updating", and any other status to empty
        // text.
        helper.displayImage(helper.itemView.getContext(), R.id.game_icon, bean.getSzGameIcon(), 22)
                .setGone(R.id.bottom_line, !item.isLast)
                .setGone(R.id.give_time_tag, bean.isGiveTime())
                .setText(R.id.game_name, bean.getSzGameName())
                .setEnabled(R.id.game_play, bean != null && bean.iEnableStatus == 1)
                .setClickable(R.id.game_play, bean != null && bean.iEnableStatus == 1)
                .setText(R.id.game_play, getPlayButtonText(bean))
                .addOnClickListener(R.id.game_play)
                .setTagAdapter(R.id.game_tags, new TagAdapter<View>(bean.getTagViewList(helper.itemView.getContext())) {
                    // The bean builds the tag views, so getView returns each one unchanged.
                    @Override
                    public View getView(FlowLayout parent, int position, View view) {
                        return view;
                    }
                });
        GamerThemeButton button = helper.itemView.findViewById(R.id.game_play);
        // Style 14 applies only to status 2 and style 11 to everything else, so status 0 gets 11
        // here, unlike in the empty-result grid.
        button.setButtonStyle(isEnableStatus(bean.iEnableStatus) ? 14 : 11);

    }

    private SpannableStringBuilder getPlayButtonText(GameStoreBean gameStoreBean) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (gameStoreBean.iEnableStatus == 0) {
            spannableStringBuilder.append("敬请期待");
        } else if (gameStoreBean.iEnableStatus == 1)
            spannableStringBuilder.append("秒玩");
        else if (gameStoreBean.iEnableStatus == 2)
            spannableStringBuilder.append("更新中");
        return spannableStringBuilder;
    }

    private boolean isEnableStatus(int enableStatus) {
        return enableStatus == 2;
    }


    @Override
    public int layout() {
        return R.layout.item_search_game;
    }

    @Override
    public int viewType() {
        return 1;
    }
}
