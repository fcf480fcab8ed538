/*
 * Builds game action buttons and sends the game and social requests behind them. getGameButtonText
 * and its twins map a game tag, a reservation flag and a cloud enable status to one of six Chinese
 * labels. The bind methods then pick a style and a click route by comparing that label string, so
 * a label literal changed in one place must be changed in every comparison. Each request method
 * chains the same way: the call runs on an io thread, the response is unwrapped with
 * ResponseConvert, and the result reaches an ErrorHandlingSubscriber on the main thread, which
 * reports through a small callback interface. The only static state is TAG.
 */
package game.button.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.widget.button.switchbutton.GamerCommonSwitch;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;
import com.tencent.ui.button.GUThemeButton;

import app.api.GameApiService;
import app.api.GamerApi;
import app.analytics.ArticleEventBuilder;
import app.core.AppNavigation;
import app.core.ChannelFilter;
import app.feed.model.GameConfig;
import app.game.model.GameListItem2;
import app.game.model.SwitchConfig;
import app.ui.system.ThemeUtils;
import comment.detail.BehaviorReporter;
import d.g.d.u0.b0.widget.VideoHelper;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Holds only static members and has no instance state, so every call depends on its arguments and
 * on global helpers such as ChannelFilter and the login check.
 */
public class GameButtonBuildUtil2 {

    /**
     * Log tag, read only by the null-error branch of focusOrUnfocusGame; it is public and not
     * final, so any code may replace it.
     */
    public static String TAG = "GameButtonBuildUtil";


