/*
 * Binds a GameTestInfo recruitment entry into item_search_recruit_version_line, under view type 6.
 * convert shows the first comma-separated picture URL from getBeanFirstImage, the apply title and
 * the tags. It then chooses between the remaining-time texts with the apply button and a status
 * hint, based on whether the user applied and whether dtApplyEnd has passed.
 */
package app.search.adapter;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import app.game.model.GameTestInfo;
import app.recycler.GameTagFactory;
import app.search.SearchItem;
import app.text.span.GamerViewHolder;
import app.ui.label.BackgroundTextView;
import app.ui.list.checkable.FlowTagAdapter;
import ui.recycler.provider.HostedItemProvider;

// viewtype6, item_search_recruit_version_line
public class RecruitVersionProvider extends HostedItemProvider<SearchItem, GamerViewHolder> {

    /**
     * The view type must match the one the hosting adapter assigns to search items that carry a
     * GameTestInfo recruit row, and it must not collide with the other providers' types 0 to 7.
     */
    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public int layout() {
        return R.layout.item_search_recruit_version_line;
    }

    @Override
    public void convert(GamerViewHolder holder, SearchItem item, int position) {
        GameTestInfo bean = (GameTestInfo) item.getContent();
        String picUrl = getBeanFirstImage(bean.szVerPic);
        boolean isJoined = bean.isJoinedApply();
        // Only a negative day count counts as expired, so an entry with 0 days left is still open.
        boolean isExpired = TimeUtil.calcTimeLeftInDays(bean.dtApplyEnd) < 0;

        holder.loadImageWithPlaceholder(holder.itemView.getContext(), R.id.id_game_icon, picUrl, 30)
                .setText(R.id.id_game_name, bean.szApplyTitle)
                .setGone(R.id.bottom_line, !item.enabledFlag)
                .setTagAdapter(R.id.id_game_tags, new FlowTagAdapter<String>(bean.getApplyTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        BackgroundTextView btv = GameTagFactory.createTagView(parent.getContext(), s);
                        btv.setMargins(0, 0, DisplayUtil.DP2PX(4.0F), 0);
                        return btv;
                    }
                })
                .addOnClickListener(R.id.button_apply);
        // An applied entry hides the countdown and the button. Its hint shows the ended label if
        // expired and the applied label otherwise.
        if (isJoined) {
            holder.setVisible(R.id.recruit_left_text1, false)
                    .setVisible(R.id.recruit_left_time, false)
                    .setVisible(R.id.recruit_left_text2, false)
                    .setVisible(R.id.recruit_hint_applied, true)
                    .setText(R.id.recruit_hint_applied, isExpired ? "已结束" : "已报名")
                    .setVisible(R.id.button_apply, false);
        } else {
            // If the user has not applied, an open entry shows the countdown and the button, while
            // an expired one shows only the ended hint. The hint text is set even while it is
            // hidden.
            holder.setVisible(R.id.recruit_left_text1, !isExpired)
                    .setVisible(R.id.recruit_left_time, !isExpired)
                    .setVisible(R.id.recruit_left_text2, !isExpired)
                    .setVisible(R.id.recruit_hint_applied, isExpired)
                    .setText(R.id.recruit_hint_applied, "已结束")
                    .setVisible(R.id.button_apply, !isExpired);
        }
    }

    /**
     * Returns the part before the first comma, so "a.png,b.png" gives "a.png", and null or empty
     * input gives "". A string of only commas splits into an empty array, so the whole input, such
     * as ",", is returned.
     */
    public final String getBeanFirstImage(String szVerPic) {
        if (szVerPic != null && szVerPic.length() > 0) {
            String[] arr = szVerPic.split(",");
            if (arr.length > 0) {
                return arr[0];
            } else {
                return szVerPic;
            }
        } else {
            return "";
        }
    }
}
