/*
 * Binds one reservation row per GameInfo3: icon, rank badge, name, score, tip, tag views, a
 * give-time tag, reservation count and an appoint button. The tip prefers the game brief and falls
 * back to tags text when the brief is empty. buildAppointText derives the button label from
 * subscription state and cloud play methods, and that label also chooses the button style.
 */
package ufo.home.game.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.game.model.GameInfo3;
import app.image.ImageLoader2;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.checkable.FlowTagAdapter;

public class GameRankAdapter extends ListAdapter<GameInfo3, GamerViewHolder> {

    public GameRankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(GamerViewHolder helper, final GameInfo3 item) {

        // True only with extInfo, iconInfo and a non-empty iconUrl; it guards the image load at
        // the end.
        boolean iconVisibleFlag = false;

        if (item.getExtInfo() != null && item.getExtInfo().iconInfo != null && !TextUtils.isEmpty(item.getExtInfo().iconInfo.iconUrl)) {
            iconVisibleFlag = true;
        }

        // For the rank badge, order 3 or less flips the text and image flags, with image level
        // order - 1. The give-time tag's flag is hasAvailableCloudPlay. The button gets style 4
        // only when its label equals "已预约", and style 3 otherwise.
        helper.loadImageWithPlaceholder(mContext, R.id.game_icon, item.getGameIcon(), 46)
                .setText(R.id.text_rank_num, item.order + "")
                .setGone(R.id.text_rank_num, item.order <= 3 ? false : true)
                .setImageLevel(R.id.pic_rank_num, item.order - 1)
                .setGone(R.id.pic_rank_num, item.order <= 3 ? true : false)
                .setText(R.id.game_name, item.getGameName())
                .setText(R.id.game_score, item.buildScoreText(mContext))
                .setText(R.id.tip, TextUtils.isEmpty(item.getGameBrief()) ? item.getTagsText() : item.getGameBrief())
                .setGone(R.id.img_corner_sign, iconVisibleFlag)
                .setTagAdapter(R.id.game_style, new FlowTagAdapter<View>(item.buildTagViews(helper.itemView.getContext())) {
                    @Override
                    public View getView(FlowLayout parent, int position, View item) {
                        return item;
                    }
                })
                .setGone(R.id.give_time_tag, item.hasAvailableCloudPlay())
                .setText(R.id.game_appoint_count, item.buildReserveText(mContext))
                .setText(R.id.game_appoint, buildAppointText(item))
                .setButtonStyle(R.id.game_appoint, buildAppointText(item).toString().equals("已预约") ? 4 : 3)
                .addOnClickListener(R.id.game_appoint);

        ImageView imageIcon = helper.itemView.findViewById(R.id.img_corner_sign);
        if (iconVisibleFlag) {
            ImageLoader2.getInstance().loadWithOptions(helper.itemView.getContext(), new ImageLoader2.ImageUrlBuilder(item.getExtInfo().iconInfo.iconUrl).setFormat("webp").setQuality(0, 70), imageIcon);
        }
    }

    /**
     * A subscribed game with at least one cloud play method gives "抢先玩". A subscribed game with a
     * null or empty list gives "已预约", and an unsubscribed game gives "预约". Each call returns a
     * fresh builder, and convert calls this twice.
     */
    public final SpannableStringBuilder buildAppointText(GameInfo3 gameInfo) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (gameInfo.isSubscribed()) {
            if (gameInfo.getCloudPlayMethods() != null && gameInfo.getCloudPlayMethods().size() > 0) {
                ssb.append("抢先玩");
            } else {
                ssb.append("已预约");
            }
        } else {
            ssb.append("预约");
        }

        return ssb;
    }
}
