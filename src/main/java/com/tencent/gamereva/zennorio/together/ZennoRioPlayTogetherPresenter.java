/*
 * Runs the play-together live room page. It feeds the view and a floating window from a
 * PlayTogetherStateManager built for one anchor and room, and it receives that manager's callbacks
 * as its listener. connect must run first, because it stores the MVP delegate and creates the
 * floating window that subscribe and the callbacks use. subscribe loads the anchor's profile,
 * looks up the gateway address when the manager has none, and then enters the room; unsubscribe
 * detaches the listener, cancels pending work and leaves. Callbacks open seat, speed-test and
 * grab-seat dialogs, which register in one shared set so that showing one closes the others, and
 * they route to the cloud game launch page once a seat with a share code is owned.
 */
package com.tencent.gamereva.zennorio.together;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;

import androidx.collection.ArraySet;

import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.UfoHelper;
import app.zennorio.allocate.ZennoRioQueueManager;
import com.tencent.mirora.zennorio.together.data.RoomUserElement;
import com.tencent.mirora.zennorio.together.message.RoomInfoMessage;
import com.tencent.mirora.zennorio.together.message.RoomNotify;
import com.tencent.mirora.zennorio.together.message.RoomSeat;
import com.tencent.mirora.zennorio.together.message.RoomUserListSync;
import com.tencent.mirora.zennorio.together.message.SpeedTestInfo;
import com.tencent.mirora.zennorio.together.state.PlayTogetherStateManager;
import com.tencent.mirora.zennorio.together.ui.AdsorbCircleFloatWindow;
import com.tencent.mirora.zennorio.together.ui.GrabTheBenchProgressDialog;
import com.tencent.mirora.zennorio.together.ui.GrabTheBenchResultDialog;
import com.tencent.mirora.zennorio.together.ui.LiveGrabTheBenchBottomDialog;
import com.tencent.mirora.zennorio.together.ui.WaitingBenchDialog;
import com.tencent.gamereva.zennorio.v2.UfoZennoRioHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.UserInfoBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.comm.network.RetrofitManager;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * One instance plays two roles: view calls arrive through the contract methods, and room events
 * arrive through the listener that subscribe registers and unsubscribe clears.
 */
public class ZennoRioPlayTogetherPresenter extends GamerPresenter implements ZennoRioPlayTogetherContract.Presenter, PlayTogetherStateManager.Listener {

    private static final String TAG = ZennoRioPlayTogetherPresenter.class.getSimpleName();
    // values of mAutoActionFlag: auto action already done / still pending
    private static final int ALREADY_AUTO_ACTION = 2;
    private static final int NEED_AUTO_ACTION = 1;
    /**
     * Set the first time the deeplink success event is tracked, so that event fires at most once
     * per presenter even when the seat-owned or pool-joined state is entered again.
     */
    private boolean mAutoActionReported;
    /**
     * Created in connect and used without a null check by both float view builders and by
     * onEnterState, so connect must have run before any room callback arrives.
     */
    AdsorbCircleFloatWindow mAdsorbCircleFloatWindow;
    final String mAnchorId;
    /**
     * Null until the first subscribe response arrives; until then dialog icons, labels and the
     * window avatar fall back to empty strings.
     */
    UserInfoBean mAnchorInfo;
    /**
     * Starts at the constructor value. When it is 1, the first float view setup changes it to 2
     * and then takes a random empty seat or joins the seat pool; the value 2 also enables the
     * one-time success tracking in onSeatPoolJoined and onSeatOwned.
     */
    private int mAutoActionFlag;
    /**
     * Built lazily by onGrabSeatProgress and set back to null when progress stops, so each new
     * grab run builds a dialog with the current game icon and name.
     */
    private GrabTheBenchProgressDialog mGrabSeatProgressDialog;
    LiveGrabTheBenchBottomDialog mLiveGabBenchDialog;
    /**
     * Set in connect; every view access in this class goes through queryView on it.
     */
    GamerMvpDelegate<UfoModel, ZennoRioPlayTogetherContract.View, ZennoRioPlayTogetherContract.Presenter> mMvpDelegate;
    /**
     * Built when speed-test progress first arrives; set back to null when progress reaches 100
     * while shown, when progress stops, on disconnect, or from its own cancel listener.
     */
    private GrabTheBenchProgressDialog mMeasureSpeedDialog;
    /**
     * Owns the room connection and seat state; it is queried for room info, seat and pool state,
     * the current state number and the game's details.
     */
    final PlayTogetherStateManager mPlayTogetherStateManager;
    private final String mRoomId;
    /**
     * Rebuilt on every floating-window tap in the TYPE5 flow and kept afterwards, so later room
     * info updates can refresh its seats and buttons while it is open or hidden.
     */
    WaitingBenchDialog mWaitingBenchDialog;
    /**
     * Bound to the main looper and used for the delayed reconnect; unsubscribe clears every
     * pending message on it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held so unsubscribe can cancel the gateway lookup, which keeps a late response from entering
     * the room after the page has left it.
     */
    private Subscription mGateSubscription;
    /**
     * Dialogs shown through provideOnShowListener are added here; those whose dismiss listener
     * removes them leave the set when closed, and unsubscribe dismisses every entry still present.
     */
    final Set<DialogInterface> mShowDialogSet = new ArraySet<>(5);
    /**
     * Built on the first grab failure and shown again on each later failure.
     */
    private GrabTheBenchResultDialog mGrabSeatFailDialog;
    /**
     * Built on the first empty-seat notification and reused for later ones.
     */
    private GamerCommonDialog mEmptySeatDialog;
    /**
     * The latest empty-seat notification, read by the dialog's button when it is tapped.
     */
    private RoomNotify.RoomNotifyBody mEmptySeatMessage;
    /**
     * Filled by user list syncs with userType 4, either by appending or by inserting at the front,
     * and cleared in unsubscribe so a new subscription starts empty.
     */
    private List<RoomUserListSync.RoomUserInfo> mRoomUserInfoList = new ArrayList<>();
    /**
     * Style passed to the bottom dialog: 0 when guest teams exist, and 1 or 2 when guestTeamNum is
     * 0, depending on whether the room schema is empty.
     */
    private int mLiveGrabBenchStyle = 0;
    /**
     * The deeplink extras are only sent with the one-time success tracking event.
     */
    private final String mDeeplinkExtraInfo;
    private final String mDeeplinkExtra2Info;

    /**
     * Only stores the arguments and builds the state manager; no network or room work starts until
     * subscribe.
     */
    public ZennoRioPlayTogetherPresenter(String anchorId, String roomId, int autoActionFlag, String deeplinkExtraInfo, String deeplinkExtra2Info) {
        this.mAnchorId = anchorId;
        this.mRoomId = roomId;
        // The account id and device UUID are read once here, so the manager keeps the account that
        // was active when the presenter was created.
        this.mPlayTogetherStateManager = new PlayTogetherStateManager(this.mAnchorId, this.mRoomId, GamerProvider.provideAuth().getAccountId(), LibraryHelper.getDeviceUUID());
        this.mAutoActionFlag = autoActionFlag;
        this.mDeeplinkExtraInfo = deeplinkExtraInfo;
        this.mDeeplinkExtra2Info = deeplinkExtra2Info;
    }