    /**
     * 游戏预约切换方法，用于更新游戏预约状态并与服务器同步。
     * 预约成功后弹出通知开关设置弹窗。
     *
     * @param activity     Activity 当前操作的Activity
     * @param iGameID      long     游戏ID
     * @param iSubscribed  int      当前游戏预约状态（0未预约，其他为已预约）
     * @param api          GameApiService API服务实例，用于与后端通信
     * @param appointCallback AppointCallback 回调接口，用于反馈预约操作的结果
     * @return Subscription 当前RxJava观察者的订阅，可以用于取消网络请求；未登录时为null
     */
    public static Subscription toggleAppointWithDialog(final Activity activity, long iGameID, int iSubscribed, final GameApiService api, final AppointCallback appointCallback) {

        // If the login check fails, no request is sent and null comes back, so callers must
        // null-check the result before they unsubscribe.
        if (!VideoHelper.INSTANCE.checkLoginOrGo(activity)) {
            return null;
        }

        // Only 0 means "reserve"; any other value, such as 1 or -1, takes the cancel branch.
        boolean isAppointmentAction = iSubscribed == 0; // 判断当前操作是预约还是取消预约

        Subscription subscription;
        if (isAppointmentAction) {
            // 配置switch项
            SwitchConfig.SwitchTargetConfig switchConfig = new SwitchConfig.SwitchTargetConfig();
            // The request asks for exactly the two switch types that the success dialog shows:
            // 10001 backs open_message_switch and 10000 backs open_sms_switch.
            switchConfig.targetID = iGameID;
            switchConfig.switchTypeList.add(10000);
            switchConfig.switchTypeList.add(10001);

            // Both requests run together and onNext fires only when the reservation succeeds, so
            // the dialog never opens for a failed reservation. A failed switch config request
            // yields a null config, which leaves both switches at their layout defaults. The zip
            // function drops the Void result and passes on the switch config that fills the dialog.
            subscription = Observable.zip(
                    api.getSwitch(switchConfig).map(new ResponseConvert<>()).onErrorReturn(throwable -> null),
                    api.subscribeGame(iGameID, 0).map(new ResponseConvert<>()),
                    new Func2<SwitchConfig, Void, SwitchConfig>() {
                        @Override
                        public SwitchConfig call(SwitchConfig switchConfig, Void aVoid) {
                            // The zip function receives the switch config from the first source
                            // and the Void result of the reservation, and passes on only the
                            // config.
                            return switchConfig;
                        }
                    }
            )
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<SwitchConfig>() {
                        @Override
                        public void onNext(SwitchConfig configs) {

                            // The activity may have been destroyed while the requests were in
                            // flight; this return also skips appointCallback, so the caller is not
                            // told about a reservation that did succeed.
                            if (activity == null || activity.isDestroyed()) {
                                return;
                            }

                            if (appointCallback != null) {
                                // The caller is notified before the dialog is built, so its UI can
                                // show the reserved state whatever happens with the dialog.
                                appointCallback.onAppointGameFinish(true);
                            }

                            // The content view is set first because the switch loop below looks up
                            // R.id.open_message_switch and R.id.open_sms_switch through
                            // toast.findViewById, which needs the inflated layout.
                            XToast toast = new XToast<>(activity)
                                    .setContentView(R.layout.dialog_appointment_success)
                                    .setOutsideTouchable(false)
                                    .setBackgroundDimAmount(0.5f)
                                    .setOnClickListener(R.id.ok_btn, new XToast.OnClickListener<GUThemeButton>() {
                                        @Override
                                        public void onClick(XToast toast, GUThemeButton button) {
                                            // The OK button only closes the dialog; switch changes
                                            // were already sent when each toggle was clicked.
                                            toast.cancel();
                                        }
                                    })
                                    .setOnClickListener(R.id.id_btn_cancel, new XToast.OnClickListener<View>() {
                                        @Override
                                        public void onClick(XToast toast, View view) {
                                            toast.cancel();
                                        }
                                    })
                                    .setOnClickListener(R.id.open_message_switch, new XToast.OnClickListener<View>() {
                                        @Override
                                        public void onClick(XToast<?> toast, View view) {
                                            // The cast requires the layout to hold a
                                            // GamerCommonSwitch under this id; a different view
                                            // type would throw ClassCastException on click.
                                            GamerCommonSwitch toggle = (GamerCommonSwitch) view;
                                            // Each click sends the toggle's new state at once,
                                            // with nothing batched or debounced. For example,
                                            // switching the message toggle on sends (iGameID,
                                            // 10001, 1).
                                            updateGameNotifySwitch(iGameID, 10001, toggle.isChecked() ? 1 : 0);
                                        }
                                    })
                                    .setOnClickListener(R.id.open_sms_switch, new XToast.OnClickListener<View>() {
                                        @Override
                                        public void onClick(XToast<?> toast, View view) {
                                            GamerCommonSwitch toggle = (GamerCommonSwitch) view;
                                            updateGameNotifySwitch(iGameID, 10000, toggle.isChecked() ? 1 : 0);
                                        }
                                    });

                            // configs is null when the switch request failed, because
                            // onErrorReturn turned the failure into null. Rows of any other type
                            // are skipped. A row of {10001, 1} checks the message toggle; any
                            // value other than 1 unchecks it.
                            if (configs != null && configs.rows != null) {
                                for (SwitchConfig.SwitchRow row : configs.rows) {
                                    int switchType = row.switchType;
                                    if (switchType == 10001) {
                                        GamerCommonSwitch gamerToggle = (GamerCommonSwitch) toast.findViewById(R.id.open_message_switch);
                                        gamerToggle.setChecked(row.switchValue == 1);
                                    } else if (switchType == 10000) {
                                        GamerCommonSwitch gamerToggle = (GamerCommonSwitch) toast.findViewById(R.id.open_sms_switch);
                                        gamerToggle.setChecked(row.switchValue == 1);
                                    }
                                }
                            }

                            // The dialog is shown only after the stored states are applied, so the
                            // toggles do not visibly jump from their defaults.
                            toast.show();

                        }

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            // The default error handling runs first, then the caller hears of the
                            // failure; this applies to a failure of the reservation request only,
                            // since switch errors were turned into null.
                            super.onErrorHappen(error);
                            if (appointCallback != null) {
                                appointCallback.onErrorHappen();
                            }

                            // Error code -11000 opens the bind-phone web page with an empty source
                            // argument. The destroyed check guards only this navigation;
                            // appointCallback has already run.
                            if (error != null && error.getErrCode() == -11000) {
                                // 绑定手机号面板
                                if (activity == null || activity.isDestroyed()) {
                                    return;
                                }
                                Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().openBindPhone(""), "绑定手机号")).go(activity);
                            }
                        }
                    });

            // The event is tracked right after subscribing, not on success, so it is counted even
            // when the request later fails; "extra_info" is "0" for reserve and "1" for cancel.
            new EventTracker("mine_reservation", "1")
                    .addParam("page_source", "1")
                    .addParam("game_id", String.valueOf(iGameID))
                    .addParam("extra_info", "0")
                    .track();

        } else {
            // Cancelling shows no dialog; the "已取消预约" toast and the callback come only on success.
            subscription = api.unsubscribeGame(iGameID, 0)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            if (appointCallback != null) {
                                appointCallback.onErrorHappen();
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            GamerProvider.provideLib().showToastMessage("已取消预约");

                            if (appointCallback != null) {
                                appointCallback.onAppointGameFinish(false);
                            }
                        }
                    });

            new EventTracker("mine_reservation", "1")
                    .addParam("page_source", "1")
                    .addParam("game_id", String.valueOf(iGameID))
                    .addParam("extra_info", "1")
                    .track();
        }
        // The subscription is null only when the login check failed; otherwise it is the pending
        // request.
        return subscription;
    }

    /**
     * 根据游戏列表项切换游戏预约状态。
     *
     * @param activity        Activity 当前操作的Activity
     * @param bean            GameListItem2 游戏列表项对象
     * @param api             GameApiService 游戏API服务实例
     * @param appointCallback AppointCallback 回调接口，用于处理预约/取消预约的结果
     * @return Subscription 执行预约操作的RxJava Subscription对象
     */
    public static Subscription toggleAppointFromSubscribe(Activity activity, GameListItem2 bean, GameApiService api, final AppointCallback appointCallback) {
        // The inner callback forwards only the finish result and ignores errors, so the caller's
        // onErrorHappen is never called from here. bean must be non-null because its fields are
        // read at once.
        return toggleAppointWithDialog(activity, bean.iGameID, bean.iSubscribed, api, new AppointCallback() {
            @Override
            public void onAppointGameFinish(boolean isAppoint) {
                if (appointCallback != null) {
                    appointCallback.onAppointGameFinish(isAppoint);
                }
            }

            @Override
            public void onErrorHappen() {
            }
        });
    }

    /**
     * Same wrapper as toggleAppointFromSubscribe for SortOneGameBean: the caller sees success
     * only, and a null bean throws before any login check.
     */
    public static Subscription toggleAppointFromSortBean(Activity activity, SortOneGameBean bean, GameApiService api, final AppointCallback appointCallback) {
        return toggleAppointWithDialog(activity, bean.iGameID, bean.iSubscribed, api, new AppointCallback() {
            @Override
            public void onAppointGameFinish(boolean isAppoint) {
                if (appointCallback != null) {
                    appointCallback.onAppointGameFinish(isAppoint);
                }
            }

            @Override
            public void onErrorHappen() {
            }
        });
    }


    /**
     * 切换游戏预约状态，通过GameApiService调用后端API实现
     *
     * @param activity        当前Activity实例，用于界面更新
     * @param iGameID         游戏的唯一标识ID
     * @param iSubscribed     游戏当前的预约状态，0为未预约，其他为已预约
     * @param api             游戏API服务实例，用于调用后端服务
     * @param appointCallback 预约状态变更后的回调接口
     * @return 返回当前预约操作的Subscription实例，可用于取消订阅；未登录时为null
     */
    public static Subscription toggleAppoint(final Activity activity, long iGameID, int iSubscribed, GameApiService api, final AppointCallback appointCallback) {

        // This path uses reserveGame/unreserveGame instead of subscribeGame/unsubscribeGame, shows
        // no dialog and tracks no event.
        if (!VideoHelper.INSTANCE.checkLoginOrGo(activity)) {
            return null;
        }

        if (iSubscribed == 0) {
            return api.reserveGame(iGameID, 0)
                    .map(new ResponseConvert<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            // error's static type is already HttpRespError, so this test fails
                            // only for a null error, which gets a plain failure toast. An error
                            // code of -11000 opens the bind-phone page with the "neicetixing"
                            // source argument, and any other code gets the default handling.
                            if (error instanceof HttpRespError) {

                                if (error.getErrCode() == -11000) {
                                    Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().openBindPhone("neicetixing"), "绑定手机号")).go(activity);
                                } else {
                                    super.onErrorHappen(error);
                                }

                            } else {
                                LibraryHelper.showToast("预约游戏失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            // appointCallback is used without a null check here, unlike in
                            // toggleAppointWithDialog, so callers must pass a non-null callback.
                            appointCallback.onAppointGameFinish(true);
                            LibraryHelper.showToast("OK！有内测信息会第一时间通知你！");
                        }
                    });
        } else {
            return api.unreserveGame(iGameID, 0)
                    .map(new ResponseConvert<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            // Same error routing as the reserve branch, with the cancel-failure
                            // toast for a null error.
                            if (error instanceof HttpRespError) {

                                if (error.getErrCode() == -11000) {
                                    Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().openBindPhone("neicetixing"), "绑定手机号")).go(activity);
                                } else {
                                    super.onErrorHappen(error);
                                }

                            } else {
                                LibraryHelper.showToast("取消预约游戏失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            // This dereference also needs a non-null callback; it reports false,
                            // meaning no longer reserved.
                            appointCallback.onAppointGameFinish(false);
                            LibraryHelper.showToast("好的，不再收到内测提醒QAQ");
                        }
                    });
        }

    }

    /**
     * 根据游戏状态设置按钮的文字、图标、样式和点击事件
     *
     * @param context          上下文对象
     * @param btnView          游戏按钮的视图对象
     * @param iGameTag         游戏的标签信息
     * @param iSubscribed      是否已预约
     * @param iZennoRioEnable 云游戏可用状态
     * @param listener         游戏按钮的点击事件监听器
     */
    public static void bindGameButton(final Context context, final View btnView, int iGameTag, int iSubscribed, int iZennoRioEnable, final GameButtonClickListener listener) {
        // A fresh ZennoRioInfo is always built here, so getGameButtonText never takes its
        // null-bean branch from this method; only iEnableStatus is set.
        final GameDetailBean.ZennoRioInfo zennoRioBean = new GameDetailBean.ZennoRioInfo();
        zennoRioBean.iEnableStatus = iZennoRioEnable;

        // The label decides everything below it: icon, padding, style and click route. Example: an
        // allowed channel, iGameTag 2, iSubscribed 1 and enable status 1 give "抢先玩".
        final String text = getGameButtonText(iGameTag, iSubscribed, zennoRioBean);
        if (text == null) {
            return;
        }

        final ImageView gameIcon = btnView.findViewById(R.id.game_button_icon);
        // The play-tag image is set on every bind but is visible only for "秒玩".
        gameIcon.setImageResource(R.mipmap.app_game_icon_play_tag);
        GUThemeButton gameButton = btnView.findViewById(R.id.game_button);
        gameButton.setText(text);

        if (text.equals("秒玩")) {
            gameIcon.setVisibility(View.VISIBLE);
            // The 10dp left padding goes on the container, btnView, to make room for the visible
            // icon; other labels reset it to 0 so that a reused view loses the old padding.
            btnView.setPadding(DisplayUtil.dip2px(context, 10), 0, 0, 0);
        } else {
            gameIcon.setVisibility(View.GONE);
            btnView.setPadding(0, 0, 0, 0);
        }

        // Playable and reservable labels share style 3, "已预约" gets 4, and the rest ("更新中", "敬请期待")
        // get auto-sized 12 text with style 28.
        if (text.equals("秒玩") || text.equals("预约") || text.equals("抢先玩")) {
            gameButton.setButtonStyle(3);
        } else if (text.equals("已预约")) {
            // 已预约
            gameButton.setButtonStyle(4);
        } else {
            // 此时可能字数长，需要缩小文字避免撑出按钮
            gameButton.setTextAutoSize(12);
            gameButton.setButtonStyle(28);
        }

        // Text and style are applied even without a listener; only the click wiring is skipped,
        // and any older click listener on btnView stays in place.
        if (listener == null) {
            return;
        }

        // The listener goes on the container and captures the label at bind time, so the method
        // must be called again after the reservation or enable state changes.
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "秒玩" and "抢先玩" start play; every other label, including "更新中" and "敬请期待",
                // goes to onAppointClick.
                if (text.equals("秒玩") || text.equals("抢先玩")) {
                    listener.onPlayClick();
                } else {
                    listener.onAppointClick();
                }
            }
        });
    }

    /**
     * 设置GameButton的文字
     *
     * @param gameButton       游戏按钮
     * @param iGameTag         游戏的标签信息
     * @param iSubscribed      是否已预约
     * @param iZennoRioEnable 云游戏可用状态
     */
    public static void setGameButtonText(GUThemeButton gameButton, int iGameTag, int iSubscribed, int iZennoRioEnable) {

        final GameDetailBean.ZennoRioInfo zennoRioBean = new GameDetailBean.ZennoRioInfo();
        zennoRioBean.iEnableStatus = iZennoRioEnable;

        // Only the text is updated; style, icon and click listener keep whatever an earlier bind
        // set.
        final String text = getGameButtonText(iGameTag, iSubscribed, zennoRioBean);
        if (text == null) {
            return;
        }

        gameButton.setText(text);

    }

    /**
     * 初始化并设置游戏按钮的样式和点击事件监听器
     *
     * @param context          上下文对象，用于获取资源和配置
     * @param gameButton       游戏按钮控件
     * @param iGameTag         游戏的标签信息，用于设置按钮样式
     * @param iSubscribed      游戏是否被预约的标识
     * @param iZennoRioEnable 云游戏是否可用的标识，用于调整按钮状态
     * @param colorId          按钮背景的颜色值
     * @param listener         游戏按钮的点击事件监听器，处理不同类型的点击事件
     */
    public static void bindGameButtonStyle(final Context context, GUThemeButton gameButton, int iGameTag, int iSubscribed, int iZennoRioEnable, int colorId, final GameButtonClickListener listener) {
        final GameDetailBean.ZennoRioInfo zennoRioBean = new GameDetailBean.ZennoRioInfo();
        zennoRioBean.iEnableStatus = iZennoRioEnable;

        // The label table is the same as in bindGameButton, but the styling below differs.
        final String text = getGameButtonText(iGameTag, iSubscribed, zennoRioBean);
        if (text == null) {
            return;
        }

        gameButton.setText(text);

        // Unlike bindGameButton, "已预约" shares style 3 here. GradientDrawable.setColor takes a
        // packed color value, so colorId must be a color, not a resource id.
        if (text.equals("秒玩") || text.equals("预约") || text.equals("抢先玩") || text.equals("已预约")) {
            gameButton.setButtonStyle(3);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(colorId);
            gradientDrawable.setCornerRadius(DisplayUtil.dip2px(context, 6));
            // The background is set after setButtonStyle, so it replaces whatever background style
            // 3 applied; reversing these calls would lose the custom color and 6dp corners.
            gameButton.setBackground(gradientDrawable);
            gameButton.setTextColor(ThemeUtils.getColorCompat(context, R.color.gu_color_202));
        } else {
            // 此时可能字数长，需要缩小文字避免撑出按钮
            gameButton.setTextAutoSize(12);
            gameButton.setButtonStyle(28);
        }

        if (listener == null) {
            return;
        }

        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs at click time in this variant only; when it fails, neither
                // listener method is called.
                if (!VideoHelper.INSTANCE.checkLoginOrGo(context)) {
                    return;
                }

                if (text.equals("秒玩") || text.equals("抢先玩")) {
                    listener.onPlayClick();
                } else {
                    listener.onAppointClick();
                }
            }
        });
    }

    /**
     * A compact variant of bindGameButton: it uses style 31 for the playable and reservable
     * labels, pads the button rather than the container, and does not set the icon image, so the
     * image comes from the layout.
     */
    public static void bindGameButtonCompact(final Context context, final View btnView, int iGameTag, int iSubscribed, int iZennoRioEnable, final GameButtonClickListener listener) {
        final GameDetailBean.ZennoRioInfo zennoRioBean = new GameDetailBean.ZennoRioInfo();
        zennoRioBean.iEnableStatus = iZennoRioEnable;

        final String text = getGameButtonText(iGameTag, iSubscribed, zennoRioBean);
        if (text == null) {
            return;
        }

        final ImageView gameIcon = btnView.findViewById(R.id.game_button_icon);
        GUThemeButton gameButton = btnView.findViewById(R.id.game_button);
        gameButton.setText(text);

        if (text.equals("秒玩")) {
            gameIcon.setVisibility(View.VISIBLE);
            // The padding goes on gameButton rather than btnView, unlike bindGameButton.
            gameButton.setPadding(DisplayUtil.dip2px(context, 10), 0, 0, 0);
        } else {
            gameIcon.setVisibility(View.GONE);
            gameButton.setPadding(0, 0, 0, 0);
        }

        if (text.equals("秒玩") || text.equals("预约") || text.equals("抢先玩")) {
            gameButton.setButtonStyle(31);
        } else if (text.equals("已预约")) {
            // 已预约
            gameButton.setButtonStyle(4);
        } else {
            // 此时可能字数长，需要缩小文字避免撑出按钮
            gameButton.setTextAutoSize(12);
            gameButton.setButtonStyle(28);
        }

        if (listener == null) {
            return;
        }

        // As in bindGameButton, the click route is fixed by the label captured at bind time.
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.equals("秒玩") || text.equals("抢先玩")) {
                    listener.onPlayClick();
                } else {
                    listener.onAppointClick();
                }
            }
        });
    }

    /**
     * The bind methods call onPlayClick only for "秒玩" and "抢先玩", and call onAppointClick for every
     * other label.
     */
    public interface GameButtonClickListener {
        void onAppointClick();

        void onPlayClick();
    }

    /**
     * 将指定游戏的 ID 将其标记为已关注状态或取消关注
     */
    public static Subscription focusOrUnfocusGame(long iGameID, int iFocusState, final GameApiService api, final FocusCallback callback) {
        // iFocusState 0 sends a focus request; any other value sends an unfocus request. Both
        // branches return the subscription, which the caller owns and may cancel.
        return iFocusState == 0 ? api.focusGame(iGameID, 0)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // A null error is only logged, with no toast; non-null errors get the
                        // default handling.
                        if (error == null) {
                            GULog.w(TAG, "focusOrUnFocusGame onErrorHappen");
                            return;
                        }

                        super.onErrorHappen(error);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (callback != null) {
                            callback.onFocusChanged(true);
                        }

                        // The callback runs before the toast and the two reports, and the reports
                        // are sent only after a successful response.
                        LibraryHelper.showToast("关注成功");


                        // The reports use "22" for focus and "23" for unfocus; the game id is
                        // passed as its decimal string, and the appended "" leaves it unchanged.
                        ArticleEventBuilder.create("", "22", "4", "")
                                .setGameId(String.valueOf(iGameID)+"")
                                .setConsume("0")
                                .report();

                        new EventTracker("game_follow", "4")
                                .addParam("action", "1")
                                .addParam("page_source", "2")
                                .addParam("game_id", String.valueOf(iGameID) + "")
                                .track();

                    }
                }) : api.unfocusGame(iGameID, 0)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // This test fails only for a null error, which shows the unfocus-failure
                        // toast.
                        if (error instanceof HttpRespError) {
                            super.onErrorHappen(error);
                        } else {
                            LibraryHelper.showToast("取消关注失败");
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (callback != null) {
                            callback.onFocusChanged(false);
                        }

                        LibraryHelper.showToast("取消关注");

                        ArticleEventBuilder.create("", "23", "4", "")
                                .setGameId(String.valueOf(iGameID)+"")
                                .setConsume("0")
                                .report();

                        // The follow event uses action "1" for focus and "2" for unfocus, and
                        // page_source is "2" in both branches.
                        new EventTracker("game_follow", "4")
                                .addParam("action", "2")
                                .addParam("page_source", "2")
                                .addParam("game_id", iGameID + "")
                                .track();

                    }
                });
    }

    public interface FocusCallback {
        void onFocusChanged(boolean isFocus);
    }

    /**
     * 根据当前关注状态进行关注或取消关注操作
     *
     * @param context    上下文环境对象
     * @param iFollowed  当前关注状态，1表示已关注，0表示未关注
     * @param userId     用户ID
     * @param callback   回调接口，用于反馈关注状态的改变
     * @return 返回Subscription对象，用于管理订阅
     */
    public static Subscription followOrUnfollowGame(Context context, int iFollowed, String userId, FollowCallback callback) {
        // iFollowed 0 sends followUser and any other value sends unfollowUser. callback must be
        // non-null, because onNext calls it without a check.
        return (iFollowed == 0 ? GamerApi.getInstance().newReq().followUser(userId)
                : GamerApi.getInstance().newReq().unfollowUser(userId))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // The reported state is decided by iFollowed == 1 while the request is
                        // decided by iFollowed == 0, so only 0 and 1 give matching pairs: 0
                        // follows and reports true, and 1 unfollows and reports false.
                        callback.onFollowChanged(iFollowed == 1 ? false : true);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // After the default handling, the toast names the action that was
                        // attempted, using the same iFollowed == 1 test.
                        super.onErrorHappen(error);
                        if (iFollowed == 1) {
                            LibraryHelper.showToast("取消关注失败");
                        } else {
                            LibraryHelper.showToast("关注失败");
                        }
                    }
                });
    }

    public interface FollowCallback {
        void onFollowChanged(boolean isFollow);
    }

    /**
     * 确认并处理取消关注的操作。
     * 已关注时显示一个对话框以确认取消关注，并相应地执行取消关注操作。
     *
     * @param context            上下文对象，用于启动和管理UI组件
     * @param iFollowed          当前关注状态，1表示已关注，0表示未关注
     * @param userId             要取消关注的用户ID
     * @param followCallback     回调接口，用于处理关注状态更改后的逻辑
     */
    public static void confirmUnfollowGame(Context context, int iFollowed, String userId, FollowCallback followCallback) {

        // Without a login, nothing happens: no dialog and no request.
        if (!VideoHelper.INSTANCE.checkLoginOrGo(context)) {
            return;
        }

        // Only the value 1 asks for confirmation; the request is sent only if the user taps
        // "取消关注", and "放弃" just closes the dialog.
        if (iFollowed == 1) {
            new GameButtonCommonDialog.Builder(context)
                    .setHideCloseButton(true)
                    .setTitle("确认取消关注吗")
                    .setSureText("取消关注", (dialog, which) -> {
                        // The request is sent before the dialog closes; its result arrives later
                        // through followCallback.
                        followOrUnfollowGame(context, iFollowed, userId, followCallback);
                        dialog.dismiss();
                    })
                    .setCancelText("放弃", (dialog, which) -> dialog.dismiss())
                    .build()
                    .show();
        } else {
            // 0 follows with no prompt; any other value except 1 also goes straight to
            // followOrUnfollowGame, which sends an unfollow request for it.
            followOrUnfollowGame(context, iFollowed, userId, followCallback);
        }
    }

    /**
     * Every path assigns a label. With a non-null bean, an allowed channel and iGameTag 2 take the
     * reservation path; everything else takes the cloud-status path. For example, tag 1 with
     * enable status 1 gives "秒玩", and tag 2 with enable status 0 and iSubscribed 0 gives "预约".
     */
    public static String getGameButtonText(int iGameTag, int iSubscribed, GameDetailBean.ZennoRioInfo bean) {
        String text;
        if (bean != null) {
            if (ChannelFilter.isChannelAllowed() && iGameTag == 2) {
                // Enable status 2 wins over the reservation flag, so a reserved game under update
                // shows "更新中".
                if (bean.iEnableStatus != 2) {
                    if (iSubscribed == 1) {
                        // A reserved game shows "抢先玩" only when enable status is exactly 1; any
                        // other status except 2 shows "已预约".
                        if (bean.iEnableStatus == 1) {
                            text = "抢先玩";
                        } else {
                            text = "已预约";
                        }
                    } else {
                        text = "预约";
                    }
                } else {
                    text = "更新中";
                }
            } else {
                if (bean.iEnableStatus == 1) {
                    text = "秒玩";
                } else if (bean.iEnableStatus == 2) {
                    text = "更新中";
                } else {
                    text = "敬请期待";
                }
            }
        } else {
            // With no cloud info, only the reservation labels or "敬请期待" are possible; "秒玩", "抢先玩"
            // and "更新中" never come from this branch.
            if (ChannelFilter.isChannelAllowed() && iGameTag == 2) {
                if (iSubscribed == 1) {
                    text = "已预约";
                } else {
                    text = "预约";
                }
            } else {
                text = "敬请期待";
            }
        }
        return text;
    }


    /**
     * Mirrors getGameButtonText rule for rule but reads iEnableStatus from a GameConfig, so the
     * two tables must be changed together.
     */
    public static String getGameButtonTextByStatus(int iGameTag, int iSubscribed, GameConfig bean) {
        String text;
        if (bean != null) {
            if (ChannelFilter.isChannelAllowed() && iGameTag == 2) {
                if (bean.iEnableStatus != 2) {
                    if (iSubscribed == 1) {
                        if (bean.iEnableStatus == 1) {
                            text = "抢先玩";
                        } else {
                            text = "已预约";
                        }
                    } else {
                        text = "预约";
                    }
                } else {
                    text = "更新中";
                }
            } else {
                if (bean.iEnableStatus == 1) {
                    text = "秒玩";
                } else if (bean.iEnableStatus == 2) {
                    text = "更新中";
                } else {
                    text = "敬请期待";
                }
            }
        } else {
            if (ChannelFilter.isChannelAllowed() && iGameTag == 2) {
                if (iSubscribed == 1) {
                    text = "已预约";
                } else {
                    text = "预约";
                }
            } else {
                text = "敬请期待";
            }
        }
        return text;
    }


    /**
     * 构建游戏的状态文本
     *
     * @param bean 游戏的排序信息
     * @return 游戏的状态文本
     */
    public static SpannableStringBuilder buildGameStatusText(SortOneGameBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The available cloud info and isDownloadable() take the place of the bean argument and
        // the iGameTag == 2 test used by getGameButtonText.
        ZennoRioConfigBean zennoRioBean = bean.getAvailableZennoRioInfo();
        if (zennoRioBean == null) {
            if (ChannelFilter.isChannelAllowed() && bean.isDownloadable()) {
                if (bean.iSubscribed == 1) {
                    builder.append("已预约");
                } else {
                    builder.append("预约");
                }
            } else {
                builder.append("敬请期待");
            }
        } else {
            if (ChannelFilter.isChannelAllowed() && bean.isDownloadable()) {
                // Status 2 is tested before the reservation flag, which gives the same result as
                // getGameButtonText's nesting: "更新中" wins over "已预约".
                if (zennoRioBean.iEnableStatus == 2) {
                    builder.append("更新中");

                } else if (bean.iSubscribed == 1) {
                    if (zennoRioBean.iEnableStatus == 1) {
                        builder.append("抢先玩");
                    } else {
                        builder.append("已预约");
                    }
                } else {
                    builder.append("预约");
                }
            } else {
                if (zennoRioBean.iEnableStatus == 1) {
                    builder.append("秒玩");
                } else if (zennoRioBean.iEnableStatus == 2) {
                    builder.append("更新中");
                } else {
                    builder.append("敬请期待");
                }
            }
        }
        // The builder holds plain text with no spans; setGameButtonStyle compares its toString()
        // against the label literals.
        return builder;
    }

    /**
     * 提交游戏标题并处理响应结果
     *
     * @param iFeedId  动态 ID
     * @param iGameID  游戏 ID
     * @param title    游戏标题
     * @param callback 提交结果回调
     * @return 任务的订阅对象，可用于取消任务
     */
    public static Subscription submitGameTitle(long iFeedId, long iGameID, String title, final SubmitCallback callback) {
        // The title is sent as a simple comment on the feed item and game. The caller owns the
        // returned subscription.
        return GamerApi.getInstance().newReq().addSimpleComment(iFeedId, iGameID, title)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // The behavior report of 2 is sent before the callback, and only on
                        // success.
                        BehaviorReporter.reportBehavior(2);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Only error code -48 gives feedback, a violation toast. Other errors do
                        // not call the default handling, so they pass silently, and the callback
                        // is never called with false.
                        if (error != null
                                && error.getErrCode() == -48) {
                            LibraryHelper.showToast("该标题涉及违规，多次违规会处罚惩罚机制~");
                        }
                    }
                });
    }

    /**
     * As used by submitGameTitle, onResult is called only with true, after a successful submit.
     */
    public interface SubmitCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * As used by the appointment methods, onAppointGameFinish is called only after a successful
     * request.
     */
    public interface AppointCallback {
        /**
         * true after a reservation and false after a cancellation.
         */
        void onAppointGameFinish(boolean isAppoint);

        /**
         * Takes no arguments, so error details such as the error code stay inside the subscriber.
         */
        void onErrorHappen();
    }

    public static void setGameButtonStyle(GUThemeButton button, SortOneGameBean bean) {
        // The style follows the same label table as the text. Example: a downloadable game with no
        // cloud info and iSubscribed 1 gives "已预约", which gets style 8.
        String buttonText = buildGameStatusText(bean).toString();
        // Every label buildGameStatusText can return has a case, so the button is always restyled;
        // these style numbers differ from those used by the bind methods.
        switch (buttonText) {
            case "秒玩":
            case "预约":
            case "抢先玩":
                button.setButtonStyle(0);
                break;
            case "已预约":
                button.setButtonStyle(8);
                break;
            case "更新中":
            case "敬请期待":

                button.setButtonStyle(9);
                break;
        }
    }

    /**
     * 更新游戏通知开关设置
     * <p>
     * 此方法用于更新特定游戏的通知开关设置，它会构造一个SwitchValueItem对象，
     * 并通过网络请求将设置发送到服务器。
     *
     * @param targetID     游戏的唯一标识ID
     * @param switchType   通知开关的类型，用于区分不同性质的开关
     * @param switchValue  开关的具体值，通常为0或1，表示打开或关闭状态
     */
    public static void updateGameNotifySwitch(long targetID, int switchType, int switchValue) {
        // The item carries one target, one switch type and one value. The dialog sends 10000 or
        // 10001 with 0 or 1.
        SwitchConfig.SwitchValueItem item = new SwitchConfig.SwitchValueItem();
        item.targetID = targetID;
        item.switchType = switchType;
        item.switchValue = switchValue;

        // The subscription is not kept or returned, so this request cannot be cancelled. onNext
        // ignores the response, and failures get only ErrorHandlingSubscriber's default handling.
        GamerApi.getInstance().newReq().setSwitch(item)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                    }
                });
    }

    /**
     * 切换游戏点赞状态。
     * <p>
     * 此方法用于根据给定的游戏ID、用户ID和点赞类型，将游戏的点赞状态切换为“点赞”或“取消点赞”。
     * 使用RxJava进行异步网络请求，并通过回调处理结果。
     *
     * @param type     点赞类型，0表示点赞，1表示取消点赞。
     * @param iGameID  游戏ID，用于标识哪个游戏被点赞或取消点赞。
     * @param userId   用户ID，用于标识哪个用户执行点赞或取消点赞操作。
     * @param callback 点赞状态改变后的回调接口，可以根据点赞结果执行相应操作。
     * @return Subscription 用于管理异步操作的订阅，可以通过调用 unsubscribe() 来取消订阅。
     */
    public static Subscription toggleGameLike(int type, long iGameID, long userId, final GameButtonBuildUtil2.PraiseCallback callback) {
        // type 0 sends upComment and any other value sends cancelCommentUp. The second argument is
        // 2 here, whereas setGameLikeState passes 1.
        return (type == 0 ? GamerApi.getInstance().newReq().upComment(iGameID, 2, userId)
                : GamerApi.getInstance().newReq().cancelCommentUp(iGameID, 2, userId))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        // The same "点赞失败" toast appears after the default handling whether a like
                        // or an unlike failed, and the callback is not called on error.
                        GamerProvider.provideLib().showToastMessage("点赞失败");
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (type == 0) {
                            GamerProvider.provideLib().showToastMessage("点赞成功");
                        } else {
                            GamerProvider.provideLib().showToastMessage("已取消点赞");
                        }

                        if (callback != null) {
                            // Math.abs(type - 1) turns the request into the new state: type 0
                            // gives 1 (liked), type 1 gives 0, and type 2 gives 1.
                            callback.onPraiseChanged(true, Math.abs(type - 1));
                        }
                    }
                });
    }

    /**
     * 处理游戏点赞状态变更的方法
     * 请求完成后通知回调接口进行相应处理
     *
     * @param type     点赞类型，0表示点赞，1表示取消点赞
     * @param iGameID  游戏ID
     * @param userId   用户ID
     * @param callback 回调接口，用于处理点赞状态变更后的逻辑
     * @return 返回Subscription对象，用于管理订阅
     */
    public static Subscription setGameLikeState(int type, long iGameID, long userId, final GameButtonBuildUtil2.PraiseCallback callback) {
        // Same request pair as toggleGameLike, but it also notifies the caller when the request
        // fails.
        return (type == 0 ? GamerApi.getInstance().newReq().upComment(iGameID, 1, userId)
                : GamerApi.getInstance().newReq().cancelCommentUp(iGameID, 1, userId))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        GamerProvider.provideLib().showToastMessage("点赞失败");
                        if (callback != null) {
                            // On failure the callback gets success true and the unchanged type,
                            // that is, the state before the request, so the caller can restore its
                            // UI.
                            callback.onPraiseChanged(true, type);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (type == 0) {
                            GamerProvider.provideLib().showToastMessage("点赞成功");
                        } else {
                            GamerProvider.provideLib().showToastMessage("已取消点赞");
                        }
                        if (callback != null) {
                            // On success the state flips as in toggleGameLike: type 0 reports 1
                            // and type 1 reports 0.
                            callback.onPraiseChanged(true, Math.abs(type - 1));
                        }
                    }
                });
    }

    /**
     * 定义一个接口，用于在游戏点赞状态改变时进行回调
     */
    public interface PraiseCallback {
        /**
         * 当游戏点赞状态改变时调用的方法
         *
         * @param success 状态改变是否成功
         * @param isLike  点赞状态值
         */
        void onPraiseChanged(boolean success, int isLike);
    }

}
