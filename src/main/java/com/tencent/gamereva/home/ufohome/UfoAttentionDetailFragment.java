/*
 * Shows the feed for one game, passed in by id and name. The list comes from a presenter wired up
 * in connectMVP. It is requested again on every resume, on lazy load and on load-more. One shared
 * GUVideoListPlayer is attached to whichever playable card scrolls into view, and only while
 * autoplay is allowed. Role-binding results arrive as JSON through H5BizLiveData, and the bound
 * role is kept in memory and in per-account storage. The gift dialog uses that stored role to
 * decide whether a gift can be claimed. Exposure callbacks and player start and stop callbacks
 * send tracking and GameSpeak reports, which are keyed by the feed article behind each video id.
 */
package com.tencent.gamereva.home.ufohome;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.player.GUVideoCallBackListener;
import com.tencent.gamematrix.gubase.player.GUVideoListPlayer;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.gamereva.gamespeak.GameSpeakReporter;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.model.UfoModel;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.mirora.model.bean.LiveStreamBean;
import com.tencent.mirora.model.bean.StreamInfo;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.web.H5BizNotification;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerListFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.FocusGameBindingTipsDialog;
import com.tencent.gamermm.ui.widget.dialog.FocusGameGetGiftDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;
import com.tencent.gamermm.web.H5BizLiveData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏动态
 */
public class UfoAttentionDetailFragment extends GamerListFragment<UfoAttentionMultiItem, GamerViewHolder> implements UfoAttentionDetailContract.View, UfoAttentionDetailAdapter.OnVideoListener {

    /**
     * Log tag for this fragment; its text differs from the class name, so search logs by this
     * value.
     */
    private static final String TAG = "GameAttentionDetailFragment";
    /**
     * Read from the "gameID" argument in setupContentView. It is passed to every list request,
     * used to ignore H5 bind results for other games, and used to build the storage key
     * "game_role_binding_info_" plus this id.
     */
    private long mGameId;
    private String mGameName;

    /**
     * Created in connectMVP. Every presenter call here goes through queryPresenter(), so those
     * calls depend on connectMVP having already run.
     */
    GamerMvpDelegate<UfoModel, UfoAttentionDetailContract.View, UfoAttentionDetailContract.Presenter> mMvpDelegate; // Presenter delegate
    /**
     * Cloud type used to look up the cloud-play config. It starts at 2 and is overwritten in
     * goZennoRioPage with the matched config's iCloudType, so later lookups use the last type that
     * was entered.
     */
    int mUfoPlayType = 2;
    private RecyclerView rv;
    /**
     * One player shared by all playable cards. Its mCurVideoPlayPosition holds the adapter
     * position it is playing, and -1 is treated as no current card.
     */
    private GUVideoListPlayer mUfoPlayer;
    /**
     * Holds -1 until findVideoAndPlay first sees a valid visible range. It is then set once to the
     * count of visible items, e.g. positions 2..5 give 4.
     */
    private int mVisibleItemCountOnScreen = -1;
    /**
     * Gate for every automatic playback path. It is recomputed in each onResume from the app
     * config or the Wi-Fi state.
     */
    private boolean mAutoPlay = false;
    //标记位，rv滑动到顶部后，是否刷新数据
    private boolean mNeedRefreshArriveTop = false;
    /**
     * Created in initParam and used only to post the delayed autoplay scan in onFragmentResume.
     */
    private Handler mHandler;
    /**
     * Role name and partition of the bound game role. An empty value in either one is treated as
     * not bound in the gift click handler.
     */
    private String mRoleName;
    private String mRolePartitionName;
    /**
     * Maps a video id to the feed bean it came from, so the start and stop reports can attach
     * article and doc ids. Entries are added for each played card of type 5 and are not removed
     * here.
     */
    private Map<String, UfoRecommendBean> mVidArticleMap = new HashMap<>();


