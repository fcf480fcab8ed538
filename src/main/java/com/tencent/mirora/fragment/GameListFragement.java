/*
 * Shows the game list page as a vertically paged TV RecyclerView backed by a GameListAdapter and a
 * fragment-scoped GameListFragmentViewModel. init builds the adapter, views and listeners, then
 * asks the ViewModel for banner cards. Four LiveData observers push history, banner, bottom-game
 * and recommendation lists into the adapter, each followed by refresh. Card clicks go through two
 * child-click listeners to the game detail screen or straight to game launch, and focus changes
 * report which games were shown. When GameGuideLivedata emits a guide, a beginner overlay is drawn
 * over a tagged card; while it shows, the key methods consume input and a matching key opens that
 * card's game.
 */
package com.tencent.mirora.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import com.tencent.mirora.R;
import com.tencent.mirora.adapter.GameListAdapter;
import com.tencent.mirora.adapter.GameListMultiItem;
import com.tencent.mirora.adapter.RecommendItemHistoryRecommendItem;
import com.tencent.mirora.audio.AudioManager;
import com.tencent.mirora.base.GmMcBaseActivity;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.viewmodel.GameListFragmentViewModel;
import com.tencent.mirora.liveData.GameGuideLivedata;
import com.tencent.mirora.liveData.SwitchTabFlag;
import com.tencent.mirora.ui.activity.GmMcGameDetailActivity;
import com.tencent.mirora.ui.activity.UfoMainActivity;
import com.tencent.mirora.utils.FormatUtils;
import com.tencent.mirora.utils.GmMcHelper;
import com.tencent.gamerevacommon.bussiness.config.model.BeginnerGuideInfo;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.GameListBannerContent;
import com.tencent.gamerevacommon.bussiness.game.model.GameListBannerResp;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListRespNew;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.application.AppManager;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.utils.TimeUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.recyclerview.LayoutManager.TvLinearLayoutManager;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvRecyclerview;

import java.util.List;

/**
 * Fields below are filled in init and the listeners it installs; the guide fields stay null until
 * GameGuideLivedata emits a guide and a matching card is on screen.
 */
public class GameListFragement extends GmMcBaseFrament {
    private final static String TAG = GameListFragement.class.getSimpleName();
    /**
     * Set to true by a history-item click in mRvChildClickListner; nothing in this class sets it
     * back to false, and because it is public and static it is shared by every instance.
     */
    public static boolean isHistoryClick;
    private Context mContext;
    private TvRecyclerview mRvMain;
    private SnapHelper mSnapHelper;
    private GameListFragmentViewModel mViewModel;
    private TvLinearLayoutManager mRvLayoutManager;
    private GameListAdapter mAdapter;
    /**
     * True from init until the first onResume, so the first history refresh is flagged as the
     * initial load and later resumes are not.
     */
    private boolean isOncreate;
    private UfoTvButton mBtRetry;
    private UfoTvButton mBtExit;
    private Group mGroupNetError;
    private ImageView mIvNetError;
    /**
     * Holds whether the most recent onScrolled call moved down (dy > 0); onKeyUp() reads it to
     * decide whether a key-up should jump back to the top.
     */
    private boolean isScoll;
    /**
     * Overlay controller built in showGameCardTips; isGameCardGuideShow and the key handlers read
     * it, and onResume removes it.
     */
    private Controller mGameCardGuideControl;
    /**
     * Last guide received from GameGuideLivedata; onKeyDown compares its iKeyVal against pressed
     * keys.
     */
    private BeginnerGuideInfo.Guide mGameCardGuideInfo;
    /**
     * Game id read from the guided card's keyed tag; it may stay null if no card carries that tag.
     */
    private String mGuideCardGameID;

    /**
     * Kept so the scroll listener added in initListener stays referenced by the fragment.
     */
    private RecyclerView.OnScrollListener mVpScrollListener;

