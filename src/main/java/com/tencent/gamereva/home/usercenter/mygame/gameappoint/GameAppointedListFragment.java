/*
 * Shows the signed-in account's appointed games as a pull-to-refresh card list where games can be
 * appointed, cancelled or deleted. Loads and actions go through a presenter wired in connectMVP,
 * which answers through showAppointedGameList, showAppointedGame or removeAppointedGame. Opening a
 * row starts the game detail page for a result, and the row kept in mClickPos is updated from that
 * result. Rows whose download flag is 2 offer a delete popup, and the first click after it first
 * appears only closes it.
 */
package com.tencent.gamereva.home.usercenter.mygame.gameappoint;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.OtherAppointmentBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.router.annotation.Route;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.RelativePopupWindow;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.layoutmanager.WrapContentLinearLayoutManager;

import java.util.List;
import java.util.Set;

@Route("mirora://native.page.GameAppointedList")
public class GameAppointedListFragment extends GamerListFragment<OtherAppointmentBean, GamerViewHolder>
        implements GameAppointedListContract.View {

    /**
     * Created in connectMVP; every presenter call goes through it, so connectMVP must run before
     * any load or click.
     */
    GamerMvpDelegate<IGamerMvpModel, GameAppointedListContract.View, GameAppointedListContract.Presenter> mMvpDelegate;
    private RelativePopupWindow mPopupWindow;
    /**
     * Content view of mPopupWindow; popupMenu replaces its click listener on each show.
     */
    private View mPopupDelete;
    /**
     * Game IDs whose show event was already tracked, so rebinding rows while scrolling does not
     * report them again.
     */
    private Set<Long> mReportedIds = new ArraySet<>();
    /**
     * Set once the popup has been shown; with mFirstClick it makes the next item or child click
     * only dismiss it.
     */
    private boolean mPopupFirstShow = false;
    /**
     * Becomes true after that dismissing click and stays true, so later clicks are not swallowed.
     */
    private boolean mFirstClick = false;
    /**
     * Row opened in the detail page; onActivityResult reads it and sets it to -1 once the result
     * is applied.
     */
    private int mClickPos;
    public static GameAppointedListFragment newInstance() {
        Bundle args = new Bundle();
        GameAppointedListFragment fragment = new GameAppointedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupContentView() {
        super.setupContentView();
        // Keeps 15dp on both sides, adds 13dp to the existing top padding and leaves the bottom
        // padding as is.
        getRecyclerView().setPadding(DisplayUtil.DP2PX(15), getRecyclerView().getPaddingTop() + DisplayUtil.DP2PX(13), DisplayUtil.DP2PX(15), getRecyclerView().getPaddingBottom());
        initPopWindow();
    }

    /**
     * The transparent background together with outside touch lets a tap outside the popup dismiss
     * it.
     */
    private void initPopWindow() {
        mPopupDelete = LayoutInflater.from(getContext()).inflate(R.layout.popup_delete,null);
        mPopupWindow = new RelativePopupWindow(mPopupDelete, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate
                .provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameAppointedListPresenter())
                .connect();
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }

    @Override
    protected void loadPageData() {
        // First page for the signed-in account, neither appended nor a pull refresh, so the
        // presenter starts at page 0 and hides the load progress when done.
        mMvpDelegate.queryPresenter().getAppointedGameList(true, GamerProvider.provideAuth().getAccountId(),false, false);
    }

    @Override
    protected BaseQuickAdapter<OtherAppointmentBean, GamerViewHolder> createListAdapter() {
        return new BaseQuickAdapter<OtherAppointmentBean, GamerViewHolder>(R.layout.layout_card_game_appointed) {
            @Override
            protected void convert(GamerViewHolder holder, OtherAppointmentBean item) {
                // A flag of 2 hides the appoint button and shows the invalid label and delete
                // action; any other value shows the appoint button and the count view.
                boolean canDownload = item.iAllowDownload != 2;
                holder.displayImageWithRoundRate(R.id.game_icon, item.szGameIcon, 0.22f)
                        .setText(R.id.game_name, item.szGameName)
                        .setText(R.id.game_tags, item.szGameTags.replace("|", " "))
                        .enableThemeButtonDuplex(R.id.game_appoint)
                        .setTextIfMatchOrElse(R.id.game_appoint, "已预约", "预约", item.isAppointed())
                        .setSelected(R.id.game_appoint, item.isAppointed())
                        .setGone(R.id.game_appoint, !canDownload)
                        .setGone(R.id.game_invalid, canDownload)
                        .setGone(R.id.game_pv, !canDownload)
                        .setTextIfMatch(R.id.game_pv, StringUtil.formatNumber(item.iSubscribeCnt), !canDownload)
                        .setGone(R.id.appoint_action, canDownload)
                        .addOnClickListener(R.id.game_appoint, R.id.appoint_action);

                // Reports the show event once per game ID for the life of this fragment.
                if (!mReportedIds.contains(item.iGameID)) {
                    new TrackBuilder("specialcenter_mygame_reservationarea_reservation_show", "2")
                            .eventArg("game_id", String.valueOf(item.iGameID))
                            .track();
                    mReportedIds.add(item.iGameID);
                }

            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(7));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        super.onItemClick(adapter, view, position);

        // While the popup from the first popupMenu call is open, this click only closes it and is
        // consumed.
        if (!mFirstClick && mPopupFirstShow) {
            mPopupWindow.dismiss();
            mPopupFirstShow = false;
            mFirstClick = true;
            return;
        }

        OtherAppointmentBean item = getAdapter().getItem(position);
        if (null == item) {
            return;
        }

        // Kept so onActivityResult can patch this row from the detail page's result.
        mClickPos = position;

        String action = UfoHelper.route().urlOfGameDetailPage(item.iGameID);
        // The request code derived from the route is what Router.matchRequestCode checks in
        // onActivityResult.
        Router.build(action).requestCode(Router.getRequestCode(action)).go(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        super.onItemChildClick(adapter, view, position);

        if (!mFirstClick && mPopupFirstShow) {
            mPopupWindow.dismiss();
            mPopupFirstShow = false;
            mFirstClick = true;
            return;
        }

        OtherAppointmentBean item = getAdapter().getItem(position);
        if (null == item) {
            return;
        }

        if (view.getId() == R.id.game_appoint) {
            // Toggles: an appointed row sends false so the presenter cancels, otherwise it
            // appoints.
            mMvpDelegate.queryPresenter().appointGame(position, item.iGameID, !item.isAppointed());
        } else if (view.getId() == R.id.appoint_action) {
            popupMenu(position, item.iGameID, view);
        }
    }

    @Override
    public void onManualListRefresh() {
        // Reloads from page 0; the pull-refresh flag makes the presenter end the refresh indicator
        // instead of hiding the load progress.
        mMvpDelegate.queryPresenter().getAppointedGameList(true, GamerProvider.provideAuth().getAccountId(),false, true);
    }

    @Override
    public boolean enableListLoadMore() {
        return false;
    }

    @Override
    public void onListLoadMore() {
        // Appends the next page; the presenter keeps its page number from earlier successful
        // loads.
        mMvpDelegate.queryPresenter().getAppointedGameList(true,GamerProvider.provideAuth().getAccountId(),true, false);
    }

    @Override
    public String getDataEmptyLabel() {
        return "暂无游戏";
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void showAppointedGameList(List<OtherAppointmentBean> list, boolean isLoadMore, boolean allLoaded) {
        showData(list, isLoadMore, allLoaded);
    }

    @Override
    public void removeAppointedGame(int pos, boolean invalid) {
        // pos is the adapter position captured when the popup was shown.
        getAdapter().remove(pos);
        showPageEmpty();
    }

    @Override
    public void showAppointedGame(int pos, boolean isAppoint) {
        OtherAppointmentBean item = getAdapter().getItem(pos);
        if (null == item) {
            return;
        }
        // Runs after the server call succeeds, e.g. appointing with a count of 5 gives iSubscribed
        // 1 and count 6; cancelling goes back to 5.
        item.iSubscribed = isAppoint ? 1 : 0;
        item.iSubscribeCnt += isAppoint ? 1 : -1;

        // Replacing the item at pos redraws that row's button state and count.
        getAdapter().setData(pos, item);

        showPageEmpty();
    }

    private void popupMenu(int pos, long id, View view){

        if (mPopupWindow == null) {
            return;
        }
        if (!mPopupFirstShow) {
            mPopupFirstShow = true;
        }

        // Set on every show so the delete uses the pos and id of the row that opened the popup.
        mPopupDelete.setOnClickListener(v -> {
            mMvpDelegate.queryPresenter().deleteAppointedGameRecord(pos , id, true);
            mPopupWindow.dismiss();
            new TrackBuilder("specialcenter_mygame_reservationarea_gamedelete", "1")
                    .eventArg("game_id", String.valueOf(id))
                    .track();
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.showOnAnchor(view, 2, 4);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        // Tracked on every show, separate from the delete event sent when the popup is tapped.
        new TrackBuilder("specialcenter_mygame_reservationarea_gamedelete_show", "1")
                .eventArg("game_id", String.valueOf(id))
                .track();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Router.matchRequestCode(requestCode, "mirora://native.page.GameDetailPageActivity")) {
            // -1 is Activity.RESULT_OK; without an intent, or once mClickPos is -1, the row is
            // left as is.
            if (resultCode == -1 && mClickPos != -1 && null != data) {
                int subscribe = data.getIntExtra("EXTRA_SUBSCRIBED", 0);
                OtherAppointmentBean item = getAdapter().getItem(mClickPos);
                if (null == item) {
                    return;
                }
                // Any value other than 1 is treated as a cancel; the count moves by one only
                // when the state changed.
                if (item.isAppointed() != (subscribe == 1)) {
                    // E.g. a row with iSubscribed 1 and count 10 that returns 0 ends with count 9;
                    // returning 1 leaves it at 10.
                    item.iSubscribeCnt += subscribe == 1 ? 1 : -1;
                }
                item.iSubscribed = subscribe;

                getAdapter().setData(mClickPos, item);
                mClickPos = -1;
            }
        }
    }

}
