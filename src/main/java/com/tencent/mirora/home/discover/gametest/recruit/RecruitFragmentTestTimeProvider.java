/*
 * Binds a timeline row made of two linked horizontal lists: a strip of date nodes with recruiting
 * status text, and a list of game cards below it. convert keeps only the schedule entries that
 * have version data. It builds one timeline node per kept entry from that entry's apply window and
 * the current time, pads short timelines with an end node, and feeds the kept entries to the game
 * list. The timeline ignores touches and moves only when the game list stops scrolling, centering
 * and selecting the node at the game list's first visible position. The game list's adapter, snap
 * helper and scroll listener stay on the view across binds.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.game.model.HomeMultiItem;
import app.game.model.ActivityResponse.ScheduleDetail;
import app.game.model.ActivityResponse.ScheduleItem;
import app.game.model.ActivityResponse.VersionInfo;
import app.gamer.core.widget.recycler.CenterSmoothScroller;
import app.gamer.core.widget.recycler.GameListSnapHelper;
import app.ui.list.adapter.ListAdapter;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//“时间轴”的排版
public class RecruitFragmentTestTimeProvider extends HostedItemProvider<HomeMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        // Fixed view type for the timeline row.
        return 9;
    }

    @Override
    public int layout() {
        return R.layout.item_recruit_test_time;
    }

    @Override
    public void convert(final GamerViewHolder holder, final HomeMultiItem data, int position) {
        //时间轴
        if (data.mScheduleList == null || data.mScheduleList.size() == 0) {
            // With no schedule both lists are emptied.
            RecyclerView emptyTimeline = holder.itemView.findViewById(R.id.appointment_time_line);
            // Dropping the timeline adapter but only emptying the game adapter lets a later bind
            // with data reuse the existing game adapter and its scroll listener.
            emptyTimeline.setAdapter(null);
            RecyclerView emptyGames = holder.itemView.findViewById(R.id.recruit_game_list);
            if (emptyGames.getAdapter() != null) {
                ((ListAdapter<ScheduleItem, GamerViewHolder>) emptyGames.getAdapter()).setNewData(new ArrayList<>());
                emptyGames.getAdapter().notifyDataSetChanged();
            }
            return;
        }
        RecyclerView timelinePager = holder.itemView.findViewById(R.id.appointment_time_line);
        // A fresh timeline adapter is built on every bind, so node selection never carries over
        // from a previous bind.
        final RecruitTimelineAdapter adapter = new RecruitTimelineAdapter(mContext);
        //不可滑滑动
        timelinePager.setOnTouchListener(new RecyclerView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops user scrolling, so the timeline moves only when the
                // game list's scroll listener drives it.
                return true;
            }
        });
        timelinePager.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        List<RecruitTimelineAdapter.TimeLineBean> list = new ArrayList<>();
        List<ScheduleItem> shownGames = new ArrayList<>();
        for (int i = 0; i < data.mScheduleList.size(); i++) {
            // Entries without version data are skipped in both lists, so list indexes can drift
            // from mScheduleList indexes after a skip.
            if (data.mScheduleList.get(i) == null || data.mScheduleList.get(i).object == null || data.mScheduleList.get(i).object.nc_version == null) {
                continue;
            }
            shownGames.add(data.mScheduleList.get(i));
            ScheduleDetail item = data.mScheduleList.get(i).object;
            String startTime = data.mScheduleList.get(i).object.nc_version.dtApplyStart;
            String endtime = data.mScheduleList.get(i).object.nc_version.dtApplyEnd;
            // A status above 1 uses both ends of the apply window, status 1 only checks whether
            // the start is today, and any other value shows the "coming soon" label.
            int regetStatus = item.nc_version.iStatusReal;

            String text;
            if (regetStatus > 1) {
                if (startTime != null) {
                    Date startDate = TimeUtil.getDateFromString(startTime, "yyyy-MM-dd HH:mm:ss");
                    Date endDate = TimeUtil.getDateFromString(endtime, "yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    // Checked in order: a current time past the end gives "recruiting ended", a
                    // start before now gives "recruiting now", a start later today gives the start
                    // hour (start 20:00 and now 15:00 gives "20点招募"), and a start on a later day
                    // gives "coming soon".
                    if (curDate.after(endDate)) {
                        text = "招募结束";
                    } else {
                        if (startDate.before(curDate)) {
                            text = "正在招募";
                        } else {
                            //未开始
                            if (isSameDay(startDate, curDate)) {
                                //当天
                                text = startDate.getHours() + "点招募";
                            } else {
                                text = "即将招募";

                            }
                        }
                    }
                } else {
                    // A status above 1 with no start time leaves the node text empty.
                    text = "";
                }

            } else {
                if (regetStatus == 1) {
                    // The length check sends start strings too short to hold a date straight to
                    // the "coming soon" label.
                    if (startTime != null && startTime.length() > 5) {
                        Date startDate = TimeUtil.getDateFromString(startTime, "yyyy-MM-dd HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        if (isSameDay(startDate, curDate)) {
                            text = startDate.getHours() + "点招募";
                        } else {
                            text = "即将招募";

                        }
                    } else {
                        text = "即将招募";
                    }
                } else {
                    text = "即将招募";
                }

            }
            // The node's date label comes from ver_date and its text from the status branches
            // above.
            list.add(new RecruitTimelineAdapter.TimeLineBean(item.ver_date, text));
            // Only when the first schedule entry is kept does it become the selected node, with
            // its left connector hidden.
            if (i == 0) {
                list.get(i).isSel = true;
                list.get(i).showLeft = false;
                list.get(i).showRight = true;
            }
        }
        //最后一条时间
        if (list.size() < 4) {
            // Timelines with fewer than four nodes get a trailing "no more" node; for example, two
            // kept entries give three nodes, and the last has no right connector. Longer timelines
            // just hide the right connector on their last node.
            RecruitTimelineAdapter.TimeLineBean timeLineBean = new RecruitTimelineAdapter.TimeLineBean("", "没有更多");
            timeLineBean.showRight = false;
            list.add(timeLineBean);

        } else {
            list.get(list.size() - 1).showRight = false;
        }
        adapter.initData(list);
        timelinePager.setAdapter(adapter);


        RecyclerView list_contentList = holder.itemView.findViewById(R.id.recruit_game_list);
        // Each game card is a quarter of the screen width, so four fit across; the width is
        // captured in the adapter when it is first created.
        int itemWidth = DisplayUtil.getScreenWidth(mContext) / 4;
        list_contentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ListAdapter<ScheduleItem, GamerViewHolder> contentListAdapter;
        // A reused row keeps its adapter, and the snap helper and scroll listener are attached
        // only once. The listener reads the timeline adapter currently set on the row.
        if(list_contentList.getAdapter()!=null){
            contentListAdapter = (ListAdapter<ScheduleItem, GamerViewHolder>) list_contentList.getAdapter();
        }else {
            new GameListSnapHelper().attachToRecyclerView(list_contentList);
            contentListAdapter = new ListAdapter<ScheduleItem, GamerViewHolder>(R.layout.item_recruit_test_time_game) {

                @Override
                public void convert(@NonNull GamerViewHolder gameHolder, ScheduleItem itemBean) {
                    super.convert(gameHolder, itemBean);
                    ViewGroup.LayoutParams layoutParams = gameHolder.getItemView().getLayoutParams();
                    layoutParams.width = itemWidth;
                    gameHolder.getItemView().setLayoutParams(layoutParams);
                    // A card without version data keeps the quarter width but shows no icon or
                    // name and sends no event.
                    if (itemBean.object == null || itemBean.object.nc_version == null) {
                        return;
                    }
                    VersionInfo versionInfo = itemBean.object.nc_version;
                    String game_name = versionInfo.szVerName;
                    gameHolder.loadImageWithPlaceholder(mContext, R.id.game_icon, versionInfo.szVerPic, 12)

                            .setText(R.id.game_name, game_name);
                    // The show event fires on every bind of a card, so scrolling a card back into
                    // view sends it again.
                    new EventTracker("test_timeline_show", "2")
                            .addParam("extra_info", itemBean.object.nc_version.iVerId + "")
                            .addParam("extra2_info", itemBean.object.nc_version.iProductID + "")
                            .addParam("gm_game_id", "")
                            .track();

                }
            };
            list_contentList.setAdapter(contentListAdapter);
            list_contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 0 is RecyclerView's idle state, so the timeline syncs once per settled
                    // scroll rather than on every scroll frame.
                    if (newState == 0) {
                        // 当不滑动时
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (manager == null) {
                            return;
                        }
                        // 获取第一个可见view的位置
                        int i = manager.findFirstVisibleItemPosition();
                        RecruitTimelineAdapter timelineAdapter = (RecruitTimelineAdapter) timelinePager.getAdapter();
                        // The bound check skips syncing when the game position lies past the last
                        // timeline node.
                        if(timelineAdapter != null && i<timelineAdapter.getItemCount()){
                            timelinePager.scrollToPosition(i);
                            if(timelinePager.getLayoutManager() == null){
                                return;
                            }
                            final RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(mContext);
                            smoothScroller.setTargetPosition(i);
                            timelinePager.getLayoutManager().startSmoothScroll(smoothScroller);
                            // Clearing every flag before setting one leaves exactly one node
                            // selected; the full notify redraws all nodes with the new state.
                            for (int k = 0; k < timelineAdapter.getItemCount(); k++) {
                                timelineAdapter.getItem(k).isSel = false;
                            }
                            timelineAdapter.getItem(i).isSel = true;
                            timelineAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        // Runs on both the new-adapter and reused-adapter paths, so a recycled row always shows
        // the current kept games.
        contentListAdapter.setNewData(shownGames);
        contentListAdapter.notifyDataSetChanged();
    }

    // 同年同月同日
    private static boolean isSameDay(Date first, Date second) {
        // The deprecated Date getters read calendar fields in the device's default time zone, so
        // "same day" means the same local day.
        return first.getYear() == second.getYear() && first.getMonth() == second.getMonth()
                && first.getDate() == second.getDate();
    }
}
