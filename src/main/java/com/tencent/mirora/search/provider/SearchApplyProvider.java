/*
 * Binds one recruitment row of the search list from a TestProductBean. The row shows a cover
 * image, a title, string tags drawn as background tags, and a status area. Whether the user has
 * applied, and whether the apply end time has passed, decide which countdown texts, status hint
 * and apply button are visible. The apply button's click is registered with the holder rather than
 * handled here.
 */
package com.tencent.mirora.search.provider;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.TestProductBean;
import com.tencent.mirora.search.SearchMultiItem;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;

public class SearchApplyProvider extends GamerItemProvider<SearchMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder holder, SearchMultiItem item, int position) {
        TestProductBean bean = (TestProductBean) item.getData();
        // Only the first entry of a comma-separated picture list is shown.
        String imgCover = getBeanFirstImage(bean.szVerPic);
        boolean hasApplied = bean.isApplied();
        // A negative number of days left means the apply end time has passed.
        boolean isDeadLine = TimeUtil.calcTimeLeftInDays(bean.dtApplyEnd) < 0;
        // The divider's flag is the inverse of isLast, so the last row is bound differently from
        // the others.
        holder.displayImage(holder.itemView.getContext(), R.id.id_game_icon, imgCover, 30)
                .setText(R.id.id_game_name, bean.szApplyTitle)
                .setGone(R.id.bottom_line, !item.isLast)
                .setTagAdapter(R.id.id_game_tags, new TagAdapter<String>(bean.getTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tag) {
                        BackgroundTextView backgroundTextView = UfoTagFactory.createBackgroundTag(parent.getContext(), tag);
                        backgroundTextView.setMargin(0, 0, DisplayUtil.DP2PX(4.0f), 0);
                        return backgroundTextView;
                    }
                })
                .addOnClickListener(R.id.button_apply);

        // Once the user has applied, the countdown and button are hidden. The hint reads "ended"
        // after the deadline and "registered" before it.
        if (hasApplied) {
            holder.setVisible(R.id.recruit_left_text1, false)
                    .setVisible(R.id.recruit_left_time, false)
                    .setVisible(R.id.recruit_left_text2, false)
                    .setVisible(R.id.recruit_hint_applied, true)
                    .setText(R.id.recruit_hint_applied, isDeadLine ? "已结束" : "已报名")
                    .setVisible(R.id.button_apply, false);
        } else {
            // If the user has not applied, the countdown and button show before the deadline and
            // the hint hides. After the deadline only the "ended" hint shows, and the hint text is
            // set either way.
            holder.setVisible(R.id.recruit_left_text1, !isDeadLine)
                    .setVisible(R.id.recruit_left_time, !isDeadLine)
                    .setVisible(R.id.recruit_left_text2, !isDeadLine)
                    .setVisible(R.id.recruit_hint_applied, isDeadLine)
                    .setText(R.id.recruit_hint_applied, "已结束")
                    .setVisible(R.id.button_apply, !isDeadLine);
        }

    }

    /**
     * Null or empty input returns an empty string. For "a.jpg,b.jpg" the split gives two parts and
     * "a.jpg" is returned. For "," the split yields no parts, so the input itself is returned.
     */
    private String getBeanFirstImage(String cover) {
        if (cover == null || cover.length() <= 0) {
            return "";
        }
        String[] zustImgCover = cover.split(",");
        return zustImgCover.length > 0 ? zustImgCover[0] : cover;
    }

    @Override
    public int layout() {
        return R.layout.item_search_recruit_version_line;
    }

    /**
     * The providers in this package each return a distinct number from 0 to 7, and this one
     * returns 6.
     */
    @Override
    public int viewType() {
        return 6;
    }
}
