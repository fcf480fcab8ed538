/*
 * Runs the detail page of one game version's recruit or test, keyed by productId and versionId
 * from the launch parameters. connectMVP attaches a VersionDetailPresenter through PageDelegate
 * and gives it both ids. The TestDetailView methods here choose one of three layouts: the recruit
 * view, the pre-agreement version detail, or the running test view. The pager's pages live in the
 * shared fragments array, and most download, install and task updates are forwarded to the
 * VersionTestTaskFragment in slot 1 when it is there. Dialogs drive phone binding, real-name auth,
 * credit checks and agreement signing, and their routed pages return through onActivityResult to
 * the presenter.
 */
package com.tencent.mirora.closebeta.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.RouteCallback;
import com.tencent.gamematrix.gubase.router.RouteStatus;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.closebeta.version.dialog.GameButtonTestDialog;
import com.tencent.mirora.home.discover.gametest.comment.TestCommentFragment;
import com.tencent.mirora.web.H5BizNotification;
import com.tencent.gamermm.auth.share.ShareDialog;
import com.tencent.gamermm.image.preview.PreviewActivity;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.tablayout.SlidingTabLayout;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;
import com.tencent.gamermm.ui.widget.dialog.GameButtonSimpleDialog;
import com.tencent.gamermm.ui.widget.dialog.GameConfirmDialog;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.dialog.VersionDetailAuthDialog;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.topbar.CommonToolbar;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.FeedbackTask;
import app.game.model.GameVersionInfo;
import app.game.model.QuestionnaireBean;
import app.game.model.ScoreBean;
import app.game.model.TaskBean;
import app.zennorio.session.ZennoRioRouter;
import app.game.gallery.GalleryMedia;
import app.game.gallery.GalleryMultiItem;
import app.game.gallery.GameGalleryAdapter;
import app.recycler.GameTagFactory;
import app.version.test.TestApplyReport;
import app.version.test.TestDetailView;
import app.version.test.TestPagerAdapter;
import app.version.test.VersionDetailPresenter;
import app.version.test.VersionTestHelper;
import app.version.test.VersionTestTaskFragment;
import app.version.test.VersionTestPresenter;
import app.credit.task.notice.CreditNoticeBuilder;
import app.credit.task.notice.NoticeItem;
import app.message.model.MessageItem;
import gamer.common.util.EventTracker;
import app.login.model.LaunchParams;
import app.login.model.ShareManager2;
import app.text.span.GamerViewHolder;
import ui.page.base.BasePageFragment2;
import ui.page.base.DetailTemplateFragment;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.ui.system.ThemeUtils;
import app.ui.list.checkable.FlowTagAdapter;
import app.ui.label.BackgroundTextView;
import ui.recycler.decoration.SpacingItemDecoration;
import app.web.WebUrlLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Declares two web URL patterns that carry product_id and version_id as long path parameters, plus
 * a native scheme URL with no path parameters, and names two interceptors for these routes.
 */
@Route(interceptors = {"LoginCheckInterceptor", "MicroClientVersionDetailInterceptor"},
        longParams = {"product_id", "version_id"},
        value = {"https://m.gamer.qq.com/v2/version/detail/:product_id/:version_id",
        "https://m.gamer.qq.com/p/task/tasknstdetail/iTProductID/:product_id/iVerID/:version_id",
        "mirora://native.page.VersionDetail"})
public class VersionDetailActivity extends DetailTemplateFragment implements TestDetailView, RouteCallback, EasyPermissions.PermissionCallbacks {

    // Both pager adapters built here receive the three-title array, together with a flag saying
    // whether the comment page is included.
    public static final String[] tabTitles = new String[]{"版本介绍", "内测任务"};
    public static final String[] tabTitlesWithComment = new String[]{"版本介绍", "内测任务", "开发者互动"};
    // One set of slots per page. The pager adapter fills it; slot 1 is only used when it holds a
    // VersionTestTaskFragment and slot 2 only when it holds a TestCommentFragment.
    public final BasePageFragment2[] fragments = new BasePageFragment2[3];
    // Every presenter call in this class goes through obtainPresenter(), so connectMVP must have
    // set this field before any view callback, click or lifecycle method that uses it.
    public PageDelegate<GamerApi, TestDetailView, VersionTestPresenter> presenter;
    @InjectParam(keys = "product_id")
    public long productId;
    @InjectParam(keys = "version_id")
    public long versionId;

    public WebView webView;
    // Created by the first showRecruitView call and reused afterwards, so a later call reloads its
    // HTML instead of adding a second WebView to the container.
    public WebView recruitWebView;
    // The last listener added to the pager. It is kept so the next layout call can remove it
    // first; without that, every refresh would stack one more listener.
    public ViewPager.OnPageChangeListener pageChangeListener;
    // Score sent with apply-success reports. While it is null, those reports send a null score
    // string.
    public ScoreBean credit;
    // Set when a recruit join returns a result. Whichever of onApplySuccessEvent and onResume runs
    // next clears it, and onResume reports action 6 only while it is set.
    public boolean awaitingResult = false;
    // Guards the gallery spacing decoration. RecyclerView decorations add up, so adding one on
    // each showRecruitView call would widen the gaps every time.
    public boolean itemDecorationAdded = false;
    // The running agreement countdown, if any.
    private CountDownTimer agreeCountdown;

    // Records the click, then passes the agreement submit on to the presenter.
    private void onAgreeSubmitClick(View v) {
        trackTestEvent("test_agree_click", "1", "");
        presenter.obtainPresenter().onAgreeSubmit();
    }

    /**
     * 启动参数提取
     */
    @Override
    public void initParam() {
        super.initParam();
        // This fills productId and versionId, which connectMVP then hands to the presenter, so it
        // has to run before connectMVP.
        Router.injectParams(this);
    }

    // The presenter receives the ids as they stand at this moment, so ids not injected yet reach
    // it as 0.
    @Override
    public void connectMVP() {
        (presenter = new PageDelegate<>(this)).setModel(GamerApi.getInstance()).setView(this)
                .setPresenter(new VersionDetailPresenter(productId, versionId)).attachPresenter();
    }

