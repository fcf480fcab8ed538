/*
 * Shows the games a user account has appointed, either the signed-in user's own list or another
 * user's, as a paged, refreshable list of cards. initParam decodes the injected account, and
 * configTopBar compares it with the signed-in account to set mSelf, which then steers the title,
 * every presenter query, the card layout and how taps are handled. Data is loaded through
 * GameAppointedListPresenter behind the MVP delegate, and results come back through
 * showAppointedGameList, removeAppointedGame and showAppointedGame. Tapping a card opens the game
 * detail page for a result that onActivityResult applies to the tapped row, and the action button
 * opens a popup whose only control deletes the record.
 */
package com.tencent.gamereva.home.usercenter.mygame.gameappoint;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.ChannelConfig;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.OtherAppointmentBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.router.annotation.InjectParam;
import com.tencent.gamereva.router.annotation.Route;
import com.tencent.gamereva.widget.UfoTagFactory;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerListActivity;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.RelativePopupWindow;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.NoBottomDividerItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.layoutmanager.WrapContentLinearLayoutManager;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 我的游戏-&gt;我的预约
 *
 * <p>参数 uId 为 Base64 编码的账号，uName 为用户名
 */
@Route(interceptors = "LoginCheckInterceptor", stringParams = {"uId", "uName"}, value = "mirora://native.page.MineGameAppointmentList")
public class MineGameAppointmentListActivity extends GamerListActivity<OtherAppointmentBean, GamerViewHolder> implements GameAppointedListContract.View {

    // Holds the Base64 form from the "uId" extra until initParam decodes it; after that it is the
    // plain account id used in every query, and onLoginRefresh may replace it on the user's own
    // list.
    @InjectParam(keys = "uId")
    String mUserAccount;
    @InjectParam(keys = "uName")
    String uName = "";

    // Created in connectMVP; every presenter call goes through queryPresenter on it, so connectMVP
    // has to run before any loading, refresh or click handling.
    GamerMvpDelegate<IGamerMvpModel, GameAppointedListContract.View, GameAppointedListContract.Presenter> mMvpDelegate;

    //是否是自己的预约游戏
    private boolean mSelf;
    // Position of the card last opened for its detail page; onActivityResult reads it and then
    // sets it to -1, which makes later results skip the update.
    private int mClickPos;
    // Game ids whose show event was already tracked, so convert tracks each game once per activity
    // even when cards are rebound while scrolling.
    private Set<Long> mReportedIds = new ArraySet<>();


