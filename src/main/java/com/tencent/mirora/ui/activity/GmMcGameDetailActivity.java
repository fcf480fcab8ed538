/*
 * Shows the detail screen for one game on a TV. It reads the game, banner and source from the
 * intent, asks GameDetailViewModel for the detail, the recommended games and the VIP-gift
 * visibility, and draws each result in a LiveData observer. When the detail arrives, the screen
 * fills the name, description, icon and background, takes the trailer video id and starts the
 * trailer over the background image. The start button normally launches the game. For a launcher
 * entry of a game that supports anonymous play, with no user logged in, it goes through an
 * anonymous uin, an SDK login and a playtime check first. A MainUpView follows focus to highlight
 * and scale the focused item.
 */
package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.open.androidtvwidget.view.MainUpView;
import com.tencent.gamematrix.gubase.player.GUVideoCallBackListener;
import com.tencent.gamematrix.gubase.player.GUVideoListPlayer;
import com.tencent.gamematrix.gubase.player.GUVideoNetVideoInfo;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ToastUtils;
import com.tencent.mirora.ConfigProvider;
import com.tencent.mirora.R;
import com.tencent.mirora.UfoTvApplication;
import com.tencent.mirora.adapter.GameRecommendAdapter;
import com.tencent.mirora.base.GmMcBaseActivity;
import com.tencent.mirora.pay.PayModule;
import com.tencent.mirora.ui.viewmodel.GameDetailViewModel;
import com.tencent.mirora.ui.widget.NewCardControlBar;
import com.tencent.mirora.ui.widget.UfoTvEffectBridge;
import com.tencent.mirora.upgrade.GmCgUpgrade;
import com.tencent.mirora.utils.FormatUtils;
import com.tencent.mirora.utils.JumpUtils;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.GameDetailNewResp;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.GmCgGameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.LineUpManager;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.sdk.SdkModule;
import com.tencent.gamerevacommon.bussiness.user.AnonymousUserModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayTimeResp;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.OnNotPlayAudioMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvHorizontalRecyclerView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;

import java.util.List;

/**
 * Detail screen for a single game. It implements LineUpManager.ILaunchGameListener so the "already
 * lining up" callback comes here and is shown with the base class's dialog.
 */
public class GmMcGameDetailActivity extends GmMcBaseActivity implements LineUpManager.ILaunchGameListener {

    public static final String TAG = "GmMcGameDetailActivity";

    /**
     * Most extra keys are built from TAG, so DETAIL_GAME_ID is "GmMcGameDetailActivity_gameId".
     * GAMEINFO and FROM_LAUNCHER are bare strings, and "JUMP_PARAM" is written literally in
     * startFromLauncher and initData.
     */
    public static final String DETAIL_GAME_ID = TAG + "_gameId";
    public static final String DETAIL_BANNER_ID = TAG + "_bannerId";

    public static final String DETAIL_PAGE_SOURCE = TAG + "_pageSource";
    public static final String IS_FROM_GUIDE = TAG + "_IS_FROM_GUIDE";
    public static final String GAMEINFO = "game_info";

    public static final String FROM_LAUNCHER = "from_launcher";

    private UfoTvButton mBtnStartGame;
    private UfoTvButton mBtnOperateDesc;
    private UfoTvButton mBtnVipGift;
    private TextView mTvGameDesc;

    private TextView mTvGameName;
    private TvImageView mImgBg;
    private ImageView mIvBgShadowy;
    private TvImageView mImgGameIcon;

    private View mAreaLayout;
    private MainUpView mMainUpView;
    private UfoTvEffectBridge mEffectNoDrawBridge;
    private NewCardControlBar mBottomBar;

    private FrameLayout mPlayerParent;
    private GUVideoListPlayer mPlayer;

    private ViewGroup mRootView;
    private ViewTreeObserver.OnGlobalFocusChangeListener mRootViewFocusChangeListener;
    private ViewTreeObserver.OnGlobalFocusChangeListener mAreaLayoutFocusChangeListener;

