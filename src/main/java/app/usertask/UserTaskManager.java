/*
 * Drives the new-user task flow and its account checks. buildAmsCookie turns the current account's
 * access token into a cookie string, and verifyLogin sends that cookie to a web flow query and
 * reports the outcome through ResultCallback. showGameRecordAuthDialog asks permission to read
 * game history; declining, or a successful authorisation, leads to showRecentGameRecord. When its
 * dialog is dismissed without a recommendation click, showRecentGameRecord calls showNewUserGuide.
 * Network results are observed on the Android main thread, where the dialogs and toasts are shown.
 */
package app.usertask;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.usertask.UfoUserGameRecordDialog;
import com.tencent.mirora.usertask.UfoUserTaskRecordDialog;
import com.tencent.gamermm.auth.account.AccountCertInfo;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.widget.dialog.UserGameRecordRequestDialog;

import app.core.AppConfig;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.api.GamerWebApi;
import app.game.model.AppIdHolder2;
import app.game.model.AppUserBean;
import app.game.model.AuthResult;
import app.game.model.RecentlyGameListResponse;
import app.game.model.UserAuthGameList;
import app.game.model.UserTaskResponseBean;
import app.channel.ChannelCodes;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户任务的入口
 */

public class UserTaskManager {
    /**
     * Passed as startType when the recent-games dismiss listener opens the new-user guide.
     */
    public static int defaultType = 200;

    /**
     * True only when the always-enabled switch is on and there is no buy-channel game config; any
     * config object turns the check off.
     */
    public static boolean isNeedAuth() {
        return AppConfig.isAlwaysEnabled() && AppConfig.getBuyChannelGameConfig() == null;
    }

    public interface ResultCallback {
        void onResult(int result);// iRet 为 0 时回传 2，否则回传 1
    }

    public static void verifyLogin(final ResultCallback callback) {
        // buildAmsCookie emits one cookie string from the io scheduler. flatMap passes it into
        // queryFlow with two fixed identifiers, and the response is observed on the main thread.
        buildAmsCookie().flatMap(new Func1<String, Observable<Response<String>>>() {
            @Override
            public Observable<Response<String>> call(String s) {
                return GamerWebApi.getInstance().newWebReq().queryFlow(s, "479162", "xHWj1X");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> objectResponse) {
                String requestContent = objectResponse.body();
                // With a null body, or when fromJson2 yields null, no toast is shown and the
                // callback does not fire; stream errors go to ErrorHandlingSubscriber instead.
                if (requestContent == null) return;
                UserTaskResponseBean responseBean =
                        JsonUtil.fromJson2(requestContent, UserTaskResponseBean.class);
                if (responseBean != null) {
                    // The toast shows sMsg for success and failure alike, before the callback
                    // runs.
                    GamerProvider.provideLib().showToastMessage(responseBean.sMsg);
                    callback.onResult(responseBean.iRet == 0 ? 2 : 1);
                }
            }
        });
    }

