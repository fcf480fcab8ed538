/*
 * Renders the reservation-reminder row from item.getAppointmentList() as up to two vertical lists
 * of at most four games each. Each game line shows icon, name, reserve total, tags and a reminder
 * switch. Tapping the switch tracks the click and passes the game, the outer row position and the
 * requested state to the listener given by setOnItemClickListener. Tapping elsewhere on the line
 * opens the game detail page. Every bind builds new inner adapters through bindAdapter.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;

import app.core.AppNavigation;
import app.feed.model.GameInfo;
import app.game.model.HomeMultiItem;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.provider.HostedItemProvider;

import java.util.List;

public class RecruitFragmentAppointProvider extends HostedItemProvider<HomeMultiItem, GamerViewHolder> {
    private RecruitMultiItemAdapter.OnItemClickListener mOnItemClickListener;
    private ListAdapter<GameInfo, GamerViewHolder> subListAdapter;

    public ListAdapter<GameInfo, GamerViewHolder> getSubListAdapter() {
        return subListAdapter;
    }

    public void setOnItemClickListener(RecruitMultiItemAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_recruit_appoint_list;
    }

    /**
     * Show and click events share an event name and differ only by "2" versus "1".
     */
    private void pointRemindPointShow(long gameId) {
        new EventTracker("recruit_result_cilck", "2")
                .addParam("game_id", gameId + "")
                .track();
    }

    private void pointRemindPointClick(long gameId) {
        new EventTracker("recruit_result_cilck", "1")
                .addParam("game_id", gameId + "")
                .track();
    }

    /**
     * Fixes the list width, gives it a vertical LinearLayoutManager and attaches a new ListAdapter
     * filled with data.
     */
    public void bindAdapter(int parentWidth, int id, GamerViewHolder parentHelpter, List<GameInfo> data, HomeMultiItem homeMultiItem) {
        View gameListView = parentHelpter.getView(id);
        ViewGroup.LayoutParams layoutParams = gameListView.getLayoutParams();
        layoutParams.width = parentWidth;
        GamerViewHolder listHolder = parentHelpter.setLayoutManager(id, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ListAdapter<GameInfo, GamerViewHolder> listAdapter = new ListAdapter<GameInfo, GamerViewHolder>(R.layout.item_recruit_appointment) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, GameInfo item) {
                if (item == null) return;
                GameInfo data = item;
                // Games without a gameStore are skipped, so nothing is bound for them.
                if (data.gameStore == null) return;
                // Totals above 9999 are formatted by StringUtil.formatNumber, and smaller ones are
                // shown as plain digits.
                int num = data.gameStore.getReserveTotal();
                boolean isChecked = data.iReserved == 1;
                helper.loadImageFromView(R.id.id_iv_game_img, data.gameStore.szGameIcon, 28)
                        .setText(R.id.id_tv_game_name, data.gameStore.szGameName)
                        .setText(R.id.id_game_hot_num, num + "")
                        .setText(R.id.id_game_hot_num, num > 9999 ? StringUtil.formatNumber(num) : num + "")
                        .setChecked(R.id.remind_switch, isChecked)
                        .setButtonStyle(R.id.remind_switch, isChecked ? 28 : 3)
                        .setText(R.id.remind_switch, isChecked ? "已提醒" : "提醒")
                        .setText(R.id.id_fl_game_tags, data.getTagsSlash());
                helper.setOnClickListener(R.id.remind_switch, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            pointRemindPointClick(data.iGameID);
                            // Passes the outer row's adapter position rather than the inner
                            // line's, plus the inverse of the current state, so tapping a checked
                            // switch asks to cancel.
                            mOnItemClickListener.onRemindCardSwitchClick(data, parentHelpter.getAdapterPosition(), !isChecked);
                        }
                    }
                });
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = AppNavigation.getUrlApi().getGameDetailUrl(data.iGameID);
                        Router.build(url).requestCode(Router.getRequestCode(url)).go(mContext);
                    }
                });
                // The show event fires every time a line is bound, so rebinding tracks it again.
                pointRemindPointShow(data.iGameID);
            }
        };
        listHolder.setRecyclerAdapter(id, listAdapter);
        listAdapter.setNewData(data);
    }

    @Override
    public void convert(GamerViewHolder helper, HomeMultiItem item, int position) {
        List<GameInfo> data = item.getAppointmentList();
        // A null or empty list leaves the row unbound.
        if (data == null || data.size() == 0) {
            return;
        }

        // The width is the screen width minus 16 + 32 + 30 = 78dp. For example, a 360dp-wide
        // screen gives 282dp, in pixels.
        int itemWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 16)
                - DisplayUtil.dip2px(mContext, 32) - DisplayUtil.dip2px(mContext, 30);
        // The second list is visible only with more than four games. For example, ten games fill
        // the lists with indices 0–3 and 4–7, and games from the ninth on are not shown.
        helper.setVisible(R.id.game_list_rv2, data.size() > 4);
        bindAdapter(itemWidth, R.id.game_list_rv, helper, data.subList(0, Math.min(4, data.size())), item);
        if (data.size() > 4) {
            bindAdapter(itemWidth, R.id.game_list_rv2, helper, data.subList(4, Math.min(8, data.size())), item);
        }
    }
}
