/*
 * Binds an inner-test recruitment card showing the zone name, cover, game icon, tag list and a
 * days-left count. The count uses an end date chosen by the test's real status. Tapping the card
 * opens the version-detail page for the zone and version with a request code when the user is
 * logged in, and the login page otherwise. Routing here goes through the gubase Router.
 */
package com.tencent.gamereva.home.ufohome;

import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.SceneRecorder;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;

public class UfoHomeInnerTestProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_home_inner_test;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {
        // Base binding runs first, and this provider's values are then applied over it.
        super.convert(helper, item, position);
        final UfoHomeBean.DataBean data = item.getItemBean();

        final String listSceneId = SceneRecorder.listAddFirstVisibleScene(getRecyclerView(), "scene.home.page.first.snapshoot", position);
        // 报名阶段（状态 2）优先取报名截止时间，否则取内测截止时间
        final String testEndTime = data.iStatusReal == 2 && !TextUtils.isEmpty(data.dtApplyEnd)
                ? data.dtApplyEnd : TextUtils.isEmpty(data.dtTestEnd)
                ? "" : data.dtTestEnd;
        // For example, status 2 with dtApplyEnd set counts down to dtApplyEnd. Status 2 with an
        // empty dtApplyEnd, or any other status, falls back to dtTestEnd, and if that is empty too
        // an empty string is passed to calcTimeLeftInDays.
        final long timeLeftInDays = TimeUtil.calcTimeLeftInDays(testEndTime);
        // Both recruit labels and the days count share one condition, status 2 or 5, so they
        // toggle together. The days text itself is set regardless of that condition.
        helper.setText(R.id.game_name, data.szZoneName)
                .displayImageWithRoundCornerAndPlaceholder(helper.itemView.getContext(), R.id.video_cover,
                        data.szImgUrl, 6, 12, R.mipmap.default_banner_cover, listSceneId)
                .displayImage(helper.itemView.getContext(), R.id.game_icon, data.szGameIcon, DisplayUtil.DP2PX(8), listSceneId)
                .setGone(R.id.recruit_left_text1, data.iStatusReal == 2 || data.iStatusReal == 5)
                .setGone(R.id.recruit_left_text2, data.iStatusReal == 2 || data.iStatusReal == 5)
                .setGone(R.id.game_test_time, data.iStatusReal == 2 || data.iStatusReal == 5)
                .setText(R.id.game_test_time, String.valueOf(timeLeftInDays))
                .setTagAdapter(R.id.game_tags, new TagAdapter<String>(data.getSzGameTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Each tag string becomes a background-styled tag with a 4 dp right margin
                        // to separate it from the next one.
                        BackgroundTextView tagView = UfoTagFactory.createBackgroundTag(parent.getContext(), s);
                        tagView.setMargin(0, 0, DisplayUtil.DP2PX(4), 0);
                        return tagView;
                    }
                });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked at tap time, not at bind time.
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    // The request code is derived from the same URL string that is routed.
                    String ufoPage = UfoHelper.route().urlOfVersionDetail(data.iZoneID, data.iVerID);
                    Router.build(ufoPage)
                            .requestCode(Router.getRequestCode(ufoPage))
                            .go(helper.itemView.getContext());
                } else {
                    Router.build(UfoHelper.route().urlOfLoginPage()).go(helper.itemView.getContext());
                }
            }
        });
    }
}
