/*
 * Shows new-user task progress in a bottom sheet and records, per account, that it was shown.
 * DialogBuilder carries a context, an optional toast and the finishActivity flag into the dialog
 * and widens its window. On creation the sheet expands, fills in its title and description, and
 * calls loadTaskProgress. That method chains fetchCookie's access-token request into a progress
 * query, parses the reply, and binds each task button's style, label and click action on the main
 * thread. Task clicks navigate and then dismiss the sheet. On detach, the shown flag is stored
 * and, if requested, the float window manager is told the host activity resumed.
 */
package com.tencent.mirora.usertask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.GamerListRows;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.ui.button.GUThemeButton;

import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.core.AppNavigation;
import app.core.AppUrls;
import app.api.GamerApi;
import app.api.GamerWebApi;
import app.game.model.AppUserBean;
import app.game.model.NewUserGameBean;
import app.game.model.UserTaskResponseBean;
import app.floatwindow.FloatWindowManager;
import app.usertask.UserTaskManager;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UfoUserTaskRecordDialog extends BottomSheetDialog {

    /**
     * Host context copied from the builder; the single-argument constructor leaves it null.
     * onCreate hands it to loadTaskProgress, and when finishActivity is true onDetachedFromWindow
     * casts it to Activity, so a builder that sets that flag must be given an Activity.
     */
    public Context context;
    /**
     * Optional; cancelled once the claim button's login check reports back, and may stay null.
     */
    public XToast toast;
    /**
     * Created on the first getViewHolder call and reused afterwards.
     */
    public GamerViewHolder viewHolder;
    public boolean finishActivity;

    /**
     * Collects the constructor arguments; building through create() is the path here that fills
     * the dialog's context, toast and finishActivity fields, since the Context constructor leaves
     * them at their defaults.
     */
    public static class DialogBuilder {
        public Context context;
        public XToast toast;
        public boolean finishActivity;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setToast(XToast toast) {
            this.toast = toast;
            return this;
        }

        public DialogBuilder setFinishActivity(boolean finishActivity) {
            this.finishActivity = finishActivity;
            return this;
        }

        public UfoUserTaskRecordDialog create() {
            UfoUserTaskRecordDialog dialog = new UfoUserTaskRecordDialog(this);

            //BottomSheet处理全屏宽度
            Window window = dialog.getWindow();
            // The window exists as soon as the dialog is constructed, so it can be adjusted here
            // before show(). Zeroing the decor padding and using MATCH_PARENT lets the sheet span
            // the full screen width, while WRAP_CONTENT sizes its height to the content.
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
            }

            return dialog;
        }
    }

    public UfoUserTaskRecordDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Chains to the Context constructor first so the superclass is set up, then copies the
     * builder's values into the fields.
     */
    public UfoUserTaskRecordDialog(DialogBuilder builder) {
        this(builder.context);
        this.context = builder.context;
        this.finishActivity = builder.finishActivity;
        this.toast = builder.toast;
    }

    /**
     * The holder wraps android.R.id.content and is built only once, so the first call should come
     * after setContentView, as onCreate arranges.
     */
    public GamerViewHolder getViewHolder() {
        if (null == viewHolder) {
            viewHolder = GamerViewHolder.create(findViewById(android.R.id.content));
        }

        return viewHolder;
    }

    /**
     * Adds nothing to the superclass; the bookkeeping for closing lives in onDetachedFromWindow.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Gets a cookie from fetchCookie, passes it to queryFlow with two fixed identifiers, and
     * handles the reply on the main thread so the view updates below run on the UI thread. Inside
     * this method, the click handlers capture the context parameter, which shadows the field, for
     * their navigation.
     */
    public final void loadTaskProgress(Context context) {
        UfoUserTaskRecordDialog.fetchCookie()
                .flatMap(cookie -> GamerWebApi.getInstance().newWebReq().queryFlow(cookie, "479162", "zP66pD"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Response<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Failures anywhere along the chain, whether the access-token request or
                        // the progress query, end here with a log line and a toast, and no buttons
                        // are bound.
                        GULog.i("USER_TASK", "请求新手任务进度接口失败" + e.getMessage());
                        GamerProvider.provideLib().showToastMessage("查询新手任务进度失败，请关闭后重试");
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        GULog.i("USER_TASK", "请求新手任务进度接口成功");
                        String body = response.body();
                        // A reply with no body is dropped silently and the buttons are left unset.
                        if (null == body) {
                            return;
                        }

                        UserTaskResponseBean userTaskResponseBean = JsonUtil.fromJson2(response.body(), UserTaskResponseBean.class);

                        // A null parse result also skips all binding.
                        if (null != userTaskResponseBean) {
                            int iRet = userTaskResponseBean.iRet;
                            int iTotalTask = userTaskResponseBean.iTotalTask;
                            // When iRet is 100011 or iTotalTask is 2, the per-account
                            // key_user_show_task_bottom_sheet flag is stored as false and nothing
                            // is bound. onDetachedFromWindow later writes the same key as true
                            // when the sheet goes away, so that later write is the one that
                            // remains.
                            if (iRet == 100011 || iTotalTask == 2) {
                                GULog.i("USER_TASK", "不显示新手任务并记录");
                                GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(),
                                        "key_user_show_task_bottom_sheet", false);
                                return;
                            }

                            // Any other nonzero iRet also leaves the buttons unset.
                            if (iRet != 0) {
                                return;
                            }

                            //领取按钮状态
                            String finishText = getStatusText(userTaskResponseBean.iTotalTask);
                            //是否实名认证
                            boolean isRealNameAuth = userTaskResponseBean.iCertification.equals("1");
                            //是否绑定手机号
                            boolean isBoundPhone = userTaskResponseBean.iBindPhone.equals("1");
                            //是否已累计签到任务
                            boolean isAccumulateSignTask = userTaskResponseBean.iCheckIn2.equals("1");
                            //是否已关注游戏
                            boolean isFocusGame = userTaskResponseBean.iFocusGame.equals("1");
                            //是否已使用云游戏玩游戏
                            boolean isGameByCloud = userTaskResponseBean.iOneZennoRio.equals("1");

                            ((GUThemeButton)getViewHolder().findView(R.id.task_btn_phone)).setClickable(!isBoundPhone);
                            // iTotalTask 1 gives the claim button style 2 and the claim label; any
                            // other value reaching here, such as 0, gives style 5 and the
                            // not-finished label. Each task button below then follows one rule. A
                            // done task shows style 5 and the done label, and its click does
                            // nothing. A pending task shows style 2 and the go label, and its
                            // click navigates and then dismisses.
                            getViewHolder()
                                    .setButtonStyle(R.id.task_btn_finish, userTaskResponseBean.iTotalTask == 1 ? 2 : 5)
                                    .setText(R.id.task_btn_finish, finishText)
                                    .setOnClickListener(R.id.task_btn_finish, new View.OnClickListener() {
                                        // Acts only while the reward is claimable. verifyLogin's
                                        // result code goes through getStatusText, so code 2 shows
                                        // the claimed label with style 5 and any other code gets
                                        // style 2. The new-user-guide flag is then cleared under a
                                        // null account and the optional toast is cancelled.
                                        @Override
                                        public void onClick(View v) {
                                            if (userTaskResponseBean.iTotalTask == 1) {
                                                UserTaskManager.verifyLogin(new UserTaskManager.ResultCallback() {
                                                    @Override
                                                    public void onResult(int resultCode) {
                                                        getViewHolder().setText(R.id.task_btn_finish, getStatusText(resultCode))
                                                                .setButtonStyle(R.id.task_btn_finish, resultCode == 2 ? 5 : 2);
                                                        GamerProvider.provideStorage().putStorage(null, "key_user_need_show_new_user_guide", false);
                                                        if (null != toast) {
                                                            toast.cancel();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    })
                                    //实名认证
                                    .setButtonStyle(R.id.task_btn_real_name, isRealNameAuth ? 5 : 2)
                                    .setText(R.id.task_btn_real_name, isRealNameAuth ? "已完成" : "前往")
                                    .setOnClickListener(R.id.task_btn_real_name, new View.OnClickListener() {
                                        // Opens real-name verification, then dismisses, which runs
                                        // the detach bookkeeping.
                                        @Override
                                        public void onClick(View v) {
                                            if (!isRealNameAuth) {
                                                UserTaskManager.showRealNameAuth(context);
                                                dismiss();
                                            }
                                        }
                                    })
                                    //绑定手机号
                                    .setButtonStyle(R.id.task_btn_phone, isBoundPhone ? 5 : 2)
                                    .setText(R.id.task_btn_phone, isBoundPhone ? "已完成" : "前往")
                                    .setOnClickListener(R.id.task_btn_phone, new View.OnClickListener() {
                                        // Opens the bind-phone page, tagged with the source
                                        // NewerTask, inside a titled web page.
                                        @Override
                                        public void onClick(View v) {
                                            if (!isBoundPhone) {
                                                AppUrls urls = AppNavigation.getUrlApi();
                                                Router.build(urls.openWebPageWithTitle(urls.openBindPhone("NewerTask"), "绑定手机号")).go(context);
                                                dismiss();
                                            }
                                        }
                                    })
                                    //累积签到2天
                                    .setButtonStyle(R.id.task_btn_sign_2_days, isAccumulateSignTask ? 5 : 2)
                                    .setText(R.id.task_btn_sign_2_days, isAccumulateSignTask ? "已完成" : "前往")
                                    .setOnClickListener(R.id.task_btn_sign_2_days, new View.OnClickListener() {
                                        // Routes to the task center web page with an empty title.
                                        @Override
                                        public void onClick(View v) {
                                            if (!isAccumulateSignTask) {
                                                AppUrls urls = AppNavigation.getUrlApi();
                                                Router.build(urls.openWebPageWithTitle(urls.openTaskCenter(), "")).go(context);
                                                dismiss();
                                            }
                                        }
                                    })
                                    //游戏关注
                                    .setButtonStyle(R.id.task_btn_focus_game, isFocusGame ? 5 : 2)
                                    .setText(R.id.task_btn_focus_game, isFocusGame ? "已完成" : "前往")
                                    .setOnClickListener(R.id.task_btn_focus_game, new View.OnClickListener() {
                                        // This task has no destination of its own; a toast points
                                        // the user elsewhere before the sheet closes.
                                        @Override
                                        public void onClick(View v) {
                                            if (!isFocusGame) {
                                                GamerProvider.provideLib().showToastMessage("前往关注页或者详情页进行游戏关注");
                                                dismiss();
                                            }
                                        }
                                    })
                                    //使用云游戏玩游戏一次
                                    .setButtonStyle(R.id.task_btn_cloud_game, isGameByCloud ? 5 : 2)
                                    .setText(R.id.task_btn_cloud_game, isGameByCloud ? "已完成" : "前往")
                                    .setOnClickListener(R.id.task_btn_cloud_game, new View.OnClickListener() {
                                        // Before navigating, this asks the server for the
                                        // account's played games. A non-empty list opens the
                                        // game-time page; an empty list only closes the sheet. If
                                        // the bean or its list is null, the sheet stays open.
                                        // Unlike the other buttons, dismissal here waits for the
                                        // request to finish.
                                        @Override
                                        public void onClick(View v) {
                                            if (!isGameByCloud) {
                                                GamerApi.getInstance().newReq()
                                                        .getPlayedGame(GamerProvider.provideAuth().getAccountId())
                                                        .subscribeOn(Schedulers.io())
                                                        .map(new ResponseConvert<>())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new ErrorHandlingSubscriber<NewUserGameBean>() {
                                                            @Override
                                                            public void onNext(NewUserGameBean newUserGameBean) {
                                                                if (null != newUserGameBean) {
                                                                    GamerListRows playedGameList = newUserGameBean.getPlayedGameList();
                                                                    if (null != playedGameList) {
                                                                        int size = playedGameList.rows.size();
                                                                        if (size > 0) {
                                                                            AppUrls urls = AppNavigation.getUrlApi();
                                                                            Router.build(urls.openWebPageWithTitle(urls.openGameTimeHome(1), "")).go(context);
                                                                        }
                                                                        UfoUserTaskRecordDialog.this.dismiss();
                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expanding and skipping the collapsed state makes the sheet open at full height and hide
        // directly when dragged down.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);

        // The layout is set before getViewHolder is first called, so the views the holder looks up
        // exist when it caches its root.
        setContentView(R.layout.layout_user_task_activity);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("请接收您的新手任务，任务达成将赠送");
        // The length is taken before appending, so the color span covers exactly the appended
        // hours text. The prefix has 17 characters, which puts the span at 17 to 21 over the four
        // characters of "12小时". SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when the
        // trailing text is appended at its end.
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append("12小时");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(
                GamerProvider.provideLib().getAppContext(), R.color.gu_color_000));
        spannableStringBuilder.setSpan(foregroundColorSpan, length, spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("云游戏时间");

        getViewHolder().setText(R.id.main_title, "欢迎成为星海云游的一份子")
                .setText(R.id.desc, spannableStringBuilder)
                .setOnClickListener(R.id.close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // Passes the field, which is null if the dialog came from the Context constructor rather
        // than the builder.
        loadTaskProgress(context);
    }

    @Override
    public void onDetachedFromWindow() {
        // Records the sheet as shown for the current account. When finishActivity is set, it also
        // tells FloatWindowManager that the host activity has resumed.
        super.onDetachedFromWindow();
        GULog.i("USER_TASK", "显示新手任务成功并记录");
        if (finishActivity) {
            FloatWindowManager.get().dispatchResumed((Activity) context);
        }
        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(),
                "key_user_show_task_bottom_sheet", true);
    }

    //头部任务到达等级阶段Label
    public final String getStatusText(int status) {
        // Maps a progress code to the claim button label: 1 is claimable, 2 is already claimed,
        // and any other value, including 0 or negatives, is not finished.
        switch (status) {
            case 1:
                return "领取";
            case 2:
                return "已领取";
            default:
                return "未完成";
        }
    }

    @Override
    public void show() {
        // The tracking event fires on every show call, after the superclass has displayed the
        // sheet.
        super.show();
        EventTracker tracker = new EventTracker("newuser_task_show", "2");
        tracker.track();
    }

    //获取游戏的cookie
    public static Observable<String> fetchCookie() {
        // The app id and account id are read when fetchCookie is called, not when the returned
        // Observable is subscribed.
        AppUserBean appUserBean = new AppUserBean(GamerProvider.provideAuth().getAppId(),
                GamerProvider.provideAuth().getAccountId());
        return GamerApi.getInstance().newReq()
                .getAccessToken(appUserBean)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<LoginInfoBean, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> call(LoginInfoBean loginInfoBean) {
                        // A null login result becomes a pair of empty strings, so the cookie is
                        // still built, with an empty openid and token, instead of the stream
                        // failing.
                        if (loginInfoBean == null) {
                            return new Pair<String, String>("", "");
                        }
                        return new Pair<>(loginInfoBean.openid, loginInfoBean.access_token);
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(stringStringPair -> {
                    IAuthProvider authProvider = GamerProvider.provideAuth();
                    // Checked in order: qc when isAlreadyLoginWithQQ is true, otherwise wx when
                    // isAlreadyLoginWithWX is true, otherwise an empty string.
                    String accType = authProvider.isAlreadyLoginWithQQ() ? "qc" : authProvider.isAlreadyLoginWithWX() ? "wx" : "";
                    // The pair's second value is the access token and its first is the openid,
                    // matching how the pair was built above. For example, app id A, token T,
                    // openid O and type wx give "appid=A; access_token=T; openid=O; acctype=wx; ",
                    // including the trailing space.
                    String cookie = StringUtil.format("appid=%s; access_token=%s; openid=%s; acctype=%s; ",
                            authProvider.getAppId(), stringStringPair.second, stringStringPair.first, accType);
                    // the access token is kept out of the log
                    GULog.i("MidGame", "Ams Cookie: openid=" + stringStringPair.first + "; acctype=" + accType);
                    return cookie;
                });
    }
}
