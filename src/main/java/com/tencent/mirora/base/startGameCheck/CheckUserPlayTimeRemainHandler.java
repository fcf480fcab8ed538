/*
 * Decides whether a selected game may start, then hands it to the launch step. handler stores the
 * activity and game, sets a LaunchGameHandler as the next handler, and runs the checks. A game
 * with no matrix ID stops the chain, and a VIP-only game offered to a non-VIP user opens a
 * purchase dialog. Otherwise the game's own trial time is requested, falling back to the account's
 * remaining time. A positive amount leads to a game config lookup before forwarding. The activity,
 * game and current dialog are held in fields so the asynchronous callbacks can share them.
 */
package com.tencent.mirora.base.startGameCheck;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.mirora.liveData.OpenVipLiveData;
import com.tencent.mirora.pay.IPayResult;
import com.tencent.mirora.pay.PayModule;
import com.tencent.gamerevacommon.bussiness.game.GameRequest;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.GamePlayTimeRemainResp;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.PayReportInfo;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayTimeResp;
import com.tencent.gamerevacommon.bussiness.widget.UfoDialog;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;

public class CheckUserPlayTimeRemainHandler extends CheckBaseHandler {
    private static final String TAG = CheckUserPlayTimeRemainHandler.class.getSimpleName();
    /**
     * Set on each handler call; used by the dialogs, payment and the forward to the next handler.
     */
    private Activity mActivity;
    /**
     * Filled in as checks pass, gaining iFree, limitTime, isUseCloud and shouldUseTextureView
     * before it reaches the next handler.
     */
    private BannerGameInfo mCurrentGame;
    /**
     * Holds whichever dialog was shown last, either the VIP purchase dialog or the wrapper of the
     * no-time dialog.
     */
    private TvDialog mGmMcDialog;


    @Override
    public void handler(Activity activity, Object data) {
        this.mActivity = activity;
        mCurrentGame = (BannerGameInfo) data;
        // Must be set before the checks run, because checkGameType's callbacks call nextHandler
        // directly.
        setNextHandler(new LaunchGameHandler());
        afterCheckStartRealGame();
    }

    private void afterCheckStartRealGame() {
        // Returns after only a log line: no dialog, no time query and no forward, so the launch
        // never happens.
        if (mCurrentGame.szGameMatrixID == null) { // 拿不到游戏MatrixID 可以直接返回
            UfoLog.i(TAG, "未拿到游戏的GameMatrixID");
            return;
        }
        // A null user counts as non-VIP, so a VIP game opens the purchase dialog with page source
        // "2".
        if (!isVip() && mCurrentGame.isVipGame()) { // 开通vip界面
            UfoLog.i(TAG, "该游戏需要开通VIP功能但用户不是VIP");
            new TrackBuilder("frame_popupshow", "2")
                    .eventArg("action", "3")
                    .eventArg("page_source", String.valueOf(2)).track();
            showBuyVipDialog("VIP会员特权游戏，先人一步", "2");
            return;
        }
        // 判断单个游戏的时长
        GameRequest.getInstance().getSingleGamePlayTimeRemain(mCurrentGame.iGameID, new ITVCallBack<GamePlayTimeRemainResp>() {
            @Override
            public void onSuccess(@Nullable GamePlayTimeRemainResp resp) {
                // With a null response or result, neither branch runs and the chain stops without
                // feedback.
                if (resp != null && resp.getResult() != null) {
                    int day = resp.result.iDailyLeft;
                    int total = resp.result.iTotalLeft;
                    // The usable trial is the smaller of the daily and total allowance, clamped at
                    // zero. For example, daily 300 and total 120 gives 120, while daily -5 and
                    // total 100 clamps to 0 and falls back to account time.
                    int remain = Math.min(day, total);
                    remain = Math.max(remain, 0);
                    if (remain > 0) { // 单独设置该游戏的体验时间
                        // Marks the launch as a free trial capped at this game's own remaining
                        // time.
                        mCurrentGame.iFree = 1;
                        mCurrentGame.limitTime = remain;
                        checkGameType();
                    } else {
                        // 体验时长使用完 依然使用用户的时长
                        checkUserTimeRemain();
                    }
                }
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                UfoLog.d(TAG, "GmMcBaseActivity/getSingleGamePlayTimeRemain onError: " + error);
                // On error only a toast is shown; the account-time fallback is not tried.
                TVToastUtils.showToastShort("获取游戏时长失败");
            }
        });
        // Fires as soon as the time query has been issued, whatever its outcome.
        new TrackBuilder("game_play", "4")
                .eventArg("game_id", mCurrentGame.iGameID)
                .eventArg("gm_game_id", mCurrentGame.szGameMatrixID)
                .track();
    }

    public boolean isVip() {
        User curUser = UserModule.getInstance().getUser();
        return curUser != null && curUser.isVip();
    }

