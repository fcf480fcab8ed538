/*
 * Binds a row holding a horizontal list of recruiting games taken from item.getApplyList(). Each
 * bind builds a new list adapter. Each game card shows an icon, a name and slashed tags. Its
 * button label, style and countdown come from the days left until dtApplyEnd and from whether the
 * user has already applied. Button and card clicks go to the listener set through
 * setOnItemClickListener, if there is one, and both send a click event; each card bind sends a
 * show event.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.game.model.HomeMultiItem;
import app.game.model.ActivityResponse.JoinedApplyStats;
import app.game.model.ActivityResponse.VersionInfo;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.provider.HostedItemProvider;

public class RecruitHoriListProvider extends HostedItemProvider<HomeMultiItem, GamerViewHolder> {

    /**
     * Set from outside and read at click time, so clicks reach whichever listener is current;
     * while it is null, clicks only send tracking events.
     */
    private RecruitMultiItemAdapter.OnItemClickListener mOnItemClickListener;

    @Override
    public int viewType() {
        return 11;
    }

    @Override
    public int layout() {
        return R.layout.item_test_hori_list;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeMultiItem item, int position) {
        super.convert(holder, item, position);

        Context context = holder.itemView.getContext();
        GamerViewHolder listHolder = holder
                .setLayoutManager(R.id.game_list_rv, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // A new adapter per bind replaces the previous one on the same RecyclerView.
        BaseQuickAdapter<VersionInfo, GamerViewHolder> adapter = new ListAdapter<VersionInfo, GamerViewHolder>(R.layout.item_test_hori_item) {
            @Override
            public void convert(@NonNull GamerViewHolder itemHolder, VersionInfo data) {
                itemHolder.loadImageWithPlaceholder(mContext, R.id.game_icon, data.szVerPic, 12)
                        .setText(R.id.game_name, data.szVerName)
                        .setText(R.id.game_tags, data.getApplyTagSlashed())
                ;
                final JoinedApplyStats userTaskStats = data.userTaskStats;
                // Counts as applied only when stats exist and iJoinedApply is exactly 1; missing
                // stats count as not applied.
                final boolean isApplied = userTaskStats != null && userTaskStats.iJoinedApply == 1;
                final long leftDays = TimeUtil.calcTimeLeftInDays(data.dtApplyEnd);
                // 默认
                itemHolder.setText(R.id.game_button, "报名");
                itemHolder.setButtonStyle(R.id.game_button, 3);
                // Zero or fewer days left counts as ended; for example, 0 lands here and hides the
                // countdown, while 3 shows "3" in the countdown.
                if (leftDays <= 0) {
                    //已结束
                    if (!isApplied) {
                        // 未报名的 显示为已结束
                        itemHolder.setButtonStyle(R.id.game_button, 28);
                        itemHolder.setText(R.id.game_button, "已结束");
                    } else {
                        // 已报名的  显示为已报名
                        itemHolder.setButtonStyle(R.id.game_button, 28);
                        itemHolder.setText(R.id.game_button, "已报名");
                    }
                    // Hiding the countdown views on ended items means the other branch must show
                    // them again, since a recycled item may have been hidden here.
                    itemHolder.setVisible(R.id.recruit_left_text1, false)
                            .setVisible(R.id.recruit_left_time, false)
                            .setVisible(R.id.recruit_left_text2, false);
                } else {
                    if (isApplied) {
                        //已报名 显示为已报名
                        itemHolder.setButtonStyle(R.id.game_button, 28);
                        itemHolder.setText(R.id.game_button, "已报名");
                    }
                    itemHolder.setVisible(R.id.recruit_left_text1, true)
                            .setVisible(R.id.recruit_left_time, true)
                            .setVisible(R.id.recruit_left_text2, true);
                    itemHolder.setText(R.id.recruit_left_time, String.valueOf(leftDays));
                }

                itemHolder.setOnClickListener(R.id.game_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 未报名 点击回到点击事件
                        if (!isApplied && leftDays > 0) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onRecruitCardApplyClick(data, false);
                            }
                        }
                        pointRecruitPointClick(data.iProductID, data.iVerId, data.testBannerId);
                    }
                });

                // The whole card forwards a plain card click whatever its applied or ended state.
                itemHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onRecruitCardClick(data, false);
                        }
                        pointRecruitPointClick(data.iProductID, data.iVerId, data.testBannerId);
                    }
                });

                // Fires on each bind, so binding a card again sends another show event.
                pointRecruitPointShow(data.iProductID, data.iVerId, data.testBannerId);
            }
        };
        listHolder.setRecyclerAdapter(R.id.game_list_rv, adapter);
        // The data is set after the adapter is attached to the list.
        adapter.setNewData(item.getApplyList());
    }

    public void setOnItemClickListener(RecruitMultiItemAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * testBannerId is sent as the "action" parameter.
     */
    private void pointRecruitPointShow(int iProductID, int iVerID, int iActionID) {
        new EventTracker("recruit_gamesideslip_show", "2")
                .addParam("game_id", iProductID + "")
                .addParam("version_id", iVerID + "")
                .addParam("action", iActionID + "")
                .track();
    }

    /**
     * Sends the same three parameters as the show event, under the click event name.
     */
    private void pointRecruitPointClick(int iProductID, int iVerID, int iActionID) {
        new EventTracker("recruit_gamesideslip_click", "1")
                .addParam("game_id", iProductID + "")
                .addParam("version_id", iVerID + "")
                .addParam("action", iActionID + "")
                .track();
    }
}