    @Override
    public void callback(RouteStatus status, Uri uri, String desc) {
        // Any non-success routing status retries the same uri as a plain web page with an empty
        // title. A successful route does nothing here.
        if (status != RouteStatus.SUCCEED) {
            Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(uri.toString(), "")).go(getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns the page itself, so the dialogs and routes built here all use this instance as
        // their context.
        return VersionDetailActivity.this;
    }

    public GameVersionInfo getCurrentVersion() {
        // Can be null before the presenter holds a version, which is why trackTestEvent and
        // showTestApplyDialog check it.
        return presenter.obtainPresenter().getVersion();
    }

    private void dismissAndGoBack(GamerCommonDialog dialog, Object data) {
        // Leaves the page first and then dismisses the dialog. cancelAndGoBack below does the same
        // for the cancel listener of the recruit prompt.
        onBackPressed();
        dialog.dismiss();
    }

    private void cancelAndGoBack(GamerCommonDialog dialog, Object data) {
        onBackPressed();
        dialog.dismiss();
    }

    // The prompt cannot be dismissed by touch, and both ways of declining leave the page.
    @Override
    public void showRecruitQualificationPrompt() {
        new GamerCommonDialog.GamerCommonDialogBuilder(this).setLabelText("招募资格")
                .setContentText("尚未获取招募资格，是否获取？").setMainButton("获取资格", (dialog, data) -> {
            onGetRecruitQualificationClick(dialog, data);
        })
                .setSubButton("以后再说", (dialog, data) -> {
                    dismissAndGoBack(dialog, data);
                }).setCancelListener((dialog, data) -> {
                    cancelAndGoBack(dialog, data);
                })
                .setCancelable(false).setCanceledOnTouchOutside(false).build().show();
    }

    private void onApplySuccessEvent(String json) {
        // Cleared for every message, matching or not, so a following onResume will not also report
        // action 6 for the same join.
        awaitingResult = false;
        H5BizNotification notification = JsonUtil.fromJson2(json, H5BizNotification.class);
        // A message that fails to parse or carries another event is ignored. Only test_applysuc
        // reports action 5, fills the default apply report and shows the confirmation.
        if (notification != null && "test_applysuc".equals(notification.event)) {
            reportApplySuccess("5", credit == null ? null : "" + credit.iScore);
            TestApplyReport.fillDefaultReport(presenter.obtainPresenter().getVersion(), credit);
            new GameConfirmDialog.ConfirmDialogBuilder(getContext(), 2)
                    .setTitle("报名问卷提交成功")
                    .setDesc("我们将对提交的报名问卷进行筛选，结果会通过以下方式告知，请耐心等待：")
                    .setHeight(331)
                    .setSureButton("我知道了", (dialog, data) -> {
                        dialog.dismiss();
                    }).build().show();
        }
    }

    private void onShareClick(LaunchParams params, View v) {
        // Each of the three share outcomes sends a frame_share event with the action code the
        // callback receives.
        ShareDialog.create(getContext(), params, new ShareManager2.ShareCallback() {
            @Override
            public void shareCanceled(int action) {
                reportShareEvent(action);
            }

            @Override
            public void shareFailed(int action, String msg) {
                reportShareEvent(action);
            }

            @Override
            public void shareSuccess(int action) {
                reportShareEvent(action);
            }
        }).show();

        // These two apply events are sent as soon as the share dialog is shown, whatever the user
        // does in it afterwards.
        reportApplyEvent("test_apply_share_show", "2");
        reportApplyEvent("test_apply_share_click", "1");

    }

    private void onRecruitClick(GameVersionInfo version, View v) {
        // A user who is already applying goes straight to the questionnaire. iPublicApply 0 opens
        // it directly; any other value calls openRecruitQuestionnaire with capacity forced to
        // true, so the full-recruit dialog never appears on this path.
        if (version.isApplying()) {
            if (version.iPublicApply == 0) {
                openQuestionnaireUrl(version.szQuesUrl);
            } else {
                openRecruitQuestionnaire(true, version.szQuesUrl);
            }
        } else {
            // A user who has not applied starts the apply dialog at step 1, which may first divert
            // to the phone-binding prompt.
            showTestApplyDialog(1);
            new EventTracker("test_applybutton", "1").
                    addParam("version_id", String.valueOf(version.iVerID))
                    .addParam("page_source", "3").track();

        }
    }

    private void onRecruitFinishClick(boolean isSubmit, GameVersionInfo version, View v) {
        // Only a submitted application acts on a click, opening the recruit task detail for
        // pRecruitTaskId. When the recruit has ended without a submission, the click does nothing.
        if (isSubmit) {
            Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().urlOfV2TaskDetail(productId, version.pRecruitTaskId), "招募问卷")).go(getContext());
        }
    }

    private void onGalleryItemClick(ArrayList messages, BaseQuickAdapter adapter, View view, int position) {
        GalleryMultiItem item = (GalleryMultiItem) adapter.getItem(position);
        // Only items of type 1 open the preview. Indexing messages by the same position works
        // because showRecruitView fills the preview list and the media list in the same order.
        if (item != null && item.getItemType() == 1) {
            PreviewActivity.start(getContext(), messages, position);
        }
    }

    @Override
    public void setupContentView() {
        // Registered with this page as the owner, so each JSON string posted to WebUrlLiveData
        // reaches onApplySuccessEvent.
        WebUrlLiveData.getInstance().observe(this, json -> {
            onApplySuccessEvent(json);
        });
    }

    private void onAddCommentClick(View v) {
        addComment();
    }

    @Override
    public void setupTestView(GameVersionInfo version, boolean isEnd) {
        GULog.i("VersionDetailActivity", "setupTestView isEnd=" + isEnd);
        CommonToolbar toolbar = getTopBar();
        toolbar.setMainTitleStyle(1);
        // isEnd only changes the toolbar title here; it is also passed on to the task page below.
        toolbar.setMainTitle(isEnd ? "测试结束" : "正在测试");
        toolbar.setToolbarStyle(0);
        int count = version.iTestJoinSize;

        // The two setTextIf conditions are complementary, so only one applies. A count of 9999
        // formats as "9999人正在参与", while 12345 becomes 1.2345 after the float division and formats
        // as "1.2w人正在参与".
        VH().setGone(R.id.recruit_scroll, false)
                .setGone(R.id.auth_agree_submit, false)
                .setTextIf(R.id.recruit_count, String.format(Locale.getDefault(), "%d人正在参与", count), count < 10000)
                .setTextIf(R.id.recruit_count, String.format(Locale.getDefault(), "%.1fw人正在参与", (float) count / 10000), count >= 10000)
                .setOnClickListener(R.id.comment_add, this::onAddCommentClick)
                .setText(R.id.version_subtitle, version.szTestTitle);

        // Comments need all three of these: real status 5 or 6, passed auth, and openComment. A
        // version with status 5 but openComment false gets no comment page.
        boolean canComment = (version.iStatusReal == 5
                || version.iStatusReal == 6) && VersionTestHelper.isAuthPassed(version) && version.openComment;

        if (canComment) {
            reportPageView("", "test_detailpage_interaction_show");
        }

        // The adapter is created only on the first call. Later calls just switch the comment page
        // on or off, so the fragments already in the slots are kept.
        if (((ViewPager) VH().getView(R.id.view_pager)).getAdapter() == null) {
            VH().setPagerAdapter(R.id.view_pager, new TestPagerAdapter(getSupportFragmentManager(), this, version, tabTitlesWithComment, fragments, canComment))
                    .setTabViewPager(R.id.tab_layout, ((ViewPager) VH().getView(R.id.view_pager)))
                    .setCurrentPageIf(R.id.view_pager, 1, tabTitlesWithComment.length, false);
        } else {
            ((TestPagerAdapter) ((ViewPager) VH().getView(R.id.view_pager)).getAdapter()).setIncludeComment(canComment);
            // The tabs are rebound with all three titles only when comments are on. When comments
            // turn off, the tab strip keeps whatever it was bound to before.
            if (canComment) {

                ((SlidingTabLayout) VH().getView(R.id.tab_layout)).setViewPager(((ViewPager) VH().getView(R.id.view_pager)), tabTitlesWithComment);
            }
        }


        // Removing the previous listener first keeps exactly one page listener from this class on
        // the pager across repeated calls.
        if (pageChangeListener != null) {
            ((ViewPager) VH().getView(R.id.view_pager)).removeOnPageChangeListener(pageChangeListener);
        }
        ((ViewPager) VH().getView(R.id.view_pager)).addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Position 2 is the comment page, so the comment_add flag is true there and false on
            // the other pages.
            @Override
            public void onPageSelected(int position) {
                //评论tab
                VH().setGone(R.id.comment_add, position == 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The slot is empty, or holds another type, until the adapter creates the task page. Until
        // then this bind is skipped, as in every forwarder below.
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).bindTestTask(version, isEnd);
        }

        // Sent with an empty page_name on every call, including the refreshes that reuse the
        // existing adapter.
        reportPageView("", "test_detailpage");
    }

    // Layout for a user who has not yet agreed or been certified. A new adapter is set on every
    // call, and as in setupTestView the earlier page listener is removed first.
    @Override
    public void showVersionDetail(GameVersionInfo version) {
        GULog.i("VersionDetailActivity", "setupTestView");
        CommonToolbar toolbar = getTopBar();
        toolbar.setMainTitle("正在测试");
        toolbar.setToolbarStyle(0);
        int count = version.iTestJoinSize;

        // Unlike setupTestView, the comment page is always left out here. The footer flag reads
        // getCurrentItem only after setCurrentPageIf earlier in the same chain has run, because
        // the chain evaluates each call in order.
        VH().setGone(R.id.recruit_scroll, false)
                .setGone(R.id.test_container, true)
                .setGone(R.id.auth_agree_submit_area, true)
                .setText(R.id.version_subtitle, version.szTestTitle)
                .setGone(R.id.tab_layout, true)
                .setTextIf(R.id.recruit_count, String.format(Locale.getDefault(), "%d人正在参与", count), count < 10000)
                .setTextIf(R.id.recruit_count, String.format(Locale.getDefault(), "%.1fw人正在参与", (float) count / 10000), count >= 10000)
                .setPagerAdapter(R.id.view_pager, new TestPagerAdapter(getSupportFragmentManager(), this, version, tabTitlesWithComment, fragments, false))
                .setTabViewPager(R.id.tab_layout, ((ViewPager) VH().getView(R.id.view_pager)))
                .setTextIf(R.id.auth_agree_submit, "认证审核中，请耐心等待", VersionTestHelper.isCertified(version))
                .setCurrentPageIf(R.id.view_pager, 1, tabTitlesWithComment.length, false)
                .setGone(R.id.detail_template_footer, ((ViewPager) VH().getView(R.id.view_pager)).getCurrentItem() == 1)
                .setOnClickListener(R.id.auth_agree_submit, this::onAgreeSubmitClick);

        if (pageChangeListener != null) {
            ((ViewPager) VH().getView(R.id.view_pager)).removeOnPageChangeListener(pageChangeListener);
        }
        ((ViewPager) VH().getView(R.id.view_pager)).addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the task page, and it is the only position where the agreement
                // area's flag is true.
                VH().setGone(R.id.auth_agree_submit_area, position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).bindAuthArea(version);
        }

        // Picks the button label. With iUserCerti 0 the secrecy label is used, or the
        // test-agreement label when iPublicTest is 1. With iUserCerti 4, the label follows
        // noneAuth.iStatus. For any other certification state the label stays as setTextIf left it
        // and no countdown starts.
        String agree = "同意《用户参与保密协议》";
        if (version.iUserCerti == 0) {
            if (version.iPublicTest == 1) {
                agree = "同意《用户参与测试协议》";
            }
            VH().setText(R.id.auth_agree_submit, agree).setSelected(R.id.auth_agree_submit, false);
            startAgreeCountdown(agree);
        } else if (version.iUserCerti == 4) {
            // noneAuth is dereferenced without a check, so it must be non-null whenever iUserCerti
            // is 4.
            if (version.noneAuth.iStatus == 3) {
                VH().setSelected(R.id.auth_agree_submit, false)
                        .setText(R.id.auth_agree_submit, "同意《用户参与保密协议》");
                agree = "同意《用户参与保密协议》";
            } else if (version.noneAuth.iStatus == 0) {
                agree = "同意并完成身份认证";

                VH().setSelected(R.id.auth_agree_submit, false)
                        .setText(R.id.auth_agree_submit, agree);
            } else {
                // An empty label still starts the countdown, so the button then shows only the
                // seconds, for example "(3s)", and ends up with no text.
                agree = "";
            }
            startAgreeCountdown(agree);
        }

        reportPageView("", "test_detailpage");

    }

    // Locks the agreement button for about four seconds before it can be pressed. The timer runs
    // for 4000 ms with a 1000 ms interval.
    public final void startAgreeCountdown(String agree) {
        // A running timer is cancelled before a new one starts, and again in onDestroy.
        if (agreeCountdown != null) {
            agreeCountdown.cancel();
        }
        agreeCountdown = new CountDownTimer(4 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3999 ms left shows "(3s)". During ticks the
                // button is unclickable with style 9, and onFinish restores the click with style 6
                // and the bare label.
                VH().setClickable(R.id.auth_agree_submit, false)
                        .setText(R.id.auth_agree_submit, agree + String.format(Locale.getDefault(), "(%ds)", millisUntilFinished / 1000))
                        .setButtonStyle(R.id.auth_agree_submit, 9);
            }

            @Override
            public void onFinish() {
                VH().setClickable(R.id.auth_agree_submit, true)
                        .setText(R.id.auth_agree_submit, agree)
                        .setButtonStyle(R.id.auth_agree_submit, 6);
            }
        }.start();
    }

    @Override
    public void showStarting() {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showStarting();
        }
    }

    private void onLaunchGameClick(View v) {
        launchGame();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled here so that no tick or finish touches the views after
        // destruction. The presenter is cleared before the base class tears down.
        if (webView != null) {
            webView = null;
        }
        if (agreeCountdown != null) {
            agreeCountdown.cancel();
            agreeCountdown = null;
        }
        presenter.obtainPresenter().clear();
        super.onDestroy();
    }

    @Override
    public void showRealNameAuthDialog(boolean showAuth, final String url, boolean certiLimit) {
        // Three cases. showAuth with certiLimit shows the failed-auth dialog, and showAuth without
        // it shows the minor-protection prompt; both can be put off. Without showAuth, auth is
        // done and a dialog that cannot be dismissed leads to the signing step.
        if (showAuth) {
            if (certiLimit) {
                new GamerCommonDialog.GamerCommonDialogBuilder(this).setTitle("实名制认证")
                        .setContentText("实名制认证未能成功完成")
                        .setMainButton("立即认证", (dialog, data) -> {
                            onVerifyNowClick(url, dialog, data);
                        })
                        .setSubButtonText("下次再说").build().show();
            } else {
                new GamerCommonDialog.GamerCommonDialogBuilder(this).setTitle("实名制认证")
                        .setContentText("为呵护未成年人的健康成长～请尽快完成腾讯先锋实名认证鉴权，获得更多时长&权益～")
                        .setMainButton("立即认证", (dialog, data) -> {
                            onVerifyNowMinorClick(url, dialog, data);
                        })
                        .setSubButtonText("下次再说").build().show();
            }
        } else {
            new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                    .setCancelButtonHidden(false).setTitle("实名认证已完成")
                    .setContentText("请前往签署保密协议")
                    .setMainButton("签署保密协议", (dialog, data) -> {
                        onSignAgreementClick(dialog, data);
                    })
                    .setCancelable(false).setCanceledOnTouchOutside(false).build().show();
        }
    }

    private void onVerifyNowClick(String url, GamerCommonDialog dialog, Object data) {
        // Dismisses first, then opens the auth web page with request code 8194;
        // onVerifyNowMinorClick below does exactly the same.
        dialog.dismiss();
        startRealNameAuth(url);

    }

    private void onVerifyNowMinorClick(String url, GamerCommonDialog dialog, Object data) {
        dialog.dismiss();
        startRealNameAuth(url);
    }

    private void onSignAgreementClick(GamerCommonDialog dialog, Object data) {
        // The typed confirmation dialog opens before this dialog is dismissed, so the user passes
        // straight from one dialog to the other.
        showSignConfidentialityDialog();
        dialog.dismiss();
    }

    @Override
    public void showSummary(GameVersionInfo version) {
        // The icon uses 8 dp rounded corners, and each apply tag gets its own tag view.
        VH().loadRoundImage(VersionDetailActivity.this, R.id.version_icon, version.szVerPic, DisplayUtil.DP2PX(8))
                .setText(R.id.version_name, version.szVerName)
                .setTagAdapter(R.id.game_tags, new FlowTagAdapter<String>(version.getApplyTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String tag) {
                        // Each tag view gets the c335 background color and a 4 dp right margin, so
                        // adjacent tags are spaced apart while the last one still carries the
                        // margin.
                        BackgroundTextView view = GameTagFactory.createTagView(parent.getContext(), tag);
                        view.setBackgroundColor(ThemeUtils.getColorCompat(VersionDetailActivity.this, R.color.gamer_color_c335));
                        view.setMargins(0, 0, DisplayUtil.DP2PX(4), 0);
                        return view;
                    }
                });
    }

    // Rebinds with source "baimingdanceshi" and request code 8192. The three test_mobconfirm_click
    // actions are: 1 for continue, 2 for modify, and 3 for the help or close control.
    private void onModifyPhoneClick(GameButtonCommonDialog dialog, Object data) {
        dialog.dismiss();
        startBindPhone("baimingdanceshi", 8192);
        trackTestEvent("test_mobconfirm_click", "1", "2");
    }

    private void onContinueBindPhoneClick(GameButtonCommonDialog dialog, Object data) {
        // Continuing keeps the current number and asks the presenter for a real-name check with
        // false as its argument.
        presenter.obtainPresenter().checkRealNameAuth(false);
        trackTestEvent("test_mobconfirm_click", "1", "1");
        dialog.dismiss();
    }

    @Override
    public void showDownloadProgress(Pair<Float, String> received, Pair<Float, String> total, int percent) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showDownloadProgress(received, total, percent);
        }
    }

    @Override
    public void showLaunchButton(float apkSizeMb) {
        // Sets the launch click to onLaunchGameClick. A view holds one click listener, so
        // whichever of this method and showActionBtn runs last decides what the button does.
        VH().setGone(R.id.launch_game_area, true)
                .setOnClickListener(R.id.launch_game, this::onLaunchGameClick);
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showLaunchButton(apkSizeMb);
        }

    }

    @Override
    public void showDownloadSpeed(int percent, Pair<Float, String> received, Pair<Float, String> total, Pair<Float, String> speed) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showDownloadSpeed(percent, received, total, speed);
        }
    }


    @Override
    public void showTransferInfo(Pair<Float, String> received, Pair<Float, String> total, Pair<Float, String> speed) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showTransferInfo(received, total, speed);
        }
    }

    private void onContinueQQBind(GamerCommonDialog dialog, Object data) {
        // Dismisses, then routes to the account-safety page; nothing waits for a result from it.
        dialog.dismiss();
        Router.build(AppNavigation.getUrlApi().openAccountSafety()).go(getContext());
    }


    @Override
    public void showError(String msg) {
        // The error text goes to the task page's info line, not to a dialog or toast, and is lost
        // while slot 1 holds no task page.
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).setInfoText(msg);
        }
    }

    @Override
    public void showDialog(String title, String content, GamerCommonDialog.OnButtonClickListener listener) {
        // An empty title falls back to the content, and empty content becomes "". So title null
        // with content "X" shows "X\nX", and title "T" with content null shows "T\n".
        if (TextUtils.isEmpty(title)) {
            title = content;
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        new GamerCommonDialog.GamerCommonDialogBuilder(this).setContentText(title + "\n" + content)
                .setMainButton("确定", listener).setSubButton("手滑了", (dialog, data) -> {
            dialog.dismiss();
        }).build().show();
    }

    @Override
    public void bindDownloadClick(GameVersionInfo version) {
        // The download-related binders and status setters below all forward to the task page in
        // the same way and do nothing without it.
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).bindDownloadClick(version);
        }
    }

    @Override
    public void showVersionSize(GameVersionInfo version) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showVersionSize(version);
        }
    }

    @Override
    public void showPageContent(boolean showTip, boolean limitedTestNotJoined, List<TaskBean> tasks, boolean append, boolean lastPage) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).addTasks(showTip, limitedTestNotJoined, tasks, append, lastPage);
        }
    }

    @Override
    public void bindDownloadPageClicks(GameVersionInfo version) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).bindClicks(version);
        }
    }


    @Override
    public void openForcedUpdatePage() {
        Router.build(AppNavigation.getUrlApi().openAppUpdate(false, true)).go(this);
    }

    @Override
    public void closePage(boolean result) {
        // result is not used; the page always finishes.
        finish();
    }

    public void submitTask(TaskBean task) {
        // Hands the task to the presenter instead of opening it here.
        presenter.obtainPresenter().showTaskDetail(task);
    }

    @Override
    public void openTaskPage(final TaskBean bean) {
        // Task use type 3 first asks for consent, and giving up leaves the page. Other types open
        // at once, with request code 8198 in both paths.
        if (bean.iTaskUseType == 3) {
            new GameButtonCommonDialog.Builder(getContext())
                    .setHideCloseButton(true)
                    .setTitle("体验问卷提示")
                    .setDescText("您的反馈及相关信息我们将提供给游戏官方以优化体验，请确认是否可提供？\n\n（*注意：问卷提交后不可修改）")
                    .setSureText("填写反馈问卷", (dialog, data) -> {
                        onFeedbackFormClick(bean, dialog, data);
                    })
                    .setCancelText("放弃", (dialog, data) -> {
                        onGiveUpClick(dialog, data);
                    })
                    .build().show();
        } else {
            // expStatus 2 opens the task's detail URL and any other value opens the task URL
            // itself; onFeedbackFormClick chooses the same way.
            String url = bean.expStatus == 2 ? bean.getTaskDetailUrl() : bean.getTaskUrl();
            Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(url, bean.szTaskName)).requestCode(8198).go(getContext());
        }

    }

    private void onFeedbackFormClick(TaskBean bean, GameButtonCommonDialog dialog, Object data) {
        dialog.dismiss();
        // Repeats the URL choice and request code of the direct path, so consenting ends in the
        // same page as a task that needs no consent.
        String url = bean.expStatus == 2 ? bean.getTaskDetailUrl() : bean.getTaskUrl();
        Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(url, bean.szTaskName)).requestCode(8198).go(getContext());
    }

    private void onGiveUpClick(GameButtonCommonDialog dialog, Object data) {
        onBackPressed();
        dialog.dismiss();
    }

    @Override
    public void showBindQQPrompt() {
        // Continue opens account safety and cancel only closes the prompt, so a user without a QQ
        // binding is never held on this page.
        new GamerCommonDialog.GamerCommonDialogBuilder(this).setContentText("未绑定QQ\n将为您绑定的QQ开通测试资格")
                .setMainButton("继续", (dialog, data) -> {
                    onContinueQQBind(dialog, data);
                })
                .setSubButtonText("取消").build().show();
    }

    @Override
    public void showNotice(String title, String msg, boolean asDialog) {
        // In dialog form the title is a label above the message; as a toast only msg is shown and
        // title is not used.
        if (asDialog) {
            new GamerCommonDialog.GamerCommonDialogBuilder(this).setLabelText(title).setContentText(msg)
                    .setMainButtonText("知道了").build().show();
        } else {
            GamerProvider.provideLib().showToastMessage(msg);
        }
    }

    @Override
    public void showInstallButton(float apkSizeMb) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showInstallButton(apkSizeMb);
        }
    }

    @Override
    public void showVerifying(float apkSizeMb) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showVerifying(apkSizeMb);
        }
    }

    @Override
    public void showVerifyWaiting(float apkSizeMb) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showVerifyWaiting(apkSizeMb);
        }
    }

    @Override
    public void showWaitingDownload(float apkSizeMb) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showWaitingDownload(apkSizeMb);
        }
    }

    @Override
    public void showStatusText(String status) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showStatusText(status);
        }
    }

    @Override
    public void showTip(String msg) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showMessage(msg);
        }
    }

    @Override
    public void showMessage(String title, String content) {
        // Same title and content fallback as showDialog, but with a single button that has no
        // listener of its own.
        if (TextUtils.isEmpty(title)) {
            title = content;
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        new GamerCommonDialog.GamerCommonDialogBuilder(this).setContentText(title + "\n" + content)
                .setMainButtonText("确定")
                .build().show();

    }

    @Override
    public void showTaskEdit(TaskBean task) {
        // The product and task ids are narrowed from long to int by the casts, so values above
        // Integer.MAX_VALUE would wrap.
        FeedbackTask feedbackTask = FeedbackTask.create(task.szTaskName, task.iVerID, (int) task.iProductID,
                (int) task.iTaskID, task.iTaskUseType, task.szTemplate, task.szFeedBack);
        String url = AppNavigation.getUrlApi().openBugSubmit(feedbackTask.toJson());
        // The request code comes from the bug-submit URL itself rather than a fixed number, and
        // the result reaches the presenter through onActivityResult.
        int requestCode = Router.getRequestCode(url);
        Router.build(url)
                .requestCode(requestCode)
                .go(this);
    }

    // A null version is ignored. Only certification states 0 and 4 lead on to the presenter's
    // reload of the version detail.
    @Override
    public void onSecrecyAgreementSigned(GameVersionInfo version, boolean isEnd) {
        if (version == null) {
            return;
        }
        if (version.iUserCerti == 0) {
            presenter.obtainPresenter().reloadVersionDetail();
            trackAuthentication("0");
        } else if (version.iUserCerti == 4) {
            // Status 3 also resets the agreement button before the reload; other statuses reload
            // and track without touching it.
            if (version.noneAuth.iStatus == 3) {
                VH().setSelected(R.id.auth_agree_submit, false)
                        .setText(R.id.auth_agree_submit, "同意《用户参与保密协议》");
            }
            presenter.obtainPresenter().reloadVersionDetail();
            trackAuthentication("4");
        }
    }

    @Override
    public void showTaskDetail(TaskBean task) {
        // Opened without a request code, so no result comes back for this page.
        Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(task.getTaskDetailUrl(), task.szTaskName)).go(getContext());
    }

    @Override
    public void disableActionButton() {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).disableActionButton();
        }
    }

    @Override
    public void showTransformProgress(int percent) {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).setProgress(percent);
        }
    }

    @Override
    public void showPhoneConfirmDialog(GameVersionInfo authInfo) {

        // Only certified users see the confirmation; anyone else gets nothing and no show event is
        // sent.
        if (authInfo.isCertified()) {
            SpannableStringBuilder builder = new SpannableStringBuilder("您用于接收通知的手机号为\n" + authInfo.iPhoneNumber);
            // The prefix before the newline is 12 characters long, so the color and size spans
            // from index 12 to the end cover the newline and the phone number.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gu_color_310)), 12, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Passing true makes 20 a size in dip rather than pixels.
            builder.setSpan(new AbsoluteSizeSpan(20, true), 12, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            new GameButtonCommonDialog.Builder(getContext()).setHideCloseButton(true)
                    .setNotFullScreen(true)
                    .setTitle("手机号绑定")
                    .setDescText(builder)
                    .setSureStyle(2)
                    .setCancelStyle(3)
                    .setSureText("修改手机", (dialog, data) -> {
                        onModifyPhoneClick(dialog, data);
                    })
                    .setCancelText("继续", (dialog, data) -> {
                        onContinueBindPhoneClick(dialog, data);
                    })
                    .setCloseListener((dialog, data) -> {
                        // The close control only tracks action 3 and does not dismiss the dialog
                        // in this handler.
                        onPhoneNotifyHelpClick(dialog, data);
                    })
                    .build().show();

            trackTestEvent("test_mobconfirm_show", "2", "");
        }

    }

    private void onPhoneNotifyHelpClick(GameButtonCommonDialog dialog, Object data) {
        trackTestEvent("test_mobconfirm_click", "1", "3");
    }

    private void onGetRecruitQualificationClick(GamerCommonDialog dialog, Object data) {
        // On a result, isInApply decides between opening the questionnaire and the full-recruit
        // dialog, and hasCapacity false opens the questionnaire URL directly. awaitingResult is
        // set first so onResume can report action 6 when the user returns.
        presenter.obtainPresenter().joinRecruit(new VersionDetailPresenter.ApplyCallback() {
            @Override
            public void onApplyResult(boolean hasCapacity, QuestionnaireBean questionnaireInfo) {
                awaitingResult = true;
                if (hasCapacity) {
                    openRecruitQuestionnaire(questionnaireInfo.isInApply, questionnaireInfo.szQuesUrl);
                } else {
                    openQuestionnaireUrl(questionnaireInfo.szQuesUrl);
                }
                dialog.dismiss();
            }

            @Override
            public void onApplyFailed() {
                dialog.dismiss();
            }
        });
        dialog.dismiss();
    }

    @Override
    public void showWhitelistBindPhonePrompt() {
        // Binds with source "baimingdanceshi" and request code 8192. The decline button and the
        // cancel listener both leave the page.
        new GamerCommonDialog.GamerCommonDialogBuilder(this).setLabelText("手机号绑定")
                .setContentText("报名本次游戏测试需要绑定手机号码，以便您接到后续游戏测试开启通知。")
                .setMainButton("绑定手机", (dialog, data) -> {
                    onBindPhoneFromDialog(dialog, data);
                })
                .setSubButton("以后再说", (dialog, data) -> {
                    dismissAndExitBind(dialog, data);
                })
                .setCancelListener((dialog, data) -> {
                    cancelBindAndExit(dialog, data);
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .build().show();
    }

    private void onBindPhoneFromDialog(GamerCommonDialog dialog, Object data) {
        startBindPhone("baimingdanceshi", 8192);
        dialog.dismiss();
    }

    private void dismissAndExitBind(GamerCommonDialog dialog, Object data) {
        onBackPressed();
        dialog.dismiss();
    }

    private void cancelBindAndExit(GamerCommonDialog dialog, Object data) {
        onBackPressed();
        dialog.dismiss();
    }

    // Binds with source "zhaomu" and request code 4359, and onActivityResult reports that code.
    @Override
    public void showRecruitBindPhonePrompt() {
        new GamerCommonDialog.GamerCommonDialogBuilder(this).setLabelText("手机号绑定")
                .setContentText("报名本次游戏测试需要绑定手机号码，以便您接到后续游戏测试开启通知。")
                .setMainButton("绑定手机", (dialog, data) -> {
                    onBindPhoneClick(dialog, data);
                })
                .setSubButton("以后再说", (dialog, data) -> {
                    onLaterBindPhoneClick(dialog, data);
                })
                .setCancelListener((dialog, data) -> {
                    onCancelBindPhoneClick(dialog, data);
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build().show();

        // Sent once each time the prompt is shown, separately from the click events below.
        trackTestEvent("test_apply_mobconfirm_show", "2", "2");
    }

    private void onBindPhoneClick(GamerCommonDialog dialog, Object data) {
        // The click actions are: 1 for bind, 2 for later, and 3 for cancel. Both decline paths
        // also leave the page.
        startBindPhone("zhaomu", 4359);
        dialog.dismiss();
        trackTestEvent("test_apply_mobconfirm_click", "1", "1");
    }

    private void onLaterBindPhoneClick(GamerCommonDialog dialog, Object data) {
        onBackPressed();
        trackTestEvent("test_apply_mobconfirm_click", "1", "2");
        dialog.dismiss();
    }

    private void onCancelBindPhoneClick(GamerCommonDialog dialog, Object data) {
        onBackPressed();
        trackTestEvent("test_apply_mobconfirm_click", "1", "3");
        dialog.dismiss();
    }

    @Override
    public void showPhoneUnboundDialog() {
        // The sure slot carries "not now" and leaves the page, while the cancel slot opens phone
        // binding with request code 8192.
        new GameButtonSimpleDialog.SimpleDialogBuilder(getContext()).setCancelVisible(false)
                .setTitle("手机号绑定")
                .setDesc("绑定或提交的手机号将用于内测资格、游戏下载、任务反馈、游戏上线提醒、运营推广等场景，在必要情况下便于工作人员和你联系。")
                .setSureButton("暂不绑定", (dialog, data) -> {
                    onNotNowBindClick(dialog, data);
                })
                .setCancelButton("前往绑定", (dialog, data) -> {
                    onBindNowClick(dialog, data);
                }).build().show();
    }

    private void onNotNowBindClick(GameButtonSimpleDialog dialog, Object data) {
        onBackPressed();
        dialog.dismiss();
    }

    private void onBindNowClick(GameButtonSimpleDialog dialog, Object data) {
        startBindPhone("baimingdanceshi", 8192);
        dialog.dismiss();
    }

    // Declining the prompt closes the page.
    @Override
    public void showCreditScorePrompt() {

        new GamerCommonDialog.GamerCommonDialogBuilder(this).setContentText("此招募需您的腾讯信用分作为评定标准")
                .setMainButton("立即检测", (dialog, data) -> {
                    dialog.dismiss();
                    GamerProvider.provideLib().showToastMessage("绑定腾讯信用分");
                })
                .setSubButton("以后再说", (dialog, data) -> {
                    dismissAndFinish(dialog, data);
                })
                .setCancelListener((dialog, data) -> {
                    dismissAndCloseOnCancel(dialog, data);
                })
                .setCancelable(false).build().show();
    }

    private void dismissAndFinish(GamerCommonDialog dialog, Object data) {
        // Dismisses and then finishes the page; the cancel listener below does the same.
        dialog.dismiss();
        finish();
    }

    private void dismissAndCloseOnCancel(GamerCommonDialog dialog, Object data) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onAppBarScrolled(float offset, float total) {
        CommonToolbar toolbar = getTopBar();
        LinearLayoutCompat tabLayout = (LinearLayoutCompat) VH().getView(R.id.con_tap);
        // offset 50 of total 100 gives alpha (int) 127.5 = 127 and a title alpha of 0.5. Once
        // offset is within 5 of total, for example 96 of 100, the icons switch to level 0 and the
        // tab bar gets a solid color.
        int alpha = (int) ((offset / total) * 255);
        float alpha2 = offset / total;
        if (offset >= total - 5.0F) {
            toolbar.setNavigationImageLevel(0);
            toolbar.setOneImageLevel(0);
            tabLayout.setBackgroundColor(ThemeUtils.getColorCompat(VersionDetailActivity.this, R.color.gamer_color_c04));
        } else {
            toolbar.setNavigationImageLevel(1);
            toolbar.setOneImageLevel(1);
            tabLayout.setBackground(ContextCompat.getDrawable(VersionDetailActivity.this, R.drawable.app_version_detail_bg));
        }

        toolbar.setMainTitleAlpha(alpha2);
        // mutate() gives this toolbar its own drawable state, so changing the alpha does not alter
        // other views that share the same background.
        Drawable drawable = toolbar.getBackground().mutate();
        drawable.setAlpha(alpha);
    }

    @Override
    public void showRecruitView(GameVersionInfo version, boolean showInfoCard, boolean flag, boolean isEnd) {
        // The first picture is used for sharing; with no pictures the share image URL is empty.
        String shareImage = version.getVerPicList().size() > 0 ? version.getVerPicList().get(0) : "";
        CommonToolbar toolbar = getTopBar();
        toolbar.setToolbarStyle(2);
        toolbar.setOneImageSrc(R.drawable.icon_toolbar_share_coordinate);
        toolbar.setMainTitleStyle(1);
        toolbar.setMainTitle(isEnd ? "招募结束" : "正在招募");
        LaunchParams params = new LaunchParams.Builder().setImageUrl(shareImage).setTargetUrl(version.getVerDetailUrl())
                .setTitle(version.szVerName)
                .setContent("腾讯云游戏&官方内测平台-腾讯先锋邀请你来报名~")
                .build();
        params.subChannel = 1;
        params.flags = 1;
        params.extraInfo = "mirora://native.page.VersionDetail?product_id=" + productId + "&version_id=" + versionId;
        toolbar.setOneImageClickListener(v -> onShareClick(params, v));
        if (recruitWebView == null) {
            recruitWebView = new WebView(this);
            ViewGroup container = (LinearLayoutCompat) VH().findView(R.id.recruit_detail);
            recruitWebView.getSettings().setAllowFileAccess(true);
            container.addView(recruitWebView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        }
        // The generated recruit HTML is loaded with a null base URL, so relative links in it have
        // no page to resolve against.
        recruitWebView.loadDataWithBaseURL(null, VersionTestHelper.buildRecruitHtml(this, version), "text/html; charset=UTF-8", null, null);
        // Counts as submitted only when the user is applying and iApplySubmit is above 0; that
        // choice drives the finish area, the "已报名" label and the progress rows.
        boolean isSubmitted = version.isApplying() && version.iApplySubmit > 0;
        // The join count text is set only when both an end text and a positive end timestamp are
        // present.
        boolean hasRecruitEnd = !TextUtils.isEmpty(version.pRecruitEnd) && version.pRecruitTimeStamp > 0L;
        // A new gallery adapter is built on every call and replaces the previous one on the
        // RecyclerView.
        GameGalleryAdapter galleryAdapter = new GameGalleryAdapter(DisplayUtil.DP2PX(120.0F));
        GamerViewHolder holder = VH().setGone(R.id.recruit_scroll, true)
                .setGone(R.id.test_container, false)
                .setGone(R.id.recruit_finish, isSubmitted || isEnd)
                .setText(R.id.recruited_label, isSubmitted ? "已报名" : "已结束")
                .setGone(R.id.middle_divider2, isSubmitted)
                .setGone(R.id.recruit_check, isSubmitted)
                .setGone(R.id.recruit_ongoing, !isEnd && !isSubmitted)
                .setGone(R.id.recruit_info_card, showInfoCard)
                .setText(R.id.version_subtitle, version.szApplyTitle)
                .setTextIf(R.id.recruit_count, String.format(Locale.getDefault(), "%d人已报名", version.pRecruitJoinCount), hasRecruitEnd)
                .setGone(R.id.recruit_progress, isSubmitted)
                .setText(R.id.game_introduce, version.szVerInfo);
        boolean hasGallery = version.getCoverList().length > 0;
        holder.setGone(R.id.game_gallery, hasGallery)
                .setTextIf(R.id.recruit_progress_info, version.szApplyInfo, isSubmitted)
                .setLayoutManager(R.id.game_gallery, new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setRecyclerAdapter(R.id.game_gallery, galleryAdapter)
                .setOnClickListener(R.id.recruit_ongoing, v -> onRecruitClick(version, v))
                .setOnClickListener(R.id.recruit_finish, v -> onRecruitFinishClick(isSubmitted, version, v));
        if (!itemDecorationAdded) {
            VH().addItemDecoration(R.id.game_gallery, new SpacingItemDecoration(1, DisplayUtil.DP2PX(12.0F)));
            itemDecorationAdded = true;
        }
        // Both lists are filled in the same loop, so each index in previewList matches the same
        // gallery position.
        List<GalleryMedia> mediaList = new ArrayList<>();
        ArrayList previewList = new ArrayList<>();
        for (String url : version.getCoverList()) {
            mediaList.add(new GalleryMedia(url, ""));
            previewList.add(MessageItem.ofText(url));
        }
        galleryAdapter.setOnItemClickListener((adapter, view, position) -> onGalleryItemClick(previewList, adapter, view, position));
        galleryAdapter.bindGalleryItems(mediaList);
        reportPageView("test_apply", "test_apply");
    }

    public void startBindPhone(String pageSource, int requestCode) {
        // The request code comes back in onActivityResult. Only 4359 is inspected there; all codes
        // also go to the presenter.
        Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().openBindPhone(pageSource), "绑定手机"))
                .requestCode(requestCode).pageSource("2").go(getContext());
    }

    public final void startRealNameAuth(String url) {
        // Request code 8194 returns through onActivityResult to the presenter.
        Router.build(AppNavigation.getUrlApi().openWebPage(url, "实名认证", true)).requestCode(8194).go(this);
    }

    public void showTestApplyDialog(int step) {
        // When the version still needs a phone number, the bind prompt is shown instead and no
        // apply dialog is built.
        if (CreditNoticeBuilder.needsPhoneBinding(presenter.obtainPresenter().getVersion())) {//手机号需要绑定
            showRecruitBindPhonePrompt();
            return;
        }

        // The first notice is built without a score; updateCreditStatus rebuilds it once a score
        // arrives.
        final CreditNoticeBuilder noticeItem = CreditNoticeBuilder.createCheckNotice(presenter.obtainPresenter().getVersion(), null, getContext());

        GameButtonTestDialog dialog = new GameButtonTestDialog(getContext());
        if (getCurrentVersion() != null) {
            dialog.setVersionId(getCurrentVersion().iVerID);
        }
        dialog.setDialogInfo(noticeItem);
        dialog.setStep(step);
        dialog.setListener(new GameButtonTestDialog.ActionListener() {
            @Override
            public void onSureClick(GameButtonTestDialog dialog, NoticeItem noticeItem, CreditNoticeBuilder builder) {
                // Each notice kind has its own sure action. Kinds 1 and 4 advance a step, kind 2
                // starts the credit check, kind 5 closes, and kind 6 joins the recruit. Other
                // kinds do nothing.
                switch (noticeItem.kind) {
                    case 1:
                        trackTestEvent("test_apply_mobconfirmch_click", "1", "2");
                        dialog.nextStep();
                        break;
                    case 2:
                        trackTestEvent("test_apply_creditpopup_click", "1", "1");
                        // Step 3 is shown while the score query is pending; the query's callback
                        // then moves the dialog to step 4 or 5.
                        dialog.showStep(3);
                        presenter.obtainPresenter().queryCreditScore(score -> {
                            updateCreditStatus(dialog, score);
                        });
                        presenter.obtainPresenter().enableCreditScoreQuery();
                        break;
                    case 4:
                        trackTestEvent("test_apply_creditsuc_click", "1", "1");
                        dialog.nextStep();
                        break;
                    case 5:
                        dialog.dismiss();
                        break;
                    case 6:
                        trackTestEvent("test_apply_noticepopup_click", "1", "1");
                        // Same join handling as onGetRecruitQualificationClick, except that here
                        // the apply dialog is the one dismissed.
                        presenter.obtainPresenter().joinRecruit(new VersionDetailPresenter.ApplyCallback() {
                            @Override
                            public void onApplyResult(boolean hasCapacity, QuestionnaireBean questionnaireInfo) {
                                awaitingResult = true;
                                if (hasCapacity) {
                                    openRecruitQuestionnaire(questionnaireInfo.isInApply, questionnaireInfo.szQuesUrl);
                                } else {
                                    openQuestionnaireUrl(questionnaireInfo.szQuesUrl);
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onApplyFailed() {
                                dialog.dismiss();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancleClick(GameButtonTestDialog dialog, NoticeItem noticeItem, CreditNoticeBuilder builder) {
                switch (noticeItem.kind) {
                    case 1:
                        trackTestEvent("test_apply_mobconfirmch_click", "1", "1");
                        // Binds with source "zhaomu" and request code 4359, so the bind result is
                        // reported as an apply success in onActivityResult.
                        startBindPhone("zhaomu", 4359);
                        dialog.dismiss();
                        break;
                    case 2:
                        trackTestEvent("test_apply_creditpopup_click", "1", "2");
                        dialog.dismiss();
                        break;
                    case 4:
                        // Kind 4 opens the credit route and leaves the dialog open, while kind 5
                        // opens it and dismisses.
                        trackTestEvent("test_apply_creditsuc_click", "1", "2");
                        VersionTestHelper.openCreditRoute(getContext());
                        break;
                    case 5:
                        VersionTestHelper.openCreditRoute(getContext());
                        dialog.dismiss();
                        break;
                    case 6:
                        trackTestEvent("test_apply_noticepopup_click", "1", "2");
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCloseClick(GameButtonTestDialog dialog, NoticeItem noticeItem, CreditNoticeBuilder builder) {
                // The close button only tracks, and only for kinds 1, 2 and 6.
                switch (noticeItem.kind) {
                    case 1:
                        trackTestEvent("test_apply_mobconfirmch_click", "1", "3");
                        break;
                    case 2:
                        trackTestEvent("test_apply_creditpopup_click", "1", "3");
                        break;
                    case 6:
                        trackTestEvent("test_apply_noticepopup_click", "1", "3");
                        break;
                    default:
                        break;
                }
            }

            private void updateCreditStatus(GameButtonTestDialog dialog, ScoreBean score) {
                CreditNoticeBuilder noticeItem = CreditNoticeBuilder.createCheckNotice(presenter.obtainPresenter().getVersion(), score, getContext());
                dialog.setDialogInfo(noticeItem);

                // An equal score passes: iScore 600 against iMinCredit 600 goes to step 4, and 599
                // goes to step 5.
                if (score.iScore >= score.iMinCredit) {
                    trackTestEvent("test_apply_creditsuc", "4", "");
                    dialog.showStep(4);
                } else {
                    trackTestEvent("test_apply_creditfail", "4", "");
                    dialog.showStep(5);
                }
            }

        });
        dialog.show();
    }


    public void showSignConfidentialityDialog() {
        new VersionDetailAuthDialog.Builder(getContext()).setTitle("签署保密协议")
                .setDesc("我已知晓并愿承担法律责任")
                .setHideCancel(true)
                .setSureButton("确定", new VersionDetailAuthDialog.AuthListener() {
                    @Override
                    public void onMainClick(VersionDetailAuthDialog dialog, Object data) {
                        // The typed text must equal the phrase in the description exactly, with no
                        // extra spaces, before the dialog closes and the presenter signs. The
                        // confirm event is tracked whether or not it matches.
                        if (dialog.getInput().getText().toString().equals("我已知晓并愿承担法律责任")) {
                            dialog.dismiss();
                            presenter.obtainPresenter().signSecrecyAgreement();
                        } else {
                            LibraryHelper.showToast("请输入正确内容");
                        }
                        trackTestEvent("test_agreetextconfirm_click", "1", "1");
                    }

                    @Override
                    public void onCancelClick(VersionDetailAuthDialog dialog, Object data) {
                        trackTestEvent("test_agreetextconfirm_click", "1", "2");
                    }
                }).build().show();

        trackTestEvent("test_agreeconfirm_click", "2", "");
    }

    public final void reportPageView(String actionType, String eventType) {
        String pageSource = AppNavigation.getRoutePageSource(this);
        GULog.e("ufo", "pageSource: " + pageSource);
        // page_name carries the actionType argument, and game_id carries the versionId field from
        // the launch extras.
        new EventTracker(eventType, "2")
                .addParam("page_source", pageSource)
                .addParam("page_name", actionType)
                .addParam("game_id", String.valueOf(versionId))
                .track();
    }

    public final void reportApplySuccess(String action, String extra2) {
        // action and extra2 may be null and are sent as given. The version's game id is null until
        // the presenter holds a version.
        GameVersionInfo version = presenter.obtainPresenter().getVersion();
        String gameId = version != null ? "" + version.iGameID : null;
        new EventTracker("test_applysuc", "4")
                .addParam("game_id", String.valueOf(versionId))
                .addParam("action", action)
                .addParam("page_source", "1")
                .addParam("game_id", gameId)
                .addParam("extra2_info", extra2).track();
    }

    public final void reportShareEvent(int action) {
        new EventTracker("frame_share", "1").addParam("action", String.valueOf(action))
                .addParam("page_source", "3")
                .addParam("version_id", String.valueOf(versionId))
                .track();
    }

    public final void reportApplyEvent(String eventType, String action) {
        new EventTracker(eventType, action).addParam("page_source", "3")
                .addParam("version_id", String.valueOf(versionId)).track();
    }

    @Override
    public void showActionBtn(GameVersionInfo info) {
        VH().setGone(R.id.launch_game_area, true)
                .setOnClickListener(R.id.launch_game, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // iUseZennoRio 1 opens the cloud session for szMasterId; any other value
                        // launches through the presenter. This listener replaces the one set by
                        // showLaunchButton.
                        if (info.iUseZennoRio == 1) {
                            ZennoRioRouter.openContextByGameId(getContext(), info.szMasterId, "8");
                        } else {
                            launchGame();
                        }
                    }
                });
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).bindCloudClick(info);
        }
    }

    public void launchGame() {
        presenter.obtainPresenter().launchGame();
    }

    @Override
    public void showInstalling() {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showInstalling();
        }
    }

    @Override
    public void showConfiguring() {
        if (fragments[1] instanceof VersionTestTaskFragment) {
            ((VersionTestTaskFragment) fragments[1]).showConfiguring();
        }
    }

    public void trackTestEvent(String eventType, String action, String actionType) {
        // This local versionId hides the field. The id comes from the presenter's current version
        // and is 0 while none is loaded, not from the launch extra.
        int versionId = getCurrentVersion() != null ? getCurrentVersion().iVerID : 0;
        new EventTracker(eventType, action)
                .addParam("action", actionType == null ? "" : actionType)
                .addParam("page_source", "3")
                .addParam("version_id", String.valueOf(versionId))
                .track();
    }

    public final void trackAuthentication(String actionType) {
        // Unlike trackTestEvent, this uses the versionId field from the launch extras.
        new EventTracker("test_authentication", "1")
                .addParam("page_name", "test")
                .addParam("action", actionType)
                .addParam("game_id", String.valueOf(versionId))
                .track();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first. Code 4359 then reports action 1 for RESULT_OK
        // (-1), action 2 for 4097, and nothing for any other result code.
        presenter.obtainPresenter().onPageResult(requestCode, resultCode, data);
        if (requestCode == 4359) {
            if (resultCode == Activity.RESULT_OK) {
                reportApplySuccess("1", null);
            } else if (resultCode == 4097) {
                reportApplySuccess("2", null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so EasyPermissions can call back this page's permission callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.layout_version_detail_content;
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter refreshes on every resume. A pending join then reports action 6 once, and
        // clearing the flag keeps the next resume from reporting it again.
        presenter.obtainPresenter().refreshOnResume();
        if (awaitingResult) {
            awaitingResult = false;
            reportApplySuccess("6", credit != null ? "" + credit.iScore : null);
        }
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorView);
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // The presenter subscription starts only after the base class has begun its own page
        // loading.
        presenter.obtainPresenter().subscribe();
    }

    public void openRecruitQuestionnaire(boolean hasCapacity, String szQuesUrl) {
        if (hasCapacity) {
            Uri uri = Uri.parse(szQuesUrl.replace("http:", "https:")).buildUpon()
                    .appendQueryParameter("action", "submit").build();
            Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(uri.toString(), "招募问卷")).go(getContext());
        } else {
            new GamerCommonDialog.GamerCommonDialogBuilder(this)
                    .setContentText("已达招募人数上限，谢谢参与")
                    .setMainButtonText("确定").build().show();
        }
        // The apply report with null action and extra is sent on both branches, including the
        // full-recruit dialog.
        reportApplySuccess(null, null);
    }

    public void openQuestionnaireUrl(String questionnaireUrl) {
        // Same https rewrite and action=submit parameter as openRecruitQuestionnaire, but with no
        // capacity check, and the null apply report follows.
        Uri uri = Uri.parse(questionnaireUrl.replace("http:", "https:")).buildUpon()
                .appendQueryParameter("action", "submit").build();
        Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(uri.toString(), "招募问卷")).go(getContext());
        reportApplySuccess(null, null);
    }


    public final void addComment() {
        // Acts only when slot 2 holds the comment page; otherwise the tap does nothing.
        if (fragments != null && fragments.length > 2 && (fragments[2] instanceof TestCommentFragment)) {
            ((TestCommentFragment) fragments[2]).addComment();
        }
    }

    @Override
    public void showLoadResultMsg(String msg) {
        // Shown as a toast, not as a dialog.
        GamerProvider.provideLib().showToastMessage(msg);
    }

    @Override
    public int getHeaderLayoutId() {
        // The header and footer layouts are supplied to the template here; the footer's flag
        // changes with the pager in showVersionDetail.
        return R.layout.layout_version_detail_banner;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.layout_version_detail_bottom;
    }
}
