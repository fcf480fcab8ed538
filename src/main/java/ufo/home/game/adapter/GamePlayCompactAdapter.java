/*
 * Binds one game row per GameInfoBean: icon, rank badge, name, tip, score, tag views, popularity
 * text and a play button. The button's enabled state, clickability and label depend on the first
 * entry of getPlayMethods. No style is set in the bind chain; the later GUThemeButton lookup alone
 * picks style 3 or 5 from the overall play status. A corner icon loads as webp only when the extra
 * info has a non-empty icon URL.
 */
package ufo.home.game.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.ui.button.GUThemeButton;

import app.game.model.TelsaLiaInfo;
import app.game.model.GameInfoBean;
import app.image.ImageLoader2;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.checkable.FlowTagAdapter;

import java.util.List;

public class GamePlayCompactAdapter extends ListAdapter<GameInfoBean, GamerViewHolder> {
    public GamePlayCompactAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(GamerViewHolder helper, GameInfoBean item) {
        List<TelsaLiaInfo> playMethods = item.getPlayMethods();
        boolean iconVisibleFlag = false;
        // True only when extInfo, iconInfo and a non-empty iconUrl are all present, which guards
        // the image load at the end of convert.
        if (item.getExtInfo() != null && item.getExtInfo().iconInfo != null && !TextUtils.isEmpty(item.getExtInfo().iconInfo.iconUrl)) {
            iconVisibleFlag = true;
        }
        // For order 3 or less the rank text and rank image get opposite flags, and the image level
        // is order - 1, so order 2 shows level 1. The play button is enabled and clickable only
        // when the first play method's status is 1. A null or empty list labels it "敬请期待".
        helper.loadImageWithPlaceholder(mContext, R.id.game_icon, item.getGameIcon(), 46)
                .setText(R.id.text_rank_num, item.order + "")
                .setGone(R.id.text_rank_num, item.order <= 3 ? false : true)
                .setImageLevel(R.id.pic_rank_num, item.order - 1)
                .setGone(R.id.pic_rank_num, item.order <= 3 ? true : false)
                .setText(R.id.game_name, item.getGameName())
                .setText(R.id.tip, TextUtils.isEmpty(item.szGameBrief) ? item.getFormattedGameTags() : item.szGameBrief)
                .setGone(R.id.img_corner_sign,iconVisibleFlag)
                .setText(R.id.game_score, item.buildScoreText(mContext))
                .setTagAdapter(R.id.game_style, new FlowTagAdapter<View>(item.getIconViews(helper.itemView.getContext())) {
                    @Override
                    public View getView(FlowLayout parent, int position, View item) {
                        return item;
                    }
                })
                .setText(R.id.game_pv, item.buildHotCountText(helper.itemView.getContext()))
                .setEnabled(R.id.game_play, playMethods != null && playMethods.size() > 0 && playMethods.get(0).iEnableStatus == 1)
                .setClickable(R.id.game_play,playMethods != null && playMethods.size() > 0 && playMethods.get(0).iEnableStatus == 1)
                .setText(R.id.game_play, playMethods != null && playMethods.size() > 0 ? buildStatusText(playMethods.get(0)) : "敬请期待")
                .addOnClickListener(R.id.game_play);
        GUThemeButton gameStartView = helper.itemView.findViewById(R.id.game_play);
        // The style decision uses getPlayEnableStatus rather than the first play method: status 0
        // or 2 gives style 5, and any other status gives style 3.
        if (isHighlightStatus(item.getPlayEnableStatus())) {
            gameStartView.setButtonStyle(5);
        } else {
            gameStartView.setButtonStyle(3);
        }
        ImageView imageIcon = helper.itemView.findViewById(R.id.img_corner_sign);
        if (iconVisibleFlag) {
            ImageLoader2.getInstance()
                    .loadWithOptions(helper.itemView.getContext(),
                            new ImageLoader2.ImageUrlBuilder(item.getExtInfo().iconInfo.iconUrl).setFormat("webp").setQuality(0, 70),
                            imageIcon);
        }
    }

    /**
     * Status 0, 1 and 2 each append one label; an unknown code returns an empty builder and leaves
     * the button text blank.
     */
    public final SpannableStringBuilder buildStatusText(TelsaLiaInfo cloudInfo) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (cloudInfo.iEnableStatus == 0) {
            ssb.append("敬请期待");
        } else if (cloudInfo.iEnableStatus == 1) {
            ssb.append("秒玩");
        } else if (cloudInfo.iEnableStatus == 2) {
            ssb.append("更新中");
        }
        return ssb;
    }

    /**
     * Returns true for codes 0 and 2 only; for example, code 1 yields false and style 3.
     */
    public final boolean isHighlightStatus(int enableStatus) {
        if (enableStatus == 2 || enableStatus == 0) {
            return true;
        }
        return false;
    }
}
