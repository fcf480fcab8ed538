/*
 * Binds each ApplyInfo to a list row: game image with rounded corners sized from 8 dp, version
 * name, apply title and tag chips. Tapping a row builds the version detail URL from the product
 * and version ids and routes there. For the two personal record lists it also sends a tracking
 * event carrying the version id.
 */
package com.tencent.mirora.home.discover.gametest.recruitdend;

import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.checkable.FlowTagAdapter;
import app.core.AppNavigation;
import app.game.model.ApplyInfo;
import app.recycler.GameTagFactory;

public class RecruitEndListAdapter extends ListAdapter<ApplyInfo, GamerViewHolder> {

    /**
     * Copied from the activity when the adapter is built; it decides which click event, if any, is
     * sent.
     */
    private int fromAction;

    public RecruitEndListAdapter(int layoutRes, int fromAction) {
        super(layoutRes);
        this.fromAction = fromAction;
    }

    @Override
    public void convert(GamerViewHolder helper, ApplyInfo item) {
        helper.loadRoundImage(mContext, R.id.id_iv_game_img, item.szVerPic, DisplayUtil.DP2PX(8.0F))
                .setText(R.id.id_tv_game_name, item.szVerName)
                .setText(R.id.id_game_hint, item.szApplyTitle)
                .setGone(R.id.id_btn_appoint, false)
                .setTagAdapter(R.id.id_tv_vesion_tag, new FlowTagAdapter<String>(item.getGameTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String item) {
                        // Each tag string becomes a chip view coloured with gamer_color_c18.
                        return GameTagFactory.createTagView(parent.getContext(), R.color.gamer_color_c18, item);
                    }
                });
        // A new listener is set on every bind and replaces the one left from the row's previous
        // item, so a click always uses the item bound last.
        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids are turned into text and parsed with Long.parseLong, so the URL builder
                // gets long values.
                String url = AppNavigation.getUrlApi().getVersionDetailUrl(Long.parseLong("" + item.iProductID), Long.parseLong("" + item.iVerID));

                Router.build(url)
                        .requestCode(Router.getRequestCode(url))
                        .go(mContext);
                // fromAction 0 (ended recruitment) sends no event. Values 1 and 2 send different
                // event names, with page_source 8 and 6.
                if (fromAction == RecruitEndListActivity.FROM_ACTION_MY_RECRUIT) {
                    // 我的报名记录跳转需要上报
                    new EventTracker("test_applybutton", "1")
                            .addParam("version_id", item.iVerID + "")
                            .addParam("page_source", "8")
                            .track();
                } else if (fromAction == RecruitEndListActivity.FROM_ACTION_MY_APPLY) {
                    // 我的参测记录跳转需要上报
                    new EventTracker("test_detailpage", "1")
                            .addParam("version_id", item.iVerID + "")
                            .addParam("page_source", "6")
                            .track();
                }

            }
        });
    }
}
