/*
 * Hosts a full-screen game session. start packs game and user info into an Intent and stops
 * background audio. onCreate parses that info and places either a cloud-play fragment or a regular
 * play fragment in the container, and onDestroy starts the audio again. Key, motion and menu
 * events are forwarded to whichever fragment field is set, with the cloud fragment checked first.
 * As the fragments' container, the activity shows and updates an in-game menu dialog and runs the
 * pay flow, which fetches remaining play time before handing off to PayModule. A listener on
 * AnonymousUserModule opens a QR screen when an anonymous user's game time ends.
 */
package com.tencent.mirora.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.mirora.R;
import com.tencent.mirora.UfoTvApplication;
import com.tencent.mirora.base.BaseActivity;
import com.tencent.mirora.pay.IPayResult;
import com.tencent.mirora.pay.PayModule;
import com.tencent.mirora.ui.activity.GmMcQRCodeActivity;
import com.tencent.mirora.ui.widget.UfoTvMenu;
import com.tencent.gamerevacommon.bussiness.game.GameModule;
import com.tencent.gamerevacommon.bussiness.game.player.GmCgGameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.GmCgUserInfo;
import com.tencent.gamerevacommon.bussiness.game.player.IGamePay;
import com.tencent.gamerevacommon.bussiness.game.player.IGamePlayContainer;
import com.tencent.gamerevacommon.bussiness.game.player.TvGamePlayFragment;
import com.tencent.gamerevacommon.bussiness.game.player.TvGamePlayFragmentForCloud;
import com.tencent.gamerevacommon.bussiness.report.GmMcMonitorBeaconReport;
import com.tencent.gamerevacommon.bussiness.user.AnonymousUserModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.PayReportInfo;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayTimeResp;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.List;

