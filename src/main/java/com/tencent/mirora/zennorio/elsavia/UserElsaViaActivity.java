/*
 * Shows the user's cloud devices as a refreshable list, with a remaining-time header and a
 * recent-games grid footer, driven by an ElsaViaPresenter wired through a PageDelegate. onResume
 * subscribes the presenter, which pushes data back through the PlayView methods showItems,
 * showOfflineRecords, showFreeSeconds and setRefreshing. Tapping a type 1 item, or the exit button
 * of a device whose source type is not 1, goes through showDeviceDetail. That method asks before
 * dropping an active queue and then opens the portrait or landscape play page. The exit button on
 * a source type 1 device confirms and then asks the presenter to free it, while removeDevice opens
 * the play page with a request code so that onActivityResult can hand a session back to the
 * presenter.
 */
package com.tencent.mirora.zennorio.elsavia;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.play.ZennoRioPlayParameter;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.page.base.BaseListActivity;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import ui.recycler.decoration.SpacingItemDecoration;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.GameInfo2;
import app.zennorio.allocate.ZennoRioQueueManager;
import elsavia.user.play.ElsaViaAdapter;
import elsavia.user.play.ElsaViaItem;
import elsavia.user.play.ElsaViaPresenter;
import elsavia.user.play.PlayDeviceInfo;
import elsavia.user.play.PlayPresenter;
import elsavia.user.play.PlayView;
import app.zennorio.queue.ZennoRioQueueHelper;

import java.util.List;
import java.util.Locale;

/**
 * 我的云游戏
 */
@Route(value = "mirora://native.page.UserElsaVia", interceptors = {"LoginCheckInterceptor"})
public class UserElsaViaActivity extends BaseListActivity<ElsaViaItem, GamerViewHolder> implements PlayView {

    // Created in connectMVP; the rest of the page reaches the presenter and this view through it.
    public PageDelegate<GamerApi, PlayView, PlayPresenter> presenter;

    // 最近一次点击子控件的条目位置
    public int selectedPosition = -1;

    // Header and footer views, assigned in setupContentView and updated by showFreeSeconds and
    // showOfflineRecords.
    public TextView availableTimeText;
    public TextView getAvailableTimeButton;
    public BaseQuickAdapter<GameInfo2, GamerViewHolder> recentGamesAdapter;
    public TextView recentGamesLabel;

    @Override
    public void configTopBar() {
        super.configTopBar();
        // 设置标题
        getTopBar().setMainTitle("放置管理");
    }

