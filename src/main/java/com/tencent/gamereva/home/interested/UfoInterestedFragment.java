/*
 * Shows recommended games as a stack of swipeable cards, with optional video on the top card and a
 * row of followed-game icons. Data arrives in bindItem after loadPageData subscribes the
 * presenter; onStop unsubscribes it again. bindItem builds the adapter, the swipe callback and the
 * card layout manager. The last list entry is always drawn as the empty-state card, and its
 * iFocusCnt chooses that card's text and image. Player callbacks and follow changes target the top
 * card by sending integer payloads through notifyItemChanged(0, …), which convertPayloads turns
 * into partial rebinds.
 */
package com.tencent.gamereva.home.interested;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.player.GUVideoCallBackListener;
import com.tencent.gamematrix.gubase.player.GUVideoListPlayer;
import com.tencent.gamematrix.gubase.player.GUVideoPlayer;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.dialog.utils.DialogManager;
import com.tencent.gamereva.home.interested.cardswipelayout.CardItemTouchHelperCallback;
import com.tencent.gamereva.home.interested.cardswipelayout.CardLayoutManager;
import com.tencent.gamereva.home.interested.cardswipelayout.OnSwipeListener;
import com.tencent.gamereva.home.ufogame.contract.GameInterestedContract;
import com.tencent.gamereva.home.ufohome.UfoAttentionFragment;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.List;
import java.util.Locale;

public class UfoInterestedFragment extends GamerFragment implements GameInterestedContract.View {


    /**
     * Payload constants passed to notifyItemChanged; convertPayloads compares only the first
     * payload against them, so each value must stay distinct.
     */
    public static final int STATE_UPDATE_BTN = 1;

    public static final int STATE_SHOW_BTN = 2;

    public static final int STATE_NOTIFY_ATTENION_BTN = 3;

    public static final int STATE_EMPTY_BIN = 6;
    private static final String TAG = "GameRecommendFragment";
    GamerMvpDelegate<UfoModel, GameInterestedContract.View, GameInterestedContract.Presenter> mMvpDelegate;
    private BaseQuickAdapter adapter;
    private ItemTouchHelper touchHelper;

    private UfoInterestedMultiItem mUfoInterestedMultiItem;
    private ImageView mEmptyImg;
    private TextView mEmptyTv;
    private ForcusListLayout forcusListLayout;
    private boolean mAutoPlay;
    /**
     * Replaced by a GUVideoListPlayer in initPlayer, which setupContentView runs before it creates
     * the play manager.
     */
    private GUVideoPlayer mGuPlayer = new GUVideoPlayer();
    private InterestedPlayManager mInterestedPlayManager;

