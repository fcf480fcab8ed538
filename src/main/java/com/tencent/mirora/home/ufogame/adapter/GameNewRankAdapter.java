/*
 * Binds a new-game ranking row per GameRankBean: convert fills icon, rank, name, brief or tags,
 * score, tag flow and heat in one view-holder chain, then sets the play button. The button's
 * enabled state, clickability and label come from the first play method's iEnableStatus. Its final
 * colour comes from the item's own enable status via isEnableStatus. The corner badge image is
 * loaded only when ext info carries a non-empty icon URL.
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
 * 新游榜
 */
public class GameNewRankAdapter extends GamerQuickAdapter<GameRankBean, GamerViewHolder> {
    public GameNewRankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(GamerViewHolder helper, GameRankBean item) {

        // Only the first play method is consulted; a null or empty list means the button is
        // disabled and reads "敬请期待".
        List<ZennoRioModeBean> zennoRioModeBeans = item.getPlayMethods();
        boolean hasIconInfo = item.getExtInfo() != null && item.getExtInfo().iconInfo != null && !TextUtils.isEmpty(item.getExtInfo().iconInfo.iconUrl);

        // Rank text shows for order > 3 and the picture for the top three, with picture level
        // order - 1 (order 2 gives level 1); the tip falls back to the tag string when the brief
        // is empty.
        helper.displayImage(mContext, R.id.game_icon, item.getSzGameIcon(), 46)
                .setText(R.id.text_rank_num, "" + item.order)
                .setGone(R.id.text_rank_num, item.order > 3)
                .setImageLevel(R.id.pic_rank_num, item.order - 1)
                .setGone(R.id.pic_rank_num, item.order <= 3)
                .setGone(R.id.img_corner_sign, hasIconInfo)
                .setText(R.id.game_name, item.getSzGameName()) // 游戏名称
                .setText(R.id.tip, TextUtils.isEmpty(item.szGameBrief) ? item.getTagsStr() : item.szGameBrief)
                .setText(R.id.game_score, item.getScore())
                .setTagAdapter(R.id.game_style, new TagAdapter<View>(item.getTagViewList(helper.itemView.getContext())) {
                    // The item supplies finished tag views, so the child is returned unchanged.
                    @Override
                    public View getView(FlowLayout parent, int position, View child) {
                        return child;
                    }
                }) // 游戏标签
                .setText(R.id.game_pv, item.getHot())
                .setEnabled(R.id.game_play, zennoRioModeBeans != null && zennoRioModeBeans.size() > 0 && zennoRioModeBeans.get(0).iEnableStatus == 1)
                .setClickable(R.id.game_play, zennoRioModeBeans != null && zennoRioModeBeans.size() > 0 && zennoRioModeBeans.get(0).iEnableStatus == 1)
                .setText(R.id.game_play, zennoRioModeBeans != null && zennoRioModeBeans.size() > 0 ? getPlayButtonText(zennoRioModeBeans.get(0)) : "敬请期待")
                .setButtonStyle(R.id.game_play, 3)
                .addOnClickListener(R.id.game_play);

        // Runs after the chain's style 3, so this item-level style is the one set last.
        GUThemeButton btnPlay = helper.itemView.findViewById(R.id.game_play);
        // Grey when the item status is 0 or 2, orange for any other value, for example 1.
        btnPlay.setButtonStyle(isEnableStatus(item.getEnableStatus()) ? GUThemeButton.STYLE_GREY_BG_GREY_TEXT : GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT);

        final ImageView cornerIcon = helper.itemView.findViewById(R.id.img_corner_sign);
        if (hasIconInfo) {
            GUImageLoader.get().load(helper.itemView.getContext(),
                    new GUImageLoader.Builder(item.getExtInfo().iconInfo.iconUrl).setFormat("webp").setQuality(0, 70)
                    , cornerIcon);
        }
    }

    private SpannableStringBuilder getPlayButtonText(ZennoRioModeBean zennoRioModeBean) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Status 0 gives "敬请期待", 1 gives "秒玩", 2 gives "更新中"; any other value leaves the label
        // empty.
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
     * True for statuses 0 and 2, the same values that label the button as unavailable or updating.
     */
    private boolean isEnableStatus(int iStatus) {
        return iStatus == 2 || iStatus == 0;
    }
}
