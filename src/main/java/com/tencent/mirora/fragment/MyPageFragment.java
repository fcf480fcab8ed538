/*
 * Builds and drives the personal page of a TV client: login state, member (VIP) status, remaining
 * play time, real-name verification, recent-game history, a gift entry and a row of navigation
 * buttons and cards. `MyPageFragmentViewModel` loads history, member info, page images and a
 * discount flag into LiveData, which the observers in `initListener` render into views.
 * `UserModule` login and profile events arrive through `mUserLoginListener`, which is added in
 * `onResume` and removed in `onDestroy`. After a payment, `checkPay` asks for member info and
 * `showOpenVipLayout` reads the result; while the membership has not arrived, a countdown timer
 * re-queries a few times. Pay messages show as a view pushed onto the overlay layer `mExtLayer`
 * rather than as a window.
 */
package com.tencent.mirora.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.tencent.mirora.R;
import com.tencent.mirora.UfoTvApplication;
import com.tencent.mirora.adapter.MyPageHistoryGameAdapter;
import com.tencent.mirora.audio.AudioManager;
import com.tencent.mirora.base.GmMcBaseActivity;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.bean.MyPageInfo;
import com.tencent.mirora.fragment.viewmodel.MyPageFragmentViewModel;
import com.tencent.mirora.liveData.HasNewMessageLivedata;
import com.tencent.mirora.liveData.OpenVipLiveData;
import com.tencent.mirora.liveData.UpdateVipInfoLiveData;
import com.tencent.mirora.liveData.VerifiedLiveData;
import com.tencent.mirora.pay.IPayResult;
import com.tencent.mirora.pay.PayModule;
import com.tencent.mirora.ui.activity.GmMcAboutUsActivity;
import com.tencent.mirora.ui.activity.GmMcLogSettingActivity;
import com.tencent.mirora.ui.activity.GmMcMessageActivity;
import com.tencent.mirora.ui.activity.GmMcTabFragementActivity;
import com.tencent.mirora.ui.activity.GmMcWebActivity;
import com.tencent.mirora.ui.activity.UfoMainActivity;
import com.tencent.mirora.ui.widget.AppInfoCardView;
import com.tencent.mirora.ui.widget.GifView;
import com.tencent.mirora.ui.widget.ItemHistoryRecentGameCard;
import com.tencent.mirora.ui.widget.UfoTVScrollView;
import com.tencent.mirora.upgrade.GmCgUpgrade;
import com.tencent.gamerevacommon.bussiness.Provide.GmMcHttpServerProvider;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.config.model.GamerAppInfoResponse;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.LineUpManager;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.IUserStatusListener;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.PayReportInfo;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListRespNew;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetVipInfoResp;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.bussiness.widget.UfoDialog;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButtonWithPic;
import com.tencent.gamerevacommon.framework.application.AppManager;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;
import com.tencent.gamerevacommon.framework.utils.RxJavaUtils;
import com.tencent.gamerevacommon.framework.utils.StringUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;
import com.tencent.gamerevacommon.framework.view.recyclerview.LayoutManager.TvLinearLayoutManager;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvHorizontalRecyclerView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

/*
        个人信息fragment
 */
public class MyPageFragment extends GmMcBaseFrament {
    private static final String TAG = MyPageFragment.class.getSimpleName();

    private TvImageView mIvAvatar;
    private TvImageView mIvVip;
    private TvImageView mIvScan;
    private TvImageView mIvBgVip;
    private TextView mTvUserName;
    private TextView mTvUserId;
    private TextView mTvVerified;
    private TextView mTvVip;
    private TextView mTvLimitTime;
    private TextView mTvRestTime;
    private UfoTvButton mBtnlogin;
    private UfoTvButtonWithPic mBtnRecordTime;
    private UfoTvButtonWithPic mBtnCdKey;
    private UfoTvButtonWithPic mBtnMessage;
    private UfoTvButton mBtnTop;
    private TextView mBtnJoinVip;
    private GifView mGifCenter;
    private ImageView mIvVipDiscount;
    private List<ItemHistoryRecentGameCard> recommendCardList = new ArrayList<>();

    private TvHorizontalRecyclerView mRvHistory;
    private AppInfoCardView mCardPersonInfo;
    private AppInfoCardView mCardAboutUS;
    private AppInfoCardView mCardMoreSetting;
    private AppInfoCardView mCardSettingLog;
    private AppInfoCardView mCardCheckUpdateApp;
    private TvDialog mGmMcDialog;
    private ViewGroup mExtLayer;
    private Context mContext;
    private OnMultiClickListener mOnClickListener;
    private UfoTVScrollView mScollParent;

    private Group            mGrourpVipTips;
    private Group            mGroupUnvip;
    private LinearMainLayout mAreaHistory;
    private Group            mGroupHistory;

    /**
     * Last verification flag from `VerifiedLiveData`; `checkVerified` uses it to skip asking the
     * host activity again once the user is known to be verified.
     */
    private boolean mIsVerified;

