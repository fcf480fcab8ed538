/*
 * Web page activity for a play-together live room, wired to its presenter through an MVP delegate.
 * injectParams fills the route fields, and connectMVP hands the anchor id, room id, auto action
 * and deeplink info to the presenter, so injection has to run before connectMVP. The toolbar gets
 * a share action whose link is built from the last loaded page URL, with a title taken from the
 * route or, when following the web title, from the page. Back and close both go through the
 * presenter's exit confirmation. The presenter is subscribed only between onResume and onPause.
 */
package com.tencent.gamereva.zennorio.together;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.zennorio.together.data.RoomUserElement;
import com.tencent.mirora.zennorio.together.ui.WaitingBenchDialog;
import com.tencent.gamereva.zennorio.v2.UfoZennoRioHelper;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.userinfo.UserInfoModel;
import com.tencent.gamermm.auth.share.ShareContentBean;
import com.tencent.gamermm.auth.share.ShareDialog;
import com.tencent.gamermm.auth.share.ShareManager;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.web.GamerWebPageActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(
        value = "mirora://native.page.ZennoRioPlayTogetherPage",
        booleanParams = {
                "follow_h5_title", "enable_browser"
        },
        intParams = {
                "auto_action"
        },
        stringParams = {
                "urlOrData",
                "title",
                "anchor_id",
                "room_id",
                "deeplink_extra_info",
                "deeplink_extra_2_info"
        },
        interceptors = {
                "LoginCheckInterceptor",
                "ZennoRioKaiHeiInterceptor"
        }
)
public class ZennoRioPlayTogetherActivity extends GamerWebPageActivity implements ZennoRioPlayTogetherContract.View {

    // Every lifecycle callback here queries the presenter through this delegate, so those
    // callbacks depend on connectMVP having run.
    GamerMvpDelegate<UfoModel, ZennoRioPlayTogetherContract.View, ZennoRioPlayTogetherContract.Presenter> mMvpDelegate;
    View mLoadingView;

    @InjectParam(keys = "anchor_id")
    String mAnchorId;

    @InjectParam(keys = "room_id")
    String mRoomId;

    @InjectParam(keys = "auto_action")
    int mAutoAction;

    // Defaults to empty because the injector falls back to the current value. Tracking and the
    // presenter therefore get "" rather than null when the extra is absent.
    @InjectParam(keys = "deeplink_extra_info")
    String mDeeplinkExtraInfo = "";

    @InjectParam(keys = "deeplink_extra_2_info")
    String mDeeplinkExtra2Info = "";

