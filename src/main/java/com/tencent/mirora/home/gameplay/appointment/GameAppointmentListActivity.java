/*
 * Shows a paged list of upcoming games that the user can reserve, and keeps each row's reservation
 * flag and count in step with what the user does. The base list activity drives loading, refresh
 * and load-more through the hooks here, and each of them goes to the presenter built in
 * connectMVP. Results come back through onDataLoaded and setSubscribed. Tapping the reserve button
 * asks the presenter to flip the state. Tapping a row opens the game detail page and records the
 * row in pendingPosition, so that onActivityResult can copy the detail page's reservation state
 * back into that row.
 */
package com.tencent.mirora.home.gameplay.appointment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.GameInfo;
import app.gamer.main.home.gameplay.appointment.AppointmentDataSource;
import app.gamer.main.home.gameplay.appointment.AppointmentModel;
import app.gamer.main.home.gameplay.appointment.AppointmentView;
import app.text.span.GamerViewHolder;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseListActivity;
import ui.recycler.decoration.DividerDecoration;
import ui.recycler.loadmore.CommonLoadMoreView;
import gamer.common.util.EventTracker;

import java.util.List;
import java.util.Set;

@Route("mirora://native.page.GameAppointmentList")
public class GameAppointmentListActivity extends BaseListActivity<GameInfo, GamerViewHolder>
        implements AppointmentView {

    /**
     * Built in connectMVP. Every load, refresh, load-more and reserve call goes through
     * obtainPresenter on it, so it must be set before any of them run.
     */
    public PageDelegate<PageModel, AppointmentView, AppointmentModel> presenter;
    // 进入详情页前点击的位置，返回后据此更新预约状态
    public int pendingPosition = -1;
    /**
     * Game ids whose exposure event has already been sent, so each game is reported once per
     * activity instance however often its row is rebound while scrolling.
     */
    public Set<Long> reportedGameIds = new ArraySet<>();

    @Override
    public void onDataLoaded(List<GameInfo> list, boolean requestInFlight, boolean noMoreData) {
        showData(list, requestInFlight, noMoreData, false);
    }

    /**
     * AppointmentView callback that moves the count one step toward the new state without looking
     * at the old one, so it expects a real change: true on a row with count 10 gives flag 1 and
     * count 11. A position no longer in the adapter is ignored.
     */
    @Override
    public void setSubscribed(int pos, boolean subscribed) {
        GameInfo data = getAdapter().getItem(pos);
        if (data == null) return;
        data.iSubscribed = subscribed ? 1 : 0;
        data.iSubscribeCnt += subscribed ? 1 : -1;
        getAdapter().setData(pos, data);
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("新游预约");
    }

    @Override
    public void connectMVP() {
        (presenter = new PageDelegate<PageModel, AppointmentView, AppointmentModel>(this))
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new AppointmentDataSource())
                .attachPresenter();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(this, 1, DisplayUtil.DP2PX(0f));
    }

    @Override
    public BaseQuickAdapter<GameInfo, GamerViewHolder> createListAdapter() {
        return new BaseQuickAdapter<GameInfo, GamerViewHolder>(R.layout.layout_card_game_appointment) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, GameInfo item) {
                helper.loadImageWithPlaceholder(helper.itemView.getContext(), R.id.game_icon, item.szGameIcon, 30)
                        .setText(R.id.game_name, item.szGameName)
                        .setText(R.id.game_tags, item.szGameTags.replace("丨", " "))
                        .setText(R.id.game_pv, item.iSubscribeCnt > 9999 ? StringUtil.formatNumber(item.iSubscribeCnt) : item.iSubscribeCnt + "")
                        .startButtonAnimation(R.id.game_appoint, true)
                        .setSelected(R.id.game_appoint, item.isSubscribed())
                        .setTextOrElse(R.id.game_appoint, "已预约", "预约", item.isSubscribed())
                        .addOnClickListener(R.id.game_appoint);

                ((GamerThemeButton) helper.itemView.findViewById(R.id.game_appoint))
                        .setButtonStyle(item.isSubscribed() ? 0 : 4);

                if (!reportedGameIds.contains(item.iGameID)) {
                    new EventTracker("gamelibrary_reservationpage_show", "2")
                            .addParam("game_id", String.valueOf(item.iGameID))
                            .track();
                    reportedGameIds.add(item.iGameID);
                }
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void loadPageData() {
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail page opened by onItemClick, with a row still
        // pending and result data present, updates the list; any other result leaves
        // pendingPosition unchanged.
        if (!Router.matchRequestCode(requestCode, "mirora://native.page.GameDetailPageActivity") ||
                resultCode != RESULT_OK ||
                pendingPosition == -1 ||
                data == null) return;

        // A missing extra reads as 0, which is handled as unsubscribed and lowers the count by
        // one if the row was subscribed.
        int iSubscribed = data.getIntExtra("EXTRA_SUBSCRIBED", 0);
        GameInfo item = getAdapter().getItem(pendingPosition);
        if (item == null) return;

        // The count moves by one only when the state differs from the row's previous state.
        if (item.isSubscribed() != (iSubscribed == 1)) {
            item.iSubscribeCnt += iSubscribed == 1 ? 1 : -1;
        }
        item.iSubscribed = iSubscribed;
        getAdapter().setData(pendingPosition, item);
        // Cleared so that a later result without a new row tap cannot change this row again.
        pendingPosition = -1;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    /**
     * Load-more and manual refresh share loadList and differ only in the two flags passed.
     */
    @Override
    public void onListLoadMore() {
        presenter.obtainPresenter().loadList(true, false);
    }

    @Override
    public void onManualListRefresh() {
        presenter.obtainPresenter().loadList(false, true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GameInfo item = getAdapter().getItem(position);
        if (item == null) return;

        if (view.getId() == R.id.game_appoint) {
            // Asks for the opposite of the row's current state and passes the row position along.
            presenter.obtainPresenter().subscribeGame(position, item.iGameID, !item.isSubscribed());
        }
    }

    // 跳转到游戏详情页面
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameInfo item = getAdapter().getItem(position);
        if (item == null) return;

        // Remembered before leaving so onActivityResult knows which row to update.
        pendingPosition = position;
        String url = AppNavigation.getUrlApi().getGameDetailUrl(item.iGameID);
        // The request code comes from the detail URL, which is what onActivityResult later matches
        // against.
        Router.build(url)
                .requestCode(Router.getRequestCode(url))
                .go(this);
    }

    @Override
    public void setupContentView() {
        getRecyclerView().setPadding(
                DisplayUtil.DP2PX(15f),
                getRecyclerView().getPaddingTop(),
                DisplayUtil.DP2PX(15f),
                getRecyclerView().getPaddingBottom());
        // Footer that shows the 没有更多内容了 text at the end of the list.
        CommonLoadMoreView moreView = new CommonLoadMoreView();
        moreView.setLoadEndText("没有更多内容了");
        getAdapter().setLoadMoreView(moreView);
    }

    @Override
    public Activity getOwnActivity() {
        return this;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorLogicView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorLogicView);
    }
}