    /**
     * Seconds left on the pay-result countdown; each timer tick lowers it by one, and every path
     * that cancels the timer puts it back to 15 so the next wait starts full.
     */
    private int mCountdown = 15;
    private boolean payDialogShow;
    private UfoDialog mPayDialog;
    /**
     * Running countdown timer, or null when none runs; `showOpenVipLayout` creates one only when
     * this is null, so repeated member-info replies during a wait do not stack timers.
     */
    private RxJavaUtils mRxJavaUtils;
    /**
     * True when the member end time from the server differs from the one cached on the user, which
     * is taken as proof that a new purchase has landed.
     */
    private boolean isCheckVip = false;
    /**
     * Chooses between the first failure message and the service-contact message in the pay flow;
     * once set to true, nothing here clears it.
     */
    private boolean mHasChecked;
    private int   mPayCallbackType;
    private MyPageFragmentViewModel mViewModel;
    /**
     * Type from the last `checkPay` call, kept so that the countdown's re-queries call `checkPay`
     * again with the same value.
     */
    private int       mCode;
    private AlertDialog mLoadingDialog;
    /**
     * True while the scroll view is scrolled below its top; `onKeyUp` reads it. It is only updated
     * on API 23 and up, because the listener is only attached there.
     */
    private boolean isScoll;
    private IUserStatusListener mUserLoginListener;
    private String mHasLaunchGameId;

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_my_page;
    }

    @Override
    protected void setupView(View view, Bundle bundle) {
        // All views are looked up by id from the inflated page layout; every later method assumes
        // these fields are non-null, so this must run before `initParam`.
        mIvAvatar = view.findViewById(R.id.iv_avatar);
        mIvVip = view.findViewById(R.id.iv_vip);
        mIvScan = view.findViewById(R.id.iv_scan);
        mIvBgVip = view.findViewById(R.id.iv_bg_vip);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mTvUserId = view.findViewById(R.id.tv_user_id);
        mTvVerified = view.findViewById(R.id.tv_verified);
        mTvVip = view.findViewById(R.id.tv_vip);
        mTvLimitTime = view.findViewById(R.id.tv_limit_time);
        mTvRestTime = view.findViewById(R.id.tv_rest_time);
        mBtnlogin = view.findViewById(R.id.btn_login);
        mBtnRecordTime = view.findViewById(R.id.btn_time_record);
        mBtnCdKey = view.findViewById(R.id.btn_cdkey);
        mBtnMessage = view.findViewById(R.id.btn_message);
        mBtnTop = view.findViewById(R.id.btn_top);
        mBtnJoinVip = view.findViewById(R.id.btn_join_vip);
        mGifCenter = view.findViewById(R.id.gift_center);
        mIvVipDiscount = view.findViewById(R.id.iv_vip_discount);
        mRvHistory = view.findViewById(R.id.recy_history);
        mCardPersonInfo = view.findViewById(R.id.card_person_info);
        mCardAboutUS = view.findViewById(R.id.card_about_us);
        mCardMoreSetting = view.findViewById(R.id.card_more_setting);
        mCardSettingLog = view.findViewById(R.id.card_setting_log);
        mCardCheckUpdateApp = view.findViewById(R.id.card_check_update_app);
        mExtLayer = view.findViewById(R.id.ext_layer);
        mScollParent = view.findViewById(R.id.scroll_parent);

        mGrourpVipTips = view.findViewById(R.id.grourp_vip_tips);
        mGroupUnvip = view.findViewById(R.id.grourp_unvip);
        mGroupHistory = view.findViewById(R.id.group_history);
    }

    @Override
    protected void initParam() {
        // The order matters: `initData` creates `mViewModel`, which `initListener` observes, and
        // `initListener` creates `mOnClickListener`, which `registerListener` hands to the views.
        // Any other order would observe a null view model or attach null click listeners.
        initData();
        initListener();
        registerListener();
    }

    private void registerListener() {
        // One shared `OnMultiClickListener` serves every clickable item; it tells them apart by
        // view id in its switch.
        mTvVerified.setOnClickListener(mOnClickListener);
        mBtnlogin.setOnClickListener(mOnClickListener);
        mBtnJoinVip.setOnClickListener(mOnClickListener);
        mBtnCdKey.setOnClickListener(mOnClickListener);
        mBtnRecordTime.setOnClickListener(mOnClickListener);
        mCardAboutUS.setOnClickListener(mOnClickListener);
        mCardPersonInfo.setOnClickListener(mOnClickListener);
        mBtnTop.setOnClickListener(mOnClickListener);
        mCardCheckUpdateApp.setOnClickListener(mOnClickListener);
        mCardMoreSetting.setOnClickListener(mOnClickListener);
        mBtnMessage.setOnClickListener(mOnClickListener);
        mCardSettingLog.setOnClickListener(mOnClickListener);
    }

    private void initListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // `View.setOnScrollChangeListener` exists only from API 23, so older devices never
            // update `isScoll`, and `onKeyUp` there always returns false.
            mScollParent.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> isScoll = scrollY > 0);
        }
        // Login and logout both redraw the header and reload history, since the history depends on
        // the account. Name, member and play-time events each refresh only their own part of the
        // page.
        mUserLoginListener = new IUserStatusListener() {
            @Override
            public void onLoginSuccess() {
                showInfo();
                mViewModel.refreshHistoryRecord();
            }

            @Override
            public void onLogout() {
                showInfo();
                mViewModel.refreshHistoryRecord();
            }

            @Override
            public void onUserNameIconRefresh() {
                updateUserInfo();
            }

            @Override
            public void onUserVipInfoRefresh() {
                showVipView();
            }

            @Override
            public void onUserPlayTimeRefresh(int restTime) {
                showUserPlayTimeRest(restTime);
            }
        };

        // A failed history load is only logged; the history group keeps whatever visibility it had
        // before.
        mViewModel.mHistoryRecordLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<List<GetUserPlayListRespNew.GameList>>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<List<GetUserPlayListRespNew.GameList>> mStateFulLiveData) {
                if (mStateFulLiveData.isSuccess()) {
                    setHistoryGame(mStateFulLiveData.getData());
                } else {
                    UfoLog.d(TAG, "mHistoryRecordLiveData onChanged: fail " + mStateFulLiveData.getError());
                }
            }
        });
        // Reply to a member-info request started by `checkPay`. Success and failure both go to
        // `showOpenVipLayout`, which hides the loading dialog and picks the pay message.
        mViewModel.mVipInfoNotifyLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<GetVipInfoResp>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<GetVipInfoResp> mStateFulLiveData) {
                if (mStateFulLiveData.isSuccess()) {
                    showOpenVipLayout(true, mStateFulLiveData.getData());
                } else {
                    UfoLog.d(TAG, "mVipInfoNotifyLiveData onChanged: fail " + mStateFulLiveData.getError());
                    showOpenVipLayout(false, null);
                }
            }
        });

        // Each image URL is applied only when it is non-empty, so the scan image and gift entry
        // stay hidden when the server leaves them out.
        mViewModel.mMyPageInfoNotifyLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<MyPageInfo>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<MyPageInfo> mStateFulLiveData) {
                if (mStateFulLiveData.isSuccess()) {
                    if (!TextUtils.isEmpty(mStateFulLiveData.getData().qrcodeUrl)) {
                        updateBottomImage(mStateFulLiveData.getData().qrcodeUrl);
                    }
                    if (!TextUtils.isEmpty(mStateFulLiveData.getData().vipGitfUrl)) {
                        setOperationPackageData(mStateFulLiveData.getData().vipGitfUrl);
                    }
                } else {
                    UfoLog.d(TAG, "mMyPageInfoNotifyLiveData onChanged: fail " + mStateFulLiveData.getError());
                }
            }
        });

        // The discount badge is shown only on a successful reply whose value is true; a false
        // value or an error hides it.
        mViewModel.mVipDiscountNotifyLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<Boolean>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<Boolean> mStateFulLiveData) {
                if (mStateFulLiveData.isSuccess()) {
                    mIvVipDiscount.setVisibility(mStateFulLiveData.getData() ? View.VISIBLE : View.GONE);
                } else {
                    UfoLog.d(TAG, "mVipDiscountNotifyLiveData onChanged: fail " + mStateFulLiveData.getError());
                    mIvVipDiscount.setVisibility(View.GONE);
                }
            }
        });

        mOnClickListener = new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_verified:
                        // The verification prompt is handed to the host activity, and only when
                        // that is `UfoMainActivity`; in any other host the click does nothing.
                        if (mContext instanceof UfoMainActivity) {
                            ((UfoMainActivity) mContext).getVerifiedSwitch(true, null);
                        }
                        break;
                    case R.id.btn_login://点击登录

                        // The same button logs in or out depending on current state, and the
                        // tracking event's action argument records which of the two happened.
                        if (!UserModule.getInstance().isLogin()) {
                            login(6);
                            new TrackBuilder("mine_click", "1")
                                    .eventArg("action", "1")
                                    .eventArg("page_name", "mine")
                                    .track();
                        } else {
                            showExitLoginDialog();
                            new TrackBuilder("mine_click", "1")
                                    .eventArg("action", "2")
                                    .eventArg("page_name", "mine")
                                    .track();
                        }
                        break;
                    case R.id.btn_time_record://游戏记录
                        new TrackBuilder("mine_click", "1")
                                .eventArg("action", "3")
                                .eventArg("page_name", "mine")
                                .track();
                        if (UserModule.getInstance().isLogin()) {
                            GmMcTabFragementActivity.start(getActivity(), 0);
                        } else {
                            login(4);
                        }
                        break;
                    case R.id.btn_join_vip://加入vip
                        new TrackBuilder("mine_click", "1")
                                .eventArg("action", "8")
                                .eventArg("page_name", "mine")
                                .track();
                        if (UserModule.getInstance().isLogin()) {
                            // Report info is set on `PayModule` before `pay` starts. Only success
                            // is handled, passing its code into `checkPay`; failure is dropped
                            // silently.
                            PayModule.getInstance().setPayReportInfo(new PayReportInfo(1, ""));
                            PayModule.getInstance().pay(mContext, new IPayResult() {
                                @Override
                                public void success(int code) {
                                    checkPay(code);
                                }

                                @Override
                                public void failure(int code, String str) {
                                }
                            });
                        } else {
                            login(7);
                        }
                        break;
                    case R.id.btn_cdkey://用卡
                        new TrackBuilder("mine_click", "1")
                                .eventArg("action", "11")
                                .eventArg("page_name", "mine")
                                .track();
                        if (UserModule.getInstance().isLogin()) {
                            GmMcWebActivity.goWebPage(mContext, GmMcHttpServerProvider.get().urlOfCDKEY());
                        } else {
                            login(12);
                        }
                        break;
                    case R.id.card_about_us://关于我们
                        new TrackBuilder("mine_click", "1")
                                .eventArg("action", "14")
                                .eventArg("page_name", "mine")
                                .track();
                        GmMcAboutUsActivity.startAboutUsActivity(mContext);
                        break;
                    case R.id.card_check_update_app: //检查更新
                        new TrackBuilder("mine_click", "1")
                                .eventArg("action", "13")
                                .eventArg("page_name", "mine")
                                .track();

                        // Manual update check: on success the upgrade dialog opens over the
                        // current foreground activity if `isUpgradeVersion` accepts the response;
                        // otherwise a toast says there is no update. A request error shows a retry
                        // toast.
                        GmCgUpgrade.getInstance().getUpdateApkVersion(new ITVCallBack<GamerAppInfoResponse>() {
                            @Override
                            public void onSuccess(@Nullable GamerAppInfoResponse response) {
                                if (GmCgUpgrade.getInstance().isUpgradeVersion(response)) {
                                    GmCgUpgrade.getInstance().showDialog(AppManager.getInstance().currentActivity(), response, null);
                                } else {
                                    TVToastUtils.showToastLong("暂无版本更新");
                                }
                            }

                            @Override
                            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {
                                UfoLog.d(TAG, "MyPageView/checkUpdateVersion onError: " + error);
                                TVToastUtils.showToastLong("获取更新版本失败，请重试");
                            }
                        });
                        break;
                    case R.id.card_more_setting: //更多设置
                        new TrackBuilder("mine_click", "1")
                                .eventArg("action", "15")
                                .eventArg("page_name", "mine")
                                .track();
                        GmMcTabFragementActivity.start(getActivity(), 2);
                        break;
                    case R.id.btn_message: //消息中心
                        new TrackBuilder("mine_click", "1")
                                .eventArg("action", "16")
                                .eventArg("page_name", "mine")
                                .track();
                        if (UserModule.getInstance().isLogin()) {
                            GmMcMessageActivity.start(mContext);
                        } else {
                            login(6);
                        }
                        break;
                    case R.id.card_person_info://个人信息
                        new TrackBuilder("mine_click", "1")
                                .eventArg("action", "12")
                                .eventArg("page_name", "mine")
                                .track();
                        if (UserModule.getInstance().isLogin()) {
                            GmMcTabFragementActivity.start(mContext, 0);
                        } else {
                            login(12);
                        }
                        break;
                    case R.id.btn_top:// 点击回到顶部
                        // Scrolls back to the top and moves focus to the login button, which sits
                        // at the top, so that focus on a TV remote is not left on a view that has
                        // scrolled out of sight.
                        mScollParent.smoothScrollTo(0, 0);
                        mBtnlogin.requestFocus();
                        break;

                    case R.id.card_setting_log:
                        GmMcLogSettingActivity.start(mContext);
                        break;
                }
            }
        };

        //liveData 监听器
        UpdateVipInfoLiveData.get().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // Any post to `UpdateVipInfoLiveData`, including the one at the end of
                // `showOpenVipLayout`, makes `UserModule` reload the user. That reload then comes
                // back here through `mUserLoginListener`.
                UserModule.getInstance().refreshUserInfo(3);
            }
        });

        // Keeps the verification label in step with the account. Values that are not Boolean are
        // ignored, and in that case the label's visibility is not touched either.
        VerifiedLiveData.get().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Log.i(TAG, "VerifiedLiveData onChanged: flag=" + o);
                if (o instanceof Boolean) {
                    mTvVerified.setVisibility(View.VISIBLE);
                    mIsVerified = (boolean) o;
                    // When verified, the label becomes inert (not focusable or clickable) and the
                    // host may run its age check. When not verified, it becomes a focusable,
                    // underlined link whose click goes to the `tv_verified` case above. Either way
                    // the flag is copied onto the cached `User` when one exists.
                    if (mIsVerified) {
                        mTvVerified.setFocusable(false);
                        mTvVerified.setClickable(false);
                        mTvVerified.setText(mContext.getString(R.string.real_name_verified));
                        mTvVerified.setTextColor(mContext.getResources().getColor(R.color.real_name_verified_text_color));
                        if (mContext instanceof UfoMainActivity) {
                            ((UfoMainActivity) mContext).checkUserAge();
                        }
                        if (UserModule.getInstance().getUser() != null) {
                            UserModule.getInstance().getUser().setIsVerified(true);
                        }
                    } else {
                        mTvVerified.setFocusable(true);
                        mTvVerified.setClickable(true);
                        mTvVerified.setText(mContext.getString(R.string.no_real_name_verified));
                        mTvVerified.setTextColor(mContext.getResources().
                                getColorStateList(R.color.bg_textview_verified_selector));
                        // The underline spans the whole text from 0 to its length, and the text is
                        // set again as a `SpannableString` so the span takes effect.
                        SpannableString spannableString = new SpannableString(mTvVerified.getText());
                        spannableString.setSpan(new UnderlineSpan(), 0,
                                mTvVerified.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvVerified.setText(spannableString);

                        if (UserModule.getInstance().getUser() != null) {
                            UserModule.getInstance().getUser().setIsVerified(false);
                        }
                    }
                }
            }
        });

        OpenVipLiveData.get().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The posted value is the pay result type and is passed to `checkPay` exactly like
                // a `PayModule` success code.
                int type = (int) o;
                checkPay(type);
            }
        });
        // At startup, a logged-in user's verification status is requested at once, without showing
        // UI (first argument false).
        if (UserModule.getInstance().isLogin() && mContext instanceof UfoMainActivity) {
            ((UfoMainActivity) mContext).getVerifiedSwitch(false,null);
        }

        HasNewMessageLivedata.get().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // Toggles the red dot on the message button; values that are not Boolean are
                // ignored.
                if (o instanceof Boolean) {
                    mBtnMessage.setPointVisible((boolean)o);
                }
            }
        });
    }

    private void setHistoryGame(List<GetUserPlayListRespNew.GameList> data) {
        // Null or empty history hides the whole history group and leaves the list's old adapter in
        // place.
        if (data == null || data.size() == 0) {
            mGroupHistory.setVisibility(View.GONE);
            return;
        }
        mGroupHistory.setVisibility(View.VISIBLE);
        // A new adapter and layout manager are built on every call, so each refresh replaces the
        // whole list, not just its data.
        MyPageHistoryGameAdapter    mAdapterRecord     = new MyPageHistoryGameAdapter(data);
        TvLinearLayoutManager       layoutManager      = new TvLinearLayoutManager(mContext);
        mAdapterRecord.setHasStableIds(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHistory.setLayoutManager(layoutManager);
        mRvHistory.setHasFixedSize(true);
        mRvHistory.setAdapter(mAdapterRecord);
        mAdapterRecord.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {

                // `position` is checked against `data`, the list captured when this adapter was
                // built; an item whose `iEnableStatus` is not 1 only shows a toast. Launching
                // needs the host to be a `GmMcBaseActivity`, which receives the game info before
                // `doStartGame`.
                if (data != null && data.size() > position) {
                    BannerGameInfo gameInfo = BannerGameInfo.createFromGameInfo(data.get(position));
                    if (getActivity() instanceof GmMcBaseActivity) {
                        if(gameInfo.iEnableStatus != 1) {
                            GmMcTopToast.showToast("该游戏已下架");
                            return;
                        }
                        GmMcBaseActivity activity = (GmMcBaseActivity) getActivity();
                        activity.setGameInfo(gameInfo);
                        activity.doStartGame();
                    }
                }

            }
        });
    }

    @Override
    protected void afterActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the many calls that need a `Context` or a check on the host type; it stays set
        // for the fragment's lifetime.
        mContext = context;
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the queue state is 2 as the page stops, the state is reset to 0, the user is told
        // queuing was given up, and queuing is stopped.
        if (LineUpManager.getInstance().getLineingUpState() == 2) {
            LineUpManager.getInstance().setLineingUpState(0);
            TVToastUtils.showToastShort(getResources().getString(R.string.tips_give_up_line_up));
            LineUpManager.getInstance().stopLiningUp();
        }
    }

    private void initData() {
        // Scoped to this fragment, so the view model and its LiveData outlive view rebuilds but
        // not the fragment itself.
        mViewModel = new ViewModelProvider(this).get(MyPageFragmentViewModel.class);

        // Fetches the page images; the result arrives in `mMyPageInfoNotifyLiveData`, which sets
        // the scan image and the gift entry.
        mViewModel.refreshGiftAndChatQrcode();


        // The log-settings card appears only when the config whitelist check returns true; on
        // error it keeps its layout visibility.
        ConfigModule.getInstance().isWhiteList(new ITVCallBack<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean data) {
                mCardSettingLog.setVisibility(data ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

            }
        });

        // The gift-card button is hidden on one pay channel, and the update card is shown only on
        // the pub-way channel; no other channel changes these views here.
        if (ChannelUtils.isXiaoWoPayChannel()) {
            mBtnCdKey.setVisibility(View.GONE);
        }
        if (ChannelUtils.isPubWayChannel()) {
            mCardCheckUpdateApp.setVisibility(View.VISIBLE);
        }

        mViewModel.refeshVipDiscount();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is attached on every resume, and then history and user info are refreshed.
        // The user refresh comes back through that listener to redraw the header.
        UserModule.getInstance().addListener(mUserLoginListener);
        mViewModel.refreshHistoryRecord();
        UserModule.getInstance().refreshUserInfo(3);

        // Header and member views are drawn at once from the cached `User`, before the refresh
        // above returns.
        checkVerified();
        showInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The member background is cleared while paused; `showInfo` in `onResume` reloads it
        // through `showVipView` or `showUnVIPLayout`.
        if (mIvBgVip != null) {
            mIvBgVip.clearImage();
        }
    }

    /**
     * Login state alone decides the button text and whether the verification label shows; the
     * member and user sections read the cached `User` themselves.
     */
    private void showInfo() {
        boolean isLogin = UserModule.getInstance().isLogin();
        //显示退出登录或者立即登录
        mBtnlogin.setText(isLogin ? "退出登录" : "登录");
        mTvVerified.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        //会员信息和用户信息
        showVipView();
        updateUserInfo();
    }

    //刷新VIP显示界面
    public void showVipView() {
        // Three cases: no user (the remaining time shows "-" and the non-member layout is used), a
        // member (gold accents and expiry date), or a logged-in non-member. Membership comes from
        // `mViewModel.isVip()`, not from fields on the user.
        User user = UserModule.getInstance().getUser();
        if (user != null) {
            if (mViewModel.isVip()) {
                String vipEndTime = user.getVipEndTime();
                mTvLimitTime.setText("会员有效期：" + vipEndTime);
                mTvLimitTime.setTextColor(Color.parseColor("#FF999999"));
                mTvVip.setText("超级会员");
                mIvVip.setImageResource(R.drawable.drawable_vip);
                mBtnJoinVip.setText("立即续费");
                mGrourpVipTips.setVisibility(View.VISIBLE);
                mGroupUnvip.setVisibility(View.GONE);
                mIvBgVip.loadLocalRes(R.drawable.drawable_bg_vip).show();
                mTvVip.setTextColor(Color.parseColor("#FFF4D690"));
                // The avatar outline color follows member state: gold for members, white for
                // others, each with width 5.
                mIvAvatar.loadNetRes(user.getUserIcon()).setPlaceHolder(R.drawable.default_avatar).setCircle().setOutlineColor(Color.parseColor("#FFF4D690"), 5).show();

            } else {
                showUnVIPLayout();
                mIvAvatar.loadNetRes(user.getUserIcon()).setPlaceHolder(R.drawable.default_avatar).setCircle().setOutlineColor(Color.parseColor("#FFFFFF"), 5).show();

            }
        } else {
            mTvRestTime.setText("剩余时长：-");
            showUnVIPLayout();
        }

    }

    /**
     * The remaining time is formatted by `StringUtils.toString`, with a lighter gray for members
     * and a darker gray for others.
     */
    private void showUserPlayTimeRest(int restTime) {
        mTvRestTime.setText("剩余时长：" + StringUtils.toString(restTime));
        mTvRestTime.setTextColor(Color.parseColor(mViewModel.isVip() ? "#FF999999" : "#FF6D6D6D"));
    }

    /**
     * Resets every member-related view to the non-member state and makes sure the join button is
     * visible with its "open" text.
     */
    private void showUnVIPLayout() {
        mTvVip.setText("未开通会员");
        mTvVip.setTextColor(Color.parseColor("#FFA5A5A5"));
        mTvLimitTime.setTextColor(Color.parseColor("#FF6D6D6D"));
        mIvVip.setImageResource(R.drawable.drawable_unvip);
        mIvBgVip.loadLocalRes(R.drawable.drawable_bg_unvip).show();
        mTvLimitTime.setText("会员有效期：-");
        mTvRestTime.setTextColor(Color.parseColor("#FF6D6D6D"));
        mBtnJoinVip.setVisibility(View.VISIBLE);
        mBtnJoinVip.setText("立即开通");

        mGrourpVipTips.setVisibility(View.GONE);
        mGroupUnvip.setVisibility(View.VISIBLE);
    }

    private void updateUserInfo() {
        // 用户信息
        User user = UserModule.getInstance().getUser();
        // No user means logged out: a login prompt, an ID of "-" and the default avatar. With a
        // user, the avatar is left to `showVipView`.
        if (user == null) {
            mTvUserName.setText("登录体验云游戏");
            mTvUserId.setText("ID:" + "-");
            mTvUserId.setTextColor(Color.parseColor("#FF6D6D6D"));
            mIvAvatar.loadLocalRes(R.drawable.default_avatar).setCircle().show();
        } else {
            // An empty nickname shows as blank, while an empty user id shows as "-".
            String name = TextUtils.isEmpty(user.getNickName()) ? "" : user.getNickName();
            mTvUserName.setText(name);
            String id = "ID:" + (TextUtils.isEmpty(user.getUserId()) ? "-" : user.getUserId());
            mTvUserId.setTextColor(Color.parseColor("#FF999999"));
            mTvUserId.setText(id);
        }
    }

    //检查是否实名认证
    public void checkVerified() {
        UfoLog.i(TAG, "VerifiedLiveData checkVerified mIsVerified" + mIsVerified);
        // Asks the host for the verification status only while unverified and logged in, inside
        // `UfoMainActivity`; the answer comes back through `VerifiedLiveData`.
        if (!mIsVerified) {
            if (UserModule.getInstance().isLogin() && mContext instanceof UfoMainActivity) {
                ((UfoMainActivity) mContext).getVerifiedSwitch(false,null);
            }
        }
    }

    //登录
    private void login(int lcLogin) {
        // Login is handed to the host activity together with an integer code; in any host other
        // than `UfoMainActivity`, nothing happens.
        if (getActivity() instanceof UfoMainActivity) {
            ((UfoMainActivity) getActivity()).loginIn(lcLogin);
        }
    }

    //退出账号
    private void showExitLoginDialog() {
        // Stops a second logout dialog from opening while one is still showing and not being
        // removed.
        if (mGmMcDialog != null && mGmMcDialog.getDialog() != null && mGmMcDialog.getDialog().isShowing() && !mGmMcDialog.isRemoving()) {
            return;
        }
        mGmMcDialog = new TvDialog.Builder(getActivity()).setCancelable(true).setContent("是否确定退出？")
                .setPositiveButton("取消", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog tvDlg) {
                        mGmMcDialog.dismiss();
                    }
                }).setNegativeButton("确认", new ITvDialog.OnClickListener() {
                    @Override
                    public void onClick(ITvDialog tvDlg) {
                        // Confirming dismisses the dialog, logs out, stops any game queue and then
                        // opens login again with code 2. Only a log line is written in place of a
                        // tracking event.
                        tvDlg.dismiss();
                        UserModule.getInstance().logout();
                        LineUpManager.getInstance().stopLiningUp();

                        UfoLog.d(TAG, "MyPageFragement/onClickChangeAccount: new TrackBuilder(ReportManager.EVENT_FRAME_LOGOUT, ReportManager.EVT_REPORT)\n" +
                                "                            .eventArg(ReportManager.PAGE_NAME, ReportManager.PAGE_NAME_HOME)\n" +
                                "                            .track();");
                        login(2);

                    }
                }).show();
    }

    //    pay
    public void checkPay(int type){
        // The loading dialog opens first and is hidden either right away on the -1024 path or
        // later in `showOpenVipLayout` when the member-info reply arrives.
        showLoadingDialog(getActivity());
        mCode = type;

        // Type -1024 is treated as a failed arrival: it plays audio cue 10 and shows the error
        // text, with no server query.
        if (type == -1024) {
            hideloadingDialog();
            AudioManager.getInstance().playAudio(10);
            showPayDialog("会员到账异常，请拨打 10010 客服电话咨询退款");
        } else {
            // Any other type triggers a member-info request; the reply goes through
            // `mVipInfoNotifyLiveData` into `showOpenVipLayout`.
            mViewModel.refreshVipInfo();
        }
    }

    private void showOpenVipLayout(boolean success, GetVipInfoResp data) {
        // The loading dialog is hidden first so that every branch below, including the early
        // returns, leaves it closed.
        hideloadingDialog();
        if (success) {
            GetVipInfoResp.VipInfo vipInfo = data.getThisChannelVipInfo();
            // Outside the pub-way channel, when the reply says member rights cannot be used and a
            // channel name is set, only a toast shows. The user is not updated and no pay dialog
            // or timer is started.
            if(!ChannelUtils.isPubWayChannel() && !data.canUseVip() && !TextUtils.isEmpty(TVConfig.getInstance().getChannelName())) {
                TVToastUtils.showToastShort("当前您的版本为" + TVConfig.getInstance().getChannelName() + ",无法享受先锋通用版本会员权益");
                return;
            }
            User user = UserModule.getInstance().getUser();
            // A missing channel member record or missing user counts as a failure, using the same
            // first-or-later message choice as the error branch below.
            if (vipInfo == null || user == null) {
                if (!mHasChecked) {
                    mPayCallbackType = 2;
                    showPayDialog(getResources().getString(R.string.tips_pay_fail));
                    mHasChecked = true;
                } else {
                    mPayCallbackType = 3;
                    showPayDialog(getResources().getString(R.string.tips_pay_service));
                }
                return;
            }

            user.setIsVip(vipInfo.isVip());
            user.setVipStartTime(vipInfo.getDtTVVipStartTime());
            // This must be computed before `setVipEndTime` overwrites the cached value. For
            // example, a cached end time and a new one one month later count as changed; computing
            // it afterwards would always give equal values.
            isCheckVip = !TextUtils.equals(vipInfo.getDtTVVipEndTime(), user.getVipEndTime());
            user.setVipEndTime(vipInfo.getDtTVVipEndTime());

            // A confirmed purchase stops any running countdown, resets it to 15 and shows the
            // success text.
            if (vipInfo.isVip() && isCheckVip) {
                if (mRxJavaUtils != null) {
                    mRxJavaUtils.cancel();
                    mRxJavaUtils = null;
                    mCountdown = 15;
                }
                showPayDialog(getResources().getString(R.string.tips_pay_success));
            } else {
                // Otherwise the purchase has not landed yet: a "processing" message shows and a
                // single timer starts unless one is already running.
                showPayDialog(getResources().getString(R.string.tips_pay_success_loading));
                if (mRxJavaUtils == null) {
                    mRxJavaUtils = new RxJavaUtils();
                    mRxJavaUtils.interval(1000, new RxJavaUtils.RxAction() {
                        @Override
                        public void action(long number) {
                            // Tick trace from 15: tick 1 gives 14 and re-queries, ticks 4, 7 and
                            // 10 give 11, 8 and 5 and re-query, tick 14 gives 1 and re-queries,
                            // and tick 15 gives 0, shows a plain "确定" label and ends the wait.
                            // That makes five re-queries in all.
                            mCountdown--;
                            UfoLog.d(TAG, "interval countdown=" + mCountdown);
                            if (mCountdown == 0) {
                                mPayDialog.setLeftText("确定");
                            } else {
                                mPayDialog.setLeftText("确定(" + mCountdown + "s)");
                            }

                            // 倒计时期间定时重新查询会员到账状态
                            if (mCountdown == 14 || mCountdown == 11 || mCountdown == 8 || mCountdown == 5 || mCountdown == 1) {
                                checkPay(mCode);
                            }

                            // At zero the timer stops and resets. For two specific `PAY_CHANNEL`
                            // values, the pay text changes to a contact message; any other channel
                            // keeps the current text.
                            if (mCountdown <= 0) {
                                mRxJavaUtils.cancel();
                                mRxJavaUtils = null;
                                mCountdown = 15;
                                if (UfoTvApplication.PAY_CHANNEL.equals("yuxun")) {
                                    showPayDialog("会员到账异常，请稍后查询，如长期未到账，请联系{" + PayModule.getInstance().getServiceNumber() + "}客服电话咨询或退款");
                                } else if (UfoTvApplication.PAY_CHANNEL.equals("shixun")) {
                                    showPayDialog("会员到账异常，请稍后查询，如长期未到账，联系10010客服电话咨询退款");
                                }
                            }
                        }
                    });
                }
            }
            // Posting here makes this fragment's own observer reload the user, so the header picks
            // up the new member fields.
            UpdateVipInfoLiveData.get().setValue(true);
        } else {
            // On a request error, the first failure shows the pay-fail text and marks
            // `mHasChecked`; every later one shows the service text.
            if (!mHasChecked) {
                mPayCallbackType = 2;
                showPayDialog(getResources().getString(R.string.tips_pay_fail));
                mHasChecked = true;
            } else {
                mPayCallbackType = 3;
                showPayDialog(getResources().getString(R.string.tips_pay_service));
            }
        }
    }
    //loading
    public void showLoadingDialog(Activity context) {
        // A new dialog is created on each call and replaces the previous reference.
        // Any previous dialog is dismissed first, so only one is ever showing.
        hideloadingDialog();
        // A transparent background leaves only the custom loading layout visible.
        mLoadingDialog = new AlertDialog.Builder(context).create();
        mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mLoadingDialog.setCancelable(false);

        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Search and back keys are consumed so the remote cannot close the dialog; only
                // `hideloadingDialog` closes it.
                if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK)) {
                    result = true;
                }
                return result;
            }
        });
        mLoadingDialog.show();
        // The layout is set after `show`, because the `AlertDialog` installs its own content when
        // it is first created during `show`, which would replace a layout set earlier.
        mLoadingDialog.setContentView(R.layout.loading_alert);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public void hideloadingDialog() {
        // Only dismisses; the reference is kept until the next `showLoadingDialog` replaces it.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    private void showPayDialog(String text) {
        // One `UfoDialog` view is built lazily and reused, so the click handler is registered only
        // once. Later calls just change its text and push it again.
        if (mPayDialog == null) {
            mPayDialog = new UfoDialog(getActivity());
            mPayDialog.setOnDialogClickListener(new UfoDialog.IOnDialogClickListener() {
                @Override
                public void onClickLeftBtn() {
                    // The single left button removes the dialog from the overlay and cancels any
                    // countdown, so closing it early also stops the re-queries.
                    popChildFromExtLayer(mPayDialog);
                    payDialogShow = false;
                    if (mRxJavaUtils != null) {
                        mRxJavaUtils.cancel();
                        mRxJavaUtils = null;
                        mCountdown = 15;
                    }
                }

                @Override
                public void onClickRightBtn() {

                }
            });
        }
        // Single-button mode is set before the dialog is pushed into the overlay.
        mPayDialog.setContentText(text);
        mPayDialog.showSingleButton(true);
        pushExtView(mPayDialog);
        // Focus is requested again after 200 ms, on top of the request inside `pushExtView`, so
        // the remote lands on the button once layout has run.
        mPayDialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPayDialog.forceRequestFocus();
            }
        }, 200);

        payDialogShow = true;
    }

    public void popChildFromExtLayer(View child) {
        // An empty layer is only logged. A null child removes the top (last-added) view; otherwise
        // that specific view is removed. The layer hides once it has no children left.
        if (mExtLayer.getChildCount() < 1) {
            UfoLog.e(TAG, "ext layer has no child!!");
            return;
        }

        if (child == null) {
            View tail = mExtLayer.getChildAt(mExtLayer.getChildCount() - 1);
            mExtLayer.removeView(tail);
        } else {
            mExtLayer.removeView(child);
        }

        if (mExtLayer.getChildCount() < 1) {
            mExtLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Wrap-content size, centered in a `RelativeLayout` parent; this is the default for
     * `pushExtView`.
     */
    private RelativeLayout.LayoutParams makeLp() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    /**
     * Fills the parent, for overlays that cover the whole page.
     */
    private RelativeLayout.LayoutParams makeMatchParentLp() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return lp;
    }

    // 外部保证view不为空
    public void pushExtView(View extView) {
        pushExtView(extView, makeLp());
    }

    // 外部保证view不为空
    public void pushExtView(View extView, RelativeLayout.LayoutParams lp) {
        //如果未添加，才可以添加，避免重复添加
        if (mExtLayer.indexOfChild(extView) == -1) {
            // A view not yet in the layer replaces everything there, so at most one pushed view is
            // present. Pushing the same view again keeps it and only shows the layer and refocuses
            // it.
            mExtLayer.removeAllViews();
            mExtLayer.addView(extView, lp);
        }
        mExtLayer.setVisibility(View.VISIBLE);
        // A failed focus request is only logged; the view stays shown.
        if (!extView.requestFocus()) {
            UfoLog.i(TAG, "view not gain focused:" + extView);
        }
    }

    //更改扫码界面的图片
    public void updateBottomImage(String url) {
        // The scan image becomes visible only after its network load succeeds; a failed or aborted
        // load leaves it as it was.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mIvScan.loadNetRes(url).setImageLoadCallback(new TvImageView.IImageLoadCallback() {
            @Override
            public void loadSuccess() {
                mIvScan.setVisibility(View.VISIBLE);
            }

            @Override
            public void loadAbort() {

            }

            @Override
            public void loadFail() {

            }
        });
    }

    public boolean onKeyUp() {
        // Returns true to consume the key when the page is scrolled, after scrolling to the top
        // and focusing the login button. At the top it returns false so the caller can handle the
        // key.
        if (isScoll) {
            mScollParent.smoothScrollTo(0, 0);
            mBtnlogin.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Undoes the `addListener` from `onResume`, so `UserModule` no longer calls into this
        // fragment after it is destroyed.
        if (mUserLoginListener != null) {
            UserModule.getInstance().removeListener(mUserLoginListener);
        }
        super.onDestroy();
    }

    //设置我的页面的礼包入口
    public void setOperationPackageData(String url) {
        // Shows the animated gift entry. Clicking it opens the gift page at `url` through
        // `PayModule` for logged-in users; otherwise it opens login with code 6.
        mGifCenter.setVisibility(View.VISIBLE);
        mGifCenter.setGif(getActivity(), R.drawable.gif_gift_center);
        mGifCenter.setOnClickListener(view -> {
            // The click handling is wrapped between `onViewClickedBefore` and `onViewClicked` so
            // that the click is reported around the handler.
            EventCollector.getInstance().onViewClickedBefore(view);
            if (UserModule.getInstance().isLogin()) {
                PayModule.getInstance().gotoVipGift(mContext, url);
            } else {
                login(6);
            }
            EventCollector.getInstance().onViewClicked(view);
        });
    }
}