    // Starts from the route title and is replaced by the web page title when followH5Title is set.
    // It fills every title slot of the share content.
    private String mShareTitle = "";
    // Empty until the first markPageLoadTime call. It is encoded into the share link and tracked
    // with each share click.
    private String mLiveUrl = "";
    private String mHeaderUrl = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-reads the extras, and fields absent from them keep their values. The presenter built
        // in connectMVP still holds the values it was constructed with.
        injectParams();
    }

    @Override
    public void injectParams() {
        // Runs the injector for GamerWebPageActivity before this class's own, so inherited fields
        // such as title are filled before they are read below.
        Router.injectParams(this, GamerWebPageActivity.class);
        Router.injectParams(this);

        // 分享标题先取路由带过来的标题
        mShareTitle = title;
        GULog.i("ufo", "init mShareTitle: " + mShareTitle);
    }

    @Override
    public void connectMVP() {
        GULog.i("ufo", "anchor id: " + mAnchorId + ", room id: " + mRoomId);
        mMvpDelegate = new GamerMvpDelegate<>(this);
        // The presenter receives the field values as they stand now, so injectParams must already
        // have filled them.
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new ZennoRioPlayTogetherPresenter(mAnchorId, mRoomId, mAutoAction, mDeeplinkExtraInfo, mDeeplinkExtra2Info))
                .connect();
    }

    @Override
    public void setupContentView() {
        super.setupContentView();

        // hide the default more
        getToolbar().getViewHolder().getView(R.id.icon_refresh).setVisibility(View.GONE);
        // Passing false makes the share icon visible.
        getToolbar().setShareIconGone(false);
        getToolbar().setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLiveDialog();
                new TrackBuilder("live_share_click", "1")
                        .eventArg("extra_info", mLiveUrl)
                        .track();
            }
        });

        // play together debug view, hidden by default
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtil.DP2PX(36));
        params.topMargin = DisplayUtil.DP2PX(67);
        params.leftMargin = DisplayUtil.DP2PX(15);
        params.gravity = Gravity.START | Gravity.TOP;

        // Inflated with rootLayout as parent only to resolve layout params, then added in the GONE
        // state.
        View togetherDebugButton = LayoutInflater.from(this)
                .inflate(R.layout.layout_play_together_debug, rootLayout, false);
        togetherDebugButton.setVisibility(View.GONE);
        rootLayout.addView(togetherDebugButton, params);

        // The loading overlay is added last to the window content frame with match-parent size, so
        // it draws over the page while visible.
        ViewGroup content = findViewById(android.R.id.content);
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.layout_play_together_loading, content, false);
        ((ImageView) mLoadingView.findViewById(R.id.live_loading)).setImageResource(R.mipmap.icon_cloud_game_loading);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        content.addView(mLoadingView, params1);
        mLoadingView.setVisibility(View.GONE);

        // Tracks the page pull-up together with the deeplink extras, which are empty strings when
        // the route did not supply them.
        new TrackBuilder("game_live_livepullup", "4")
                .eventArg("extra_info", mDeeplinkExtraInfo)
                .eventArg("extra2_info", mDeeplinkExtra2Info)
                .track();

    }

    private void shareLiveDialog(
    ) {
        GULog.i("ufo", "share button click in cloud game live page");

        // 分享三处文案
        String qqzWxL = "腾讯先锋，快人一步！\n有更多精彩直播玩法等你来！";
        String shareTitle = mShareTitle;
        String shareImgUrl = "";
        // mLiveUrl is URI-encoded so it can sit inside the share link. Before any page has loaded
        // it is empty, and so is its encoding.
        String shareUrl = UfoHelper.route().urlOfRecommendLiveShare(Uri.encode(mLiveUrl));

        ShareContentBean shareContentBean = new ShareContentBean(
                "",
                "",
                R.mipmap.icon_share_corner,
                shareImgUrl,
                shareUrl,
                shareTitle,

                qqzWxL,
                shareTitle,
                shareTitle,

                qqzWxL,
                shareTitle,
                shareTitle,

                qqzWxL);
        // All three result callbacks are empty, so the outcome of a share is not acted on here.
        ShareDialog dialog = ShareDialog.create(
                mMvpDelegate.queryView().getContext(),
                0,
                "分享到：", shareContentBean, this,
                new ShareManager.OnShareResultListener() {
                    @Override
                    public void shareSuccess(int channelType) {

                    }

                    @Override
                    public void shareFailed(int channelType, String msg) {

                    }

                    @Override
                    public void shareCanceled(int channelType) {

                    }
                });
        dialog.show();

    }

    @Override
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(title);

        // 由webview 的标题来决定
        if (followH5Title) {
            mShareTitle = title;
            GULog.i("ufo", "Received mShareTitle: " + mShareTitle);
        }
    }

    @Override
    public void markPageLoadTime(String loadUrl) {
        super.markPageLoadTime(loadUrl);
        // Each load overwrites this value, so sharing and the share-click tracking always use the
        // most recently loaded URL.
        mLiveUrl = loadUrl;
        GULog.i("ufo", "addLoadUrlTimestamp: " + mLiveUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unsubscribe in onPause, so presenter subscriptions live only while the
        // activity is resumed.
        mMvpDelegate.queryPresenter().subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMvpDelegate.queryPresenter().unsubscribe();
    }

    private Button createPlayTogetherButton() {
        GamerThemeButton button = new GamerThemeButton(getContext(), null);
        button.setText("输入开黑口令");
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.DP2PX(12));
        button.setButtonStyle(11);

        button.setOnClickListener(view -> {
            UfoZennoRioHelper.showInputGmcgShareCode(getContext(), 0, urlOrData, new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(GamerCommonDialog dialog, Object data) {
                    if (data == null) {
                        return;
                    }
                    if (data instanceof CharSequence) {
                        String shareCode = data.toString();
                        if (TextUtils.isEmpty(shareCode)) {
                            return;
                        }
                        dialog.dismiss();
                        Router.build(UfoHelper.route().urlOfZennoRioLaunchPopup(16, shareCode, urlOrData))
                                .go(getContext());
                    } else {
                        GamerProvider.provideLib().showToastMessageLongTime("口令输入错误");
                    }
                }
            });
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoModel.get().getMyInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<MyInfoBean>() {
                            @Override
                            public void onNext(MyInfoBean message) {
                                new WaitingBenchDialog
                                        .Builder(getContext())
                                        .setOnElementClickListener(new WaitingBenchDialog.OnElementClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, View view, int pos, RoomUserElement elem) {

                                            }
                                        })
                                        .build().show();
                            }
                        });

            }
        });
        return button;
    }


    @Override
    public void showLoadProgress(boolean show) {
        // mLoadingView is created in setupContentView, so calling this earlier would dereference
        // null.
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onToolbarCloseClick(View v) {
        // Close does not finish the activity directly. The presenter shows its confirmation
        // dialog, and the activity ends only through exit().
        mMvpDelegate.queryPresenter().showEnsureExitDialog();
    }

    @Override
    protected void onMenuRefresh() {
        super.onMenuRefresh();
        mMvpDelegate.queryPresenter().onMenuRefresh();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity by default. It always
        // goes through the presenter's exit confirmation.
        mMvpDelegate.queryPresenter().showEnsureExitDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mMvpDelegate.queryPresenter().onConfigurationChanged(configuration);
    }

    @Override
    public void debugInfo(String debugInfo) {
        // Sets the text of the view with id debug_info through the base class view holder.
        VH().setText(R.id.debug_info, debugInfo);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public String provideUrl() {
        // Returns the routed urlOrData to the presenter through the View contract.
        return urlOrData;
    }
}
