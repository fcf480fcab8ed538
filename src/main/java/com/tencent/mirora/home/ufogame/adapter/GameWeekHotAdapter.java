/*
 * Binds a weekly hot-games row per GameRankBean, with the same field layout as the new-game
 * ranking. Everything except the play button is set in one view-holder chain. The button's enabled
 * state, clickability and text follow the first play method's iEnableStatus, while its grey or
 * orange style follows the item-level status. A corner badge is fetched only when an icon URL is
 * present.
 */
package com.tencent.mirora.home.ufogame.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.ZennoRioModeBean;
import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;
import com.tencent.ui.button.GUThemeButton;

import java.util.List;

/**
 * 本周热门
 */
public class GameWeekHotAdapter extends GamerQuickAdapter<GameRankBean, GamerViewHolder> {
    public GameWeekHotAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(GamerViewHolder helper, GameRankBean item) {

        // Read once so the enabled, clickable and label checks below all test the same list and
        // its first entry.
        List<ZennoRioModeBean> zennoRioModeBeans = item.getPlayMethods();
        boolean hasIconInfo = item.getExtInfo() != null && item.getExtInfo().iconInfo != null && !TextUtils.isEmpty(item.getExtInfo().iconInfo.iconUrl);

        // Only one of the rank text (order > 3) and rank picture (order <= 3) is shown; picture
        // level is order - 1, so order 3 selects level 2. An empty brief falls back to the tag
        // string.
        helper.displayImage(mContext, R.id.game_icon, item.getSzGameIcon(), 46)
                .setText(R.id.text_rank_num, "" + item.order)
                .setGone(R.id.text_rank_num, item.order > 3)
                .setImageLevel(R.id.pic_rank_num, item.order - 1)
                .setGone(R.id.pic_rank_num, item.order <= 3)
                .setText(R.id.game_name, item.getSzGameName()) // 游戏名称
                .setText(R.id.tip, TextUtils.isEmpty(item.szGameBrief) ? item.getTagsStr() : item.szGameBrief)
                .setGone(R.id.img_corner_sign, hasIconInfo)
                .setText(R.id.game_score, item.getScore()) // 评分
                .setTagAdapter(R.id.game_style, new TagAdapter<View>(item.getTagViewList(helper.itemView.getContext())) {
                    // Tag views come prebuilt from the item, so the supplied child is reused as
                    // is.
                    @Override
                    public View getView(FlowLayout parent, int position, View child) {
                        return child;
                    }
                }) // 游戏标签
                .setText(R.id.game_pv, item.getHot())
                .setEnabled(R.id.game_play, zennoRioModeBeans != null && zennoRioModeBeans.size() > 0 && zennoRioModeBeans.get(0).iEnableStatus == 1)
                .setClickable(R.id.game_play, zennoRioModeBeans != null && zennoRioModeBeans.size() > 0 && zennoRioModeBeans.get(0).iEnableStatus == 1)
                .setText(R.id.game_play, zennoRioModeBeans != null && zennoRioModeBeans.size() > 0 ? getPlayButtonText(zennoRioModeBeans.get(0)) : "敬请期待")
                .addOnClickListener(R.id.game_play);

        // Unlike the chain, this style reads item.getEnableStatus(), not the first play method's
        // status.
        final GUThemeButton btnPlay = helper.itemView.findViewById(R.id.game_play);
        btnPlay.setButtonStyle(isEnableStatus(item.getEnableStatus()) ? GUThemeButton.STYLE_GREY_BG_GREY_TEXT : GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT);

        final ImageView cornerIcon = helper.itemView.findViewById(R.id.img_corner_sign);
        // When no icon info is present no request is made, and the badge visibility is left to the
        // chain.
        if (hasIconInfo) {
            GUImageLoader.get().load(helper.itemView.getContext(),
                    new GUImageLoader.Builder(item.getExtInfo().iconInfo.iconUrl).setFormat("webp").setQuality(0, 70)
                    , cornerIcon);
        }
    }

    private SpannableStringBuilder getPlayButtonText(ZennoRioModeBean zennoRioModeBean) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Maps 0, 1 and 2 to "敬请期待", "秒玩" and "更新中"; other statuses yield an empty builder, so the
        // button shows no text.
        if (zennoRioModeBean.iEnableStatus == 0) {
            // 暂不可用
            stringBuilder.append("敬请期待");
        } else if (zennoRioModeBean.iEnableStatus == 1) {
            // 直接可用
            stringBuilder.append("秒玩");
        } else if (zennoRioModeBean.iEnableStatus == 2) {
            stringBuilder.append("更新中");
        }
        return stringBuilder;
    }


    /**
     * Statuses 0 and 2 map to the grey style, all others to orange.
     */
    private boolean isEnableStatus(int iStatus) {
        return iStatus == 2 || iStatus == 0;
    }
}