    /* UI */
    private RelativePopupWindow mPopupWindow;
    private View mPopupDelete;
    // mPopupFirstShow is set when the delete popup is shown, and mFirstClick once a tap has closed
    // it; mFirstClick is never reset, so only the first tap after the first popup is consumed.
    private boolean mPopupFirstShow = false;
    private boolean mFirstClick = false;
    // Never changed in this class, so showAppointedGame always passes false to showPageEmpty.
    private boolean isDataEmpty = false;


    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GameAppointedListPresenter())
                .connect();
    }

    @Override
    protected void setupContentView() {
        CommonLoadMoreView loadEndView = new CommonLoadMoreView();
        loadEndView.setLoadEndedText("没有更多内容了");
        getAdapter().setLoadMoreView(loadEndView);
        initPopWindow();
    }

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
        // The decoded id is what configTopBar compares with the signed-in account and what the
        // presenter receives.
        mUserAccount = StringUtil.decodeFromBase64(mUserAccount);
    }

    @Override
    public void configTopBar() {
        // mSelf is worked out only here; later code such as onLoginRefresh relies on it and does
        // not recompute it.
        mSelf = mUserAccount.equals(GamerProvider.provideAuth().getAccountId());
        getTopBar().setMainTitle(mSelf ? "我的预约" : (uName + "的预约"));
    }

    @Override
    protected void loadPageData() {
        // The two flags are true and true here, false and true for a manual refresh, and true and
        // false for loading more.
        mMvpDelegate.queryPresenter().getAppointedGameList(mSelf, mUserAccount, true, true);
    }

    private void initPopWindow() {
        // Inflated once with no parent; this one view backs every popup, and popupMenu swaps its
        // click listener on each call.
        mPopupDelete = LayoutInflater.from(getContext()).inflate(R.layout.popup_delete, null);
        mPopupWindow = new RelativePopupWindow(mPopupDelete, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    protected BaseQuickAdapter<OtherAppointmentBean, GamerViewHolder> createListAdapter() {
        return new BaseQuickAdapter<OtherAppointmentBean, GamerViewHolder>(R.layout.layout_card_game_appointed) {
            @Override
            protected void convert(GamerViewHolder viewHolder, OtherAppointmentBean game) {
                // Only iAllowDownload equal to 2 marks a game invalid; any other value counts as
                // valid.
                boolean isValid = (game.iAllowDownload != 2);
                viewHolder.displayImage(MineGameAppointmentListActivity.this.getContext(), R.id.game_icon, game.szGameIcon, DisplayUtil.DP2PX(8))
                        .setText(R.id.game_name, game.szGameName)
                        .setTagAdapter(R.id.game_tags, new TagAdapter<String>(game.getTags()) {
                            @Override
                            public View getView(FlowLayout parent, int position, String o) {
                                BackgroundTextView tag = UfoTagFactory
                                        .createBackgroundTag(parent.getContext(), o);
                                tag.setMargin(0, 0, DisplayUtil.DP2PX(4), 0);
                                return tag;
                            }
                        })
                        .setText(R.id.game_appoint, getPlayButtonText(game))
                        .setButtonStyle(R.id.game_appoint, game.isAppointed() ? 12 : 13)
                        .setAlpha(R.id.game_appoint, game.isAppointed() ? 30 : 255)
                        .setGone(R.id.game_appoint, !isValid && mSelf)
                        .setGone(R.id.game_invalid, isValid && mSelf)
                        .setGone(R.id.game_pv, !isValid)
                        .setTextIfMatch(R.id.game_pv, StringUtil.formatNumber(game.iSubscribeCnt), !isValid)
                        .setGone(R.id.appoint_action, isValid && mSelf)
                        .addOnClickListener(R.id.game_appoint, R.id.appoint_action);
                //预约卡片埋点
                if (!mReportedIds.contains(game.iGameID)) {
                    new TrackBuilder("specialcenter_mygame_reservationarea_reservation_show", "2")
                            .eventArg("game_id", String.valueOf(game.iGameID))
                            .track();
                    mReportedIds.add(game.iGameID);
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
        return new NoBottomDividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL,
                DisplayUtil.DP2PX(24));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // While the first popup is still open, the first tap on a card only closes it and does not
        // open the detail page.
        if (!mFirstClick && mPopupFirstShow) {
            mPopupWindow.dismiss();
            mPopupFirstShow = false;
            mFirstClick = true;
            return;
        }

        //点击卡跳详情页
        OtherAppointmentBean game = getAdapter().getItem(position);
        if (game == null) return;
        mClickPos = position;

        String detailUri = UfoHelper.route().urlOfGameDetailPage(game.iGameID);
        // The request code comes from the detail URI, so onActivityResult can match the returning
        // result with matchRequestCode.
        Router.build(detailUri).requestCode(Router.getRequestCode(detailUri))
                .pageSource("11")
                .go(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Same rule as onItemClick: that first tap closes the popup and nothing else happens.
        if (!mFirstClick && mPopupFirstShow) {
            mPopupWindow.dismiss();
            mPopupFirstShow = false;
            mFirstClick = true;
            return;
        }

        final OtherAppointmentBean game = getAdapter().getItem(position);
        if (game == null) return;
        // On another user's list the appoint button does nothing here beyond the super call.
        if (view.getId() == R.id.game_appoint && mSelf) {
            // The choice depends on the label built by getPlayButtonText, so a label changed there
            // has to be changed here too.
            String playButtonText = ((Button) view).getText().toString().trim();
            if (playButtonText.equals("抢先玩")) {
                launchZennoRio(game);
            } else {
                final int targetIndex = position;
                // The presenter is given the row position and the opposite of the current
                // appointment state.
                mMvpDelegate.queryPresenter().appointGame(
                        targetIndex, game.iGameID, !game.isAppointed());
            }
        } else if (view.getId() == R.id.appoint_action) {
            popupMenu(position, game.iGameID, view);
        }
    }

    @Override
    protected void onLoginRefresh() {
        if (mSelf) {
            // Only the own-list case follows the new login; the account is replaced here but no
            // reload is started.
            GULog.w("ufo", String.format(Locale.getDefault(), "我的预约页刷新 %s -> %s", mUserAccount, GamerProvider.provideAuth().getAccountId()));
            mUserAccount = GamerProvider.provideAuth().getAccountId();
        }
    }

    @Override
    public void onManualListRefresh() {
        mMvpDelegate.queryPresenter().getAppointedGameList(mSelf, mUserAccount, false, true);
    }

    @Override
    public void onListLoadMore() {
        mMvpDelegate.queryPresenter().getAppointedGameList(mSelf, mUserAccount, true, false);
    }

    @Override
    public void showAppointedGameList(List<OtherAppointmentBean> data, boolean isLoadMore, boolean nextHasMore) {
        showData(data, isLoadMore, nextHasMore, false);
    }

    @Override
    public void removeAppointedGame(int position, boolean refresh) {
        getAdapter().remove(position);
        // The empty-state view appears once the last row has been removed.
        showPageEmpty(getAdapter().getData().isEmpty());
    }

    @Override
    public void showAppointedGame(int position, boolean isAppointed) {
        OtherAppointmentBean game = getAdapter().getItem(position);
        if (game == null) return;
        // Example: a game with iSubscribeCnt 10 confirmed as appointed gets iSubscribed 1 and a
        // count of 11; a cancellation from 10 leaves 9.
        game.iSubscribed = isAppointed ? 1 : 0;
        game.iSubscribeCnt += isAppointed ? 1 : -1;
        // setData replaces the row and rebinds it, so the label, button style and count are
        // redrawn.
        getAdapter().setData(position, game);
        showPageEmpty(isDataEmpty);
    }

    private void popupMenu(int position, long gameID, View view) {
        if (mPopupWindow == null) return;
        if (!mPopupFirstShow) {
            mPopupFirstShow = true;
        }
        // The listener captures this row's position and game id, so Delete acts on the card whose
        // action button opened the popup.
        mPopupDelete.setOnClickListener(v -> {
            mMvpDelegate.queryPresenter().deleteAppointedGameRecord(position, gameID, true);
            mPopupWindow.dismiss();

            new TrackBuilder("specialcenter_mygame_reservationarea_gamedelete", "1")
                    .eventArg("game_id", String.valueOf(gameID))
                    .track();
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The background and touch flags are set again around each show because the single popup
        // instance is reused for every row.
        mPopupWindow.showOnAnchor(view, 2, 4);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        //删除预约游戏按钮曝光
        new TrackBuilder("specialcenter_mygame_reservationarea_gamedelete_show", "1")
                .eventArg("game_id", String.valueOf(gameID))
                .track();
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    /**
     * 处理游戏详情页中的预约变化
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update is applied only for a matching detail-page request with RESULT_OK, a tracked
        // position and a result intent.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.GameDetailPageActivity") && resultCode == RESULT_OK && mClickPos != -1 && data != null) {
            // A missing extra reads as 0, so the row is then treated as not appointed.
            final int result = data.getIntExtra("EXTRA_SUBSCRIBED", 0);
            final OtherAppointmentBean game = getAdapter().getItem(mClickPos);
            if (game == null) return;

            // Any result other than 1 is treated as cancelled; the count moves by 1 only when
            // the state changed.
            if (game.isAppointed() != (result == 1)) {
                game.iSubscribeCnt += result == 1 ? 1 : -1;
            }
            game.iSubscribed = result;
            getAdapter().setData(mClickPos, game);
            // Cleared so that a later result cannot be applied to a stale row.
            mClickPos = -1;
        }
    }

    @Override
    public String getDataEmptyLabel() {
        return "暂无游戏";
    }

    // Example: a cloud game that is appointed, with iEnableStatus 1 and download allowed, gets the
    // early-play label; with iEnableStatus 0 it gets the appointed label; with download disallowed
    // it gets the appointed label even when it is not appointed.
    private SpannableStringBuilder getPlayButtonText(OtherAppointmentBean game) {
        SpannableStringBuilder playButtonText = new SpannableStringBuilder();
        OtherAppointmentBean.ZennoRioInfoBean zennoRio = game.getZennoRioInfo();

        if (zennoRio == null) { //不是商业云游戏，不能抢先玩
            if (game.isAppointed()) {
                playButtonText.append("已预约");
            } else {
                playButtonText.append("预约");
            }
        } else {
            // When this is false, the label never offers early play, so a tap falls through to the
            // appoint toggle in onItemChildClick.
            final boolean allow = ChannelConfig.allowDownload();
            if (!allow) {
                playButtonText.append("已预约");
            } else {
                if (game.isAppointed()) { //已预约且可体验时显示抢先玩
                    if (zennoRio.iEnableStatus == 1) {
                        playButtonText.append("抢先玩");
                    } else {
                        playButtonText.append("已预约");
                    }
                } else {
                    // Unappointed cloud games show the appoint label, so tapping sends a request
                    // to appoint.
                    playButtonText.append("预约");
                }
            }
        }
        return playButtonText;
    }

    private void launchZennoRio(OtherAppointmentBean game) {
        if (game.getZennoRioInfo() != null && game.getZennoRioInfo().iEnableStatus == 2) { //更新中
            GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            return;
        }
        // Entry source "35" is used for the own list and "36" otherwise; the other arguments are
        // the same in both calls.
        long gameId = game.iGameID;
        if (mSelf) {
            // Reached only when getZennoRioInfo is not null, because the early-play label is only
            // built in that case.
            ZennoRioEntry.enter(this, gameId, game.iGameType, game.getZennoRioInfo().iCloudType, 0, "35");
        } else {
            ZennoRioEntry.enter(this, gameId, game.iGameType, game.getZennoRioInfo().iCloudType, 0, "36");
        }
    }
}