    /**
     * Both start empty, but loadPageData overwrites them with intent extras, which are null when
     * the caller did not put that extra.
     */
    private String mGameId = "";
    private String mBannerId = "";
    /**
     * Trailer video id from the game store. Empty or null means there is no trailer. It is cleared
     * when a recommended game is clicked.
     */
    private String mVid;
    /**
     * Set once the trailer is prepared and the app's background audio has been stopped. onDestroy
     * restarts background audio only when this is true.
     */
    private boolean isStopbgAudio = false;
    /**
     * Created with no data. setGameListData fills it later through a posted runnable.
     */
    private GameRecommendAdapter adapter = new GameRecommendAdapter(null);
    /**
     * The list last handed to the adapter. The item-click handler uses it to map a clicked
     * position back to a game.
     */
    private List<GameInfo> gameInfos;
    private GameDetailNewResp.DeatilGameInfoResult mGameDetailResult;
    private TvHorizontalRecyclerView mTvHorizontalRecyclerView;
    /**
     * Comes from the intent, is forced to 4 for a launcher entry, and is reset to 0 in onPause. A
     * show event fired by a later onResume therefore reports 0.
     */
    private int mPageSource;

    @Override
    protected ViewGroup getRootView() {
        // Null until initView has run findViewById.
        return mRootView;
    }

    @Override
    protected View getLineUpLoadingBarNextFocusView() {
        // After the lineup loading bar, focus returns to the start button.
        return mBtnStartGame;
    }

    private GameDetailViewModel mViewModel;
    /**
     * The pending runnable that fills the adapter. It is kept so a newer list, or onDestroy, can
     * cancel it before it runs.
     */
    private Runnable mAdapterRunnable;