    @Override
    public void connect(GamerMvpDelegate delegate) {
        this.mMvpDelegate = delegate;
        // The cast needs the view's context to be an Activity, otherwise it throws
        // ClassCastException; the window docks to the end edge and is vertically centred.
        this.mAdsorbCircleFloatWindow = AdsorbCircleFloatWindow.create((Activity) this.mMvpDelegate.queryView().getContext(), com.tencent.gamereva.R.drawable.bg_float_window_play_together).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void subscribe() {
        // The listener is registered before any room entry, so callbacks from enterLiveRoom reach
        // this presenter.
        this.mPlayTogetherStateManager.setOnStateListener(this);
        // zip waits for both the profile request and the attention status request and merges them
        // into one bean that carries the follow flag; if either request errors, the merged stream
        // errors as well.
        Observable.zip(UfoModel.get().req().getUserInfo(this.mAnchorId).subscribeOn(Schedulers.io()).map(new ResponseConvert()), UfoModel.get().req().getAttentionStatus(this.mAnchorId).map(new ResponseConvert()).subscribeOn(Schedulers.io()), new Func2<List<UserInfoBean>, Map<String, Boolean>, UserInfoBean>() {
            @Override
            public UserInfoBean call(List<UserInfoBean> infoBeanList, Map<String, Boolean> listMap) {
                // An empty or null profile list turns into a null bean, which onNext only logs.
                if (infoBeanList == null || infoBeanList.isEmpty()) {
                    return null;
                }
                UserInfoBean userInfoBean = infoBeanList.get(0);
                // The attention map is keyed by the anchor's iQQ as a string, so iQQ 12345 is
                // looked up as "12345"; a missing key counts as not followed.
                Boolean focused = listMap.get(String.valueOf(userInfoBean.iQQ));
                userInfoBean.focused = focused != null ? focused.booleanValue() : false;
                return userInfoBean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<UserInfoBean>() {
            public void onNext(UserInfoBean userInfoBean) {
                if (userInfoBean == null) {
                    GULog.w(ZennoRioPlayTogetherPresenter.TAG, "userInfoBean is null");
                    return;
                }
                ZennoRioPlayTogetherPresenter.this.mAnchorInfo = userInfoBean;
                // The window may already be showing with an empty avatar if room info arrived
                // first, so the avatar is set again here.
                if (ZennoRioPlayTogetherPresenter.this.mAdsorbCircleFloatWindow != null) {
                    ZennoRioPlayTogetherPresenter.this.mAdsorbCircleFloatWindow.setAvatar(ZennoRioPlayTogetherPresenter.this.mAnchorInfo.szHeader);
                }
                // Only an open dialog is relabelled; a dialog built while the profile was still
                // missing kept empty text.
                if (ZennoRioPlayTogetherPresenter.this.mWaitingBenchDialog != null && ZennoRioPlayTogetherPresenter.this.mWaitingBenchDialog.isShowing()) {
                    ZennoRioPlayTogetherPresenter.this.mWaitingBenchDialog.setUserLabel(ZennoRioPlayTogetherPresenter.this.mAnchorInfo.szName + "的互动房间").setUserIcon(ZennoRioPlayTogetherPresenter.this.mAnchorInfo.szHeader);
                }
            }
        });
        // The gateway is looked up only when the manager has no connection URL; because the lookup
        // is asynchronous, enterLiveRoom then runs from onNext instead of at the end of this
        // method.
        if (TextUtils.isEmpty(this.mPlayTogetherStateManager.getConnectionUrl())) {
            GULog.i(TAG, "getConnectionUrl: https://live-gateway.example/");
            IAuthProvider authProvider = GamerProvider.provideAuth();
            this.mGateSubscription = RetrofitManager.getInstance().newThirdService("https://live-gateway.example/", ZennoRioLiveService.class).getGateAddress(authProvider.getAccountId(), authProvider.getAuthToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<String>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    // The page stays open; the next subscribe (on resume) asks for the address
                    // again.
                    GULog.e("PlayTogetherState", "getGateAddress failed", throwable);
                    GamerProvider.provideLib().showToastMessage("无法获取直播间配置信息");
                }

                @Override
                public void onNext(Response<String> response) {
                    // A non-2xx HTTP reply shows the response's message and closes the page.
                    if (!response.isSuccessful()) {
                        GamerProvider.provideLib().showToastMessage(response.message());
                        ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().exit();
                        return;
                    }
                    String body = response.body();
                    if (TextUtils.isEmpty(body)) {
                        GamerProvider.provideLib().showToastMessage("无法获取直播间配置信息");
                        ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().exit();
                        return;
                    }
                    try {
                        JSONObject result = new JSONObject(body);
                        // getInt throws JSONException when "code" is absent or not a number, and
                        // so does getString(0) when gwIps is missing or empty; each of these cases
                        // reaches the catch and closes the page.
                        result.getInt("code");
                        JSONArray ips = result.getJSONArray("gwIps");
                        String url = ips.getString(0);
                        ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.setConnectionUrl("wss://" + url);
                        ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.enterLiveRoom();
                    } catch (JSONException e) {
                        GULog.e("PlayTogetherState", response.raw().request().url().toString(), e);
                        GamerProvider.provideLib().showToastMessage("无法获取直播间配置信息");
                        ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().exit();
                    }
                }
            });
            return;
        }
        // With a connection URL already stored, the room is entered at once.
        this.mPlayTogetherStateManager.enterLiveRoom();
    }

    @Override
    public void unsubscribe() {
        // Cleared before leaving the room, so this presenter stops receiving callbacks while it
        // tears down.
        this.mPlayTogetherStateManager.setOnStateListener(null);
        if (this.mGateSubscription != null && !this.mGateSubscription.isUnsubscribed()) {
            this.mGateSubscription.unsubscribe();
        }
        this.mGateSubscription = null;
        // Drops a reconnect posted by onException; without this, enterLiveRoom could run up to 3
        // seconds after the page left the room.
        this.mMainHandler.removeCallbacksAndMessages(null);
        this.mPlayTogetherStateManager.exitLiveRoom();
        // onLiveRoomUserListInfo appends to this list, so clearing it keeps a later subscribe from
        // showing users twice.
        this.mRoomUserInfoList.clear();
        // An empty retain array means every dialog in the tracked set is dismissed.
        dismissOtherDialogs(new DialogInterface[0]);
    }

    @Override
    public void showEnsureExitDialog() {
        // Two exit paths: while the user is in the seat pool, leaving must be confirmed; otherwise
        // the anchor's follow state is checked and the user is offered a follow before exiting.
        if (this.mPlayTogetherStateManager.isSeatPoolJoined()) {
            new GamerCommonDialog.Builder(this.mMvpDelegate.queryView().getContext()).setLabel("友情提醒").setContent("离开房间将无法继续抢座了哦").setMainButton("留在房间", new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                    ZennoRioPlayTogetherPresenter.this.onStayInRoomClick(gamerCommonDialog, param);
                }
            }).setSubButton("狠心离开", new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                    ZennoRioPlayTogetherPresenter.this.onLeaveRoomClick(gamerCommonDialog, param);
                }
            }).setOnShowListener(provideOnShowListener()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    ZennoRioPlayTogetherPresenter.this.mShowDialogSet.remove(dialogInterface);
                }
            }).build().show();
            // Show events use event type "2" and click events "1"; action 1 marks the pool-leave
            // dialog and 2 the follow dialog, while clicks use 1 stay, 2 leave, 3 follow and 4
            // skip.
            trackEnsureExit("game_live_leaveshow", "2", 1);
            return;
        }
        // The profile and attention status are fetched again instead of reusing mAnchorInfo, so
        // the follow check uses the server's current state; the progress indicator covers the
        // wait.
        this.mMvpDelegate.queryView().showLoadProgress(true);
        Observable.zip(UfoModel.get().req().getUserInfo(this.mAnchorId).subscribeOn(Schedulers.io()).map(new ResponseConvert()), UfoModel.get().req().getAttentionStatus(this.mAnchorId).map(new ResponseConvert()).subscribeOn(Schedulers.io()), new Func2<List<UserInfoBean>, Map<String, Boolean>, UserInfoBean>() {
            @Override
            public UserInfoBean call(List<UserInfoBean> infoBeanList, Map<String, Boolean> listMap) {
                if (infoBeanList == null || infoBeanList.isEmpty()) {
                    return null;
                }
                UserInfoBean userInfoBean = infoBeanList.get(0);
                Boolean focused = listMap.get(String.valueOf(userInfoBean.iQQ));
                userInfoBean.focused = focused != null ? focused.booleanValue() : false;
                return userInfoBean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<UserInfoBean>() {
            public void onNext(UserInfoBean userInfoBean) {
                // A null bean from the zip function lets the user exit at once.
                if (userInfoBean == null) {
                    ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().exit();
                    return;
                }
                ZennoRioPlayTogetherPresenter.this.mAnchorInfo = userInfoBean;
                // An anchor already followed needs no prompt, so the page closes directly.
                if (ZennoRioPlayTogetherPresenter.this.mAnchorInfo.focused) {
                    ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().exit();
                    return;
                }
                new GamerCommonDialog.Builder(ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().getContext()).setLabel("友情提醒").setContent("关注主播，及时了解主播开播消息").setMainButton("马上关注", new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                        onFollowAnchorClick(gamerCommonDialog, param);
                    }
                }).setSubButton("暂不关注", new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                        onSkipFollowClick(gamerCommonDialog, param);
                    }
                }).setOnShowListener(ZennoRioPlayTogetherPresenter.this.provideOnShowListener()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        onFollowDialogDismiss(dialogInterface);
                    }
                }).build().show();
                ZennoRioPlayTogetherPresenter.this.trackEnsureExit("game_live_leaveshow", "2", 2);
            }

            // Member of the anonymous subscriber; the follow request shows progress, and on
            // success it shows a toast and closes the page.
            void onFollowAnchorClick(GamerCommonDialog commonDialog, Object param) {
                commonDialog.dismiss();
                ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().showLoadProgress(true);
                UfoModel.get().req().attentUser(ZennoRioPlayTogetherPresenter.this.mAnchorId).subscribeOn(Schedulers.io()).map(new ResponseConvert()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<Void>() {
                    public void onNext(Void b) {
                        GamerProvider.provideLib().showToastMessage("关注主播成功");
                        ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().exit();
                    }
                });
                // Tracked as soon as the follow request is sent, not when it succeeds.
                trackEnsureExit("game_live_leaveclick", "1", 3);
            }

            void onSkipFollowClick(GamerCommonDialog commonDialog, Object param) {
                commonDialog.dismiss();
                ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().exit();
                trackEnsureExit("game_live_leaveclick", "1", 4);
            }

            void onFollowDialogDismiss(DialogInterface d) {
                ZennoRioPlayTogetherPresenter.this.mShowDialogSet.remove(d);
            }

            // A failed profile or attention lookup still closes the page, so exiting does not
            // depend on the lookup succeeding.
            @Override
            public void onErrorHappen(HttpRespError error) {
                super.onErrorHappen(error);
                ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().exit();
            }
        });
    }

    /**
     * Closes only the dialog; the user stays in the room and in the seat pool.
     */
    private void onStayInRoomClick(GamerCommonDialog commonDialog, Object param) {
        commonDialog.dismiss();
        trackEnsureExit("game_live_leaveclick", "1", 1);
    }

    private void onLeaveRoomClick(GamerCommonDialog commonDialog, Object param) {
        commonDialog.dismiss();
        trackEnsureExit("game_live_leaveclick", "1", 2);
        this.mMvpDelegate.queryView().exit();
    }

    /**
     * Sends the page URL as extra_info and the manager's game id with each exit-flow event.
     */
    final void trackEnsureExit(String pageId, String eventType, int action) {
        new TrackBuilder(pageId, eventType).eventArg("action", String.valueOf(action)).eventArg("extra_info", this.mMvpDelegate.queryView().provideUrl()).eventArg("game_id", String.valueOf(this.mPlayTogetherStateManager.getGameId())).track();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; only in landscape is the window
        // re-attached to the end boundary, and other orientations leave it unchanged.
        if (newConfig.orientation == 2 && this.mAdsorbCircleFloatWindow != null) {
            // gravity: END
            this.mAdsorbCircleFloatWindow.attachBoundary(8388613);
        }
    }

    @Override
    public void onMenuRefresh() {
        // Asks the manager to resync room and user state; the result comes back through the
        // listener callbacks.
        this.mPlayTogetherStateManager.syncRoomInfoUserState();
    }

    /**
     * Maps each seat to one dialog element in seat-list order: an occupied seat becomes userTaken,
     * an empty seat with useCode 1 becomes empty with the flag true, an empty seat with a waiting
     * queue becomes grabbed, and any other empty seat becomes empty with the flag false.
     */
    private List<RoomUserElement> convertRoomSeat2DialogElements(RoomInfoMessage.RoomInfo roomInfo) {
        List<RoomUserElement> elementList = new ArrayList<>();
        // A null room info or null seat list yields an empty list, so the dialogs show no seats.
        if (roomInfo != null) {
            if (roomInfo.seatList != null) {
                for (RoomSeat roomSeat : roomInfo.seatList) {
                    boolean isEmptySeat = TextUtils.isEmpty(roomSeat.userId);
                    if (isEmptySeat) {
                        if (roomSeat.useCode == 1) {
                            elementList.add(RoomUserElement.empty(roomSeat.index, true));
                        } else if (roomInfo.waitSeatQueue > 0) {
                            elementList.add(RoomUserElement.grabbed(roomSeat.index));
                        } else {
                            elementList.add(RoomUserElement.empty(roomSeat.index, roomSeat.useCode == 1));
                        }
                    } else {
                        elementList.add(RoomUserElement.userTaken(roomSeat.index, roomSeat.userId, roomSeat.userName, roomSeat.headUrl, roomSeat.useCode == 1));
                    }
                }
            }
        }
        return elementList;
    }

    @Override
    public void onLiveRoomInfo(int errorCode, String errorMessage, RoomInfoMessage.RoomInfo roomInfo) {
        // Only a successful reply with room info picks a float view, by gameType; other game types
        // show nothing but keep the page open, while a failure shows the error text and closes the
        // page.
        if (errorCode == 0 && roomInfo != null) {
            GULog.i(TAG, "info type: " + roomInfo.gameType);
            if ("TYPE5".equals(roomInfo.gameType)) {
                showWangZheFloatView();
            } else if ("TYPE8".equals(roomInfo.gameType)) {
                showHepingFloatView();
            }
            return;
        }
        GamerProvider.provideLib().showToastMessage(errorMessage);
        this.mMvpDelegate.queryView().exit();
    }

    /**
     * Acts on only two element kinds and ignores the rest: a normal empty seat is taken directly,
     * and a locked empty seat asks for a share code first.
     */
    final void handleRoomUserElementClick(DialogInterface dialog, RoomUserElement element, String action, String extra2Info) {
        GULog.i(TAG, "handleRoomUserElementClick element: " + element);
        if (!element.isNormalEmpty()) {
            if (element.isLockedEmpty()) {
                ZennoRioPlayTogetherContract.View uiView = this.mMvpDelegate.queryView();
                // A non-empty share code leaves the current cloud session and queue and routes to
                // the launch popup with that code; the input dialog closes only in that case.
                UfoZennoRioHelper.showInputGmcgShareCode(uiView.getContext(), 0, uiView.provideUrl(), (dialog1, input) -> {
                    // A null input returns without closing the dialog; input that is not text
                    // shows an error toast, and empty text is ignored.
                    if (input == null) {
                        return;
                    }
                    if (input instanceof CharSequence) {
                        String shareCode = input.toString();
                        if (!TextUtils.isEmpty(shareCode)) {
                            dialog1.dismiss();
                            GmCgStateManager.get().onGmCgReleaseDevice();
                            ZennoRioQueueManager.getInstance().stopQueue();
                            Router.build(UfoHelper.route().urlOfZennoRioLaunchPopup(16, shareCode, uiView.provideUrl())).go(uiView.getContext());
                            return;
                        }
                        return;
                    }
                    GamerProvider.provideLib().showToastMessageLongTime("口令输入错误");
                });
                return;
            }
            return;
        }
        // The current cloud device and queue are released before takeSeat, matching what the
        // callers' confirmation dialogs warn about.
        dialog.dismiss();
        GmCgStateManager.get().onGmCgReleaseDevice();
        ZennoRioQueueManager.getInstance().stopQueue();
        // The progress indicator is hidden later by onActionNotProcess, state 15, onSeatPoolJoined
        // or onSeatOwned.
        this.mMvpDelegate.queryView().showLoadProgress(true);
        this.mPlayTogetherStateManager.takeSeat(element.index);
        // Tracks the action and extra2 values passed in by the caller; the TYPE5 dialog passes "1"
        // and an empty string.
        trackLiveFloat(action, extra2Info);
    }

    /**
     * Runs on each successful TYPE5 room info: it sets the window's tap handler, refreshes a
     * dialog built earlier, shows the window unless that dialog is open, and performs the pending
     * auto action once.
     */
    private void showWangZheFloatView() {
        AdsorbCircleFloatWindow adsorbCircleFloatWindow = this.mAdsorbCircleFloatWindow;
        UserInfoBean userInfoBean = this.mAnchorInfo;
        // The avatar is empty until the profile arrives; subscribe's onNext sets it again then.
        adsorbCircleFloatWindow.setAvatar(userInfoBean != null ? userInfoBean.szHeader : "").setOnClickListener((xToast, view) -> {
            List<RoomUserElement> elements;
            RoomInfoMessage.RoomInfo roomInfo = ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.getRoomInfo();
            // Room info still null means the room has not synced yet; the tap only shows a toast
            // and leaves the window in place.
            if (roomInfo == null) {
                GamerProvider.provideLib().showToastMessage("正在同步直播间信息，请稍等...");
                return;
            }
            // The window is hidden before the dialog opens; the dialog's dismiss listener shows it
            // again.
            ZennoRioPlayTogetherPresenter.this.mAdsorbCircleFloatWindow.cancel();
            elements = convertRoomSeat2DialogElements(roomInfo);
            WaitingBenchDialog.Builder builder = new WaitingBenchDialog.Builder(ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().getContext());
            UserInfoBean userInfoBean2 = ZennoRioPlayTogetherPresenter.this.mAnchorInfo;
            String str = "";
            ZennoRioPlayTogetherPresenter.this.mWaitingBenchDialog = builder.setUserIcon(userInfoBean2 != null ? userInfoBean2.szHeader : str).setUserLabel(ZennoRioPlayTogetherPresenter.this.mAnchorInfo != null ? ZennoRioPlayTogetherPresenter.this.mAnchorInfo.szName + "的互动房间" : str).setElements(elements).setCancelListener(new WaitingBenchDialog.OnButtonClickListener() {
                @Override
                public void onClick(WaitingBenchDialog dialog, Object param) {
                    dialog.dismiss();
                    ZennoRioPlayTogetherPresenter.this.trackLiveFloat("2", "");
                }
            }).setOnElementClickListener(new WaitingBenchDialog.OnElementClickListener() {
                @Override
                public void onClick(DialogInterface dialog, View view2, int position, RoomUserElement roomUserElement) {
                    // While the cloud game is queueing or alive after use, the user must confirm
                    // first, with wording chosen by that state; in that path the confirmation
                    // dialog, not the seat dialog, is the one dismissed on a normal empty seat.
                    GmCgDeviceState curDeviceState2 = GmCgStateManager.get().getCurDeviceState();
                    if (curDeviceState2 == GmCgDeviceState.GmCgDeviceStateQueue || curDeviceState2 == GmCgDeviceState.GmCgDeviceStateAliveAfterUse) {
                        new GamerCommonDialog.Builder(ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().getContext()).setLabel("友情提醒").setContent(curDeviceState2 == GmCgDeviceState.GmCgDeviceStateAliveAfterUse ? "和主播开黑将退出当前云游戏" : "和主播开黑将退出当前排队").setMainButton("立刻开黑", new GamerCommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(GamerCommonDialog dialog2, Object param) {
                                ZennoRioPlayTogetherPresenter.this.handleRoomUserElementClick(dialog2, roomUserElement, "1", "");
                            }
                        }).setSubButton("暂不开黑", new GamerCommonDialog.OnButtonClickListener() {
                            @Override
                            public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                                gamerCommonDialog.dismiss();
                            }
                        }).build().show();
                    } else {
                        ZennoRioPlayTogetherPresenter.this.handleRoomUserElementClick(dialog, roomUserElement, "1", "");
                    }
                }
            }).setMainButton(ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined() ? StringUtil.format("正在抢座（%d人抢座中...）", Integer.valueOf(roomInfo.waitSeatQueue)) : "候补抢座" + (roomInfo.waitSeatQueue > 0 ? StringUtil.format("（%d人抢座中...）", Integer.valueOf(roomInfo.waitSeatQueue)) : ""), ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined() ? 9 : 5, !ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatTaken() && (ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined() || (roomInfo.hasSeats() && !roomInfo.hasEmptySeat())), (dialog1, input) -> {
                // A tap while already in the pool does nothing and keeps the dialog open.
                if (ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined()) {
                    return;
                }
                dialog1.dismiss();
                GmCgDeviceState curDeviceState2 = GmCgStateManager.get().getCurDeviceState();
                if (curDeviceState2 == GmCgDeviceState.GmCgDeviceStateQueue || curDeviceState2 == GmCgDeviceState.GmCgDeviceStateAliveAfterUse) {
                    new GamerCommonDialog.Builder(ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().getContext()).setLabel("友情提醒").setContent(curDeviceState2 == GmCgDeviceState.GmCgDeviceStateAliveAfterUse ? "和主播开黑将退出当前云游戏" : "和主播开黑将退出当前排队").setMainButton("立刻开黑", new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(GamerCommonDialog dialog2, Object param) {
                            dialog2.dismiss();
                            ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.joinSeatPool();
                            ZennoRioPlayTogetherPresenter.this.trackLiveFloat("3", String.valueOf(roomInfo.waitSeatQueue));
                        }
                    }).setSubButton("暂不开黑", new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                            gamerCommonDialog.dismiss();
                        }
                    }).build().show();
                } else {
                    ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.joinSeatPool();
                    trackLiveFloat("3", String.valueOf(roomInfo.waitSeatQueue));
                }
            }).setSubButton("退出抢座", ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined(), (dialog, input) -> {
                dialog.dismiss();
                if (ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined()) {
                    ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.quitSeatPool();
                }
                trackLiveFloat("4", "");
            }).setOnShowListener(di -> {
                provideOnShowListener().onShow(di);
                this.mAdsorbCircleFloatWindow.cancel();
            }).setOnDismissListener(di -> {
                this.mShowDialogSet.remove(di);
                this.mAdsorbCircleFloatWindow.show();
            }).build();
            ZennoRioPlayTogetherPresenter.this.mWaitingBenchDialog.show();
        });
        // The stored dialog is refreshed on every TYPE5 room info, open or hidden; its label and
        // style follow current state 70, while visibility follows isSeatPoolJoined.
        if (this.mWaitingBenchDialog != null) {
            RoomInfoMessage.RoomInfo roomInfo = this.mPlayTogetherStateManager.getRoomInfo();
            if (roomInfo != null) {
                this.mWaitingBenchDialog.setElements(convertRoomSeat2DialogElements(roomInfo));
                boolean isJoiningSeatPool = this.mPlayTogetherStateManager.getCurrentState() == 70;
                this.mWaitingBenchDialog.setMainButtonLabel(isJoiningSeatPool ? StringUtil.format("正在抢座（%d人抢座中...）", Integer.valueOf(roomInfo.waitSeatQueue)) : "候补抢座" + (roomInfo.waitSeatQueue > 0 ? StringUtil.format("（%d人抢座中...）", Integer.valueOf(roomInfo.waitSeatQueue)) : "")).setMainButtonStyle(isJoiningSeatPool ? 9 : 5).setMainButtonVisible(!this.mPlayTogetherStateManager.isSeatTaken() && (this.mPlayTogetherStateManager.isSeatPoolJoined() || (roomInfo.hasSeats() && !roomInfo.hasEmptySeat()))).setSubButtonVisible(this.mPlayTogetherStateManager.isSeatPoolJoined());
            }
            // Keeps the window hidden while the dialog is open, since the window was shown again
            // when setup began.
            if (this.mWaitingBenchDialog.isShowing()) {
                this.mAdsorbCircleFloatWindow.cancel();
            }
        }
        if (this.mWaitingBenchDialog == null || !this.mWaitingBenchDialog.isShowing()) {
            this.mAdsorbCircleFloatWindow.show();
        }
        // The flag becomes 2 before acting, so a later room info cannot repeat the auto action; a
        // random empty seat is taken, and when none exists the user joins the seat pool instead.
        if (this.mAutoActionFlag == 1) {
            this.mAutoActionFlag = 2;
            if (this.mPlayTogetherStateManager.isInLiveRoom()) {
                RoomSeat seat = this.mPlayTogetherStateManager.getRoomInfo().getEmptySeatRandomly();
                if (seat != null) {
                    this.mPlayTogetherStateManager.takeSeat(seat.index);
                } else {
                    this.mPlayTogetherStateManager.joinSeatPool();
                }
            }
        }
    }

    /**
     * Runs on each successful TYPE8 room info; it follows the same pattern as the TYPE5 flow, but
     * the tap needs both room info and the room user list and opens a bottom dialog that also
     * lists room users.
     */
    private void showHepingFloatView() {
        AdsorbCircleFloatWindow adsorbCircleFloatWindow = this.mAdsorbCircleFloatWindow;
        UserInfoBean userInfoBean = this.mAnchorInfo;
        adsorbCircleFloatWindow.setAvatar(userInfoBean != null ? userInfoBean.szHeader : "").setOnClickListener((xToast, view) -> {
            List<RoomUserElement> elements;
            RoomInfoMessage.RoomInfo roomInfo = ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.getRoomInfo();
            RoomUserListSync roomUserListSync = ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.getRoomUserList();
            if (roomInfo == null || roomUserListSync == null) {
                GamerProvider.provideLib().showToastMessage("正在同步直播间信息，请稍等...");
                // A missing user list triggers a sync, and the user has to tap again once it
                // arrives; a missing room info only shows the toast.
                if (roomUserListSync == null) {
                    ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.syncRoomUserInfoList();
                    return;
                }
                return;
            }
            ZennoRioPlayTogetherPresenter.this.mAdsorbCircleFloatWindow.cancel();
            elements = convertRoomSeat2DialogElements(roomInfo);
            GULog.i(ZennoRioPlayTogetherPresenter.TAG, "showHepingFloatView mLiveGrabBenchStyle: " + ZennoRioPlayTogetherPresenter.this.mLiveGrabBenchStyle + ", mRoomUserInfoList: " + ZennoRioPlayTogetherPresenter.this.mRoomUserInfoList.size());
            // With no guest teams the style is 2 for an empty room schema and 1 otherwise; with
            // guest teams the style set by onLiveRoomUserListInfo is kept.
            if (roomUserListSync.data.guestTeamNum == 0) {
                if (StringUtil.isEmpty(roomInfo.roomSchema)) {
                    ZennoRioPlayTogetherPresenter.this.mLiveGrabBenchStyle = 2;
                } else {
                    ZennoRioPlayTogetherPresenter.this.mLiveGrabBenchStyle = 1;
                }
            }
            GULog.i(ZennoRioPlayTogetherPresenter.TAG, "showHepingFloatView mLiveGrabBenchStyle: " + ZennoRioPlayTogetherPresenter.this.mLiveGrabBenchStyle + ", mRoomUserInfoList: " + ZennoRioPlayTogetherPresenter.this.mRoomUserInfoList.size());
            // The popularity number comes from userTotal and is formatted through %s.
            LiveGrabTheBenchBottomDialog.Builder builder = new LiveGrabTheBenchBottomDialog.Builder(ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().getContext()).setTvTip("加入任意阵营一起开黑吧！").setGameTip(String.format("QQ区 勇士集结 人气值%s", Integer.valueOf(roomUserListSync.data.userTotal)));
            UserInfoBean userInfoBean2 = ZennoRioPlayTogetherPresenter.this.mAnchorInfo;
            String str = "";
            ZennoRioPlayTogetherPresenter.this.mLiveGabBenchDialog = builder.setUserIcon(userInfoBean2 != null ? userInfoBean2.szHeader : str).setElements(elements).setRoomUserInfo(ZennoRioPlayTogetherPresenter.this.mRoomUserInfoList).setShowStyle(ZennoRioPlayTogetherPresenter.this.mLiveGrabBenchStyle).setCancelListener(new LiveGrabTheBenchBottomDialog.OnButtonClickListener() {
                @Override
                public void onClick(LiveGrabTheBenchBottomDialog dialog, Object param) {
                    dialog.dismiss();
                }
            }).setOnElementClickListener(new LiveGrabTheBenchBottomDialog.OnElementClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, View view2, int i, RoomUserElement roomUserElement) {
                    ZennoRioPlayTogetherPresenter.this.onHepingElementClick(dialogInterface, view2, i, roomUserElement);
                }
            }).setOnRoomUserInfoClickListener(new LiveGrabTheBenchBottomDialog.OnElementRoomUserClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, View view2, int i, RoomUserListSync.RoomUserInfo roomUserInfo) {
                    ZennoRioPlayTogetherPresenter.this.onHepingRoomUserInfoClick(dialogInterface, view2, i, roomUserInfo);
                }
            }).setMainButton(ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined() ? StringUtil.format("正在抢座（%d人抢座中...）", Integer.valueOf(roomInfo.waitSeatQueue == 0 ? 1 : roomInfo.waitSeatQueue)) : "候补抢座" + (roomInfo.waitSeatQueue > 0 ? StringUtil.format("（%d人抢座中...）", Integer.valueOf(roomInfo.waitSeatQueue)) : ""), ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined() ? 9 : 5, !ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatTaken() && (ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined() || (roomInfo.hasSeats() && !roomInfo.hasEmptySeat())), (dialog1, input) -> {
                // Same rule as the TYPE5 dialog: while joined, a tap does nothing.
                if (ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.isSeatPoolJoined()) {
                    return;
                }
                dialog1.dismiss();
                GmCgDeviceState curDeviceState2 = GmCgStateManager.get().getCurDeviceState();
                if (curDeviceState2 == GmCgDeviceState.GmCgDeviceStateQueue || curDeviceState2 == GmCgDeviceState.GmCgDeviceStateAliveAfterUse) {
                    new GamerCommonDialog.Builder(ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().getContext()).setLabel("友情提醒").setContent(curDeviceState2 == GmCgDeviceState.GmCgDeviceStateAliveAfterUse ? "和主播开黑将退出当前云游戏" : "和主播开黑将退出当前排队").setMainButton("立刻开黑", new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(GamerCommonDialog dialog2, Object param) {
                            dialog2.dismiss();
                            ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.joinSeatPool();
                            ZennoRioPlayTogetherPresenter.this.trackLiveFloat("3", String.valueOf(roomInfo.waitSeatQueue));
                        }
                    }).setSubButton("暂不开黑", new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                            gamerCommonDialog.dismiss();
                        }
                    }).build().show();
                    // Joining waits for the confirmation dialog, so the direct join below is
                    // skipped.
                    return;
                }
                ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.joinSeatPool();
                trackLiveFloat("3", String.valueOf(roomInfo.waitSeatQueue));
            }).setPlayRuleClick(new LiveGrabTheBenchBottomDialog.OnButtonClickListener() {
                @Override
                public final void onClick(LiveGrabTheBenchBottomDialog liveGrabTheBenchBottomDialog, Object param) {
                    ZennoRioPlayTogetherPresenter.this.onHepingPlayRuleClick(liveGrabTheBenchBottomDialog, param);
                }
            }).setCancelActionClick(new LiveGrabTheBenchBottomDialog.OnButtonClickListener() {
                @Override
                public final void onClick(LiveGrabTheBenchBottomDialog liveGrabTheBenchBottomDialog, Object param) {
                    ZennoRioPlayTogetherPresenter.this.onHepingCancelActionClick(liveGrabTheBenchBottomDialog, param);
                }
            }).setOnShowListener(di -> {
                provideOnShowListener().onShow(di);
                this.mAdsorbCircleFloatWindow.cancel();
            }).setOnDismissListener(di -> {
                this.mShowDialogSet.remove(di);
                this.mAdsorbCircleFloatWindow.show();
            }).build();
            ZennoRioPlayTogetherPresenter.this.mLiveGabBenchDialog.show();
        });
        // Refreshes a dialog built earlier with the current seats and main button, using the same
        // state-70 and visibility rules as the TYPE5 refresh.
        if (this.mLiveGabBenchDialog != null) {
            RoomInfoMessage.RoomInfo roomInfo = this.mPlayTogetherStateManager.getRoomInfo();
            if (roomInfo != null) {
                this.mLiveGabBenchDialog.setElements(convertRoomSeat2DialogElements(roomInfo));
                boolean isJoiningSeatPool = this.mPlayTogetherStateManager.getCurrentState() == 70;
                this.mLiveGabBenchDialog.setMainButtonLabel(isJoiningSeatPool ? StringUtil.format("正在抢座（%d人抢座中...）", Integer.valueOf(roomInfo.waitSeatQueue)) : "候补抢座" + (roomInfo.waitSeatQueue > 0 ? StringUtil.format("（%d人抢座中...）", Integer.valueOf(roomInfo.waitSeatQueue)) : "")).setMainButtonStyle(isJoiningSeatPool ? 9 : 5).setMainButtonVisible(!this.mPlayTogetherStateManager.isSeatTaken() && (this.mPlayTogetherStateManager.isSeatPoolJoined() || (roomInfo.hasSeats() && !roomInfo.hasEmptySeat())));
            }
            if (this.mLiveGabBenchDialog.isShowing()) {
                this.mAdsorbCircleFloatWindow.cancel();
            }
        }
        if (this.mLiveGabBenchDialog == null || !this.mLiveGabBenchDialog.isShowing()) {
            this.mAdsorbCircleFloatWindow.show();
        }
        // Same one-time auto action as the TYPE5 flow: a random empty seat when one exists,
        // otherwise the seat pool.
        if (this.mAutoActionFlag == 1) {
            this.mAutoActionFlag = 2;
            if (this.mPlayTogetherStateManager.isInLiveRoom()) {
                RoomSeat seat = this.mPlayTogetherStateManager.getRoomInfo().getEmptySeatRandomly();
                if (seat != null) {
                    this.mPlayTogetherStateManager.takeSeat(seat.index);
                } else {
                    this.mPlayTogetherStateManager.joinSeatPool();
                }
            }
        }
    }

    /**
     * Same confirmation rule as the TYPE5 element tap, but empty action and extra2 values are
     * tracked.
     */
    private void onHepingElementClick(DialogInterface dialog, View view, int position, RoomUserElement roomUserElement) {
        GmCgDeviceState curDeviceState = GmCgStateManager.get().getCurDeviceState();
        if (curDeviceState == GmCgDeviceState.GmCgDeviceStateQueue || curDeviceState == GmCgDeviceState.GmCgDeviceStateAliveAfterUse) {
            new GamerCommonDialog.Builder(this.mMvpDelegate.queryView().getContext()).setLabel("友情提醒").setContent(curDeviceState == GmCgDeviceState.GmCgDeviceStateAliveAfterUse ? "和主播开黑将退出当前云游戏" : "和主播开黑将退出当前排队").setMainButton("立刻开黑", new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(GamerCommonDialog dialog2, Object param) {
                    ZennoRioPlayTogetherPresenter.this.handleRoomUserElementClick(dialog2, roomUserElement, "", "");
                }
            }).setSubButton("暂不开黑", new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                    gamerCommonDialog.dismiss();
                }
            }).build().show();
        } else {
            handleRoomUserElementClick(dialog, roomUserElement, "", "");
        }
    }

    /**
     * Every room-user entry sends the same joinFansTeam request; the clicked entry and its
     * position are not passed on.
     */
    private void onHepingRoomUserInfoClick(DialogInterface dialog, View view, int position, RoomUserListSync.RoomUserInfo roomUserInfo) {
        this.mPlayTogetherStateManager.joinFansTeam();
    }

    private void onHepingPlayRuleClick(LiveGrabTheBenchBottomDialog dialog, Object param) {
        GULog.i(TAG, "setPlayRuleClick");
        // Opens the rules page in the in-app web page with its title.
        Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfH5HePingTogetherPlayGameRule(), "规则显示")).go(this.mMvpDelegate.queryView().getContext());
    }

    /**
     * Closes the bottom dialog and leaves the seat pool only if the user is still in it.
     */
    private void onHepingCancelActionClick(LiveGrabTheBenchBottomDialog dialog, Object param) {
        dialog.dismiss();
        if (this.mPlayTogetherStateManager.isSeatPoolJoined()) {
            this.mPlayTogetherStateManager.quitSeatPool();
        }
    }

    /**
     * Handles only userType 4 syncs with data; errorCode is not checked, and a null sync or data
     * only logs a warning.
     */
    @Override
    public void onLiveRoomUserListInfo(int errorCode, String errorMessage, RoomUserListSync roomUserListSync) {
        if (roomUserListSync == null || roomUserListSync.data == null) {
            GULog.w(TAG, "onLiveRoomUserListInfo is null");
            return;
        }
        GULog.i(TAG, "onLiveRoomUserListInfo: " + roomUserListSync);
        if (roomUserListSync.data.userType == 4) {
            // onlineType 0 appends every user, while onlineType 1 puts the first user at the
            // front: the list [a, b] plus a sync with [c] becomes [c, a, b]; other types change
            // nothing.
            if (roomUserListSync.data.userList != null && roomUserListSync.data.userList.size() > 0) {
                if (roomUserListSync.data.onlineType == 0) {
                    this.mRoomUserInfoList.addAll(roomUserListSync.data.userList);
                } else if (roomUserListSync.data.onlineType == 1) {
                    this.mRoomUserInfoList.add(0, roomUserListSync.data.userList.get(0));
                }
            }
            // With no guest teams the style is 2 only when room info exists with an empty schema;
            // a null room info gives 1. Any guest team sets 0.
            if (roomUserListSync.data.guestTeamNum == 0) {
                RoomInfoMessage.RoomInfo roomInfo = this.mPlayTogetherStateManager.getRoomInfo();
                if (roomInfo != null) {
                    GULog.e(TAG, roomInfo.getName());
                }
                if (roomInfo != null && StringUtil.isEmpty(roomInfo.roomSchema)) {
                    this.mLiveGrabBenchStyle = 2;
                } else {
                    this.mLiveGrabBenchStyle = 1;
                }
                // Only an open bottom dialog is updated; a closed one picks up the list and style
                // the next time it is built.
                if (this.mLiveGabBenchDialog != null && this.mLiveGabBenchDialog.isShowing()) {
                    this.mLiveGabBenchDialog.setRoomUserInfo(this.mRoomUserInfoList);
                    this.mLiveGabBenchDialog.updateState(this.mLiveGrabBenchStyle);
                }
            } else {
                this.mLiveGrabBenchStyle = 0;
                if (this.mLiveGabBenchDialog != null && this.mLiveGabBenchDialog.isShowing()) {
                    this.mLiveGabBenchDialog.updateState(this.mLiveGrabBenchStyle);
                    this.mLiveGabBenchDialog.setRoomUserInfo(this.mRoomUserInfoList);
                }
            }
        }
        GULog.i(TAG, "mLiveGrabBenchStyle: " + this.mLiveGrabBenchStyle + ", userSize: " + this.mRoomUserInfoList.size() + ", onLiveRoomUserListInfo: " + roomUserListSync);
    }

    /**
     * Action codes from the seat dialogs are 1 for a seat tap, 2 for cancel, 3 for joining the
     * pool with the queue size as extra2, and 4 for quitting the pool.
     */
    final void trackLiveFloat(String action, String extra2Info) {
        new TrackBuilder("game_live_grabseat", "1").eventArg("game_id", String.valueOf(this.mPlayTogetherStateManager.getGameId())).eventArg("action", action).eventArg("extra_info", this.mMvpDelegate.queryView().provideUrl()).eventArg("extra2_info", extra2Info).track();
    }

    /**
     * The dialog is built once, and its button uses the seat index of the latest notification.
     * Later notifications only reshow it. When the 5 second countdown ends, the dialog closes
     * without grabbing the seat.
     */
    @Override
    public void onEmptySeatFound(RoomNotify.RoomNotifyBody message) {
        this.mEmptySeatMessage = message;
        if (this.mEmptySeatDialog == null) {
            // The 5-second countdown tracks action 2 when it closes the dialog, and the button
            // tracks action 1 after calling grabSeat.
            this.mEmptySeatDialog = new GamerCommonDialog.Builder(this.mMvpDelegate.queryView().getContext()).setLabel("发现空座位").setCountdown(5, new GamerCommonDialog.OnCountdownFinishListener() {
                @Override
                public void onCountdownFinish(GamerCommonDialog dialog) {
                    dialog.dismiss();
                    new TrackBuilder("game_live_findemptyclick", "1").eventArg("action", "2").eventArg("extra_info", ZennoRioPlayTogetherPresenter.this.mMvpDelegate.queryView().provideUrl()).eventArg("game_id", String.valueOf(ZennoRioPlayTogetherPresenter.this.mPlayTogetherStateManager.getGameId())).track();
                }
            }).setOnShowListener(provideOnShowListener()).setMainButton("立刻抢座", (dialog, input) -> {
                dialog.dismiss();
                this.mPlayTogetherStateManager.grabSeat(this.mEmptySeatMessage.roomSeat.index);
                new TrackBuilder("game_live_findemptyclick", "1").eventArg("action", "1").eventArg("extra_info", this.mMvpDelegate.queryView().provideUrl()).eventArg("game_id", String.valueOf(this.mPlayTogetherStateManager.getGameId())).track();
            }).enableCanceledOnTouchOutside(false).build();
        }
        // The show event is tracked only when the dialog goes from hidden to shown, not for
        // notifications that arrive while it is open.
        if (!this.mEmptySeatDialog.isShowing()) {
            this.mEmptySeatDialog.show();
            new TrackBuilder("game_live_findemptyshow", "2").eventArg("extra_info", this.mMvpDelegate.queryView().provideUrl()).eventArg("game_id", String.valueOf(this.mPlayTogetherStateManager.getGameId())).track();
        }
    }

    @Override
    public void onMeasureSpeedProgress(boolean isFinished, int percent, float maxDelaySecond) {
        // The callback's argument order differs from showMeasureSpeedDialog's, so the delay and
        // percent are swapped into place here.
        showMeasureSpeedDialog(isFinished, maxDelaySecond, percent);
    }

    @Override
    public void onMeasureSpeedResult(int code, int ratio, int genResult, boolean poorNetwork, float maxDelaySecond, List<SpeedTestInfo> speedInfoList, GmCgError gmCgError) {
        // Any open progress dialog closes first, since the result replaces it.
        if (this.mMeasureSpeedDialog != null && this.mMeasureSpeedDialog.isShowing()) {
            this.mMeasureSpeedDialog.dismiss();
        }
        String gameName = this.mPlayTogetherStateManager.getGameName();
        String gameIcon = this.mPlayTogetherStateManager.getGameIcon();
        long gameId = this.mPlayTogetherStateManager.getGameId();
        String gameGmId = this.mPlayTogetherStateManager.getGameMatrixId();
        Context context = this.mMvpDelegate.queryView().getContext();
        // With an error, only ErrorPoorNetworkToAllocDevice gets a dialog; a missing device in the
        // area and every other error reject the measurement with ratio and show a toast, and
        // ErrorRequestFail gets its own connectivity text instead of the error's message.
        if (gmCgError != null) {
            if (gmCgError != GmCgError.ErrorPoorNetworkToAllocDevice) {
                if (gmCgError != GmCgError.ErrorNoDeviceInAreaToAllocDevice) {
                    this.mPlayTogetherStateManager.onMeasureSpeedReject(ratio);
                    String message = gmCgError == GmCgError.ErrorRequestFail ? "网络连接失败，请联网后重试" : gmCgError.getErrorMsg();
                    GamerProvider.provideLib().showToastMessage(message);
                    return;
                }
                this.mPlayTogetherStateManager.onMeasureSpeedReject(ratio);
                GamerProvider.provideLib().showToastMessage("您所在的地域中暂时没有可用设备，请稍后重试");
                return;
            }
            SpannableString title = new SpannableString(gameName);
            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE and 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the
            // title is 14sp.
            title.setSpan(new AbsoluteSizeSpan(14, true), 0, title.length(), 17);
            StringBuilder sb = new StringBuilder();
            sb.append("延迟>");
            sb.append(maxDelaySecond);
            sb.append("ms\n");
            SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
            // The float is appended in Java's text form, so 80.0f gives a 10-character highlight
            // with a newline, index is 10, and the tip text is styled from 10 to the end.
            int index = ssb.length();
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0, index, 33);
            ssb.setSpan(new AbsoluteSizeSpan(16, true), 0, index, 17);
            // StyleSpan(1) is Typeface.BOLD.
            ssb.setSpan(new StyleSpan(1), 0, index, 17);
            ssb.append("当前网络不佳，请更换网络或稍后再试");
            ssb.setSpan(new AbsoluteSizeSpan(12, true), index, ssb.length(), 17);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), index, ssb.length(), 33);
            // Back and outside touches cannot close this dialog; retry measures again with the
            // same code and ratio, while exit, cancel and the notice link all reject with ratio.
            new GamerCommonDialog.Builder(context).setIconUrl(gameIcon).setLabel(title).setContent(ssb).enableCanceledOnTouchOutside(false).enableCanceledOnBackPressed(false).setMainButton("重新测速", new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                    ZennoRioPlayTogetherPresenter.this.onRetryMeasureSpeedClick(code, ratio, gamerCommonDialog, param);
                }
            }).setSubButton("退出", new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                    ZennoRioPlayTogetherPresenter.this.onMeasureSpeedExitClick(ratio, gamerCommonDialog, param);
                }
            }).setOnCancelClickListener(new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public final void onClick(GamerCommonDialog gamerCommonDialog, Object param) {
                    ZennoRioPlayTogetherPresenter.this.onMeasureSpeedCancelClick(ratio, gamerCommonDialog, param);
                }
            }).setOnNoticeInfoClickListener((dialog, view) -> {
                dialog.dismiss();
                this.mPlayTogetherStateManager.onMeasureSpeedReject(ratio);
            }).setContentCenter(true).enableCanceledOnTouchOutside(false).setOnShowListener(provideOnShowListener()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    ZennoRioPlayTogetherPresenter.this.mShowDialogSet.remove(dialogInterface);
                }
            }).build().show();
            // The show event carries ratio in its action field.
            trackMeasureSpeedDialog("game_netspeedshow", "2", ratio, gameId, gameGmId);
        } else {
            // Without an error, a poor network with genResult 1 is accepted silently; every other
            // result shows a dialog, worded for a poor network with tracking action 2, or asking
            // to check the network with action 3.
            if (poorNetwork && genResult == 1) {
                this.mPlayTogetherStateManager.onMeasureSpeedAccept(code, ratio, speedInfoList);
                return;
            }
            SpannableString title2 = new SpannableString(gameName);
            title2.setSpan(new AbsoluteSizeSpan(14, true), 0, title2.length(), 17);
            String highlightText;
            String tipText;
            int trackAction;
            if (poorNetwork) {
                // Example: poorNetwork true, genResult 0 and maxDelaySecond 80.0 give the
                // highlight line for 80.0ms and tracking action 2.
                highlightText = "延迟>" + maxDelaySecond + "ms\n";
                tipText = "您的延迟有点高，游戏中会出现卡顿的哟~";
                trackAction = 2;
            } else {
                tipText = "您的网络环境会导致游戏体验不佳";
                highlightText = "请检查您的网络\n";
                trackAction = 3;
            }
            SpannableStringBuilder ssb2 = new SpannableStringBuilder(highlightText);
            int index2 = ssb2.length();
            ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#e95a04")), 0, index2, 33);
            ssb2.setSpan(new AbsoluteSizeSpan(16, true), 0, index2, 17);
            ssb2.setSpan(new StyleSpan(1), 0, index2, 17);
            ssb2.append(tipText);
            ssb2.setSpan(new AbsoluteSizeSpan(12, true), index2, ssb2.length(), 17);
            ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), index2, ssb2.length(), 33);
            int finalTrackAction = trackAction;
            long finalGameId = gameId;
            String finalGmGameId = gameGmId;
            // The click tracking codes are 2 for retry, 1 for continue, and 3 for cancel or the
            // notice link.
            new GamerCommonDialog.Builder(context).setIconUrl(gameIcon).setLabel(title2).setContent(ssb2).enableCanceledOnTouchOutside(false).enableCanceledOnBackPressed(false).setMainButton("重新测速", (dialog, input) -> {
                dialog.dismiss();
                this.mPlayTogetherStateManager.measureSpeed(code, ratio, true);
                trackMeasureSpeedDialog("game_netspeedenter", "1", 2, finalGameId, finalGmGameId);
            }).setSubButton("继续游戏", (dialog, input) -> {
                dialog.dismiss();
                // Continuing accepts the measurement with the full speed list even though the
                // dialog warned about the network.
                this.mPlayTogetherStateManager.onMeasureSpeedAccept(code, ratio, speedInfoList);
                trackMeasureSpeedDialog("game_netspeedenter", "1", 1, finalGameId, finalGmGameId);
            }).setOnCancelClickListener((dialog, input) -> {
                dialog.dismiss();
                this.mPlayTogetherStateManager.onMeasureSpeedReject(ratio);
                trackMeasureSpeedDialog("game_netspeedenter", "1", 3, finalGameId, finalGmGameId);
            }).setOnNoticeInfoClickListener((dialog, view) -> {
                dialog.dismiss();
                this.mPlayTogetherStateManager.onMeasureSpeedReject(ratio);
                trackMeasureSpeedDialog("game_netspeedenter", "1", 3, finalGameId, finalGmGameId);
            }).setContentCenter(true).enableCanceledOnTouchOutside(false).setOnShowListener(provideOnShowListener()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    ZennoRioPlayTogetherPresenter.this.mShowDialogSet.remove(dialogInterface);
                }
            }).build().show();
            trackMeasureSpeedDialog("game_netspeedshow", "2", finalTrackAction, gameId, gameGmId);
        }
    }

    /**
     * The third argument true is passed on each retry from the poor-network dialog.
     */
    private void onRetryMeasureSpeedClick(int code, int ratio, GamerCommonDialog dialog, Object param) {
        dialog.dismiss();
        this.mPlayTogetherStateManager.measureSpeed(code, ratio, true);
    }

    private void onMeasureSpeedExitClick(int ratio, GamerCommonDialog dialog, Object param) {
        dialog.dismiss();
        this.mPlayTogetherStateManager.onMeasureSpeedReject(ratio);
    }

    private void onMeasureSpeedCancelClick(int ratio, GamerCommonDialog dialog, Object param) {
        dialog.dismiss();
        this.mPlayTogetherStateManager.onMeasureSpeedReject(ratio);
    }

    private void trackMeasureSpeedDialog(String pageId, String eventType, int action, long gameId, String gameGmId) {
        new TrackBuilder(pageId, eventType).eventArg("action", String.valueOf(action)).eventArg("game_id", String.valueOf(gameId)).eventArg("gm_game_id", gameGmId).track();
    }

    @Override
    public void onGrabSeatProgress(boolean isFinished, int percent) {
        if (isFinished) {
            String gameIcon = "";
            String gameName = "";
            if (this.mGrabSeatProgressDialog == null) {
                RoomInfoMessage.RoomInfo liveInfo = this.mPlayTogetherStateManager.getRoomInfo();
                if (liveInfo != null) {
                    gameIcon = liveInfo.gameIcon;
                }
                if (liveInfo != null) {
                    gameName = liveInfo.gameName;
                }
                // Game icon and name come from room info at build time and stay empty strings when
                // room info is null.
                this.mGrabSeatProgressDialog = new GrabTheBenchProgressDialog.Builder(this.mMvpDelegate.queryView().getContext()).setGameIcon(gameIcon).setGameName(gameName).setContent("正在为您抢座中...").setBottomDescription("~网速越好越容易抢到座位哟~").setProgress(percent).setOnShowListener(provideOnShowListener()).build();
            }
            if (this.mGrabSeatProgressDialog.isShowing()) {
                this.mGrabSeatProgressDialog.updateProgress(false, percent);
            } else {
                this.mGrabSeatProgressDialog.show();
            }
        } else {
            GrabTheBenchProgressDialog grabTheBenchProgressDialog = this.mGrabSeatProgressDialog;
            if (grabTheBenchProgressDialog != null) {
                grabTheBenchProgressDialog.dismiss();
            }
            // Dropped so the next grab run builds a fresh dialog.
            this.mGrabSeatProgressDialog = null;
        }
    }

    @Override
    public void onTakeSeatFail(int code, String message) {
        GamerProvider.provideLib().showToastMessage(message);
    }

    @Override
    public void onJoinSeatPoolFail(int code, String message) {
        GamerProvider.provideLib().showToastMessage(message);
    }

    @Override
    public void onQuitSeatPoolFail(int code, String message) {
        GamerProvider.provideLib().showToastMessage(message);
    }

    /**
     * The progress dialog is only dismissed, not dropped, so a later progress event shows the same
     * instance again.
     */
    @Override
    public void onGrabSeatFail(int errorCode, String errorMessage) {
        GrabTheBenchProgressDialog grabTheBenchProgressDialog = this.mGrabSeatProgressDialog;
        if (grabTheBenchProgressDialog != null && grabTheBenchProgressDialog.isShowing()) {
            this.mGrabSeatProgressDialog.dismiss();
        }
        if (this.mGrabSeatFailDialog == null) {
            this.mGrabSeatFailDialog = new GrabTheBenchResultDialog.Builder(this.mMvpDelegate.queryView().getContext()).setHeadIconResId(com.tencent.gamereva.R.mipmap.icon_grab_seat_fail).setContent("好可惜哦，抢座失败~").setMainButton("我知道了", (dialog, param) -> {
                dialog.dismiss();
            }).build();
        }
        this.mGrabSeatFailDialog.show();
    }

    @Override
    public void onActionNotProcess(int action) {
        // Any action the manager did not process clears the loading indicator set by the seat and
        // pool actions.
        this.mMvpDelegate.queryView().showLoadProgress(false);
    }

    /**
     * Every state refreshes the debug text and the pool label first; then 14, 40 and 60 show
     * progress, 15 hides it, 33 closes the speed dialog, 50 handles a seat with a RoomSeat object,
     * 70 handles the pool, 999 handles a Throwable, and any other state stops there.
     */
    @Override
    public void onEnterState(int state, Object object) {
        this.mMvpDelegate.queryView().debugInfo(StringUtil.format("当前状态：%d", Integer.valueOf(state)));
        this.mAdsorbCircleFloatWindow.showJoinSeatPoolLabel(this.mPlayTogetherStateManager.isSeatPoolJoined());
        if (state != 14) {
            if (state != 15) {
                if (state != 33) {
                    if (state != 40) {
                        if (state != 50) {
                            if (state != 60) {
                                if (state != 70) {
                                    // State 999 expects a Throwable object and schedules a
                                    // reconnect through onException.
                                    if (state == 999) {
                                        onException((Throwable) object);
                                        return;
                                    }
                                    return;
                                } else {
                                    onSeatPoolJoined();
                                    return;
                                }
                            }
                        } else {
                            onSeatOwned((RoomSeat) object);
                            return;
                        }
                    }
                    // Reached for state 40 and also for 60, which passes both inner checks and
                    // leaves the nested blocks to land here.
                    this.mMvpDelegate.queryView().showLoadProgress(true);
                    return;
                }
                onDisconnected();
                return;
            }
            this.mMvpDelegate.queryView().showLoadProgress(false);
            return;
        }
        this.mMvpDelegate.queryView().showLoadProgress(true);
    }

    @Override
    public void onStartJoinFansTeam(long gameId, String gameSchema) {
        // Routes immediately with the game id and schema that the manager supplies.
        goToFansTeam(gameId, gameSchema);
    }

    private void onSeatPoolJoined() {
        this.mMvpDelegate.queryView().showLoadProgress(false);
        this.mAdsorbCircleFloatWindow.showJoinSeatPoolLabel(this.mPlayTogetherStateManager.isSeatPoolJoined());
        // The success event is sent with action 2 only when the auto action has run, and only once
        // across pool and seat outcomes.
        if (this.mAutoActionFlag == 2 && !this.mAutoActionReported) {
            this.mAutoActionReported = true;
            new TrackBuilder("game_live_pulluosuccess", "4").eventArg("action", "2").eventArg("extra_info", this.mDeeplinkExtraInfo).eventArg("extra2_info", this.mDeeplinkExtra2Info).track();
        }
    }

    private void updateFansInfo() {
    }

    /**
     * Closes both progress dialogs without dropping them; a null seat or one without a share code
     * only logs, and the page stays put.
     */
    private void onSeatOwned(RoomSeat seat) {
        this.mMvpDelegate.queryView().showLoadProgress(false);
        GrabTheBenchProgressDialog gamerProgressBarDialog = this.mMeasureSpeedDialog;
        if (gamerProgressBarDialog != null && gamerProgressBarDialog.isShowing()) {
            this.mMeasureSpeedDialog.dismiss();
        }
        GrabTheBenchProgressDialog grabTheBenchProgressDialog = this.mGrabSeatProgressDialog;
        if (grabTheBenchProgressDialog != null && grabTheBenchProgressDialog.isShowing()) {
            this.mGrabSeatProgressDialog.dismiss();
        }
        ZennoRioPlayTogetherContract.View uiView = this.mMvpDelegate.queryView();
        if (seat != null && !TextUtils.isEmpty(seat.shareCode)) {
            String liveUrl = uiView.provideUrl();
            Context context = uiView.getContext();
            GULog.e("PlayTogetherState", "占到座位，进入云游戏");
            // Seat action 1 picks launch type 18 and any other action picks 17; the page URL is
            // also stored for the launched game.
            int type = seat.action == 1 ? 18 : 17;
            Router.build(UfoHelper.route().urlOfZennoRioLaunchPopup(type, seat.shareCode, liveUrl)).go(context);
            UfoZennoRioHelper.setLiveUrl(this.mMvpDelegate.queryView().provideUrl());
        } else {
            GULog.w("PlayTogetherState", "没有shareCode, 不能进入云游戏");
        }
        // The success event is tracked with action 1 whether or not a share code allowed the
        // launch.
        if (this.mAutoActionFlag == 2 && !this.mAutoActionReported) {
            this.mAutoActionReported = true;
            new TrackBuilder("game_live_pulluosuccess", "4").eventArg("action", "1").eventArg("extra_info", this.mDeeplinkExtraInfo).eventArg("extra2_info", this.mDeeplinkExtra2Info).track();
        }
    }

    /**
     * Errors while reporting are caught and logged, so the reconnect below is still scheduled; a
     * null throwable skips reporting but still reconnects.
     */
    private void onException(Throwable e) {
        if (e != null) {
            try {
                this.mMvpDelegate.queryView().debugInfo(StringUtil.format("当前状态：%d %s", Integer.valueOf(this.mPlayTogetherStateManager.getCurrentState()), e.getMessage()));
                GULog.e("PlayTogetherState", "长连接断开： " + e.getCause());
                GULog.e("PlayTogetherState", "3s后重连");
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                pw.flush();
                // Null or empty ids are reported as empty strings so the formatted detail never
                // contains "null".
                String anchorId = TextUtils.isEmpty(this.mAnchorId) ? "" : this.mAnchorId;
                String roomId = TextUtils.isEmpty(this.mRoomId) ? "" : this.mRoomId;
                GamerProvider.providerMonitor().GUMonitorException("exception.kaihei.connect.failed", sw.toString(), StringUtil.format("anchor id: %s, room id: %s", anchorId, roomId));
            } catch (Exception e2) {
                GULog.e(TAG, e2.getMessage(), e2);
            }
        }
        // Re-enters the room after 3000 ms through the main handler, whose pending messages
        // unsubscribe removes.
        this.mMainHandler.postDelayed(this.mPlayTogetherStateManager::enterLiveRoom, 3000L);
    }

    /**
     * Drops the speed dialog as well as closing it, so progress after reconnecting builds a new
     * one.
     */
    private void onDisconnected() {
        GrabTheBenchProgressDialog gamerProgressBarDialog = this.mMeasureSpeedDialog;
        if (gamerProgressBarDialog != null) {
            gamerProgressBarDialog.dismiss();
            this.mMeasureSpeedDialog = null;
        }
    }

    /**
     * As in onGrabSeatProgress, completed true means measurement is running; the dialog is built
     * once, updated while below 100, dismissed and dropped at 100, and never shown for a first
     * event already at 100.
     */
    private void showMeasureSpeedDialog(boolean completed, float maxDelaySecond, int percent) {
        if (completed) {
            RoomInfoMessage.RoomInfo roomInfo = this.mPlayTogetherStateManager.getRoomInfo();
            String gameIcon = roomInfo != null ? roomInfo.gameIcon : "";
            String gameName = roomInfo != null ? roomInfo.gameName : "";
            if (this.mMeasureSpeedDialog == null) {
                SpannableString ssb;
                // A delay of 0 or less leaves the bottom text empty.
                if (maxDelaySecond > 0.0f) {
                    String bottomPadding = "推荐指标: 延迟< 10ms    |    最低要求延迟< " + maxDelaySecond + "ms";
                    ssb = new SpannableString(bottomPadding);
                    // Characters 10 to 14 of the text are the "10ms" target value, and the last
                    // four characters, the end of the appended delay, are bold too.
                    ssb.setSpan(new StyleSpan(1), 10, 14, 33);
                    ssb.setSpan(new StyleSpan(1), ssb.length() - 4, ssb.length(), 33);
                } else {
                    ssb = new SpannableString("");
                }
                // Cancel is disabled; if the progress cancel listener runs anyway, it drops the
                // dialog as well as closing it.
                this.mMeasureSpeedDialog = new GrabTheBenchProgressDialog.Builder(this.mMvpDelegate.queryView().getContext()).setGameIcon(gameIcon).setGameName(gameName).setBottomDescription(ssb).setContent("测速选区中，请稍等").setProgressCancelListener((dialog, param) -> {
                    dialog.dismiss();
                    this.mMeasureSpeedDialog = null;
                }).enableCancel(false).setOnShowListener(provideOnShowListener()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        ZennoRioPlayTogetherPresenter.this.mShowDialogSet.remove(dialogInterface);
                    }
                }).build();
            }
            if (this.mMeasureSpeedDialog.isShowing()) {
                if (percent < 100) {
                    this.mMeasureSpeedDialog.updateProgress(false, percent);
                } else {
                    this.mMeasureSpeedDialog.dismiss();
                    this.mMeasureSpeedDialog = null;
                }
            } else if (percent < 100) {
                this.mMeasureSpeedDialog.updateProgress(false, percent);
                this.mMeasureSpeedDialog.show();
            }
        } else {
            GrabTheBenchProgressDialog gamerProgressBarDialog = this.mMeasureSpeedDialog;
            if (gamerProgressBarDialog != null && gamerProgressBarDialog.isShowing()) {
                this.mMeasureSpeedDialog.dismiss();
            }
            this.mMeasureSpeedDialog = null;
        }
    }

    private void goToFansTeam(long gameId, String gameSchema) {
        GULog.i(TAG, "goToFansTeam gameId: " + gameId + ", gameSchema: " + gameSchema);
        // Routes to the launch popup with the fan-team game id and schema.
        Router.build(UfoHelper.route().urlOfZennoRioLaunchPopup(gameId, 2, 0, 0, gameSchema)).go(this.mMvpDelegate.queryView().getContext());
    }

    /**
     * Each call returns a new listener; the dialog it belongs to joins the tracked set and closes
     * every other tracked dialog, so only the newest tracked dialog stays open.
     */
    final DialogInterface.OnShowListener provideOnShowListener() {
        return di -> {
            this.mShowDialogSet.add(di);
            dismissOtherDialogs(di);
        };
    }

    /**
     * Dismisses every tracked dialog not passed in; with set {A, B} and B retained, only A is
     * dismissed.
     */
    private void dismissOtherDialogs(DialogInterface... retains) {
        Set<DialogInterface> retainSet = new ArraySet<>(Arrays.asList(retains));
        for (DialogInterface di : this.mShowDialogSet) {
            if (!retainSet.contains(di)) {
                di.dismiss();
            }
        }
    }
}