    /**
     * Attaches an empty argument Bundle, so the fragment reads no arguments.
     */
    public static UfoInterestedFragment newInstance() {
        Bundle args = new Bundle();
        UfoInterestedFragment fragment = new UfoInterestedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Space left for the card list after subtracting 56+81+80 dp from the screen height. At
        // density 3 on a 2340 px screen, this is 2340 − 651 = 1689 px.
        int h = DisplayUtil.getScreenHeight(getContext()) - DisplayUtil.dip2px(getContext(), 56) - DisplayUtil.dip2px(getContext(), 81) - DisplayUtil.dip2px(getContext(), 80); //顶栏 + tab + 处理放置卡片

        // The list height is changed only when that space exceeds 505 dp; otherwise the layout XML
        // height stays. In the example, 1689 > 1515, so height = 1689 − (1689 − 1515)/2 − 135 =
        // 1467 px, half the surplus being removed.
        if (h > DisplayUtil.dip2px(getContext(), 505)) {
            RecyclerView recyclerView = view.findViewById(R.id.interested_rv);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = h - (h - DisplayUtil.dip2px(getContext(), 505)) / 2 - DisplayUtil.dip2px(getContext(), 45);
            recyclerView.setLayoutParams(layoutParams);
        }
        View middleLayout = view.findViewById(R.id.middle_layout);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) middleLayout.getLayoutParams();
        // Reserves room for a full-width 16:9 banner (screen width minus 30 dp) plus 54 + 150 dp.
        // At 1080 px wide and density 3 this gives 162 + 990*9/16 (556, integer division) + 450 =
        // 1168 px.
        layoutParams.bottomMargin = DisplayUtil.dip2px(getContext(), 54) + (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 30)) * 9 / 16 + DisplayUtil.dip2px(getContext(), 150);
        middleLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_interested;
    }

    @Override
    protected void setupContentView() {
        setupRv();

        forcusListLayout = VH().getView(R.id.game_forcus_layout);

        VH().setButtonStyle(R.id.game_open_more, 2);

        // Autoplay is decided once here, so a later switch to or from Wi-Fi does not change it
        // until the content view is set up again.
        mAutoPlay = UfoAppConfig.enableAutoPlayTvkVideo() || NetworkUtil.isWifiConnected(getContext());

        initPlayer();

        // Built after initPlayer so the manager holds the list player rather than the field's
        // initial player.
        mInterestedPlayManager = new InterestedPlayManager(getContext(), mGuPlayer);
    }

    @Override
    public boolean hasExitDialogs() {
        return DialogManager.getInstance().isExitPop();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (UfoAppConfig.passPlatformPolicy()) {
            // Shown on every fragment resume, and only when the platform policy check passes.
            DialogManager.getInstance().showQueueInfoDialog(getContext(), "android-pop-cloud-fenlei", this);
        }
    }

    @Override
    public void onFragmentPause() {
        // Pending dialogs are cleared and video stopped whenever the fragment leaves the
        // foreground.
        DialogManager.getInstance().clear();
        GULog.i("ufo", "GameRecommendFragment onFragmentPause");
        super.onFragmentPause();

        if (mGuPlayer != null) {
            mGuPlayer.stop();
        }
    }

    @Override
    public void onStop() {
        // Pairs with the subscribe in loadPageData; connectMVP must have run first or mMvpDelegate
        // is null here.
        mMvpDelegate.queryPresenter().unsubscribe();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGuPlayer != null) {
            // The player is released only at destroy; pause and swipe paths merely stop or pause
            // it.
            mGuPlayer.release();
        }
    }

    private void setupRv() {

    }

    @Override
    protected void loadPageData() {
        mMvpDelegate.queryPresenter().subscribe();
    }

    @Override
    public void connectMVP() {
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new UfoInterestedPresenter())
                .connect();
    }

    @Override
    public void finishRefresh(boolean isSuccess) {
    }

    /**
     * Presenter callback with the loaded list; it rebuilds the whole card stack and then hides the
     * loading progress.
     */
    @Override
    public void bindItem(UfoInterestedMultiItem itemBean) {
        mUfoInterestedMultiItem = itemBean;
        bindAdapter(VH(), mUfoInterestedMultiItem);


        showLoadProgress(false);
    }


    /**
     * Builds a new adapter, swipe callback and layout manager on every call. The callback gets the
     * same beans list the adapter displays, so swiping removes entries from the shared data.
     */
    public void bindAdapter(GamerViewHolder holder, UfoInterestedMultiItem info) {
        RecyclerView recyclerView = holder.getView(R.id.interested_rv);
        adapter = new BaseQuickAdapter<SortOneGameBean, GamerViewHolder>(R.layout.item_interested_game) {

            @Override
            protected void convert(GamerViewHolder helper, SortOneGameBean item) {
                // Layout position captured at bind time; the click listener below reuses this
                // value rather than reading the position again.
                int mPos = helper.getLayoutPosition();
                // The final list entry is rendered as the empty-state card instead of a game. With
                // three beans, positions 0 and 1 are games and position 2 shows the empty text and
                // image.
                if (mPos == adapter.getItemCount() - 1) { //无结果的空列表
                    //共用一个item显示空
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) helper.getView(R.id.interested_first_layout).getLayoutParams();
                    layoutParams.bottomMargin = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 30)) * 9 / 16 + DisplayUtil.dip2px(getContext(), 150);
                    helper.getView(R.id.interested_first_layout).setLayoutParams(layoutParams);
                    // Kept so notifyEmptyLayout can update the empty card directly instead of
                    // rebinding it.
                    mEmptyImg = helper.getView(R.id.empty_image);
                    mEmptyTv = helper.getView(R.id.game_empty_text);
                    // A positive iFocusCnt on this placeholder bean selects the "open following"
                    // text and image; zero selects the "nothing found" pair.
                    helper.setGone(R.id.interested_second_layout, false)
                            .setGone(R.id.interested_first_layout, true)
                            .setText(R.id.game_empty_text, item.iFocusCnt > 0 ? "没有更多推荐游戏了哦～赶快开启关注吧" : "哭了～没能推荐到你感兴趣的游戏")
                            .setImageResource(R.id.empty_image, item.iFocusCnt > 0 ? R.mipmap.bg_empty_interested_game : R.mipmap.bg_empty_game);
                    return;
                }

                helper.setGone(R.id.interested_second_layout, true)
                        .setGone(R.id.interested_first_layout, false);
                bindTagList(helper, item);
                StarLayout starLayout = helper.getView(R.id.starLayout);
                updateForcusLayout(helper, item);


                // The follower count is shown only when iFocusCnt is positive. The score text and
                // stars appear only with at least 5 ratings, and the score is formatted to one
                // decimal, e.g. 8.25 becomes "8.2" or "8.3" by Java rounding.
                helper.displayImage(helper.itemView.getContext(), R.id.game_icon, item.szGameIcon, DisplayUtil.DP2PX(8))
                        .setText(R.id.game_appoint_count, item.iFocusCnt > 0 ? (item.iFocusCnt + "玩家关注") : "欢迎进行关注")
                        .setText(R.id.game_name, item.szGameName)
                        .setGone(R.id.game_appoint_icon, item.iFocusCnt > 0)
                        .setText(R.id.game_appoint_score, String.format(Locale.CHINA, "%.1f", item.getScoreNumber()))
                        .setGone(R.id.game_appoint_score, item.getScoreCount() >= 5);
                starLayout.setScore(item.getScoreNumber());
                starLayout.setVisibility(item.getScoreCount() >= 5 ? View.VISIBLE : View.GONE);
                helper.setOnClickListener(R.id.video_base_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the video brings the hidden controls back, but only while
                        // something is playing.
                        if (helper.getView(R.id.video_play_group).getVisibility() == View.GONE && mGuPlayer.isPlaying()) {
                            helper.getView(R.id.video_play_group).setVisibility(View.VISIBLE);
                        }
                    }
                });
                helper.setOnTouchListener(R.id.video_base_layout, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        // Starts the card swipe by hand from the video area; returning false still
                        // lets the click listener above receive the event.
                        touchHelper.startSwipe(helper);
                        return false;
                    }
                });
                helper.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // only the top card opens the detail page
                        if (mPos > 0) {
                            return;
                        }
                        // Routes to the game detail page with source "28" and records a click
                        // event tagged with the game id.
                        Router.build(UfoHelper.route().urlOfGameDetailPage(item.iGameID))
                                .pageSource("28")
                                .go(helper.itemView.getContext());
                        new TrackBuilder("frame_follow_recommend_click", "1")
                                .eventArg("action", "3")
                                .eventArg("game_id", String.valueOf(item.iGameID))
                                .track();
                    }
                });
                if (TextUtils.isEmpty(item.szGameVideo)) {
                    helper.setVisible(R.id.video_base_layout, false)
                            .displayImage(R.id.game_banner, item.szGameCover, 0);
                } else {
                    helper.setVisible(R.id.video_base_layout, true)
                            .displayImage(R.id.game_banner, item.szGameCover, 0);
                    // Cards with a video get play buttons, but autoplay starts only on the top
                    // card, and only when mAutoPlay was true at setup.
                    getInterestedPlayManager().initVideoBtn(helper, item);
                    if (mPos == 0 && mAutoPlay) {
                        helper.setImageLevel(R.id.detail_icon_video_play, 1);
                        getInterestedPlayManager().playVideo(helper, item);
                        getInterestedPlayManager().startHideVideoController(helper);
                    }
                }
                // An exposure event is tracked each time a game card is fully bound, including
                // rebinds.
                new TrackBuilder("frame_follow_recommend", "2")
                        .eventArg("game_id", String.valueOf(item.iGameID))
                        .track();
            }

            @Override
            protected void convertPayloads(GamerViewHolder helper, SortOneGameBean item, List<Object> payloads) {
                super.convertPayloads(helper, item, payloads);
                if (payloads != null && payloads.size() > 0) {
                    Object payload = payloads.get(0);
                    // Only the first payload is checked. Integer payloads compare equal to the int
                    // constants through autoboxing, so a payload of any other type falls through
                    // silently.
                    if (payload.equals(UfoInterestedFragment.STATE_UPDATE_BTN)) {
                        getInterestedPlayManager().initVideoBtn(helper, item);
                    } else if (payload.equals(UfoInterestedFragment.STATE_SHOW_BTN)) {
                        getInterestedPlayManager().initVideoBtn(helper, item);
                        getInterestedPlayManager().startHideVideoController(helper);
                    } else if (payload.equals(UfoInterestedFragment.STATE_NOTIFY_ATTENION_BTN)) {
                        updateForcusLayout(helper, item);
                    }else if (payload.equals(UfoInterestedFragment.STATE_EMPTY_BIN)) {
                        // Updates the empty card only if this holder is still the last item, since
                        // the payload targets a computed position.
                        if (helper.getLayoutPosition() == adapter.getItemCount() - 1){
                            helper.setText(R.id.game_empty_text, item.iFocusCnt > 0 ? "没有更多推荐游戏了哦～赶快开启关注吧" : "哭了～没能推荐到你感兴趣的游戏")
                                    .setImageResource(R.id.empty_image, item.iFocusCnt > 0 ? R.mipmap.bg_empty_interested_game : R.mipmap.bg_empty_game);
                        }

                    }
                }
            }
        };
        List<SortOneGameBean> beans = info.mUfoHomeBean;
        adapter.setNewData(beans);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        CardItemTouchHelperCallback<SortOneGameBean> cardCallback = new CardItemTouchHelperCallback<>(recyclerView.getAdapter(), beans);
        cardCallback.setOnSwipedListener(new OnSwipeListener<SortOneGameBean>() {

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                // Any drag movement pauses a playing video, which also restores the play button on
                // card 0 through pausePlay.
                if (mGuPlayer.isPlaying()) {
                    pausePlay();
                }

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, SortOneGameBean s, int position) {
                mGuPlayer.stop();
                // A count of 1 means only the empty placeholder remains, so the bottom buttons
                // switch to their end-of-list form.
                if (adapter.getItemCount() == 1) {

                    initAttentionBtn();


                }

            }

            @Override
            public void onSwipedClear() {

            }
        });
        // The touch helper must exist before the layout manager, which takes it as an argument,
        // and is attached only after the layout manager is set.
        touchHelper = new ItemTouchHelper(cardCallback);
        CardLayoutManager cardLayoutManager = new CardLayoutManager(recyclerView, touchHelper, DisplayUtil.DP2PX(30));
        recyclerView.setLayoutManager(cardLayoutManager);
        touchHelper.attachToRecyclerView(recyclerView);

        // Run once per bind so the bottom buttons and empty card match the current follow list.
        initAttentionBtn();
    }

    private void initPlayer() {
        mGuPlayer = new GUVideoListPlayer(getContext());
        mGuPlayer.init();
        mGuPlayer.setVideCallBackListener(new GUVideoCallBackListener() {
            @Override
            public void onVideoPrepared() {
                super.onVideoPrepared();
                if (adapter != null) {
                    // Once video is prepared, card 0 gets a partial rebind that refreshes its
                    // buttons and starts the controller-hide timer.
                    adapter.notifyItemChanged(0, STATE_SHOW_BTN);
                }

            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                if (adapter != null) {
                    // Sets the top bean's playState to 3 before the payload rebind, so
                    // initVideoBtn reads the finished state. This assumes mUfoInterestedMultiItem
                    // is set whenever adapter is.
                    mUfoInterestedMultiItem.mUfoHomeBean.get(0).playState = 3;
                    adapter.notifyItemChanged(0, STATE_UPDATE_BTN);
                }
            }
        });
    }

    /**
     * Pauses the player and then redraws card 0's controls with STATE_SHOW_BTN.
     */
    public void pausePlay() {
        mGuPlayer.pause();
        if (adapter != null) {
            adapter.notifyItemChanged(0, STATE_SHOW_BTN);
        }
    }

    /**
     * Creates the manager lazily if the adapter binds before setupContentView has built it.
     */
    public InterestedPlayManager getInterestedPlayManager() {
        if (mInterestedPlayManager == null) {
            mInterestedPlayManager = new InterestedPlayManager(getContext(), mGuPlayer);
        }
        return mInterestedPlayManager;
    }

    public void bindTagList(GamerViewHolder helper, SortOneGameBean bean) {
        // Shows pipe-separated tags with slashes, e.g. "RPG|Action" becomes "RPG/Action". A null
        // szGameTags throws NullPointerException.
        helper.setText(R.id.game_tags, bean.szGameTags.replace("|", "/"));
    }

    public void updateForcusLayout(GamerViewHolder helper, SortOneGameBean bean) {

        // Only iFocused == 1 counts as followed; both branches use button style 3 and differ only
        // in text.
        boolean isAttention = bean.iFocused == 1;
        if (isAttention) {
            helper.setText(R.id.attention_button, "已关注").setButtonStyle(R.id.attention_button, 3);
        } else {
            helper.setText(R.id.attention_button, "求关注").setButtonStyle(R.id.attention_button, 3);
        }

        helper.setOnClickListener(R.id.attention_button, view -> {
            // Logged-in users toggle the follow through the presenter; others get a dialog whose
            // main button opens the login page.
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                mMvpDelegate.queryPresenter().focusOrUnFocusGame(bean);

            } else {
                new GamerCommonDialog.Builder(getContext())
                        .setContentTitle("登录提醒")
                        .setContent("欢迎使用腾讯先锋APP，请先进行登录")
                        .setMainButton("登录", (_dialog, _id) -> {
                            Router.build(UfoHelper.route().urlOfLoginPage()).go(this);
                            _dialog.dismiss();
                        }).setSubButton("取消", (_dialog, _id) -> {
                    _dialog.dismiss();
                }).build().show();
            }
        });
    }

    @Override
    public void setGameFocused(SortOneGameBean bean) {
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyItemChanged(0, STATE_NOTIFY_ATTENION_BTN);
            if (bean.iFocused == 1) {
                forcusListLayout.addUrl(bean.szGameIcon);
            } else {
                forcusListLayout.removeUrl(bean.szGameIcon);
            }
        }
        initAttentionBtn();
    }

    public void initAttentionBtn() {
        // A non-empty followed row shows the "open following" button, which asks a parent
        // UfoAttentionFragment to reload, and marks the empty card with focus count 1.
        if (forcusListLayout.getList().size() > 0) {
            VH().setVisible(R.id.more_card_tv, false);
            VH().setVisible(R.id.game_forcus_layout, true);
            VH().setVisible(R.id.game_open_more, true);
            VH().setText(R.id.game_open_more, "开启关注");
            VH().setOnClickListener(R.id.game_open_more, view -> {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof UfoAttentionFragment) {
                    ((UfoAttentionFragment) parentFragment).reloadAttention();
                }
            });
            notifyEmptyLayout(1);
        } else {
            VH().setVisible(R.id.more_card_tv, true);
            VH().setVisible(R.id.game_forcus_layout, false);
            VH().setVisible(R.id.game_open_more, false);
            notifyEmptyLayout(0);
            // With no adapter or only the placeholder left, the hidden button reappears as a "view
            // featured" link to the home scene.
            if (adapter == null || adapter.getItemCount() == 1) {
                VH().setVisible(R.id.game_open_more, true);
                VH().setText(R.id.game_open_more, "查看精选");
                VH().setOnClickListener(R.id.game_open_more, view -> {
                    Router.build(UfoHelper.route().urlOfHomeScene("jingxuan")).go(getContext());
                });
            }
        }

        // Applied after both branches, so the "more cards" text is always hidden once only the
        // placeholder remains.
        if (adapter!= null && adapter.getItemCount() == 1) {
            VH().setVisible(R.id.more_card_tv, false);
        }
    }


    /*
     * 关注数量变化时需要刷新空列表
     * */
    private void notifyEmptyLayout(int focusCount) {
        // Uses the tail bean's iFocusCnt as a 0/1 flag and acts only when it differs. For example,
        // a tail at 0 with focusCount 1 becomes 1 and switches to the "open following" text.
        if (adapter != null && adapter.getItemCount() > 0) {
            SortOneGameBean tail = (SortOneGameBean) adapter.getItem(adapter.getItemCount() - 1);
            if (tail.iFocusCnt != focusCount) {
                tail.iFocusCnt = focusCount;
                // If the empty card has not been bound yet, the change goes through the
                // STATE_EMPTY_BIN payload; otherwise the cached views are updated in place.
                if (mEmptyImg == null || mEmptyTv == null) {
                    adapter.notifyItemChanged(adapter.getItemCount() - 1, STATE_EMPTY_BIN);
                } else {
                    mEmptyTv.setText(tail.iFocusCnt > 0 ? "没有更多推荐游戏了哦～赶快开启关注吧" : "哭了～没能推荐到你感兴趣的游戏");
                    mEmptyImg.setImageResource(tail.iFocusCnt > 0 ? R.mipmap.bg_empty_interested_game : R.mipmap.bg_empty_game);
                }
            }
        }
    }

    @Override
    public void showLoadResultFail(String msg, boolean hasDonwload) {

    }
}
