/*
 * Binds LaterGameBean rows in two ways. A full bind sets the icon, name, tag chips and a play
 * button whose text, enabled state and style follow iEnableStatus. A payload bind, triggered by
 * notifyItemChanged with a status, updates just the button. Status 1 enables the button, status 2
 * gives style 3, and every other status gives style 0.
 */
package com.tencent.gamereva.haowan.quickplay;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;

import java.util.List;

public class QuickPlayGameAdapter extends GamerQuickAdapter<LaterGameBean, GamerViewHolder> {
    public QuickPlayGameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(GamerViewHolder helper, LaterGameBean item) {
        // The button is enabled and clickable only for status 1. game_play is also registered for
        // child clicks, which reach the activity's onItemChildClick.
        helper.displayImage(R.id.game_icon, item.szGameIcon)
                .setText(R.id.game_name, item.szGameName)
                .setEnabled(R.id.game_play, item.iEnableStatus == 1)
                .setClickable(R.id.game_play, item.iEnableStatus == 1)
                .setText(R.id.game_play, getPlayButtonText(item))
                .addRxOnClickListener(2000 ,R.id.game_play)
                .setTagAdapter(R.id.game_tags, new TagAdapter<String>(item.getSzGameTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String t) {
                        BackgroundTextView tag = UfoTagFactory.createBackgroundTag(parent.getContext(), t);
                        tag.setMargin(0, 0, DisplayUtil.DP2PX(4), 0);
                        return tag;
                    }
                });
        GamerThemeButton themeButton = helper.itemView.findViewById(R.id.game_play);
        // isEnableStatus is true only for status 2, so the updating state gets style 3 and every
        // other status gets style 0.
        themeButton.setButtonStyle(isEnableStatus(item.iEnableStatus) ? 3 : 0);
    }

    /**
     * Maps 0, 1 and 2 to fixed labels; any other status gives an empty label.
     */
    private SpannableStringBuilder getPlayButtonText(LaterGameBean item) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (item.iEnableStatus == 0) {
            sb.append("敬请期待");
        } else if (item.iEnableStatus == 1) {
            sb.append("秒玩");
        } else if (item.iEnableStatus == 2) {
            sb.append("更新中");
        }
        return sb;
    }

    @Override
    protected void convertPayloads(GamerViewHolder helper, LaterGameBean item, List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // A null payload list falls back to the full bind.
        if (payloads == null) {
            convert(helper, item);
        } else {
            // Only the first payload is read; it is the Integer status the activity passes to
            // notifyItemChanged.
            int status = (int) payloads.get(0);
            // Status 0 shows "coming soon", 2 shows the updating text, and any other status shows the play text.
            helper.setEnabled(R.id.game_play, status == 1)
                    .setClickable(R.id.game_play, status == 1)
                    .setText(R.id.game_play, status == 2
                    ? mContext.getResources().getString(R.string.cg_updating)
                    : status == 0 ? "敬请期待"
                    : mContext.getResources().getString(R.string.cg_play_second));
            // Same style rule as the full bind: style 3 for status 2, otherwise style 0.
            GamerThemeButton themeButton = helper.itemView.findViewById(R.id.game_play);
            themeButton.setButtonStyle(isEnableStatus((int) payloads.get(0)) ? 3 : 0);
        }

    }

    private boolean isEnableStatus(int status) {
        return status == 2;
    }}