    public static void showRealNameAuth(final Context context) {
        AuthRemoteDataSource.create().getAccountCertInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<AccountCertInfo>() {
                    @Override
                    public void onNext(AccountCertInfo accountCertInfo) {
                        String certUrl = accountCertInfo.getCertUrlIfRequire();
                        GULog.i("UserTask","certUrl :" + certUrl);
                        // TextUtils.isEmpty covers both null and empty, so in either case no page
                        // opens; otherwise the URL opens as a titled web route.
                        if (!TextUtils.isEmpty(certUrl)) {
                            Router.build(AppNavigation.getUrlApi().buildWebRoute(certUrl, "实名认证", true))
                                    .go(context);
                        }
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Only a non-null error produces a toast.
                        if (error != null) {
                            GamerProvider.provideLib().showToastMessage(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 创建 AMS cookie
     *
     * @return AMS登录所需cookie
     */
    public static Observable<String> buildAmsCookie() {
        // The access-token request is keyed by the current appId and accountId.
        AppUserBean appUserBean = new AppUserBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId());

        return GamerApi.getInstance().newReq().getAccessToken(appUserBean).subscribeOn(Schedulers.io()).map(new
                ResponseConvert<LoginInfoBean>()).map(new Func1<LoginInfoBean, Pair<String, String>>() {
            @Override
            public Pair<String, String> call(LoginInfoBean loginInfoBean) {
                // A null token bean still yields a cookie, with empty openid and access_token, so
                // the stream does not fail at this step.
                if (loginInfoBean == null) {
                    return new Pair<>("", "");
                }
                return new Pair<>(loginInfoBean.openid, loginInfoBean.access_token);
            }
        }).subscribeOn(Schedulers.io()).map(new Func1<Pair<String, String>, String>() {
            @Override
            public String call(Pair<String, String> pair) {
                IAuthProvider authProvider = GamerProvider.provideAuth();

                String accType = "";
                // isAlreadyLoginWithQQ is checked first, so if both checks are true the type is
                // "qc"; if neither is true, acctype stays an empty string.
                if (authProvider.isAlreadyLoginWithQQ()) {
                    accType = "qc";
                } else if (authProvider.isAlreadyLoginWithWX()) {
                    accType = "wx";
                }

                // Pair.first holds the openid and Pair.second the token, so they are swapped into
                // format order. For appid A, token T, openid O and acctype qc the result is
                // "appid=A; access_token=T; openid=O; acctype=qc; ", with a trailing "; ". Only
                // acctype is logged below, not the token.
                String ams = StringUtil.format("appid=%s; access_token=%s; openid=%s; acctype=%s; ",
                        authProvider.getAppId(), pair.second, pair.first,
                        accType);
                GULog.i("MidGame", "Ams Cookie built, acctype: " + accType);
                return ams;
            }
        });
    }

    public static void showNewUserGuide(Activity activity, int startType, boolean needExit) {
        // With the switch off, nothing is shown and the has-shown flag below is not written
        // either.
        if (!AppConfig.isNoviceTeachingEnabled()) {
            GULog.i("ufo", "新手教学关闭");
            return;
        }
        // Only needExit shows the task record dialog, which is built with setFinishActivity(true).
        if (needExit) {
            new EventTracker("newuser_guide_homepage", "4")
                    .addParam("action", "1").track();
            new UfoUserTaskRecordDialog.DialogBuilder(activity)
                    .setFinishActivity(true)
                    .create()
                    .show();
        }
        // The has-shown flag is written whether or not needExit showed a dialog.
        GamerProvider.provideStorage().putStorage(null, "key_user_has_show_new_user_guide", true);
    }

    public static void showGameRecordAuthDialog(Context context, UserAuthGameList authList) {
        GULog.i("USER_TASK", "显示游戏记录授权窗口");
        StringBuilder stringBuilder = new StringBuilder();
        // Each game name gets its own line: games A and B give "A\nB\n", which is appended at the
        // end of the message.
        for (UserAuthGameList.AuthGame authGame : authList.needAuthGames) {
            stringBuilder.append(authGame.gameName).append("\n");
        }

        SpannableStringBuilder spannableShowMessage = new SpannableStringBuilder("授权先锋APP获取当前登录");
        spannableShowMessage.append(GamerProvider.provideAuth().isAlreadyLoginWithQQ() ? "QQ" : "微信");
        // The prefix is 13 characters and either login label is 2, so authNameStart is always 15.
        // With accountName "abc" the colour span covers 15 to 18, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text appended later uncoloured.
        int authNameStart = spannableShowMessage.length();
        spannableShowMessage.append(authList.accountName);
        spannableShowMessage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GamerProvider.provideLib().getAppContext(), R.color.gu_color_000)), authNameStart, spannableShowMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableShowMessage.append("名下历史已玩腾讯旗下游戏信息用于提供对应游戏云游戏版本\n\n*具体查询游戏清单\n").append(stringBuilder);

        // The dialog cannot be cancelled by back or by an outside touch, and it has no close
        // button, so the user must press one of the two buttons. Because auto-dismiss is off, each
        // button dismisses the dialog itself.
        UserGameRecordRequestDialog dialog = new UserGameRecordRequestDialog.Builder(context)
                .setPositiveButton("授权", (dialogInterface, o) -> {
                    new EventTracker("newuser_authorize_played_click", "1")
                            .addParam("action", "1").track();
                    GamerApi.getInstance().newReq().authRecentlyGame(new AppIdHolder2(GamerProvider.provideAuth().getAppId()))
                            .map(new ResponseConvert<AuthResult>()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<AuthResult>() {
                        @Override
                        public void onNext(AuthResult result) {
                            GULog.i("USER_TASK", "获取游戏记录授权成功");
                            // A non-zero authFailed shows nothing further, and errors are only
                            // logged, so in those cases the flow stops here.
                            if (result.authFailed == 0) {
                                //展示游戏记录
                                showRecentGameRecord(context, true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            GULog.i("USER_TASK", "获取游戏记录授权失败" + e.getMessage());
                        }
                    });
                    dialogInterface.dismiss();
                })
                .setNegativeButton("取消", new UserGameRecordRequestDialog.ButtonListener() {
                    @Override
                    public void onClick(UserGameRecordRequestDialog dialog, Object param) {
                        new EventTracker("newuser_authorize_played_click", "1")
                                .addParam("action", "2").track();
                        GULog.i("USER_TASK", "不获取游戏记录授权");
                        // Declining still shows the recent-game record, with isNewUser false.
                        showRecentGameRecord(context, false);
                        dialog.dismiss();
                    }
                })
                .setTitle("腾讯游戏记录授权")
                .setMessage(spannableShowMessage)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowCloseButton(false)
                .setAutoDismiss(false)
                .create();
        dialog.show();
        new EventTracker("newuser_authorize_played_show", "2").track();
    }

    public static void showRecentGameRecord(Context context, boolean isNewUser) {
        String mainChannel = GamerProvider.providerMonitor().getMainChannel();
        // The main channel string is mapped to a numeric code, and both are sent; the remaining
        // arguments are fixed values.
        int channelType = ChannelCodes.channelCode(mainChannel);
        GamerApi.getInstance().newReq().getRecentlyGameList(GamerProvider.provideAuth().getAppId(), channelType,
                0L, mainChannel, "", 0)
                .map(new ResponseConvert<RecentlyGameListResponse>()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<RecentlyGameListResponse>() {
            @Override
            public void onNext(RecentlyGameListResponse recentlyGameListResponse) {
                GULog.i("USER_TASK", "请求最近游戏记录成功");
                // The bottom button only tracks the click and dismisses; any follow-up happens in
                // the dismiss listener.
                new UfoUserGameRecordDialog.Builder(context)
                        .setBottomButton("进入首页", new UfoUserGameRecordDialog.OnBottomClickListener() {
                            @Override
                            public void onBottomClick(UfoUserGameRecordDialog dialog, Object param) {
                                new EventTracker("newuser_recommend_click", "1")
                                        .addParam("action", "3").track();
                                dialog.dismiss();
                            }
                        })
                        .setRecordData(recentlyGameListResponse)
                        .setNewUser(isNewUser)
                        .setDismissListener((isNeedShowNewUserGuide) -> {
                            GULog.i("USER_TASK", "推荐游戏里是否进行了点击" + isNeedShowNewUserGuide);
                            GULog.i("USER_TASK", "关闭最近游戏记录");
                            //展示完记录后关闭掉是否需要展示引导的flag
                            GamerProvider.provideStorage().putStorage(null, "key_user_need_show_new_user_guide", false);
                            GULog.i("USER_TASK", "展示新手引导浮层");
                            // The guide opens only when no recommended game was clicked. It is
                            // called with needExit true, so its record dialog also appears. The
                            // cast requires context to be an Activity.
                            if (!isNeedShowNewUserGuide) {
                                showNewUserGuide((Activity) context, defaultType, true);
                            }
                        })
                        .build().show();
                new EventTracker("newuser_recommend_show", "2")
                        .addParam("action", isNewUser ? "1" : "2").track();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged: no dialog or guide appears, and
                // key_user_need_show_new_user_guide keeps its value.
                GULog.e("USER_TASK", "请求最近游戏记录失败" + e.getMessage());
            }
        });
    }
}