public class PlayerContainerActivity extends BaseActivity implements
        IGamePlayContainer, IGamePay {

    private static final String TAG = "[UFO][PLAY]";

    /**
     * onCreate sets at most one of these two fields. When neither is set, the event methods fall
     * through to the default activity handling.
     */
    private TvGamePlayFragment mTvGamePlayFragment;
    private TvGamePlayFragmentForCloud mTvGamePlayFragmentForCloud;
    private boolean isCollectorGame = true;

    /**
     * 游戏信息
     */
    private GmCgGameInfo mGameInfo;
    /**
     * 用户信息
     */
    private GmCgUserInfo mUserInfo;
    /**
     * 弹窗形式的菜单
     */
    private TvDialog mMenuDialog;
    private UfoTvMenu mMenuView;
    /**
     * The menu view found inside the dialog layout. It keeps its value after the dialog is
     * dismissed, so the users below also check isMenuDialogShow before touching it.
     */
    UfoTvMenu menu;

    /**
     * The extra keys "gameInfo" and "userInfo" must match those read in parseParamFromIntentData.
     * Stopping audio here pairs with playAudio in onDestroy.
     */
    public static void start(Context context, GmCgGameInfo gameInfo, GmCgUserInfo userInfo) {
        Intent intent = new Intent(context, PlayerContainerActivity.class);
        intent.putExtra("gameInfo", gameInfo);
        intent.putExtra("userInfo", userInfo);
        context.startActivity(intent);
        //停止云游背景音乐
        UfoTvApplication.INSTANCE.stopAudio();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been set.
        makeFullScreen();
        setContentView(R.layout.player_container_activity);
        parseParamFromIntentData();
        // mUserInfo is never null here, because parsing substitutes a fresh GmCgUserInfo. szUserId
        // is still null when there is no current user, and then no monitor uid is set.
        if (mUserInfo.szUserId != null) {
            // 设置监控上报的 user id
            GmMcMonitorBeaconReport.getInstance().GUMonitorSetUid(mUserInfo.szUserId);
        }

        UfoLog.i(TAG, "isFlydigiConnect: " + GameModule.getInstance().isFlydigiConnect());

        // 启动云游
        if (savedInstanceState == null && mGameInfo != null) {
            UfoLog.d(TAG, "PlayerContainerActivity/onCreate: mUseCloud ? " + mGameInfo.isUseCloud);
            // The cloud fragment is chosen only for a cloud-enabled game with no custom gamepad
            // connected. Any other case gets the regular fragment.
            if (mGameInfo.isUseCloud && !GameModule.getInstance().isCustomGamePadsConnect()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container,
                        mTvGamePlayFragmentForCloud = TvGamePlayFragmentForCloud.newInstance(mGameInfo, mUserInfo)).commitNow();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.container,
                        mTvGamePlayFragment = TvGamePlayFragment.newInstance(mGameInfo, mUserInfo)).commitNow();
            }
        } else if (savedInstanceState != null) {
            // A recreated activity starts with both fields null, so they are rebound from whatever
            // fragment now occupies the container.
            androidx.fragment.app.Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
            if (restored instanceof TvGamePlayFragmentForCloud) {
                mTvGamePlayFragmentForCloud = (TvGamePlayFragmentForCloud) restored;
            } else if (restored instanceof TvGamePlayFragment) {
                mTvGamePlayFragment = (TvGamePlayFragment) restored;
            }
        }

        // Registered for the activity's lifetime and removed in onDestroy.
        AnonymousUserModule.getInstance().addListener(mAnonymousUserStatusListener);
    }


    /**
     * When the Intent carries no user info, one is built from UserModule's current user (id, key,
     * VIP flag). If there is no user, all its fields are left unset.
     */
    private void parseParamFromIntentData() {
        mGameInfo = (GmCgGameInfo) getIntent().getSerializableExtra("gameInfo");
        mUserInfo = (GmCgUserInfo) getIntent().getSerializableExtra("userInfo");
        if (mUserInfo == null) {
            mUserInfo = new GmCgUserInfo();
            User user = UserModule.getInstance().getUser();
            if (user != null) {
                mUserInfo.szUserId = user.getUserId();
                mUserInfo.szKey = user.getKey();
                mUserInfo.szVip = user.isVip();
            }
        }
    }

    private void makeFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The event counts as consumed only when a fragment returns true. Otherwise it falls back to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mTvGamePlayFragmentForCloud != null &&
                mTvGamePlayFragmentForCloud.onKeyDown(keyCode, event)) {
            return true;
        }
        if (mTvGamePlayFragment != null
                && mTvGamePlayFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike onKeyDown, the first non-null fragment's result is returned as is, so super is
     * reached only when neither fragment exists.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mTvGamePlayFragmentForCloud != null) {
            return mTvGamePlayFragmentForCloud.onKeyUp(keyCode, event);
        }
        if (mTvGamePlayFragment != null) {
            return mTvGamePlayFragment.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A fragment may return a KeyEvent, possibly different from the input, and that event is also
     * dispatched through super. The original event is then dispatched anyway. For example, if the
     * cloud fragment returns E2, super receives E2 and then the original event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mTvGamePlayFragmentForCloud != null) {
            KeyEvent cloudEvent = mTvGamePlayFragmentForCloud.dispatchKeyEvent(event);
            if (cloudEvent != null) {
                super.dispatchKeyEvent(cloudEvent);
            }
        }
        if (mTvGamePlayFragment != null) {
            KeyEvent playEvent = mTvGamePlayFragment.dispatchKeyEvent(event);
            if (playEvent != null) {
                super.dispatchKeyEvent(playEvent);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * As in onKeyUp, the fragment's answer is final, even when it is false.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mTvGamePlayFragmentForCloud != null) {
            return mTvGamePlayFragmentForCloud.onGenericMotionEvent(event);
        }
        if (mTvGamePlayFragment != null) {
            return mTvGamePlayFragment.onGenericMotionEvent(event);
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * Attached to the menu in showMenuDialog. Each selection is forwarded to every fragment field
     * that is set.
     */
    private UfoTvMenu.IMenuItemClickListener mMenuItemClickListener = new UfoTvMenu.IMenuItemClickListener() {

        @Override
        public void onItemClick(int position) {
            if (mTvGamePlayFragmentForCloud != null) {
                mTvGamePlayFragmentForCloud.onItemClick(position);
            }
            if (mTvGamePlayFragment != null) {
                mTvGamePlayFragment.onItemClick(position);
            }
        }

        @Override
        public void onQualitySelect(int position, boolean autoSelect) {
            if (mTvGamePlayFragmentForCloud != null) {
                mTvGamePlayFragmentForCloud.onQualitySelect(position, autoSelect);
            }
            if (mTvGamePlayFragment != null) {
                mTvGamePlayFragment.onQualitySelect(position, autoSelect);
            }
        }
    };

    @Override
    public void setEmptyMenuView() {
        mMenuView = null;
    }

    /**
     * When busy, this opens the QR activity with code 16 and skips payment. Otherwise it records a
     * pay report keyed by game id, blocks a child account with a toast, and refreshes the
     * remaining play time before paying.
     */
    @Override
    public void goToPay(int type, boolean isBusy) {
        if (isBusy) {
            GmMcQRCodeActivity.start(this, 16);
            return;
        }
        // 支付报备
        if (mGameInfo != null) {
            PayModule.getInstance().setPayReportInfo(new PayReportInfo(type, String.valueOf(mGameInfo.iGameId)));
        }

        boolean child = PayModule.getInstance().isChild();
        if (child) {
            GmMcTopToast.showToast(ApplicationUtils.getApp().getResources().getString(R.string.child_can_not_pay));
            return;
        }

        UserRequest.getInstance().getUserPlayTimeRest(new ITVCallBack<GetUserPlayTimeResp>() {
            @Override
            public void onSuccess(@Nullable GetUserPlayTimeResp response) {
                // With a null response or result, the payment silently does not start, and the
                // user sees nothing.
                if(response == null || response.getResult() == null){
                    return;
                }
                User user = UserModule.getInstance().getUser();
                if(user != null){
                    // The fresh seconds are stored on the User before pay, so a payer that reads
                    // getRestGameTime, as YuXunPayImpl does, sends this value.
                    user.setRestGameTime(response.getResult().getSeconds());
                    PayModule.getInstance().pay(PlayerContainerActivity.this, new IPayResult() {
                        @Override
                        public void success(int code) {
                            // The order check runs only outside the launcher pay channel. Failures
                            // are not acted on here.
                            if(!ChannelUtils.isLauncherPayChannel()){
                                PayModule.getInstance().checkOrdInfo(false);
                            }
                        }

                        @Override
                        public void failure(int code, String msg) {

                        }
                    });
                }
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                UfoLog.d(TAG, "RestVipTimer/getUserPlayTimeReset onError: " + error);
            }
        });
    }

    /**
     * playAudio undoes the stopAudio done in start, and the listener registered in onCreate is
     * removed.
     */
    @Override
    protected void onDestroy() {
        //恢复云游背景音乐
        UfoTvApplication.INSTANCE.playAudio();
        if(mAnonymousUserStatusListener != null) {
            AnonymousUserModule.getInstance().removeLisener(mAnonymousUserStatusListener);
        }
        super.onDestroy();
    }

    /**
     * Returns early if the menu is already visible, so mMenuDialog never has two live menus. The
     * child listener runs while the dialog view is built. It binds menu, posts the focus request
     * instead of requesting focus inline, hides the background image for an empty vuid or
     * otherwise loads it, and prefers restTime text. When restTime is empty it falls back to the
     * int overload with currentRate.
     */
    @Override
    public void showMenuDialog(List<GmCgGameStreamQualityCfg> rateList, int currentRate, String restTime, String vuid, boolean autoEnable, boolean gameEnable) {
        if (isMenuDialogShow()) {
            return;
        }
        mMenuDialog = new TvDialog.Builder(this)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setScreenWidthP(1.0f)
                .setScreenHeightP(1.0f)
                .setWindowBackgroundP(0.0f)
                .setCancelable(true)
                .setDialogView(R.layout.layout_dialog_game_menu)
                .setBuildChildListener((dialog, view, position) -> {
                    menu = view.findViewById(R.id.menu);
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            menu.requestFocus();
                        }
                    });
                    menu.setSettingStatus(autoEnable, gameEnable);
                    TvImageView ivBg = view.findViewById(R.id.iv_bg);
                    if (TextUtils.isEmpty(vuid)) {
                        ivBg.setVisibility(View.GONE);
                    } else {
                        ivBg.setVisibility(View.VISIBLE);
                        ivBg.loadNetRes(vuid).show();
                    }
                    menu.setQualities(rateList);
                    if (!TextUtils.isEmpty(restTime)) {
                        menu.updateRestGameTime(restTime);
                    } else {
                        menu.updateRestGameTime(currentRate);
                    }
                    menu.setOnMenuItemClickListener(mMenuItemClickListener);
                }).show();
    }

    /**
     * False when the builder was never created, its dialog was not created yet, or the dialog is
     * hidden.
     */
    private boolean isDialogShow(TvDialog dialog) {
        return dialog != null
                && dialog.getDialog() != null
                && dialog.getDialog().isShowing();
    }

    @Override
    public boolean isMenuDialogShow() {
        return isDialogShow(mMenuDialog);
    }

    /**
     * Remote quality selections are dropped while the menu is hidden.
     */
    @Override
    public void selectQualityByRemote(int index) {
        if (isMenuDialogShow()) {
            if (menu != null) {
                menu.selectQualityByRemote(index);
            }
        }
    }

    /**
     * Time updates are applied only to a visible menu. The next showMenuDialog call passes its own
     * restTime instead.
     */
    @Override
    public void updateRestGameTime(int time) {
        if (isMenuDialogShow()) {
            if (menu != null) {
                menu.updateRestGameTime(time);
            }
        }
    }

    /**
     * Only dismisses. mMenuDialog keeps the old builder, which isDialogShow then reports as not
     * showing.
     */
    @Override
    public void hideMenuDialog() {
        if (isMenuDialogShow()) {
            mMenuDialog.dismiss();
        }
    }

    private AnonymousUserModule.AnouymousUserStatusListener mAnonymousUserStatusListener
            = new AnonymousUserModule.AnouymousUserStatusListener() {
        @Override
        public void onGameTimeEndGoToLogin() {
            // Opens the QR activity with code 14. The game id and tag are passed as empty strings
            // when no game info was received.
            GmMcQRCodeActivity.start(PlayerContainerActivity.this, 14, mGameInfo != null ? String.valueOf(mGameInfo.iGameId) : "", mGameInfo != null ? mGameInfo.szGameTag : "");
        }
    };

    /**
     * EventCollector is told about each touch twice: once before dispatch, with consumed false and
     * a true last flag, and once after, with the real result and a false flag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean isConsume = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, isConsume, false);
        return isConsume;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded after super has applied the new configuration.
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