    /**
     * Return the created fragment instance
     */
    public static UfoAttentionDetailFragment newInstance(long gameId, String name) {
        // The keys "gameID" and "gameName" must match the ones read in setupContentView, or that
        // method returns before the list is set up.
        Bundle args = new Bundle();
        args.putLong("gameID", gameId);
        args.putString("gameName", name);
        UfoAttentionDetailFragment fragment = new UfoAttentionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 将半角转为全角字符的函数
     *
     * @param src 半角字符串
     * @return 全角字符串
     */
    public static String ToSBC(String src) {
        // Works on a char copy and returns a new String, so src is unchanged. A null src throws
        // NullPointerException.
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // A space becomes char 12288, the full-width ideographic space, instead of being
            // shifted like the other characters.
            if (chars[i] == ' ') {
                chars[i] = (char) 12288;
            } else if (chars[i] < '\177') {
                // Every other char below 127 is shifted by 65248, e.g. 'A' (65) becomes 65313.
                // Chars at 127 or above, including the Chinese text passed in by
                // showRequestBindRoleDialog, are left as they are.
                chars[i] = (char) (chars[i] + 65248);
            }
        }
        return new String(chars);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The no-arg Handler binds to the looper of the thread running initParam, so the posted
        // autoplay scan runs on that same thread.
        mHandler = new Handler();
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // If either argument is missing, the method returns before the load-more view, the scroll
        // listener, the player and the H5 observer are set up. mGameId then stays 0.
        if (getArguments() == null || getArguments().get("gameID") == null || getArguments().get("gameName") == null) {
            return;
        }
        mGameId = getArguments().getLong("gameID");
        mGameName = getArguments().getString("gameName");
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndedText("没有更多相关资讯了");
        // Replaces the default footer so the end-of-list state shows this fixed text.
        getAdapter().setLoadMoreView(loadMoreView);
        setupRv();
        setupVideoPlayer();
        // Observed with the fragment as lifecycle owner, so bind results are delivered only while
        // the fragment is at least started. Messages that fail to parse into an H5BizNotification
        // give null and are skipped.
        H5BizLiveData.get().observe(this, s -> {
            H5BizNotification h5BizNotification = JsonUtil.fromJson2(s, H5BizNotification.class);
            if (h5BizNotification != null) {
                if ("bind_role_res".equals(h5BizNotification.event) && "attention".equals(h5BizNotification.scene)) {
                    UfoAttentionH5GiftDataBean bean = JsonUtil.fromJson2(h5BizNotification.data, UfoAttentionH5GiftDataBean.class);
                    // Only "bind_role_res" events with scene "attention" for this fragment's game
                    // are handled. Results for other games on the same LiveData are ignored.
                    if (bean != null && bean.iGameID == mGameId) {
                        GULog.w(TAG, "绑定角色流程结束：" + s);
                        // result 0 means the bind failed. The dialog shows the URL-decoded errMsg
                        // and, under it, a clickable line that opens the binding tips dialog.
                        if (bean.result == 0) {
                            SpannableStringBuilder caution = new SpannableStringBuilder("游戏角色绑定须知");
                            caution.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0, caution.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            caution.setSpan(new UnderlineSpan(), 0, caution.length(), 0);
                            caution.setSpan(new AbsoluteSizeSpan(12, true), 0, caution.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // ClickableSpan fires only if the dialog's text view has a movement
                            // method set. That is up to GamerCommonDialog and is not done here.
                            caution.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    FocusGameBindingTipsDialog dialog = new FocusGameBindingTipsDialog.Builder(getContext())
                                            .setButtonClick((dialog1, extra) -> {
                                                dialog1.dismiss();
                                            }).build();
                                    dialog.show();
                                }
                            }, 0, caution.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            try {
                                // Any exception here, such as a bad percent escape or a null
                                // errMsg during decoding, is caught and only printed. In that case
                                // no failure dialog appears.
                                SpannableStringBuilder errorMsg = new SpannableStringBuilder(URLDecoder.decode(bean.errMsg, "UTF-8"));
                                errorMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#454545")), 0, errorMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                errorMsg.setSpan(new UnderlineSpan(), 0, errorMsg.length(), 0);
                                errorMsg.setSpan(new AbsoluteSizeSpan(12, true), 0, errorMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                GamerCommonDialog failed = new GamerCommonDialog.Builder(getContext())
                                        .setLabel("绑定失败")
                                        .setContent(errorMsg)
                                        .setUnderContent(caution)
                                        .setMainButton("知道了", (dialog, extra) -> {
                                            dialog.dismiss();
                                        }).build();
                                failed.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (bean.result == 1) {//已绑定
                            // result 1 means the bind succeeded. The raw roleInfo JSON is saved
                            // under the account id and a per-game key, so the gift handler can
                            // restore the role after this fragment is recreated.
                            String userId = GamerProvider.provideAuth().getAccountId();
                            GULog.w(TAG, "角色信息：" + bean.roleInfo);
                            if (!TextUtils.isEmpty(bean.roleInfo)) {
                                GamerProvider.provideStorage().putStorage(userId, "game_role_binding_info_" + mGameId, bean.roleInfo);
                                UfoAttentionH5GiftRoleInfoBean roleInfoBean = JsonUtil.fromJson2(bean.roleInfo, UfoAttentionH5GiftRoleInfoBean.class);
                                if (roleInfoBean != null) {
                                    try {
                                        // Role name and partition arrive URL-encoded, e.g.
                                        // "%E4%B8%80" decodes to one Chinese character. A decode
                                        // failure skips both the field update and the success
                                        // dialog.
                                        SpannableStringBuilder roleName = new SpannableStringBuilder(URLDecoder.decode(roleInfoBean.szRoleName, "UTF-8"));
                                        roleName.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0, roleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        roleName.setSpan(new AbsoluteSizeSpan(12, true), 0, roleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        SpannableStringBuilder roleServer = new SpannableStringBuilder(URLDecoder.decode(roleInfoBean.szPartitionName, "UTF-8"));
                                        roleServer.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, roleServer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        roleServer.setSpan(new AbsoluteSizeSpan(10, true), 0, roleServer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        // toString() drops the spans, so the fields hold plain
                                        // decoded text, the same form the gift handler builds from
                                        // storage.
                                        mRoleName = roleName.toString();
                                        mRolePartitionName = roleServer.toString();
                                        // The dialog cannot be dismissed by tapping outside or
                                        // pressing back, so one of its two button listeners must
                                        // close it.
                                        GamerCommonDialog success = new GamerCommonDialog.Builder(mMvpDelegate.queryView().getContext())
                                                .setLabel("角色绑定成功！")
                                                .setContent(roleName)
                                                .setUnderContent(roleServer)
                                                .enableCanceledOnTouchOutside(false)
                                                .enableCanceledOnBackPressed(false)
                                                .setOnCancelClickListener(new GamerCommonDialog.OnButtonClickListener() {
                                                    @Override
                                                    public void onButtonClick(GamerCommonDialog dialog, Object extra) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setMainButton("确定", (dialog, extra) -> {
                                                    dialog.dismiss();
                                                })
                                                .build();
                                        success.show();
                                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void setupRv() {
        // The scroll listener below triggers autoplay. Item animations are turned off for this
        // list.
        rv = getRecyclerView();
        rv.setItemAnimator(null);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled with dx and dy both 0 after a layout pass
                // that changes the visible range. This branch uses that to start autoplay after
                // data loads without any user scroll.
                if (dy == 0) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (lm != null) {
                        findVideoAndPlay(recyclerView, lm);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (lm != null) {
                    // Autoplay is re-evaluated only when a fling or drag has fully stopped, not on
                    // every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        findVideoAndPlay(recyclerView, lm);
                        if (!recyclerView.canScrollVertically(-1)) { // 判断当前滑动到了顶部，进行刷新请求数据
                            // The flag is cleared before the request, so reaching the top
                            // refreshes once for each time the flag is set.
                            if (mNeedRefreshArriveTop) {
                                mNeedRefreshArriveTop = false;
                                mMvpDelegate.queryPresenter().getAttentionDetailList(mGameId, false, false);
                            }
                        }
                    }
                }
            }
        });
        // The cast only holds because createListAdapter returns a UfoAttentionDetailAdapter.
        UfoAttentionDetailAdapter adapter = (UfoAttentionDetailAdapter) getAdapter();
        adapter.setOnVideoListener(this);
        adapter.setOnGiftClickListener(new UfoAttentionDetailAdapter.OnGiftClickListener() {
            @Override
            public void onItemButtonClick(View view, GiftListBean.GiftBean data, int position) {
                // Role fields empty in memory: for a logged-in user, the role JSON saved by the
                // bind result handler is read back and URL-decoded. If nothing was stored, the
                // fields stay empty and the dialog below shows no role.
                if (TextUtils.isEmpty(mRoleName) || TextUtils.isEmpty(mRolePartitionName)) {//未绑定
                    if (GamerProvider.provideAuth().isAlreadyLogin()) {
                        String userId = GamerProvider.provideAuth().getAccountId();
                        String gameData = GamerProvider.provideStorage().getStringStorage(userId, "game_role_binding_info_" + mGameId, "");
                        if (!TextUtils.isEmpty(gameData)) {
                            UfoAttentionH5GiftRoleInfoBean roleInfoBean = JsonUtil.fromJson2(gameData, UfoAttentionH5GiftRoleInfoBean.class);
                            if (roleInfoBean != null) {
                                try {
                                    // Stored role info is URL-decoded here, as in the bind result
                                    // handler.
                                    mRoleName = URLDecoder.decode(roleInfoBean.szRoleName, "UTF-8");
                                    mRolePartitionName = URLDecoder.decode(roleInfoBean.szPartitionName, "UTF-8");
                                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                FocusGameGetGiftDialog dialog = new FocusGameGetGiftDialog.Builder(getContext())
                        .setMainTitle(data.name)
                        .setIcon(data.icon)
                        .setContent(data.content)
                        .setDesc(data.conditionDesc)
                        .setRoleInfo(StringUtil.isEmpty(mRoleName) ? "" : mRoleName + " | " + mRolePartitionName)
                        .setMainButtonClick(getButtonText(data.status), (dialog1, extra) -> {
                            // Only status 0 (not yet claimed) reacts to the main button. Without a
                            // role it shows a toast and keeps the dialog open; with a role it asks
                            // the presenter to claim and dismisses. Statuses 1 and 2 do nothing on
                            // click.
                            if (data.status == 0) {
                                if (StringUtil.notEmpty(mRoleName)) {
                                    mMvpDelegate.queryPresenter().pickUpGift(data);
                                    dialog1.dismiss();
                                } else {
                                    LibraryHelper.showToast("请先绑定角色后再领取礼包");
                                }
                            }
                        })
                        .setRoleChangeClick((dialog1, extra) -> {
                            // Changing the role reopens the consent dialog that starts a new bind.
                            showRequestBindRoleDialog();
                            dialog1.dismiss();
                        })
                        .setShowCancel(true)
                        .build();
                dialog.show();

                new TrackBuilder("frame_follow_click", "1")
                        .eventArg("action", "3")
                        .eventArg("game_id", String.valueOf(mGameId))
                        .eventArg("extra_info", data.name)
                        .track();
            }
        });//礼包领取点击
        adapter.setOnVideoClickListener(ufoRecommendBean -> {
            // The player's current position is written into the bean before it is serialized into
            // the route URL. The video page then gets the point reached in the list. This mutates
            // the adapter's own bean.
            ufoRecommendBean.playPosition = mUfoPlayer.getCurrentPosition();
            String url = UfoHelper.route().urlOfVideoTabPage(JsonUtil.toJson(ufoRecommendBean));
            Router.build(url)
                    .requestCode(Router.getRequestCode(url))
                    .go(getContext()); // 点击进入视频详情页
        });
    }

    private void showRequestBindRoleDialog() {
        // Consent dialog shown before binding. The whole content string, game name included, is
        // passed through ToSBC, so its ASCII letters and spaces show as full-width.
        GamerCommonDialog dialog = new GamerCommonDialog.Builder(getContext())
                .setContentTitle("角色信息获取")
                .setContent(ToSBC("腾讯先锋将获取你在《" + mGameName + "》的大区信息、角色昵称，以发放游戏权益内容"))
                .setMainButton("同意", (dialog1, extra) -> {
                    // Agreeing asks the presenter to start binding. The observer in
                    // setupContentView handles "bind_role_res" events for this game and scene.
                    mMvpDelegate.queryPresenter().bindRoleInfo(getContext(), mGameId);
                    dialog1.dismiss();
                })
                .setSubButton("拒绝", (dialog1, extra) -> {
                    dialog1.dismiss();
                })
                .build();
        dialog.show();
    }

    private void findVideoAndPlay(RecyclerView recyclerView, LinearLayoutManager lm) {
        // When autoplay is off, nothing is started or reset here. A card that is already playing
        // is left to the pause and resume handlers.
        if (!mAutoPlay) {
            return;
        }
        int firstPosition = lm.findFirstVisibleItemPosition();
        int lastPosition = lm.findLastVisibleItemPosition();
        // findFirst/LastVisibleItemPosition return -1 when nothing is laid out, e.g. on an empty
        // list.
        if (firstPosition != -1 && lastPosition != -1) {
            if (mVisibleItemCountOnScreen == -1) {
                mVisibleItemCountOnScreen = lastPosition - firstPosition + 1;
            }
            // 可见视频中取第一个自动播放
            boolean isFirstVideoPlayed = false;
            // Walks the visible range and plays the first playable card whose top edge is on
            // screen and which is more than 80% visible. Every other playable card in the range is
            // reset. Example: visible 3..6 with playable 4 and 6, both qualifying, plays 4 and
            // resets 6.
            for (int i = firstPosition; i <= lastPosition; i++) {
                UfoAttentionMultiItem item = getAdapter().getItem(i);
                GamerViewHolder holder = (GamerViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                // Non-playable items and positions with no bound view holder are skipped and keep
                // their state.
                if (item != null && holder != null && item.isPlayableItem()) {
                    View video = holder.itemView;
                    // A negative top means the card is partly above the list, so it is skipped
                    // even if the visible percent is high.
                    if (video != null && video.getTop() >= 0 && DisplayUtil.getViewVisiblePercent(video) > 0.8f) {
                        if (!isFirstVideoPlayed) {
                            playVideo(item, holder, i);
                        } else {
                            resetVideoItem(i);
                        }
                        isFirstVideoPlayed = true;
                    } else {
                        resetVideoItem(i);
                    }
                }
            }
        }
    }

    private void resetVideoItem(int position) {
        // Only resets the adapter's card UI at that position. It does not stop mUfoPlayer.
        UfoAttentionDetailAdapter adapter = (UfoAttentionDetailAdapter) getAdapter();
        adapter.resetPlayableCard(position);
    }

    private void playVideo(UfoAttentionMultiItem item, GamerViewHolder holder, int position) {
        // Guards direct calls. findVideoAndPlay has already filtered on isPlayableItem.
        if (!item.isPlayableItem()) {
            return;
        }
        // Same card and paused: playback resumes from where it was instead of restarting the
        // video.
        if (position == mUfoPlayer.mCurVideoPlayPosition && mUfoPlayer.isPausing()) {
            mUfoPlayer.start();
            return;
        }
        // Card type 5 plays an on-demand video by its szVID. The bean is recorded in
        // mVidArticleMap before playback, so the start report can find it.
        if (item.cardType == 5) {
            UfoRecommendBean ufoRecommendBean = item.mInformation;
            String vid = ufoRecommendBean.szVID;
            mVidArticleMap.put(vid, ufoRecommendBean);
            // Moving to a new card first resets the card the player was on. The player's view is
            // then moved into this holder's container.
            if (mUfoPlayer.mCurVideoPlayPosition != position) {
                UfoAttentionDetailAdapter adapter = (UfoAttentionDetailAdapter) getAdapter();
                adapter.resetPlayableCard(mUfoPlayer.mCurVideoPlayPosition);
            }
            FrameLayout videoLayout = holder.$(R.id.video_ufo_container);
            videoLayout.setTag(1);
            addVideoView(holder, item.cardType);
            mUfoPlayer.playVideo(vid, null, position);
        } else if (item.cardType == 6) {
            LiveStreamBean detail = item.mLiveStreamBean;
            // Card type 6 plays a live stream and needs a non-empty stream list. Otherwise it
            // returns without touching the player or the previous card.
            if (detail == null || detail.getPlayInfo() == null || detail.getPlayInfo().getStreamInfo() == null || detail.getPlayInfo().getStreamInfo().isEmpty()) {
                return;
            }
            List<StreamInfo> playList = detail.getPlayInfo().getStreamInfo();
            String videoPath = "";
            // Picks the HLS URL of the stream whose desc is "高清"; if several match, the last one
            // wins. If none match, the first stream's URL is used, e.g. a list of two streams with
            // no match plays the first.
            for (StreamInfo info : playList) {
                if (info.getDesc().equals("高清")) {
                    videoPath = info.getHlsUrl();
                }
            }
            if (videoPath.equals("")) {
                videoPath = playList.get(0).getHlsUrl();
            }
            FrameLayout videoLayout = holder.$(R.id.video_ufo_container);
            videoLayout.setTag(1);
            addVideoView(holder, item.cardType);
            // Live streams play by URL with a null vid, so they get no mVidArticleMap entry.
            mUfoPlayer.playVideo(null, videoPath, position);
        }
    }

    private void addVideoView(GamerViewHolder holder, int type) {
        // init() runs before the player view is re-parented into this holder's container. The
        // container is tagged 1, as in playVideo.
        FrameLayout videoLayout = holder.$(R.id.video_ufo_container);
        mUfoPlayer.init();
        mUfoPlayer.setParentView(videoLayout);
        videoLayout.setTag(1);
        // For cardType 5 the volume icon's drawable is set to level 0. The volume toggle in
        // onItemChildClick treats level 0 as muted and unmutes on the next tap.
        if (type == 5) {
            holder.setGone(R.id.video_volume, true);
            DisplayUtil.setDrawableLevel(holder.$(R.id.video_volume), R.drawable.icon_volume, 0);
        }
    }

    private void stopPlay() {
        // Stops the shared player without resetting any card UI.
        mUfoPlayer.stop();
    }

    private void setupVideoPlayer() {
        mUfoPlayer = new GUVideoListPlayer(getContext());
        // Prepare and prepare-stopping callbacks feed the start and stop GameSpeak reports, which
        // read the vid and timing from this same player.
        mUfoPlayer.setVideCallBackListener(new GUVideoCallBackListener() {
            @Override
            public void onVideoPrepared() {
                super.onVideoPrepared();
                gameSpeakReportOnStartVideo(mUfoPlayer);
            }

            @Override
            public void onVideoPrepareStopping() {
                super.onVideoPrepareStopping();
                gameSpeakReportOnStopVideo(mUfoPlayer);
            }
        });
        mUfoPlayer.init();
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_attention_detail;
    }

    @Override
    protected int provideRecyclerViewId() {
        return R.id.list_rv_attention;
    }

    @Override
    protected int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    protected BaseQuickAdapter<UfoAttentionMultiItem, GamerViewHolder> createListAdapter() {
        return new UfoAttentionDetailAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createListLayoutManager() {
        // A LinearLayoutManager is required: the scroll listener and onFragmentResume cast the
        // layout manager to that type.
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(0));
    }

    @Override
    protected boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public void onListLoadMore() {
        // Load-more passes true as its second argument. The initial load, resume and top-of-list
        // refresh pass false.
        mMvpDelegate.queryPresenter().getAttentionDetailList(mGameId, true, false);
    }

    @Override
    public boolean enableManualListRefresh() {
        // Pull-to-refresh by hand is turned off, so onManualListRefresh below is left empty.
        return false;
    }

    @Override
    public void onManualListRefresh() {
    }

    @Override
    public void loadPageData() {
        mMvpDelegate.queryPresenter().getAttentionDetailList(mGameId, false, false);
    }

    @Override
    public void onRefreshFragment() {
        // Starts the data request before the base class refresh runs.
        loadPageData();
        super.onRefreshFragment();
    }

    @Override
    public void connectMVP() {
        // Must run before any presenter call. The delegate links UfoModel, this view and a new
        // UfoAttentionDetailPresenter.
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new UfoAttentionDetailPresenter())
                .connect();
    }

    @Override
    protected boolean enableLazyLoad() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested on every resume, as well as through lazy loading.
        mMvpDelegate.queryPresenter().getAttentionDetailList(mGameId, false, false);
        // Autoplay is allowed when the app config enables it or the device is on Wi-Fi. It is
        // re-read on each resume, so a network change takes effect the next time the fragment
        // resumes.
        mAutoPlay = UfoAppConfig.enableAutoPlayTvkVideo() || NetworkUtil.isWifiConnected(getContext());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribes the presenter on stop, so requests in flight are not delivered while the
        // fragment is stopped.
        mMvpDelegate.queryPresenter().unsubscribe();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions with no item are ignored. Each case below reads either the item's game detail
        // bean or its gift-title flag.
        UfoAttentionMultiItem attentionMultiItem = getAdapter().getItem(position);
        if (attentionMultiItem == null) {
            return;
        }
        GameDetailBean detailBean = attentionMultiItem.mGameRecommendDetailBean;
        switch (view.getId()) {
            case R.id.game_play:
                if (detailBean != null) {
                    // The game button goes to cloud play when the config for cloud type 2 exists
                    // with iEnableStatus 1. Otherwise it toggles the game reservation.
                    GameDetailBean.ZennoRioInfo info = detailBean.getCorrespondingZennoRioConfig(2);
                    if (info != null && info.iEnableStatus == 1) {
                        goZennoRioPage(detailBean);
                    } else {
                        appointGame(detailBean);
                    }
                }
                break;
            case R.id.bg_game_play:
                if (detailBean != null) {
                    Router.build(UfoHelper.route().urlOfGameDetailPage(detailBean.getIGameID()))
                            .pageSource("27")
                            .go(getContext());
                }
                break;
            case R.id.title_go:
            case R.id.sub_title:
                // Title clicks open this game's detail page for a gift title, and otherwise open
                // the play-together live web page.
                if (attentionMultiItem.mIsGiftTitle) {
                    Router.build(UfoHelper.route().urlOfGameDetailPage(mGameId))
                            .pageSource("27")
                            .go(getContext());
                } else {
                    Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfPlayTogetherLiveH5Page(0), "", false))
                            .go(getContext());
                }
                break;
            case R.id.icon_tips:
                FocusGameBindingTipsDialog dialog = new FocusGameBindingTipsDialog.Builder(getContext())
                        .setButtonClick((dialog1, extra) -> {
                            dialog1.dismiss();
                        }).build();
                dialog.show();
                break;
            case R.id.video_volume:
                ImageView ivVolume = (ImageView) view;
                Drawable drawable = ivVolume.getDrawable();
                FragmentActivity activity = getActivity();
                // When the icon has no drawable, the volume drawable is loaded and set, so its
                // level can be toggled.
                if (drawable == null && activity != null) {
                    drawable = ContextCompat.getDrawable(activity, R.drawable.icon_volume);
                    ivVolume.setImageDrawable(drawable);
                }
                if (drawable != null) {
                    int volume = drawable.getLevel();
                    // The drawable level records the mute state: 0 means muted, so a tap sets
                    // level 1 and unmutes the player. Any other level mutes and goes back to 0.
                    if (volume == 0) {
                        GULog.i("video", "播放声音");
                        drawable.setLevel(1);
                        mUfoPlayer.setOutputMute(false);
                    } else {
                        GULog.i("video", "静音");
                        drawable.setLevel(0);
                        mUfoPlayer.setOutputMute(true);
                    }
                }
                break;
            case R.id.icon_bind: // 绑定角色
            case R.id.account_name: // 绑定角色
                showRequestBindRoleDialog();
                break;
        }
    }

    @Override
    public void onPreload(String nextVid) {
        // The adapter asks for the next vid to be preloaded, and the shared player buffers it by
        // id.
        mUfoPlayer.preLoadVideoById(nextVid);
    }

    @Override
    public void onStopPlay(int position) {
        // The position argument is ignored; the shared player is stopped whatever card asked.
        mUfoPlayer.stop();
    }

    @Override
    public void showAttentionDetailList(List<UfoAttentionMultiItem> list, boolean isRefresh, boolean hasMore) {
        // The last argument to showData is true only when the list has exactly two items and the
        // second has cardType 7. Any other list, including a one-item list, passes false.
        if (list.size() == 2 && list.get(1).cardType == 7) {
            showData(list, isRefresh, hasMore, true);
        } else {
            showData(list, isRefresh, hasMore, false);
        }
    }

    /**
     * 预约
     */
    public void appointGame(GameDetailBean detailBean) {
        // Toggles the reservation: a reserved game is cancelled, anything else is reserved.
        if (detailBean.isAppointed()) {
            mMvpDelegate.queryPresenter().cancelReserveGame(detailBean);
        } else {
            mMvpDelegate.queryPresenter().reserveGame(detailBean);
        }
    }

    @Override
    public void cancelAppointGameResult(boolean success) {
        // The success flag is ignored: the game button always goes back to "预约" with style 3, even
        // if the cancel failed.
        VH().setClickable(R.id.game_play, true)
                .setText(R.id.game_play, "预约")
                .setButtonStyle(R.id.game_play, 3);
    }

    @Override
    public void appointGameResult(boolean success) {
        // Success shows "已预约" with style 4. Failure leaves the button as "预约" with style 3, and
        // the button stays clickable in both cases.
        VH().setClickable(R.id.game_play, true)
                .setText(R.id.game_play, success ? "已预约" : "预约")
                .setButtonStyle(R.id.game_play, success ? 4 : 3);
    }

    /**
     * 尝试进入云游页面
     */
    public void goZennoRioPage(GameDetailBean detailBean) {
        // Looks up the config for the current mUfoPlayType and enters cloud play with the config's
        // own iCloudType. If that type differs from the one looked up, later calls look up the new
        // type.
        GameDetailBean.ZennoRioInfo info = detailBean.getCorrespondingZennoRioConfig(mUfoPlayType);
        if (info != null) {
            mUfoPlayType = info.iCloudType;
            ZennoRioEntry.enter(UfoAttentionDetailFragment.this, detailBean.getIGameID(), detailBean.getIGameType(), mUfoPlayType, 0, "30");
        } else {
            // No matching config shows a toast and does not leave the page.
            GamerProvider.provideLib().showToastMessage("无效的云游戏配置");
        }
    }

    @Override
    protected boolean enableExposureMonitor() {
        return true;
    }

    @Override
    protected void onExposure(List<Integer> exposurePositions) {
        // Each exposed position is reported by card type. Types 4 and 5 send a GameSpeak report
        // and two tracking events, type 6 sends the live room id, type 1 sends one event per
        // banner URL, and type 3 sends a bare event.
        for (Integer position : exposurePositions) {
            UfoAttentionMultiItem item = getAdapter().getItem(position);
            if (item != null) {
                if (item.cardType == 4) {
                    if (item.mInformation != null) {
                        // Article exposure uses "1" as the second build argument and consume "0".
                        // The video branch below uses "4" and consume "1" and adds the video id.
                        GameSpeakReporter.build(String.valueOf(item.mInformation.iSimpleArticleID), "1", "2", String.valueOf(item.mInformation.iSourceType))
                                .gameId(String.valueOf(mGameId))
                                .docId(item.mInformation.docId)
                                .docBiz(item.mInformation.docBiz)
                                .consume("0")
                                .report();
                        new TrackBuilder("frame_follow_detail", "2")
                                .eventArg("action", "4")
                                .eventArg("content_id", String.valueOf(item.mInformation.iSimpleArticleID))
                                .track();
                        new TrackBuilder("content_show", "2")
                                .eventArg("page_source", "3")
                                .eventArg("content_id", String.valueOf(item.mInformation.iSimpleArticleID))
                                .track();
                    }
                } else if (item.cardType == 5) {
                    if (item.mInformation != null) {
                        GameSpeakReporter.build(String.valueOf(item.mInformation.iSimpleArticleID), "4", "2", String.valueOf(item.mInformation.iSourceType))
                                .gameId(String.valueOf(mGameId))
                                .videoId(item.mInformation.szVID)
                                .docId(item.mInformation.docId)
                                .docBiz(item.mInformation.docBiz)
                                .consume("1")
                                .report();
                        new TrackBuilder("frame_follow_detail", "2")
                                .eventArg("action", "4")
                                .eventArg("content_id", String.valueOf(item.mInformation.iSimpleArticleID))
                                .track();
                        new TrackBuilder("content_show", "2")
                                .eventArg("page_source", "3")
                                .eventArg("content_id", String.valueOf(item.mInformation.iSimpleArticleID))
                                .track();
                    }
                } else if (item.cardType == 6) {
                    if (item.mLiveStreamBean != null) {
                        new TrackBuilder("frame_follow_detail", "2")
                                .eventArg("action", "1")
                                .eventArg("extra_info", String.valueOf(item.mLiveStreamBean.getRoomInfo().getPid()))
                                .track();
                    }
                } else if (item.cardType == 1) {
                    // One tracking event is sent for each banner in the card, e.g. three banners
                    // give three events with their own szUrl.
                    for (GameAttentionBannerBaseBean bean : item.mActivityList) {
                        new TrackBuilder("frame_follow_detail", "2")
                                .eventArg("action", "2")
                                .eventArg("extra_info", bean.szUrl)
                                .track();
                    }
                } else if (item.cardType == 3) {
                    new TrackBuilder("frame_follow_detail", "2")
                            .eventArg("action", "3")
                            .track();
                }
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // With autoplay allowed, the visible-card scan runs 300 ms after resume instead of at
        // once. Nothing is scheduled when no item is laid out.
        if (mAutoPlay) {
            LinearLayoutManager lm = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            if (lm == null) {
                return;
            }
            int firstPosition = lm.findFirstVisibleItemPosition();
            if (firstPosition > -1) {
                if (mHandler != null) {
                    mHandler.postDelayed(() -> findVideoAndPlay(getRecyclerView(), lm), 300);
                }
            }
        } else {
            // With autoplay off, only the card UI of the last played position is reset. Nothing
            // new starts.
            if (mUfoPlayer.mCurVideoPlayPosition != -1) {
                resetVideoItem(mUfoPlayer.mCurVideoPlayPosition); // 卡片重置
            }
        }
    }

    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "GameNewRankFragment onFragmentPause");
        // The player is stopped before the base class pause runs, so no video keeps playing while
        // the fragment is in the background.
        stopPlay();
        super.onFragmentPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the children of the root view and detaches the adapter from the RecyclerView
        // once the view is destroyed.
        if (getView() != null) {
            if (getView() instanceof ViewGroup) {
                ((ViewGroup) getView()).removeAllViews();
            }
        } else {
            GULog.i("ufo", "getView= null");
        }

        if (getAdapter() != null) {
            getRecyclerView().setAdapter(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The player is released on destroy, not on destroy view. Every earlier stop or pause only
        // halts playback.
        mUfoPlayer.release();
        super.onDestroy();
    }

    @Override
    public String[] perfLoadingParams() {
        // Perf loading parameters are the class name and the game id, e.g. {class name, "123"}.
        return new String[]{this.getClass().getName(), String.valueOf(mGameId)};
    }

    /**
     * Start report for the video the shared player is preparing. A vid missing from
     * mVidArticleMap, e.g. a live stream, still reports with empty article, source and doc fields.
     */
    private void gameSpeakReportOnStartVideo(GUVideoListPlayer player) {
        if (player == null) {
            return;
        }
        String vid = player.getVid();
        long videoDuration = player.getVideoDuration();
        String videoLength = "";
        // The duration is multiplied by 1000 only when positive, e.g. 120 becomes "120000". A
        // duration of zero or less leaves the length empty.
        if (videoDuration > 0) {
            videoLength = String.valueOf(player.getVideoDuration() * 1000);
        }

        // A null or empty vid skips the report entirely.
        if (!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(vid)) {
            UfoRecommendBean bean = mVidArticleMap.get(vid);
            GameSpeakReporter.build(bean != null ? String.valueOf(bean.iSimpleArticleID) : "", "6", "2", bean != null ? String.valueOf(bean.iSourceType) : "")
                    .videoLength(videoLength)
                    .consume("1")
                    .videoId(vid)
                    .playAction("0")
                    .gameId(String.valueOf(mGameId))
                    .docId(bean == null ? "" : bean.docId)
                    .docBiz(bean != null ? bean.docBiz : "")
                    .report();
        }
    }

    /**
     * Stop report, built the same way as the start report. It adds the played time read from the
     * player and uses "7" in place of "6" as the second build argument.
     */
    private void gameSpeakReportOnStopVideo(GUVideoListPlayer player) {
        if (player == null) {
            return;
        }
        String vid = player.getVid();
        long videoDuration = player.getVideoDuration();
        String videoLength = "";
        if (videoDuration > 0) {
            videoLength = String.valueOf(player.getVideoDuration() * 1000);
        }
        if (!TextUtils.isEmpty(vid)) {
            long playedTime = player.getPlayedTime();
            UfoRecommendBean bean = mVidArticleMap.get(vid);
            GameSpeakReporter.build(bean != null ? String.valueOf(bean.iSimpleArticleID) : "", "7", "2", bean != null ? String.valueOf(bean.iSourceType) : "")
                    .gameId(String.valueOf(mGameId))
                    .videoId(vid)
                    .timeLong(String.valueOf(playedTime))
                    .videoLength(videoLength)
                    .docId(bean == null ? "" : bean.docId)
                    .docBiz(bean != null ? bean.docBiz : "")
                    .consume("1")
                    .report();
        }
    }

    /**
     * 返回领取状态文本，0未领取，1已领取，2未达标
     */
    private String getButtonText(int status) {
        // Unknown status values fall through to the default, so for example status 5 shows the
        // same "领取" label as status 0. Only status 0 is claimable in the dialog handler.
        switch (status) {
            case 0:
            default:
                return "领取";
            case 1:
                return "已领取";
            case 2:
                return "未达标";
        }
    }
}