    /**
     * Each start overload builds an explicit intent. Extras a caller leaves out become null
     * strings, page source 0 and isFromGuide false in loadPageData.
     */
    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, GmMcGameDetailActivity.class);
        intent.putExtra(DETAIL_GAME_ID, gameId);
        context.startActivity(intent);
    }

    public static void start(Context context, String gameId, boolean isFromGuide) {
        Intent intent = new Intent(context, GmMcGameDetailActivity.class);
        intent.putExtra(DETAIL_GAME_ID, gameId);
        intent.putExtra(IS_FROM_GUIDE, isFromGuide);
        context.startActivity(intent);
    }

    //针对有Banner的页面跳Detail
    public static void start(Context context, String gameId, String bannerId, int pageSource) {
        Intent intent = new Intent(context, GmMcGameDetailActivity.class);
        intent.putExtra(DETAIL_GAME_ID, gameId);
        intent.putExtra(DETAIL_BANNER_ID, bannerId);
        intent.putExtra(DETAIL_PAGE_SOURCE, pageSource);
        context.startActivity(intent);
    }

    public static void start(Context context, String gameId, String bannerId, int pageSource, boolean isFromGuide) {
        Intent intent = new Intent(context, GmMcGameDetailActivity.class);
        intent.putExtra(DETAIL_GAME_ID, gameId);
        intent.putExtra(DETAIL_BANNER_ID, bannerId);
        intent.putExtra(DETAIL_PAGE_SOURCE, pageSource);
        intent.putExtra(IS_FROM_GUIDE, isFromGuide);
        context.startActivity(intent);
    }

    /**
     * A null context returns silently. The whole BannerGameInfo is serialized, and its iGameID
     * later overrides any DETAIL_GAME_ID.
     */
    public static void start(Context context, BannerGameInfo gameInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GmMcGameDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GAMEINFO, gameInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * FROM_LAUNCHER enables several launcher-only behaviours: the anonymous start path, page
     * source 4, extra2_info in the show event, and the optional process kill on back.
     */
    public static void startFromLauncher(Context context, BannerGameInfo gameInfo, String jumpParam) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GmMcGameDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GAMEINFO, gameInfo);
        intent.putExtras(bundle);
        intent.putExtra(FROM_LAUNCHER, true);
        intent.putExtra("JUMP_PARAM", jumpParam);
        context.startActivity(intent);
        UfoLog.i(TAG, "startFromLauncher");
    }

    /**
     * The order matters. setContentView must come before initView's lookups, and initData must
     * create mViewModel before initListener subscribes to its LiveData.
     */
    @Override
    public void initParam() {
        super.initParam();
        setContentView(R.layout.activity_game_detail_main);
        initData();
        initView();
        initListener();
    }

    private boolean mIsFromLauncher;
    private String mJumpParam;

    /**
     * The launcher flag and jump parameter are read only here. onNewIntent does not re-read them,
     * so later mIsFromLauncher changes only when a recommended item click sets it to false.
     * ViewModelProvider(this) returns the same GameDetailViewModel for this activity across
     * configuration changes.
     */
    private void initData() {
        mIsFromLauncher = getIntent().getBooleanExtra(FROM_LAUNCHER, false);
        mJumpParam = getIntent().getStringExtra("JUMP_PARAM");
        mViewModel = new ViewModelProvider(this).get(GameDetailViewModel.class);
    }

    private void initView() {
        mRootView = findViewById(R.id.root);
        mImgBg = findViewById(R.id.id_img_bg);
        mIvBgShadowy = findViewById(R.id.iv_bg_shadow);
        mImgGameIcon = findViewById(R.id.id_img_game_icon);
        mTvGameName = findViewById(R.id.id_tv_game_name);
        mBottomBar = findViewById(R.id.bottom_bar);
        mBtnStartGame = findViewById(R.id.id_btn_start_game);
        mBtnOperateDesc = findViewById(R.id.id_btn_operate_description);
        mBtnVipGift = findViewById(R.id.id_btn_vip_gift);
        mTvGameDesc = findViewById(R.id.id_tv_game_description);

        mAreaLayout = findViewById(R.id.id_layout);
        mPlayerParent = findViewById(R.id.id_player_parent);

        mTvHorizontalRecyclerView = findViewById(R.id.id_game_recyclerview);
        mTvHorizontalRecyclerView.setHasFixedSize(true);
        mBtnVipGift.setImgBackgroundResource(R.drawable.bg_ufo_detail_button_focus);

        // Must run after mAreaLayout is found, because it registers a focus listener on that
        // view's tree observer.
        initMoveBridge();

        // With stable ids, RecyclerView relies on the adapter's getItemId returning a distinct,
        // unchanging id for each item.
        adapter.setHasStableIds(true);
        mTvHorizontalRecyclerView.setAdapter(adapter);

        // Keeps only one off-screen card view cached outside the recycled pool.
        mTvHorizontalRecyclerView.setItemViewCacheSize(1);
    }

    /**
     * True only when the detail is loaded and supAnonymous equals 1. Any missing level yields
     * false, so before the detail arrives a click always takes the doStartGame path.
     */
    private boolean isSupAnonymous() {
        return mGameDetailResult != null && mGameDetailResult.getGame() != null
                && mGameDetailResult.getGame().getZennoRioInfo() != null
                && mGameDetailResult.getGame().getZennoRioInfo().getSupAnonymous() == 1;
    }

    private void initListener() {
        // The anonymous path runs only for a launcher entry, an anonymous-capable game and no
        // logged-in user. getMsgAnonymousUin reports back through the mAnonymousUin observer
        // below. The click event with action "1" is tracked in both branches.
        mBtnStartGame.setOnClickListener(new OnNotPlayAudioMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mIsFromLauncher && isSupAnonymous() && !UserModule.getInstance().isLogin()) {

                    UfoLog.i(TAG, "is SupAnonymous");
                    mViewModel.getMsgAnonymousUin();

                } else {
                    doStartGame();
                }
                new TrackBuilder("gamedetail_click", "1")
                        .eventArg("game_id", mGameId)
                        .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                        .eventArg("action", "1")
                        .track();
            }
        });
        // Initial D-pad focus lands on the start button.
        mBtnStartGame.requestFocus();

        mBtnOperateDesc.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Does nothing until both the detail and the current game exist. It opens the
                // instructions screen with the play pictures taken from the detail.
                if (mGameDetailResult != null && mCurrentGame != null) {
                    JumpUtils.startInstrutionsActivity(getActivity(), mGameDetailResult.getGame().getZennoRioInfo().toTVPlayPics(), mCurrentGame);
                    new TrackBuilder("gamedetail_click", "1")
                            .eventArg("game_id", mGameId)
                            .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                            .eventArg("action", "2")
                            .track();
                }
            }
        });
        // A null wrapper keeps the previous detail, but a wrapper whose data is null clears it.
        // mCurrentGame is refreshed from the ViewModel every time. The screen is redrawn only when
        // both the game and its store part are present, and mVid is taken from the store.
        mViewModel.mGameDetailLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<GameDetailNewResp.DeatilGameInfoResult>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<GameDetailNewResp.DeatilGameInfoResult> listStateFulLiveData) {
                if (listStateFulLiveData != null) {
                    mGameDetailResult = listStateFulLiveData.getData();
                }
                mCurrentGame = mViewModel.getCurrentGame();

                if (mGameDetailResult != null && (mGameDetailResult.getGame() != null && mGameDetailResult.getGame().getGameStore() != null)) {
                    mVid = mGameDetailResult.getGame().getGameStore().getSzGameVideo();
                    UfoLog.i(TAG, "mVid: " + mVid);
                    showDetailInfo();


                }

            }
        });
        // A null wrapper is ignored. A wrapper with null data still goes to setGameListData, which
        // then empties the list.
        mViewModel.mRecommendGameListLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<List<GameInfo>>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<List<GameInfo>> listStateFulLiveData) {
                if (listStateFulLiveData != null) {
                    setGameListData(listStateFulLiveData.getData());
                }
            }
        });
        // The click listener is attached only when the value is true. A false value leaves the
        // button as it is and does not hide it.
        mViewModel.mNotifyGiftVisibleLivedata.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVisible) {
                if (isVisible) {
                    mBtnVipGift.setVisibility(View.VISIBLE);
                    mBtnVipGift.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // A logged-in user goes to the VIP gift page. Otherwise the QR-code
                            // login screen opens with start_from 11.
                            if (UserModule.getInstance().isLogin()) {
                                PayModule.getInstance().gotoVipGift(GmMcGameDetailActivity.this, "");
                            } else {
                                final Intent intent = new Intent(getActivity(), GmMcQRCodeActivity.class);
                                intent.putExtra("start_from", 11);
                                startActivity(intent);
                            }
                            new TrackBuilder("gamedetail_click", "1")
                                    .eventArg("game_id", mGameId)
                                    .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                                    .eventArg("action", "3")
                                    .track();
                        }
                    });

                }

            }
        });

        // Chain for anonymous play: anonymous uin, then SDK login with that uin, then a
        // remaining-playtime query. Zero or negative seconds shows the playtime dialog; a positive
        // value calls launchGame(true). A null response or result does nothing, and a failure at
        // either step shows a toast.
        mViewModel.mAnonymousUin.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                UfoLog.i(TAG, "observe AnonymousUin: " + isSuccess);
                if (isSuccess) {
                    SdkModule.LoginListener loginListener = new SdkModule.LoginListener() {
                        @Override
                        public void onSuccess() {
                            UserRequest.getInstance().getUserPlayTimeRest(new ITVCallBack<GetUserPlayTimeResp>() {
                                @Override
                                public void onSuccess(@Nullable GetUserPlayTimeResp getUserPlayTimeResp) {
                                    if (getUserPlayTimeResp != null && getUserPlayTimeResp.getResult() != null) {
                                        if (getUserPlayTimeResp.getResult().getSeconds() <= 0) {
                                            showGameTimeDialog();
                                        } else {
                                            launchGame(true);
                                        }
                                    }
                                }

                                @Override
                                public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                                    UfoLog.d(TAG, "GmMcBaseActivity/checkUserTimeRemain onError: " + error);
                                    ToastUtils.showLong("获取剩余游戏时长失败");
                                }
                            });
                        }
                    };
                    // initSdk gets the value 3 and the anonymous uin. The listener only overrides
                    // onSuccess, so a login failure has no handling here.
                    SdkModule.getInstance().initSdk(3, AnonymousUserModule.getInstance().getUin(), loginListener);
                } else {
                    ToastUtils.showLong("获取匿名用户信息失败");
                }
            }
        });

        // The position is checked against gameInfos before use. The new detail screen is started
        // with an empty banner id and page source 3.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (gameInfos != null && gameInfos.size() > position) {
                    final BannerGameInfo gameInfo = BannerGameInfo.createFromGameInfo(gameInfos.get(position));

                    new TrackBuilder("gamedetail_click", "1")
                            .eventArg("game_id", gameInfo.iGameID)
                            .eventArg("gm_game_id", gameInfo.szGameMatrixID)
                            .eventArg("action", "5")
                            .track();
                    start(getActivity(), gameInfo.iGameID, "", 3);

                    // Clears the launcher flag, current game and detail. Until new detail arrives,
                    // isSupAnonymous is false and the operation-description click does nothing.
                    mIsFromLauncher = false;
                    mCurrentGame = null;
                    mGameDetailResult = null;
                    // Stops the trailer only when one was set and the player is supported, then
                    // shows the static background again.
                    if (!TextUtils.isEmpty(mVid) && ConfigProvider.getInstance().getIsSupportPlayer()) {
                        stopPlayer();
                        mVid = "";
                        mImgBg.setVisibility(View.VISIBLE);
                        mPlayerParent.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

    }

    /**
     * The positive button carries the cancel text and only dismisses, tracking extra_info "2". The
     * negative button opens the QR login screen with 14 and the game ids, finishes this screen and
     * tracks extra_info "1". The show event is tracked once, when the dialog is built.
     */
    public void showGameTimeDialog() {
        new TvDialog.Builder(this)
                .setContent("您的游戏时长已用完，登录后可免费领取更多时长，无缝畅游云游戏")
                .setPositiveButton("取消", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog dialog) {
                        dialog.dismiss();
                        new TrackBuilder("game_anonyClick", "1")
                                .eventArg("game_id", mCurrentGame != null ? mCurrentGame.iGameID : "")
                                .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                                .eventArg("extra_info", "2")
                                .track();
                    }
                })
                .setNegativeButton("去登录", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog dialog) {
                        GmMcQRCodeActivity.start(GmMcGameDetailActivity.this, 14, mCurrentGame != null ? mCurrentGame.iGameID : "", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "");
                        finish();
                        new TrackBuilder("game_anonyClick", "1")
                                .eventArg("game_id", mCurrentGame != null ? mCurrentGame.iGameID : "")
                                .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                                .eventArg("extra_info", "1")
                                .track();
                    }
                }).show();

        new TrackBuilder("game_anonyShow", "2")
                .eventArg("game_id", mCurrentGame != null ? mCurrentGame.iGameID : "")
                .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                .track();
    }

    /**
     * Needs a non-empty vid and an initialized application player. getIsSupportPlayer is only
     * logged here, not checked. Every call tears down the old player and builds a new one, so each
     * showDetailInfo (including each onResume) restarts the trailer.
     */
    private void initPlayer() {
        UfoLog.d(TAG, "GmMcGameDetailActivity/initPlayer: mvid = " + mVid + ", supportplay ? " + ConfigProvider.getInstance().getIsSupportPlayer());
        if (!TextUtils.isEmpty(mVid) && UfoTvApplication.INSTANCE.isPlayerInited()) {
            stopPlayer();
            mPlayer = new GUVideoListPlayer(this);
            mPlayer.init();
            mPlayerParent.removeAllViews();
            mPlayer.setParentView(mPlayerParent);
            mPlayer.playVid(mVid, "auto", false, true);
            // Sound is left on and the gain ratio is 1.0, so the trailer plays at its normal
            // level.
            mPlayer.setDefaultMute(false);
            ITVKMediaPlayer mediaPlayer = mPlayer.getMediaPlayer();
            mediaPlayer.onRealTimeInfoChange(11, false);
            mediaPlayer.setAudioGainRatio(1.0f);
            mPlayer.setVideCallBackListener(new GUVideoCallBackListener() {
                @Override
                public void onVideoPreparing() {
                    UfoLog.e(TAG, "video onVideoPreparing");
                    super.onVideoPreparing();
                }

                // Playback starts only once the trailer is prepared, and the app's background
                // audio stops at the same moment. The background-to-video swap is posted through
                // HandlerUtils.
                @Override
                public void onVideoPrepared() {
                    UfoLog.e(TAG, "video onVideoPrepared");
                    mPlayer.start();
                    isStopbgAudio = true;
                    UfoTvApplication.INSTANCE.stopAudio();
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mImgBg.setVisibility(View.INVISIBLE);
                            mPlayerParent.setVisibility(View.VISIBLE);
                        }
                    });

                }

                @Override
                public void onVideoPrepareStopping() {
                    UfoLog.e(TAG, "video onVideoPrepareStopping");
                }

                // On completion the static background returns. The player is kept, not released;
                // stopPlayer does that.
                @Override
                public void onCompletion() {
                    UfoLog.e(TAG, "video onCompletion");
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mImgBg.setVisibility(View.VISIBLE);
                            mPlayerParent.setVisibility(View.INVISIBLE);
                        }
                    });
                }

                @Override
                public void onError() {
                    UfoLog.e(TAG, "video onError");
                }

                @Override
                public void onNetVideoInfo(GUVideoNetVideoInfo guVideoNetVideoInfo) {
                    UfoLog.e(TAG, "video onNetVideoInfo");
                }
            });

        }
    }

    /**
     * Base-class hook. It loads the data from the intent that launched the activity.
     */
    @Override
    protected void loadPageData() {
        Intent intent = getIntent();
        loadPageData(intent);
    }

    /**
     * mCurrentGame is never null after this, because a missing GAMEINFO extra gives an empty
     * BannerGameInfo. Example: start(ctx, bannerGameInfo) has no DETAIL_GAME_ID, so mGameId is
     * first null and then takes bannerGameInfo.iGameID when that is non-empty.
     */
    private void loadPageData(Intent intent) {
        mCurrentGame = (BannerGameInfo) intent.getSerializableExtra(GAMEINFO);
        if (mCurrentGame == null) {
            mCurrentGame = new BannerGameInfo();
        }
        mGameId = intent.getStringExtra(DETAIL_GAME_ID);

        UfoLog.i(TAG, "mGameId: " + mGameId);
        if (mCurrentGame != null && !TextUtils.isEmpty(mCurrentGame.iGameID)) {
            mGameId = mCurrentGame.iGameID;
        }
        boolean isFromGuide = intent.getBooleanExtra(IS_FROM_GUIDE, false);
        mBannerId = intent.getStringExtra(DETAIL_BANNER_ID);
        mPageSource = intent.getIntExtra(DETAIL_PAGE_SOURCE, 0);

        // A launcher entry always reports page source 4, whatever the extra says.
        if (mIsFromLauncher) {
            mPageSource = 4;
        }

        // Three requests go out together. Their results come back through the LiveData observers
        // registered in initListener.
        mViewModel.refeshDetailGameInfo(mGameId, mCurrentGame);
        mViewModel.getGameCards();
        mViewModel.checkVipGift();

        // A guide entry runs the upgrade check first. Its completion runnable then calls
        // handleFaceSladAd with the cached open-app list.
        if (isFromGuide) {
            GmCgUpgrade.getInstance().update(this, new Runnable() {
                @Override
                public void run() {
                    handleFaceSladAd(true, CacheModule.getInstance().getOpenAppFaceSaldInfos());
                }
            });

        }
    }

    /**
     * Reloads everything for the new intent. setIntent is not called, so getIntent() still returns
     * the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadPageData(intent);
    }

    /**
     * Called from the detail observer and from onResume. On an early onResume it does nothing,
     * because the detail is still null. Each call that has detail reloads the images, restarts the
     * trailer and fires a show event.
     */
    private void showDetailInfo() {
        if (mCurrentGame != null) {

            if (mGameDetailResult != null && mGameDetailResult.getGame() != null) {
                final GameDetailNewResp.DeatilGameInfo game = mGameDetailResult.getGame();
                if (game.getZennoRioInfo() != null) {
                    // A guide type of 0 hides the operation-description button.
                    mBtnOperateDesc.setVisibility(game.getZennoRioInfo().toTVGuideType() == 0 ? View.GONE : View.VISIBLE);
                    mImgBg.loadNetRes(game.getZennoRioInfo().toTVBackgroundPics()).show();
                    mBottomBar.setData(mGameDetailResult.getGame().getZennoRioInfo().getSzTVGamePeripheral(), true);
                    if (mCurrentGame != null) {
                        mCurrentGame.playBackgroundPic = game.getZennoRioInfo().toTVPlayBackgroundPic();
                        UfoLog.i(TAG, "TVPlayBackgroundPic: " + mCurrentGame.playBackgroundPic);

                        mCurrentGame.isSupportQQLogin = game.getZennoRioInfo().toSupportQQLogin();
                        UfoLog.i(TAG, "showDetailInfo isSupportQQLogin: " + mCurrentGame.isSupportQQLogin);
                    }
                }
                if (game.getGameStore() != null) {
                    // An empty name or description is shown as empty text. The description is
                    // HTML-decoded before display.
                    mTvGameName.setText(TextUtils.isEmpty(game.getGameStore().getSzGameName()) ? "" : mGameDetailResult.getGame().getGameStore().getSzGameName());
                    mTvGameDesc.setText(TextUtils.isEmpty(game.getGameStore().getSzGameDesc()) ? "" : FormatUtils.htmlDecode(mGameDetailResult.getGame().getGameStore().getSzGameDesc()));

                    UfoLog.d(TAG, "GmMcGameDetailActivity/showDetailInfo: " + game.getGameStore().getSzGameIcon());
                    final String szGameIcon = game.getGameStore().getSzGameIcon();
                    if (!TextUtils.isEmpty(szGameIcon)) {
                        // A fixed query suffix is appended to the icon URL before loading. An
                        // empty icon leaves the current image in place.
                        final String iconUrl = szGameIcon + "?imageMogr2/rradius/26";
                        mImgGameIcon.loadNetRes(iconUrl).setDebug().show();
                    }
                }

                initPlayer();

                UfoLog.i(TAG, "show pageSource: " + mPageSource);
                // Only the launcher variant adds extra2_info, carrying the jump parameter.
                if (mIsFromLauncher) {
                    new TrackBuilder("gamedetail_show", "2")
                            .eventArg("page_source", String.valueOf(mPageSource))
                            .eventArg("extra_info", mBannerId)
                            .eventArg("extra2_info", mJumpParam)
                            .eventArg("game_id", mCurrentGame != null ? mCurrentGame.iGameID : "")
                            .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                            .track();
                } else {
                    new TrackBuilder("gamedetail_show", "2")
                            .eventArg("page_source", String.valueOf(mPageSource))
                            .eventArg("extra_info", mBannerId)
                            .eventArg("game_id", mCurrentGame != null ? mCurrentGame.iGameID : "")
                            .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                            .track();
                }
            }

        }
    }

    /**
     * The adapter is emptied at once, any pending fill is cancelled, and a new fill is posted. If
     * two lists arrive close together, only the later one is shown.
     */
    private void setGameListData(final List<GameInfo> gameInfos) {
        UfoLog.d(TAG, "GmMcGameDetailActivity/setGameListData: ");
        this.gameInfos = gameInfos;
        adapter.setNewData(null);
        if (mAdapterRunnable != null) {
            HandlerUtils.removeCallbacks(mAdapterRunnable);
        }
        HandlerUtils.post(mAdapterRunnable = new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(gameInfos);
                // getChildAt(0) is the first laid-out card. It gets a fixed id so D-pad down from
                // both buttons reaches it. If no child is laid out yet, the down links stay unset.
                final View childAt = mTvHorizontalRecyclerView.getChildAt(0);
                if (childAt != null) {
                    childAt.setId(R.id.detail_page_first_generated_card);
                    mBtnStartGame.setNextFocusDownId(R.id.detail_page_first_generated_card);
                    mBtnOperateDesc.setNextFocusDownId(R.id.detail_page_first_generated_card);
                }
            }
        });
    }


    /**
     * MainUpView draws the focus highlight through UfoTvEffectBridge, with 10-unit dimension
     * padding on each side. The focus listener is kept in a field so onDestroy can remove it.
     */
    private void initMoveBridge() {
        mMainUpView = (MainUpView) getActivity().findViewById(R.id.mainUpView1);
        mEffectNoDrawBridge = new UfoTvEffectBridge();
        mMainUpView.setEffectBridge(mEffectNoDrawBridge);
        final RectF rectF = new RectF(
                getResources().getDimension(R.dimen.w_10),
                getResources().getDimension(R.dimen.h_10),
                getResources().getDimension(R.dimen.w_10),
                getResources().getDimension(R.dimen.h_10));
        mEffectNoDrawBridge.setDrawUpRectPadding(rectF);

        mAreaLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(mAreaLayoutFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                UfoLog.i(TAG, "onGlobalFocusChanged");
                // An IScalable view is raised above its siblings (except buttons), the bridge
                // widget is hidden, and the highlight moves to the view using its own scale. Any
                // other focus target removes the highlight from the old view and shows the widget
                // again.
                if (newFocus instanceof IScalable) {
                    if (!(newFocus instanceof UfoTvButton)) {
                        newFocus.bringToFront();
                    }
                    mEffectNoDrawBridge.setVisibleWidget(false);
                    mMainUpView.setFocusView(newFocus, oldFocus, ((IScalable) newFocus).scale());
                } else {
                    mMainUpView.setUnFocusView(oldFocus);
                    mEffectNoDrawBridge.setVisibleWidget(true);
                }
            }
        });
    }

    /**
     * Passes gameId, SrcId, gmCgGameInfo and queueTime to the base-class "already lining up"
     * dialog.
     */
    @Override
    public void onAlReadyLiningUp(String gameId, String SrcId, int cluster, int appId, int queueTime, GmCgGameInfo gmCgGameInfo) {
        UfoLog.i(TAG, "onAlReadyLiningUp");
        showAllReadyLiningUpDialog(gameId, SrcId, gmCgGameInfo,  queueTime);
    }

    /**
     * The shadow drawable is set here and cleared in onPause. showDetailInfo reloads the
     * background image that onPause cleared and restarts the trailer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIvBgShadowy.setBackgroundResource(R.drawable.drawable_bg_detail);
        showDetailInfo();
    }

    /**
     * Frees the shadow drawable and background image and requests a GC. It stops the trailer under
     * the same condition used on item click, then resets the page source before super.onPause.
     */
    @Override
    protected void onPause() {
        mIvBgShadowy.setBackground(null);
        mImgBg.clearImage();
        Runtime.getRuntime().gc();
        if (!TextUtils.isEmpty(mVid) && ConfigProvider.getInstance().getIsSupportPlayer()) {
            stopPlayer();
        }
        mPageSource = 0;
        super.onPause();
    }

    /**
     * Removes the focus listeners only if they were registered, and cancels a pending adapter fill
     * so it cannot touch views after teardown. Background audio restarts after super.onDestroy,
     * and only if the trailer had stopped it.
     */
    @Override
    protected void onDestroy() {
        if (mRootView != null && mRootView.getViewTreeObserver() != null && mRootViewFocusChangeListener != null) {
            mRootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mRootViewFocusChangeListener);
        }
        if (mAreaLayout != null && mAreaLayout.getViewTreeObserver() != null && mAreaLayoutFocusChangeListener != null) {
            mAreaLayout.getViewTreeObserver().removeOnGlobalFocusChangeListener(mAreaLayoutFocusChangeListener);
        }

        if (mAdapterRunnable != null) {
            HandlerUtils.removeCallbacks(mAdapterRunnable);
        }
        super.onDestroy();
        if (isStopbgAudio) {
            UfoTvApplication.INSTANCE.playAudio();
        }
    }

    /**
     * Does nothing without a player. Nulling the field makes the next initPlayer build a fresh
     * player, and emptying the parent removes the old video view.
     */
    private void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            mPlayerParent.removeAllViews();
        }
    }

    /**
     * Back is tracked as action "4". For a launcher entry with the back-kill config enabled, the
     * whole process is killed instead of finishing normally.
     */
    @Override
    public void onBackPressed() {

        new TrackBuilder("gamedetail_click", "1")
                .eventArg("game_id", mGameId)
                .eventArg("gm_game_id", mCurrentGame != null ? mCurrentGame.szGameMatrixID : "")
                .eventArg("action", "4")
                .track();

        if (mIsFromLauncher && ConfigProvider.getInstance().getIsDetailBackKill()) {
            ApplicationUtils.killAppProcess();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reports each touch to EventCollector before dispatch and again after, with the handled
     * result that is then returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean handled = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, handled, false);
        return handled;
    }

    /**
     * Forwards configuration changes to EventCollector after the normal handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
