/*
 * Binds one ranked appointment row per GameAppointmentBean: convert fills every view in a single
 * view-holder chain, then starts the corner badge load on its own. The appointment button's label
 * and style both come from getPlayButtonText, which reads the item's appointed flag and its valid
 * play methods.
 */
package com.tencent.mirora.home.ufogame.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.GameAppointmentBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerQuickAdapter;

public class GameAppointmentAdapter extends GamerQuickAdapter<GameAppointmentBean, GamerViewHolder> {
    public GameAppointmentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(GamerViewHolder helper, GameAppointmentBean item) {

        // The same flag hides or shows the badge in the chain and decides whether an image load
        // starts below, so the two always match.
        boolean hasIconInfo = item.getExtInfo() != null && item.getExtInfo().iconInfo != null && !TextUtils.isEmpty(item.getExtInfo().iconInfo.iconUrl);

        // Rank text and rank picture use complementary tests (order > 3 against order <= 3); the
        // picture level is order - 1, so order 1 picks level 0. The button gets style 4 only when
        // its label is "已预约", otherwise 3.
        helper.displayImage(mContext, R.id.game_icon, item.getSzGameIcon(), 46)
                .setText(R.id.text_rank_num, "" + item.order)
                .setGone(R.id.text_rank_num, item.order > 3)
                .setImageLevel(R.id.pic_rank_num, item.order - 1)
                .setGone(R.id.pic_rank_num, item.order <= 3)
                .setText(R.id.game_name, item.getSzGameName()) // 游戏名称
                .setText(R.id.game_score, item.getScore()) // 评分
                .setText(R.id.tip, TextUtils.isEmpty(item.getSzGameBrief()) ? item.getTagsStr() : item.getSzGameBrief())
                .setGone(R.id.img_corner_sign, hasIconInfo)
                .setTagAdapter(R.id.game_style, new TagAdapter<View>(item.getTagViewList(helper.itemView.getContext())) {
                    // The tag views are already built by the item, so each position simply returns
                    // its child.
                    @Override
                    public View getView(FlowLayout parent, int position, View child) {
                        return child;
                    }
                }) // 游戏标签
                .setGone(R.id.give_time_tag, item.isGiveTime())
                .setText(R.id.game_appoint_count, item.getAppointmentCnt())
                .setText(R.id.game_appoint, getPlayButtonText(item))
                .setButtonStyle(R.id.game_appoint, getPlayButtonText(item).toString().equals("已预约") ? 4 : 3)
                .addOnClickListener(R.id.game_appoint);

        final ImageView cornerIcon = helper.itemView.findViewById(R.id.img_corner_sign);
        if (hasIconInfo) {
            GUImageLoader.get().load(helper.itemView.getContext(),
                    new GUImageLoader.Builder(item.getExtInfo().iconInfo.iconUrl).setFormat("webp").setQuality(0, 70)
                    , cornerIcon);
        }
    }

    private SpannableStringBuilder getPlayButtonText(GameAppointmentBean item) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Appointed with one or more valid play methods gives "抢先玩", appointed with a null or
        // empty list gives "已预约", and not appointed gives "预约".
        if (item.isAppointed()){

            if (item.getValidPlayMethods() != null && item.getValidPlayMethods().size() > 0) {
                stringBuilder.append("抢先玩");
            } else {
                stringBuilder.append("已预约");
            }
        } else {
            stringBuilder.append("预约");
        }
        return stringBuilder;
    }
}