    /**
     * Installed on the adapter through setRvChildClickListener for nested rows; it casts the
     * nested adapter's data to RecommendItemHistoryRecommendItem, so that data must be of that
     * type. Type 1 launches the game directly, while types 2 and 3 open the detail page and differ
     * only in the source code passed (5 versus 1) and the page_source reported (4 versus 2).
     */
    private OnItemChildClickListener mRvChildClickListner = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
            UfoLog.d(TAG, "GameListFragement/mRvChildClickListner onItemChildClick: " + i);
            RecommendItemHistoryRecommendItem multiItem = (RecommendItemHistoryRecommendItem) adapter.getData().get(i);
            // A null entry in the nested list is ignored rather than dispatched.
            if (multiItem == null)return;
            UfoLog.d(TAG, "GameListFragement/onItemChildClick: ");
            switch (multiItem.getType()) {
                case 1: // history
                    // The static flag is set before startGame runs, so anything that reads it
                    // during the launch already sees true.
                    isHistoryClick = true;
                    // startGame reads iEnableStatus from this object, so this branch needs
                    // getBannerGameInfo() to be non-null; the tracking call below substitutes
                    // "none" for the matrix id when it is null.
                    startGame(multiItem.getBannerGameInfo());
                    new TrackBuilder("game_click", "1").eventArg("action", "1").
                            eventArg("page_source", "1").
                            eventArg("gm_game_id", multiItem.getBannerGameInfo() != null ? multiItem.getBannerGameInfo().szGameMatrixID : "none").
                            eventArg("game_id", multiItem.getGameId()).track();
                    break;
                case 2:
                    // Cases 2 and 3 play the same sound before opening the detail page; the
                    // history case launches without it.
                    AudioManager.getInstance().playAudio(6);
                    GmMcGameDetailActivity.start(mContext, multiItem.getGameId(), "", 5);
                    new TrackBuilder("game_click", "1").eventArg("action", "2").
                            eventArg("page_source", "4").
                            eventArg("game_id",multiItem.getGameId()).
                            eventArg("gm_game_id", multiItem.getBannerGameInfo()!=null? multiItem.getBannerGameInfo().szGameMatrixID:"none").
                            track();
                    break;
                // The last case has no break, which is harmless because nothing follows it in the
                // switch.
                case 3:
                    AudioManager.getInstance().playAudio(6);
                    GmMcGameDetailActivity.start(mContext, multiItem.getGameId(), "", 1);
                    new TrackBuilder("game_click", "1").eventArg("action", "2").
                            eventArg("page_source", "2").
                            eventArg("game_id",multiItem.getGameId()).
                            eventArg("gm_game_id", multiItem.getBannerGameInfo()!=null? multiItem.getBannerGameInfo().szGameMatrixID:"none").
                            track();
            }
        }
    };

    /**
     * Handles the two buttons of the network-error group, telling them apart by view id.
     */
    private OnMultiClickListener mClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (v.getId() == R.id.bt_retry) {
                if (mViewModel != null) {
                    // Retry asks for banners again with false, unlike the true passed at init; the
                    // answer arrives through the mBannerList observer, which hides the error group
                    // on success.
                    mViewModel.refreshBannerCards(false);
                }
            } else if (v.getId() == R.id.bt_exit) {
                // All activities are finished before System.exit(0) ends the process, so the exit
                // button closes the whole app rather than just this page.
                AppManager.getInstance().finishAllActivity();
                System.exit(0);
            }
        }
    };

    /**
     * Handles clicks on the top-level rows and dispatches on the adapter's view type: 20 scrolls
     * to the top, 4 opens a bottom game, 7, 8 and 13 map the clicked card to a banner game index,
     * and 11 opens the first game of a banner.
     */
    private OnItemChildClickListener mAdapterChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            if (mAdapter == null) return;
            // A position with no item is ignored.
            GameListMultiItem multiItem = mAdapter.getItem(i);
            if (multiItem == null) return;
            int itemType = baseQuickAdapter.getItemViewType(i);
            switch (itemType) {
                //type=4表示底部推荐游戏，type=7表示第一行展示，type=8表示2588展示
                case 20:
                    AudioManager.getInstance().playAudio(6);
                    UfoLog.d(TAG, "GameListFragement/onItemChildClick: TYPE_TO_TOP i = " + i);
                    onToTopClick();
                    break;
                case 4:
                    AudioManager.getInstance().playAudio(6);
                    UfoLog.d(TAG, "GameListFragement/onItemChildClick: TYPE_BOTTOMGAME i = " + i);
                    onBottomGameClick(view, multiItem.getBottomGameInfo());
                    break;
                case 7:
                    UfoLog.d(TAG, "GameListFragement/onItemChildClick: TYPE_CARD_STYLE_ONE i = " + i);
                    AudioManager.getInstance().playAudio(6);
                    // Types 7, 8 and 13 assume the banner and its content are non-null, unlike
                    // case 11, which checks the banner before using it.
                    onBannerGameClickStyle1(view, multiItem.getBanner().getContent().getGameList(),multiItem.getBanner().getiBannerID());
                    break;
                case 8:
                    UfoLog.d(TAG, "GameListFragement/onItemChildClick: TYPE_CARD_STYLE_TWO i = " + i);
                    AudioManager.getInstance().playAudio(6);
                    onBannerGameClickStyle2(view, multiItem.getBanner().getContent().getGameList(),multiItem.getBanner().getiBannerID());
                    break;
                case 13:
                    UfoLog.d(TAG, "GameListFragement/onItemChildClick: TYPE_CARD_STYLE_THREE i = " + i);
                    AudioManager.getInstance().playAudio(6);
                    onBannerGameClickStyle3(view, multiItem.getBanner().getContent().getGameList(),multiItem.getBanner().getiBannerID());
                    break;
                case 11:
                    AudioManager.getInstance().playAudio(6);
                    // Case 11 opens a game only when the banner and its game list are present;
                    // onAlenBannerClick then takes the first entry of the content's game list.
                    if(multiItem.getBanner()!=null) {
                        if(multiItem.getBanner().getGameList()!=null) {
                            onAlenBannerClick(multiItem.getBanner().getContent().getGameList(),multiItem.getBanner().getiBannerID());
                        }
                    }
                    break;
            }

        }
    };

    /**
     * The base fragment's setup hooks; only initParam does work here, and everything else is built
     * in init.
     */
    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected int provideLayoutId() {
        // The layout must contain vg_content, bt_retry, bt_exit, group_net_error and iv_net_error,
        // because initView looks each of them up and later code uses them without null checks.
        return R.layout.fragment_game_list;
    }

    @Override
    protected void initParam() {
        init();
    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void afterActivityCreated(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Order matters: initData creates the adapter and snap helper that initView attaches, initView
     * finds the views that initListener wires up, and the observers are registered before
     * refreshBannerCards so they are in place when the first results are posted.
     */
    private void init() {
        isOncreate = true;
        initData();
        initView();
        initListener();
        // True marks this as the first load; the retry button passes false.
        mViewModel.refreshBannerCards(true);
    }

    private void initData() {
        // mContext is the host activity; it is later cast to GmMcBaseActivity in startGame and to
        // UfoMainActivity in onKeyDown, so the host must be of those types.
        mContext = getActivity();
        // The adapter starts with no data; content arrives later through its setters from the
        // observers.
        mAdapter = new GameListAdapter(null);
        // Stable ids require the adapter's getItemId to return the same id for the same row across
        // refreshes.
        mAdapter.setHasStableIds(true);
        // Scoped to this fragment, so the ViewModel and its LiveData survive configuration changes
        // of the fragment.
        mViewModel = new ViewModelProvider(this).get(GameListFragmentViewModel.class);
        mRvLayoutManager = new TvLinearLayoutManager(mContext);
        mRvLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // PagerSnapHelper makes each fling settle on one item, so the list moves page by page.
        mSnapHelper = new PagerSnapHelper();
    }

    private void initView() {
        mRvMain = mRootView.findViewById(R.id.vg_content);
        mRvMain.setAdapter(mAdapter);
        // Tells the RecyclerView that adapter changes never change its own size, which skips a
        // relayout of the parent on updates.
        mRvMain.setHasFixedSize(true);
        mSnapHelper.attachToRecyclerView(mRvMain);
        mBtRetry = mRootView.findViewById(R.id.bt_retry);
        mBtExit = mRootView.findViewById(R.id.bt_exit);
        mGroupNetError = mRootView.findViewById(R.id.group_net_error);
        mIvNetError = mRootView.findViewById(R.id.iv_net_error);
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(mAdapterChildClickListener);
        // Image loading is paused while the list moves and resumed when it stops; newState 0 is
        // RecyclerView.SCROLL_STATE_IDLE, and any other state pauses. Glide is taken from the
        // application, so this affects every request in the app, not just this list.
        mRvMain.addOnScrollListener(mVpScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState ==0){
                    Glide.with(ApplicationUtils.getApp()).resumeRequests();
                } else{
                    Glide.with(ApplicationUtils.getApp()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Overwritten on every scroll callback: a downward step sets it true, and a later
                // upward or purely horizontal step clears it.
                isScoll = dy>0;
            }
        });
        // These four observers are bound to the fragment's lifecycle, while the two global
        // LiveData further down are bound to the view's lifecycle. Each success hands its list to
        // the adapter and calls refresh so the adapter can rebuild its rows; a failed history load
        // is only logged.
        mViewModel.mHistoryRecordLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<List<GetUserPlayListRespNew.GameList>>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<List<GetUserPlayListRespNew.GameList>> listStateFulLiveData) {
                UfoLog.d(TAG, "GameListFragement/onChanged: 历史记录获取成功");
                if (listStateFulLiveData.isSuccess()) {
                    mAdapter.setHistoryData(listStateFulLiveData.getData());
                    mAdapter.refresh();
                } else {
                    UfoLog.d(TAG, "GameRecommendPageFragmentNew/mHistoryRecordLiveData onChanged: fail " + listStateFulLiveData.getError());
                }
            }
        });

        mViewModel.mBannerList.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<List<GameListBannerResp.Banner>>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<List<GameListBannerResp.Banner>> listStateFulLiveData) {
                UfoLog.d(TAG, "GameListFragement/onChanged: 榜单记录获取成功");
                if (listStateFulLiveData.isSuccess()) {
                    // On success the error group is hidden and the list shown; the failure branch
                    // does the reverse, so retrying after a failure restores the list.
                    mGroupNetError.setVisibility(View.GONE);
                    mRvMain.setVisibility(View.VISIBLE);
                    mAdapter.setBannerGame(listStateFulLiveData.getData());
                    mAdapter.refresh();
                } else {
                    UfoLog.d(TAG, "GameListFragement/onChanged: ");
                    Error error = listStateFulLiveData.getError();
                    mGroupNetError.setVisibility(View.VISIBLE);
                    mIvNetError.setImageResource(R.drawable.status_network_error);
                    mRvMain.setVisibility(View.GONE);
                    // Only ERROR_EXT errors show their message as a long toast; other failures
                    // show just the error image.
                    if (error.getStatus() == Error.ERROR_EXT) {
                        TVToastUtils.showToastLong(error.getMessage());
                    }
                }

            }
        });

        mViewModel.mBottomGameInfosLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<List<GameInfo>>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<List<GameInfo>> listStateFulLiveData) {
                if (listStateFulLiveData.isSuccess()) {
                    mAdapter.setAllGame(listStateFulLiveData.getData());
                    mAdapter.refresh();
                } else {
                    UfoLog.d(TAG, "GameRecommendPageFragmentNew/onChanged: ");
                }
            }
        });

        mViewModel.mBannerRecommendListNew.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<List<GameListBannerResp.Banner>>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<List<GameListBannerResp.Banner>> listStateFulLiveData) {
                // A failed recommendation load is ignored, leaving any earlier recommendations in
                // the adapter.
                if (listStateFulLiveData.isSuccess()) {
                    mAdapter.setRecommendGames(listStateFulLiveData.getData());
                    mAdapter.refresh();
                }
            }
        });
        // Looks for the guide target among the RecyclerView's attached children: the loop runs up
        // to the adapter's item count, but getChildAt returns null past the attached children, so
        // only rows currently laid out can match. If no ConstraintLayout tagged
        // gameList_guide_card_parent_id is on screen, the guide is kept in mGameCardGuideInfo but
        // no overlay is shown.
        GameGuideLivedata.get().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (o instanceof BeginnerGuideInfo.Guide) {
                    mGameCardGuideInfo = (BeginnerGuideInfo.Guide) o;
                    View parenyView = null;
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        View childView = mRvMain.getChildAt(i);
                        if (childView != null) {
                            UfoLog.i(TAG, "GameGuideLivedata viewName=" + childView.getClass().getName() + ", Tag=" + childView.getTag());
                        }
                        if (childView instanceof ConstraintLayout) {
                            if (childView.getTag() instanceof Integer) {
                                Integer tag = (Integer) childView.getTag();
                                // Tags hold R.id values as Integer and are compared after
                                // unboxing, so a row whose tag is another type is skipped.
                                if (tag == R.id.gameList_guide_card_parent_id) {
                                    parenyView = childView;
                                    break;
                                }
                            }
                        }
                    }
                    if (parenyView == null) return;
                    ConstraintLayout parentGroup= (ConstraintLayout) parenyView;
                    // There is no break in this loop, so every matching child is handled: the card
                    // tagged gameList_guide_card_id provides the game id and takes focus, and the
                    // view tagged gameList_guide_focus_card_view_id anchors the overlay.
                    for (int i = 0; i < parentGroup.getChildCount(); i++) {
                        View childAt = parentGroup.getChildAt(i);
                        if (childAt!=null) {
                            UfoLog.i(TAG, "GameGuideLivedata childAt viewName=" +childAt.getClass().getName()+", Tag=" +childAt.getTag() );
                            if (childAt.getTag() instanceof Integer) {
                                Integer integer = (Integer) childAt.getTag();
                                if (integer != null && integer == R.id.gameList_guide_card_id) {
                                    if (childAt!=null) {
                                        // The game id is stored under a separate key,
                                        // gameList_guide_card_game_id, and must be a String or the
                                        // cast throws.
                                        mGuideCardGameID = (String) childAt.getTag(R.id.gameList_guide_card_game_id);
                                    }
                                    childAt.requestFocus();
                                }
                                if (integer != null && integer == R.id.gameList_guide_focus_card_view_id) {
                                    UfoLog.i(TAG, "GameGuideLivedata card width=" + childAt.getWidth() + ", height=" + childAt.getHeight());
                                    showGameCardTips((BeginnerGuideInfo.Guide) o, childAt);
                                }
                            }
                        }
                    }
                }
            }
        });

        // The emitted value is cast to int, so it must be an Integer; only flag 5 acts, scrolling
        // this list back to the top, and any other value is ignored.
        SwitchTabFlag.get().observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (mAdapter == null) return;
                int flag = (int) o;
                if (flag == 5) {
                    mAdapter.toTop();
                }
            }
        });
        mAdapter.setOnItemChildClickListener(mAdapterChildClickListener);
        // Nested rows such as history and recommendation report their clicks through this second
        // listener rather than the top-level one.
        mAdapter.setRvChildClickListener(mRvChildClickListner);
        // When a row gains focus, a game_show event is sent with the row's game ids joined by
        // commas. Each id is followed by a comma, so ids 101 and 202 produce "101,202,". Rows of
        // type 7, 8, 13 and 11 use page_source 3 with the banner id and extra2_info 1, 2, 3 and 4
        // respectively.
        mRvMain.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                UfoLog.d(TAG, "GameListFragement/onChildViewHolderSelected: " + position);
                GameListMultiItem multiItem = mAdapter.getItem(position);
                if (multiItem == null) return;
                StringBuilder arrSb = new StringBuilder();
                StringBuilder gmArrSb = new StringBuilder();
                switch (multiItem.getItemType()) {
                    case 7:
                        // Types 7, 8 and 13 assume the banner and its game list are non-null.
                        for (GameListBannerResp.GameList gameInfo : multiItem.getBanner().getGameList()) {
                            arrSb.append(gameInfo.getiGameID()).append(",");
                        }
                        new TrackBuilder("game_show", "2").
                                eventArg("page_source", "3").
                                eventArg("extra_info", String.valueOf(multiItem.getBanner().getiBannerID())).
                                eventArg("extra2_info", "1").
                                eventArg("game_id", arrSb.toString()).track();
                        break;
                    case 8:
                        for (GameListBannerResp.GameList gameInfo : multiItem.getBanner().getGameList()) {
                            arrSb.append(gameInfo.getiGameID()).append(",");
                        }
                        new TrackBuilder("game_show", "2").
                                eventArg("page_source", "3").
                                eventArg("extra_info", String.valueOf(multiItem.getBanner().getiBannerID())).
                                eventArg("extra2_info", "2").
                                eventArg("game_id", arrSb.toString()).track();
                        break;
                    case 13:
                        for (GameListBannerResp.GameList gameInfo : multiItem.getBanner().getGameList()) {
                            arrSb.append(gameInfo.getiGameID()).append(",");
                        }
                        new TrackBuilder("game_show", "2").
                                eventArg("page_source", "3").
                                eventArg("extra_info", String.valueOf(multiItem.getBanner().getiBannerID())).
                                eventArg("extra2_info", "3").
                                eventArg("game_id", arrSb.toString()).track();
                        break;
                    case 12:
                        // Type 12 rows tell history and recommendation apart by a String tag on
                        // the item view, trimmed and compared to "history" or "recommend"; the tag
                        // must be a String or null, and an empty tag sends nothing.
                        View itemView = child.itemView;
                        if (itemView != null){
                            String position10 = (String) itemView.getTag();
                            UfoLog.i(TAG, "TYPE_RECOMMEND_HISTORY Tag="+position10 );
                            if (!TextUtils.isEmpty(position10)){
                                if (TextUtils.equals(position10.trim(),"history")){
                                    for (GetUserPlayListRespNew.GameList gameList : multiItem.getHistoryGameInfo()) {
                                        // Entries without a game are skipped; store ids and matrix
                                        // ids are collected separately, so one entry can add to
                                        // one list and not the other.
                                        if (gameList.game==null)continue;
                                        if (gameList.game.gameStore!=null) {
                                            arrSb.append(gameList.game.gameStore.mGameId).append(",");
                                        }
                                        if (gameList.game.zennoRio!=null){
                                            gmArrSb.append(gameList.game.zennoRio.mGameMatrixId).append(",");
                                        }
                                    }
                                    new TrackBuilder("game_show", "2").
                                            eventArg("page_source", "1").
                                            eventArg("game_id", arrSb.toString()).
                                            eventArg("gm_game_id", gmArrSb.toString()).track();
                                }else if (TextUtils.equals(position10.trim(),"recommend")){
                                    // Only the first recommendation block is reported, so
                                    // getNewRecommendList() must be non-empty; games without
                                    // ZennoRio ext info are left out of the id list.
                                    for (GameListBannerContent.Game game : multiItem.getNewRecommendList().get(0).getContent().getGameList()) {
                                        if (game.getZennoRioInfo()!=null && game.getZennoRioInfo().getExtInfo()!=null){
                                            arrSb.append(game.getiGameID()).append(",");
                                        }
                                    }
                                    new TrackBuilder("game_show", "2").
                                            eventArg("page_source", "5").
                                            eventArg("game_id", arrSb.toString()).track();
                                }
                            }
                        }
                        break;
                    case 11:
                        // Unlike the other banner types, type 11 checks for null and for an empty
                        // game list before reporting, so an empty banner sends no event.
                        if(multiItem!=null&&multiItem.getBanner()!=null&&multiItem.getBanner().getGameList()!=null) {
                            if(!multiItem.getBanner().getGameList().isEmpty()) {
                                for (GameListBannerResp.GameList gameInfo : multiItem.getBanner().getGameList()) {
                                    arrSb.append(gameInfo.getiGameID()).append(",");
                                }
                                new TrackBuilder("game_show", "2").
                                        eventArg("page_source", "3").
                                        eventArg("extra_info", String.valueOf(multiItem.getBanner().getiBannerID())).
                                        eventArg("extra2_info", "4").
                                        eventArg("game_id", arrSb.toString()).track();
                            }
                        }

                        break;
                }
            }

            // No extra work once the selected child has been positioned.
            @Override
            public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);
            }
        });
        mBtExit.setOnClickListener(mClickListener);
        mBtRetry.setOnClickListener(mClickListener);
    }

    /**
     * Always opens the first game, so the list must be non-empty; it passes true as the last
     * argument, the same flag the banner handlers pass while the guide overlay is showing.
     */
    private void onAlenBannerClick(List<GameListBannerContent.Game> gameList,int iBannerID) {
        GmMcGameDetailActivity.start(mContext,gameList.get(0).getiGameID(),String.valueOf(iBannerID), 2,true);
    }

    /**
     * Each resume reloads the play history, passing true only on the first resume after init. A
     * guide overlay still showing, for example after the guided key opened a detail page, is
     * removed on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        mViewModel.refreshHistoryRecord(isOncreate);
        if (mGameCardGuideControl != null && mGameCardGuideControl.isShowing()) {
            mGameCardGuideControl.remove();
        }
        isOncreate = false;
    }

    /**
     * A game is launched only when iEnableStatus is 1; any other value shows a top toast and does
     * nothing else. The game info is stored on the activity before doStartGame is called.
     */
    private void startGame(BannerGameInfo gameInfo) {
        UfoLog.d(TAG, "GameListFragement/startGame: " + gameInfo.iEnableStatus);
        if (gameInfo.iEnableStatus != 1) {
            GmMcTopToast.showToast("该游戏已下架");

        } else {
            GmMcBaseActivity activity = (GmMcBaseActivity) mContext;
            activity.setGameInfo(gameInfo);
            activity.doStartGame();
        }
    }

    /**
     * Maps recent_game_1 to 3 onto list indexes 0 to 2; any other view id falls back to index 0,
     * so the list needs at least index + 1 entries. The tracked game id becomes an empty string
     * when the nested game or store data is missing.
     */
    private void onHistoryGameClick(View view, List<GetUserPlayListRespNew.GameList> list) {
        int index = 0;
        if (view.getId() == R.id.recent_game_1) {
            index = 0;
        } else if (view.getId() == R.id.recent_game_2) {
            index = 1;
        } else if (view.getId() == R.id.recent_game_3) {
            index = 2;
        }
        startGame(BannerGameInfo.createFromGameInfo(list.get(index)));
        new TrackBuilder("game_click", "1").
                eventArg("action", "1").
                eventArg("page_source", "1").
                eventArg("game_id", list.get(index).game != null && list.get(index).game.gameStore != null ? String.valueOf(list.get(index).game.gameStore.mGameId) : "").
                track();

    }

    /**
     * Maps the four cards of this style onto indexes 0 to 3, defaulting to 0 for an unknown id;
     * for example card_small_horizontal_2 gives index 3, so the list needs four games. If the
     * guide overlay is showing, the click counts as finishing the guide: it is reported and true
     * is passed to the detail screen.
     */
    private void onBannerGameClickStyle1(View view, List<GameListBannerContent.Game> list,int iBannerID) {
        int index = 0;
        if (view.getId() == R.id.card_big_horizontal) {
            index = 0;
        } else if (view.getId() == R.id.card_big_vertical) {
            index = 1;
        } else if (view.getId() == R.id.card_small_horizontal_1) {
            index = 2;
        } else if (view.getId() == R.id.card_small_horizontal_2) {
            index = 3;
        }

        if (isGameCardGuideShow()) {
            reportGuideFinish();
            GmMcGameDetailActivity.start(mContext, list.get(index).getiGameID(), String.valueOf(iBannerID), 2, true);
        } else {
            GmMcGameDetailActivity.start(mContext, list.get(index).getiGameID(), String.valueOf(iBannerID), 2, false);
        }
        new TrackBuilder("game_click", "1").
                eventArg("action", "2").
                eventArg("page_source", "3").
                eventArg("game_id", list.get(index).getiGameID()).
                track();
    }

    /**
     * Same flow as style 1, but with five cards, card_1 to card_5 mapping to indexes 0 to 4, so
     * clicking card_5 needs five games in the list.
     */
    private void onBannerGameClickStyle2(View view, List<GameListBannerContent.Game> list,int iBannerID) {
        int index = 0;
        if (view.getId() == R.id.card_1) {
            index = 0;
        } else if (view.getId() == R.id.card_2) {
            index = 1;
        } else if (view.getId() == R.id.card_3) {
            index = 2;
        } else if (view.getId() == R.id.card_4) {
            index = 3;
        } else if (view.getId() == R.id.card_5) {
            index = 4;
        }

        if (isGameCardGuideShow()) {
            reportGuideFinish();
            GmMcGameDetailActivity.start(mContext, list.get(index).getiGameID(), String.valueOf(iBannerID),2,true);
        } else {
            GmMcGameDetailActivity.start(mContext, list.get(index).getiGameID(), String.valueOf(iBannerID),2,false);
        }
        new TrackBuilder("game_click", "1").
                eventArg("action", "2").
                eventArg("page_source", "3").
                eventArg("game_id", list.get(index).getiGameID()).
                track();
    }

    /**
     * Same flow as style 1, but with four vertical cards, card_small_vertical_1 to 4 mapping to
     * indexes 0 to 3.
     */
    private void onBannerGameClickStyle3(View view, List<GameListBannerContent.Game> list,int iBannerID) {
        int index = 0;
        if (view.getId() == R.id.card_small_vertical_1) {
            index = 0;
        } else if (view.getId() == R.id.card_small_vertical_2) {
            index = 1;
        } else if (view.getId() == R.id.card_small_vertical_3) {
            index = 2;
        } else if (view.getId() == R.id.card_small_vertical_4) {
            index = 3;
        }

        if (isGameCardGuideShow()) {
            reportGuideFinish();
            GmMcGameDetailActivity.start(mContext, list.get(index).getiGameID(), String.valueOf(iBannerID),2, true);
        } else {
            GmMcGameDetailActivity.start(mContext, list.get(index).getiGameID(), String.valueOf(iBannerID),2, false);
        }
        new TrackBuilder("game_click", "1").
                eventArg("action", "2").
                eventArg("page_source", "3").
                eventArg("game_id", list.get(index).getiGameID()).
                track();
    }

    /**
     * Shared by the top button and onKeyUp(); it does nothing before the adapter exists.
     */
    private void onToTopClick() {
        if (mAdapter != null) {
            mAdapter.toTop();
        }
    }

    /**
     * card_N opens the game at index N - 1 with no default, so an unmatched view does nothing and
     * the list needs at least N games.
     */
    private void onBottomGameClick(View view, List<GameInfo> list) {
        if (view.getId() == R.id.card_1) {
            GmMcGameDetailActivity.start(mContext, String.valueOf(list.get(0).getGameID()));
        } else if (view.getId() == R.id.card_2) {
            GmMcGameDetailActivity.start(mContext, String.valueOf(list.get(1).getGameID()));
        } else if (view.getId() == R.id.card_3) {
            GmMcGameDetailActivity.start(mContext, String.valueOf(list.get(2).getGameID()));
        } else if (view.getId() == R.id.card_4) {
            GmMcGameDetailActivity.start(mContext, String.valueOf(list.get(3).getGameID()));
        } else if (view.getId() == R.id.card_5) {
            GmMcGameDetailActivity.start(mContext, String.valueOf(list.get(4).getGameID()));
        }
    }

    /**
     * The show event is tracked at once, but the overlay is built 300 ms later on the card view's
     * message queue. It highlights cardView, inflates layout_game_card_guide and keeps the
     * Controller in mGameCardGuideControl so the key handlers and onResume can check or remove it.
     */
    private void showGameCardTips(BeginnerGuideInfo.Guide guideInfo,View cardView) {
        new TrackBuilder("frame_guide_show", "2").eventArg("action", "1").eventArg("extra_info", "3").track();
        //显示对应的引导图
        cardView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // alwaysShow(true) makes the library show this "gamecard" guide even if the label
                // was shown before.
                mGameCardGuideControl = NewbieGuide.with(getActivity())
                        .setLabel("gamecard")
                        .alwaysShow(true)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLightWithOptions(cardView, null)
                                .setLayoutRes(R.layout.layout_game_card_guide)
                                .setBackgroundColor(Color.parseColor("#CC000000"))
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller guideController) {
                                        final RelativeLayout rootview = (RelativeLayout) view.findViewById(R.id.real_parent);
                                        final TextView contentText = (TextView) view.findViewById(R.id.tv_content);
                                        cardView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The tip's position is computed in a further post
                                                // on cardView, after the guide layout has been
                                                // inflated. The left margin is the fixed w_120
                                                // dimension and the top margin is the card's bottom
                                                // edge on screen; for example, a card whose top is
                                                // at y 300 with height 200 gives a top margin of
                                                // 500, so the tip sits just below the card.
                                                final int[] location = new int[2];
                                                cardView.getLocationOnScreen(location);
                                                int h_y = location[1];
                                                float x = getResources().getDimension(R.dimen.w_120);
                                                float y = cardView.getHeight() + h_y;
                                                UfoLog.i(TAG, "showGameCardTips x=" +x+", y="+y+", h_y="+h_y );
                                                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) rootview.getLayoutParams();
                                                layoutParam.leftMargin= (int) x;
                                                layoutParam.topMargin= (int) y;
                                                rootview.setLayoutParams(layoutParam);

                                            }
                                        });
                                        // With no guide info, the layout's default text is kept;
                                        // otherwise the text is set from the HTML-decoded guide
                                        // text, then GmMcHelper.spliteString is applied with the
                                        // raw text to the same TextView.
                                        if (guideInfo!=null){
                                            contentText.setText(FormatUtils.htmlDecode(guideInfo.txt));
                                            GmMcHelper.spliteString(guideInfo.txt,contentText);
                                        }
                                    }
                                }))
                        .build();
                mGameCardGuideControl.show();
            }
        }, 300);
    }

    /**
     * Read fresh from the controller on every call, so it turns false once the overlay is removed,
     * whether here or by the library.
     */
    public boolean isGameCardGuideShow() {
        return mGameCardGuideControl != null && mGameCardGuideControl.isShowing();
    }

    /**
     * While the overlay shows, every key-down is consumed. If the guide's iKeyVal is a key the
     * activity accepts through isNeedKeyCode, any accepted key opens the guided game; otherwise
     * only the exact iKeyVal does, and that path also removes the overlay first. The finish event
     * is reported only when a game id was read from the card. The host must be a UfoMainActivity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isGameCardGuideShow()) {
            UfoMainActivity activity = (UfoMainActivity) getActivity();
            if (mGameCardGuideInfo != null) {
                if (activity.isNeedKeyCode(mGameCardGuideInfo.iKeyVal)) {
                    if (activity.isNeedKeyCode(keyCode)) {
                        if (!TextUtils.isEmpty(mGuideCardGameID)) {
                            reportGuideFinish();
                        }
                        GmMcGameDetailActivity.start(mContext, mGuideCardGameID, true);
                    }
                    return true;
                } else if (keyCode == mGameCardGuideInfo.iKeyVal) {
                    mGameCardGuideControl.remove();
                    if (!TextUtils.isEmpty(mGuideCardGameID)) {
                        reportGuideFinish();
                    }
                    GmMcGameDetailActivity.start(mContext, mGuideCardGameID, true);
                    return true;
                }
            }

            // With no guide info the key is still consumed, so the overlay blocks input until it
            // is removed.
            return true;
        }
        return false;
    }

    /**
     * Key-ups are consumed while the overlay shows, to match onKeyDown.
     */
    public boolean onKeyUp(KeyEvent event) {
        if (isGameCardGuideShow()) {
            return true;
        }

        return false;
    }

    /**
     * Reports the number of days since the cached home-guide start time, as computed by
     * TimeUtils.getDuringDays, in extra_info.
     */
    private void reportGuideFinish() {
        long duringDays = TimeUtils.getDuringDays(CacheModule.getInstance().getHomeGuideBeginTime());
        UfoLog.d(TAG, "reportGuideFinish duringDays=" + duringDays);
        new TrackBuilder("frame_guide_cmp", "4").
                eventArg("page_source", "1").
                eventArg("extra_info", String.valueOf(duringDays)).
                track();
    }

    /**
     * Returns true and scrolls to the top only if the last scroll step moved down; otherwise it
     * returns false so the caller can handle the key itself.
     */
    public boolean onKeyUp() {
        if (isScoll){
            onToTopClick();
            return true;
        }
        return false;
    }
}