    @Override
    public void connectMVP() {
        presenter = new PageDelegate<>(getContext());
        presenter
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new ElsaViaPresenter())
                .attachPresenter();
    }

    @Override
    public boolean enableListLoadMore() {
        // 我的云游戏暂时不做分页
        return false;
    }

    @Override
    public boolean enableManualListRefresh() {
        // 支持手动刷新
        return true;
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Spaces list items 14 dp apart, converted to pixels for the current screen.
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(14.0F));
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @NonNull
    @Override
    public BaseQuickAdapter<ElsaViaItem, GamerViewHolder> createListAdapter() {
        return new ElsaViaAdapter();
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ElsaViaItem item = getAdapter().getItem(position);
        // Only type 1 items are cast to PlayDeviceInfo below; clicks on a missing item or any
        // other type are ignored.
        if (item == null || item.getItemType() != 1) {
            return;
        }

        PlayDeviceInfo device = (PlayDeviceInfo) item.getContent();
        // Goes through the view held by the delegate, which is this activity, so the queue check
        // in showDeviceDetail applies.
        presenter.obtainView().showDeviceDetail(device);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Recorded before the id check, so it changes on any child click, not only on the exit
        // button.
        selectedPosition = position;
        switch (view.getId()) {
            case R.id.exit_device:
                ElsaViaItem item = getAdapter().getItem(position);
                if (item == null || item.getItemType() != 1) {
                    return;
                }
                PlayDeviceInfo device = (PlayDeviceInfo) item.getContent();

                // Devices with source type 1 are freed through the presenter after confirmation;
                // any other source type opens the device as an item click would.
                if (1 == device.getSourceType()) {
                    // 退出设备前二次确认
                    final GamerCommonDialog dialog =
                            new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                                    .setLabelText("确认退出?")
                                    .setMainButton("确认",
                                            (dialog1, params) -> {
                                                dialog1.dismiss();
                                                // Passes the captured row position along with the
                                                // device.
                                                presenter.obtainPresenter().freeDevice(device, position);
                                            })
                                    .setSubButtonText("取消")
                                    .build();
                    dialog.show();
                } else {
                    presenter.obtainView().showDeviceDetail(device);
                }
                break;
        }
    }

    @Override
    public void setupContentView() {
        // The header and footer are inflated against the list's parent so they get its layout
        // parameters, then handed to the adapter instead of being attached directly.
        ViewGroup container = (ViewGroup) getRecyclerView().getParent();

        View availableTimeHeader = LayoutInflater.from(this).inflate(R.layout.header_user_elsavia_available_time, container, false);
        availableTimeText = availableTimeHeader.findViewById(R.id.available_time);
        getAvailableTimeButton = availableTimeHeader.findViewById(R.id.get_available_time);
        getAvailableTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("UserElsaViaActivity_Available_Time")
                        .setEventType("1")
                        .track();
                // Opens the privilege center by wrapping its H5 address in a web page URL titled
                // 特权中心.
                String privilegeCenterUrl = AppNavigation.getUrlApi().getWebUrl(AppNavigation.getUrlApi().urlOfSpecialCenterH5Address(), "特权中心");
                Router.build(privilegeCenterUrl).go(getContext());
            }
        });
        getAdapter().addHeaderView(availableTimeHeader);

        View recentGames = LayoutInflater.from(this).inflate(R.layout.footer_user_elsavia_recent, container, false);
        recentGamesAdapter = new BaseQuickAdapter<GameInfo2, GamerViewHolder>(R.layout.item_recent_game_new) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, GameInfo2 item) {
                helper.loadImageWithPlaceholder(helper.itemView.getContext(), R.id.game_icon, item.getGameIcon(), 22)
                        .setText(R.id.game_name, item.getGameName());
            }
        };

        RecyclerView gamesContainer = recentGames.findViewById(R.id.recent_games);
        recentGamesLabel = recentGames.findViewById(R.id.recent_games_label);
        gamesContainer.addItemDecoration(new SpacingItemDecoration(1, DisplayUtil.DP2PX(14.0F)));
        // Lays out recent games five per row in a vertical grid.
        gamesContainer.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
        gamesContainer.setAdapter(recentGamesAdapter);

        getAdapter().addFooterView(recentGames);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始调用接口
        presenter.obtainPresenter().subscribe();
        // 每次进入页面埋点
        new EventTracker("game_getduration_guidance_show", "2")
                .addParam("page_source", "0")
                .track();
    }

    @Override
    public void onListLoadMore() {
        // 我的云游戏暂时不做分页
    }

    @Override
    public void onManualListRefresh() {
        // Do refresh list when request pull down to refresh list.
        presenter.obtainPresenter().refresh(true);
    }

    @Override
    public void showDeviceDetail(PlayDeviceInfo device) {
        // 非排队状态
        if (!ZennoRioQueueManager.getInstance().hasWaitGameCover() && !ZennoRioQueueHelper.isInQueue()) {
            playZennoRio(device);
            return;
        }

        GULog.i("ufo", StringUtil.format("当前有游戏(%d: %s)正在排队",
                ZennoRioQueueManager.getInstance().getWaitGameId(),
                ZennoRioQueueManager.getInstance().getWaitGameName()));

        final GamerCommonDialog dialog = new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setLabelText("确认进入挂机？")
                .setContentText("进入挂机会退出「 " + ZennoRioQueueManager.getInstance().getWaitGameName() + "」的排队")
                .setMainButton("进入挂机", (dialog1, params) -> {
                    GULog.i("FloatWindow", "退出排队，进入挂机");
                    dialog1.dismiss();
                    //解除排队状态
                    ZennoRioQueueManager.getInstance().stopQueue();
                    launchZennoRio(UserElsaViaActivity.this, device);
                })
                .setSubButton("暂不进入", (dialog1, params) -> {
                    GULog.i("FloatWindow", "继续排队，不进挂机");
                    dialog1.dismiss();
                })
                .build();

        dialog.show();
    }

    public final void playZennoRio(PlayDeviceInfo device) {
        // 只有 sourceType 为 1 的设备才带上 deviceId
        String deviceId = device.getSourceType() == 1 ? device.getDeviceId() : "";
        ZennoRioPlayParameter parameter = new ZennoRioPlayParameter.Builder(device.getGameId(), device.getPlatform(),
                device.getPlayType(), device.getLayoutMode())
                .setGameName(device.getGameName())
                .setGameIcon(device.getGameIcon())
                .setDeviceId(deviceId)
                .setDeviceSession(device.getControlKey())
                .build();
        // Direction 1 selects the landscape play URL; any other value selects the portrait one.
        Router.build(device.getDirection() == 1
                ? AppNavigation.getUrlApi().urlOfZennoRioPlayLand(parameter)
                : AppNavigation.getUrlApi().urlOfZennoRioPlay(parameter)).go(this);
    }

    @Override
    public void showItems(List<ElsaViaItem> items) {
        if (null != getRefreshLayout()) {
            getRefreshLayout().finishRefresh(true);
        }
        // The refresh indicator is ended as successful before the new items replace the list.
        showData(items, false, true);
    }

    @Override
    public void showOfflineRecords(List<GameInfo2> items) {
        // INVISIBLE keeps the label's space in the layout when there are no records, unlike GONE.
        recentGamesLabel.setVisibility((items.size() > 0) ? View.VISIBLE : View.INVISIBLE);
        recentGamesAdapter.setNewData(items);
    }

    @Override
    public void showFreeSeconds(long freeSeconds) {
        // Formats the gap from 0 to freeSeconds through TimeUtil, using the China locale for the
        // surrounding format.
        availableTimeText.setText(String.format(Locale.CHINA, "剩余游戏时长：%s",
                TimeUtil.calcTimeStampGapInMinute(0L, freeSeconds)));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only ever ends the refresh indicator, forwarding the flag to finishRefresh; it never
        // starts one.
        if (null != getRefreshLayout()) {
            getRefreshLayout().finishRefresh(refreshing);
        }
    }

    @Override
    public void removeDevice(PlayDeviceInfo device) {
        // Unlike playZennoRio, this sets the device id whatever the source type.
        ZennoRioPlayParameter parameter = new ZennoRioPlayParameter.Builder(device.getGameId(), device.getPlatform(), device.getPlayType(), device.getLayoutMode())
                .setGameName(device.getGameName())
                .setGameIcon(device.getGameIcon())
                .setDeviceId(device.getDeviceId())
                .setDeviceSession(device.getControlKey())
                .build();
        String playUrl;
        if (device.getDirection() == 1) {
            playUrl = AppNavigation.getUrlApi().urlOfZennoRioPlayLand(parameter);
        } else {
            playUrl = AppNavigation.getUrlApi().urlOfZennoRioPlay(parameter);
        }
        // Launches with a request code derived from the URL so the result can be matched in
        // onActivityResult.
        Router.build(playUrl).requestCode(Router.getRequestCode(playUrl)).go(this);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.layout_gamer_list_hang_manager;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.id_rv_list;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.id_swipe;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches returns from either the portrait or the landscape play page.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.ZennoRioPlay") ||
                Router.matchRequestCode(requestCode, "mirora://native.page.ZennoRioPlayLand")) {
            if (data != null) {
                boolean deleteRecord = data.getBooleanExtra("delete_record", false);
                // Example: delete_record true with RESULT_CANCELED hands the returned session to
                // the presenter as a pending key; delete_record true with RESULT_OK, or a missing
                // extra, does nothing.
                if (deleteRecord && resultCode != RESULT_OK) {
                    presenter.obtainPresenter().addPendingKey(data.getStringExtra("session"));
                }
            }
        }
    }

    // Static entry used from the queue-exit dialog's lambda to reach playZennoRio on the given
    // activity.
    public static void launchZennoRio(UserElsaViaActivity userElsaViaActivity, PlayDeviceInfo device) {
        userElsaViaActivity.playZennoRio(device);
    }
}