    /**
     * type is the page source sent with the click events, and also chooses the pay report code.
     */
    protected void showBuyVipDialog(String content, String type) {
        String dialogType = type;
        // A new dialog is built only when none is currently showing, so repeated checks don't
        // stack dialogs. A visible no-time dialog also blocks this one.
        if (mGmMcDialog == null
                || mGmMcDialog.getDialog() == null
                || !mGmMcDialog.getDialog().isShowing()) {
            mGmMcDialog = new TvDialog.Builder(mActivity)
                    .setContent(content)
                    .setPositiveButton("取消", new ITvDialog.OnClickListener() {
                        @Override
                        public void onClick(ITvDialog dialog) {
                            dialog.dismiss();
                            new TrackBuilder("frame_popupclick", "1")
                                    .eventArg("action", "3")
                                    .eventArg("extra_info", "6")
                                    .eventArg("page_source", dialogType)
                                    .track();
                        }
                    })
                    .setNegativeButton("开通会员", new ITvDialog.OnClickListener() {
                        @Override
                        public void onClick(ITvDialog dialog) {
                            mGmMcDialog.dismiss();
                            PayModule.getInstance().setPayReportInfo(new PayReportInfo(
                                    dialogType == "3" ? 4 : 6, mCurrentGame.iGameID));
                            PayModule.getInstance().pay(mActivity, new IPayResult() {
                                @Override
                                public void success(int type) {
                                    // 通知VIP开通结果
                                    OpenVipLiveData.get().setValue(type);
                                }

                                @Override
                                public void failure(int error, String msg) {
                                }
                            });
                            new TrackBuilder("frame_popupclick", "1")
                                    .eventArg("action", "3")
                                    .eventArg("extra_info", "5")
                                    .eventArg("page_source", dialogType)
                                    .track();
                        }
                    }).show();
        }
    }

    /**
     * Fetches the game's cloud settings from the SDK and forwards the game whether or not the
     * fetch succeeds.
     */
    private void checkGameType() {
        if (mCurrentGame == null) {
            UfoLog.d(TAG, "GmMcBaseActivity/checkGameType: mcurrentgame is null so return ");
            return;
        }
        GmCgSdk.createApiService().getGameConfigInfo(mCurrentGame.szGameMatrixID,
                new GmCgApiService.GetGameConfigResultListener() {
                    @Override
                    public void onGotGameConfig(GmCgGameConfigInfo gameConfigInfo) {
                        UfoLog.d(TAG,
                                "GmMcBaseActivity/checkGameType onResult: isUseCloud = " + gameConfigInfo.pSupportUseCloudAction);
                        UfoLog.d(TAG,
                                "GmMcBaseActivity/checkGameType: onResult: shouldUseTextureView = " + gameConfigInfo.pGameCodecConfig.shouldUseTextureView());
                        mCurrentGame.isUseCloud = gameConfigInfo.pSupportUseCloudAction;
                        mCurrentGame.shouldUseTextureView = gameConfigInfo.pGameCodecConfig.shouldUseTextureView();
                        // Forwards to the LaunchGameHandler set in handler, with the cloud and
                        // texture view choices copied onto the game.
                        nextHandler.handler(mActivity, mCurrentGame);
                    }

                    @Override
                    public void onGotFail(GmCgError gmError) {
                        // On failure cloud use is switched off, and shouldUseTextureView keeps
                        // whatever value the game already had.
                        mCurrentGame.isUseCloud = false;
                        UfoLog.d(TAG, "GmMcBaseActivity/checkGameType onResult: can not get use cloud type "
                                + gmError.getErrorCode() + ","
                                + gmError.getErrorMsg());
                        nextHandler.handler(mActivity, mCurrentGame);
                    }
                });
    }

    /**
     * Falls back to the account's own remaining time once the game's trial allowance is used up.
     */
    protected void checkUserTimeRemain() {
        UserRequest.getInstance().getUserPlayTimeRest(new ITVCallBack<GetUserPlayTimeResp>() {
            @Override
            public void onSuccess(@Nullable GetUserPlayTimeResp resp) {
                if (resp != null && resp.getResult() != null) {
                    int seconds = resp.getResult().getSeconds();
                    // With zero or negative seconds, a VIP sees the no-time notice and a non-VIP
                    // is offered membership with source "3".
                    if (seconds <= 0) { // 游戏时间为0
                        if (isVip()) {
                            showTodayNoTimeDialog();
                        } else {
                            showBuyVipDialog("TV会员特权时长，畅爽体验",
                                    "3");
                        }
                    } else { // 游戏时间不为0
                        // For example, 1800 seconds gives iFree 0 and limitTime 1800, then the
                        // config lookup runs.
                        mCurrentGame.iFree = 0; // 使用用户账号对应的时长
                        mCurrentGame.limitTime = seconds;
                        checkGameType();
                    }
                }
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                UfoLog.d(TAG, "GmMcBaseActivity/checkUserTimeRemain onError: " + error);
                // As with the trial query, an error only shows a toast and the game is not
                // forwarded.
                TVToastUtils.showToastShort("获取剩余游戏时长失败");
            }
        });
    }

    /**
     * Wraps a single-button UfoDialog inside a cancelable TvDialog. The wrapper goes into
     * mGmMcDialog so the left button can dismiss it.
     */
    public void showTodayNoTimeDialog() {
        UfoDialog ufoDialog = new UfoDialog(mActivity);
        ufoDialog.setOnDialogClickListener(new UfoDialog.IOnDialogClickListener() {
            @Override
            public void onClickLeftBtn() {
                // mGmMcDialog is assigned before the dialog is shown, so it refers to this wrapper
                // by the time a click arrives.
                mGmMcDialog.dismiss();
            }

            @Override
            public void onClickRightBtn() {
            }
        });
        ufoDialog.setContentText("尊敬的VIP会员，您的今日游戏时长已耗尽");
        ufoDialog.showSingleButton(true);
        // Deferred with post so the focus request runs after show has attached the view.
        ufoDialog.post(() -> ufoDialog.forceRequestFocus());

        mGmMcDialog = new TvDialog.Builder(mActivity)
                .setCancelable(true)
                .setDialogView(ufoDialog)
                .show();
        new TrackBuilder("frame_popupshow", "2")
                .eventArg("action", "4")
                .track();
    }


}
