/*
 * Builds the settings screen: setupContentView wires each row to a handler that routes to a native
 * or web page through Router, and most handlers then report a numbered action through
 * reportSettingAction. Row visibility is worked out from the auth provider and AppConfig at setup
 * time, and the version row is filled from UpdateInfoHolder. Account certification is a round
 * trip. The cert row asks the CertPresenter for cert info, showCertInfo picks one of four dialogs,
 * and verification opens with request code 10. When that code returns, onActivityResult asks for
 * cert info again. The presenter exists only after connectMVP has run.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.log.AppLogUploadUtils;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import gamer.common.util.EventTracker;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;
import app.core.AppConfig;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.game.model.FeedbackTask;
import app.mytest.settings.CertPresenter;
import app.mytest.settings.CertPresenterImpl;
import app.mytest.settings.CertView;
import app.update.UpdateInfoHolder;

@Route("mirora://native.page.PersonalSettingActivity")
public class PersonalSettingActivity extends BaseTopBarActivity implements CertView {

    /**
     * Null until connectMVP assigns it; onAccountCertClick and onActivityResult both reach the
     * presenter through obtainPresenter.
     */
    public PageDelegate<GamerApi, CertView, CertPresenter> presenter;

    private void onFeedbackSuggestClick(View v) {
        // Creates the feedback task with the task id held by UpdateInfoHolder before routing to
        // the help page; the other literal arguments are passed through unchanged.
        FeedbackTask.create("星河游戏bug提交", 0, 18,
                UpdateInfoHolder.getInstance().getFeedbackTaskId(),
                1, null, "1|2");
        Router.build(AppNavigation.routes().openWebPageWithTitle(AppNavigation.routes().openFeedbackHelp(), "帮助与反馈"))
                .go(this);
        // Each handler reports after starting navigation, sending its own action id with the
        // "mine_setting" event; this one sends "4".
        reportSettingAction("4");
    }

    private void onUploadLogClick(View v) {
        showUploadLogDialog();
        // Reported as soon as the dialog opens, so action 5 is tracked whether or not the user
        // confirms the upload.
        reportSettingAction("5");
    }

    private void onContactUsClick(View v) {
        Router.build(AppNavigation.routes().openWebPageWithTitle(AppNavigation.routes().urlOfContractPage(), "联系我们"))
                .go(this);

        reportSettingAction("7");
    }

    private void onAboutUsClick(View v) {
        Router.build(AppNavigation.routes().openWebPageWithTitle(AppNavigation.routes().urlOfAboutUsPage(), "帮助中心"))
                .go(this);
        reportSettingAction("8");
    }

    private void onDownloadFaqClick(View v) {
        Router.build(AppNavigation.routes().openWebPageWithTitle(AppNavigation.routes().urlOfDownloadInstallFAQ(), "下载安装帮助FAQ"))
                .go(this);
        reportSettingAction("9");
    }

    private void onPrivacyPolicyClick(View v) {
        Router.build(AppNavigation.routes().openWebPageWithTitle(AppConfig.getPrivacyPolicyUrl(), "《星河游戏隐私保护指引》"))
                .go(this);
        reportSettingAction("10");
    }

    private void onUserAgreementClick(View v) {
        Router.build(AppNavigation.routes().openWebPageWithTitle(AppConfig.getUserProtocolUrl(), ""))
                .go(this);
        reportSettingAction("11");
    }

    /**
     * Both certify callbacks dismiss first and then start verification with the token captured
     * when showCertInfo built the dialog.
     */
    private void onAdultCertifyConfirm(String certToken, GamerCommonDialog dialog, Object tag) {
        dialog.dismiss();
        startRealNameVerify(certToken);
    }

    private void onMinorCertifyConfirm(String certToken, GamerCommonDialog dialog, Object tag) {
        dialog.dismiss();
        startRealNameVerify(certToken);
    }

    private void onVersionClick(View v) {
        Router.build(AppNavigation.routes().urlOfAppUpdatePage(true, false))
                .go(this);

        reportSettingAction("6");
    }

    private void onBaseSettingClick(View v) {
        Router.build(AppNavigation.routes().urlOfPersonalBaseSettingPage())
                .go(this);
        reportSettingAction("1");
    }

    private void onTrafficManagerClick(View v) {
        Router.build(AppNavigation.routes().urlOfPersonalTrafficManagerPage())
                .go(this);
        reportSettingAction("2");
    }

    /**
     * Reached only from the main button of the dialog built in onLogoutClick; the dialog is
     * dismissed before logout is triggered with this activity as context.
     */
    private void onLogoutConfirm(GamerCommonDialog dialog, Object tag) {
        dialog.dismiss();
        AppNavigation.logout(this, true);
    }

    private void onLogoutClick(View v) {
        // The sub button has text but no callback. Action 12 is reported when the dialog opens,
        // not on confirmation.
        new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setLabelText("确认登出当前账号吗？")
                .setMainButton("确认", (dialog, tag) -> onLogoutConfirm(dialog, tag))
                .setSubButtonText("手滑了")
                .build().show();
        reportSettingAction("12");
    }

    /**
     * Same target and action id as onVersionClick; refreshVersionInfo later sets onVersionClick on
     * this row, so either path behaves alike.
     */
    private void onVersionItemClick(View v) {
        Router.build(AppNavigation.routes().urlOfAppUpdatePage(true, false))
                .go(this);
        reportSettingAction("6");
    }

    private void onChildPrivacyClick(View v) {
        Router.build(AppNavigation.routes().openWebPageWithTitle(AppNavigation.routes().openChildrenPrivacy(), "儿童隐私保护声明"))
                .go(this);
    }

    private void onAccountCertClick(View v) {
        // Passes false here, whereas onActivityResult passes true after verification; the reply
        // arrives later through showCertInfo.
        presenter.obtainPresenter().requestCertInfo(false);
        reportSettingAction("13");
    }

    private void onPrivacySettingClick(View v) {
        // Login is checked at click time, not at setup, so a user who is not logged in is sent to
        // the login page instead.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            Router.build(AppNavigation.routes().urlOfPrivacySettingPage())
                    .go(getContext());
        } else {
            Router.build(AppNavigation.routes().urlOfLoginPage())
                    .go(getContext());
        }
    }

    /**
     * This row reports no action, nor do the children's privacy and privacy setting rows.
     */
    private void onBeianClick(View v) {
        Router.build(AppNavigation.routes().openWebPage(AppConfig.getBeianUrl(), "", true))
                .go(getContext());
    }

    private void onAccountSafetyClick(View v) {
        Router.build(AppNavigation.routes().urlOfPersonalAccountSafetySettingPage())
                .go(getContext());
        reportSettingAction("3");
    }

    /**
     * Shows either the current version text or the new-version marker, never both, as
     * UpdateInfoHolder decides. It binds the version row's listener each time it runs.
     */
    public final void refreshVersionInfo() {
        TextView versionNumTxt = (TextView) $(R.id.version_num);
        TextView newVersionTxt = (TextView) $(R.id.new_version);
        if (UpdateInfoHolder.getInstance().hasUpdate()) {
            versionNumTxt.setVisibility(View.GONE);
            newVersionTxt.setVisibility(View.VISIBLE);
        } else {
            versionNumTxt.setText(UpdateInfoHolder.getInstance().getCurrentVersion());
            versionNumTxt.setVisibility(View.VISIBLE);
            newVersionTxt.setVisibility(View.GONE);
        }

        $(R.id.id_rl_version).setOnClickListener(v -> onVersionClick(v));
    }

    /**
     * Every report uses event "mine_setting" with second argument "1"; only the action id varies.
     */
    public final void reportSettingAction(String actionId) {
        new EventTracker("mine_setting", "1")
                .addParam("action", actionId)
                .track();
    }

    /**
     * Confirm starts AppLogUploadUtils.uploadLog and dismisses at once without waiting for the
     * upload; cancel only dismisses.
     */
    public final void showUploadLogDialog() {
        new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setLabelText("确认上传星河游戏日志")
                .setMainButton("确认", (dialog, tag) -> {
                    AppLogUploadUtils.uploadLog();

                    dialog.dismiss();
                })
                .setSubButton("取消", (dialog, tag) -> dialog.dismiss())
                .build()
                .show();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_usersetting;
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("设置");
    }

    @Override
    public void connectMVP() {
        // Model, view and presenter are set before attachPresenter; after this, obtainPresenter
        // can be used from the click and result handlers.
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(PersonalSettingActivity.this)
                .setPresenter(new CertPresenterImpl())
                .attachPresenter();
    }

    @Override
    public void setupContentView() {
        // Login state is read once here, so rows shown or hidden from it keep that state until
        // setupContentView runs again.
        boolean hasLogin = GamerProvider.provideAuth().isAlreadyLogin();

        $(R.id.id_rl_basesetting).setOnClickListener(v -> onBaseSettingClick(v));
        $(R.id.id_rl_traffic_manager).setOnClickListener(v -> onTrafficManagerClick(v));
        // The account safety row and its divider take the same flag, so they appear or disappear
        // together.
        VH()
                .setGone(R.id.id_rl_account_safety, hasLogin)
                .setGone(R.id.divider_account_safety, hasLogin);
        $(R.id.id_rl_account_safety).setOnClickListener(v -> onAccountSafetyClick(v));
        $(R.id.id_rl_feedback_suggest).setOnClickListener(v -> onFeedbackSuggestClick(v));
        $(R.id.id_rl_cg_log_upload).setOnClickListener(v -> onUploadLogClick(v));
        $(R.id.id_rl_feedback).setOnClickListener(v -> onContactUsClick(v));
        $(R.id.id_rl_aboutus).setOnClickListener(v -> onAboutUsClick(v));
        $(R.id.id_rl_download_faq).setOnClickListener(v -> onDownloadFaqClick(v));
        $(R.id.id_rl_privacy).setOnClickListener(v -> onPrivacyPolicyClick(v));
        $(R.id.id_rl_protocol).setOnClickListener(v -> onUserAgreementClick(v));
        // The logout row is VISIBLE only when logged in, otherwise GONE.
        $(R.id.id_rl_logout).setVisibility(GamerProvider.provideAuth().isAlreadyLogin()
                ? View.VISIBLE : View.GONE);
        $(R.id.logout_btn).setOnClickListener(v -> onLogoutClick(v));

        $(R.id.id_rl_version).setOnClickListener(v -> onVersionItemClick(v));
        $(R.id.id_rl_children).setOnClickListener(v -> onChildPrivacyClick(v));

        // Runs after the version row's listener is set above, so the onVersionClick listener set
        // inside it is the one left on that row.
        refreshVersionInfo();

        // Needs both a login and the config flag; logged in with account cert disabled gives
        // false.
        boolean hasCert = GamerProvider.provideAuth().isAlreadyLogin() && AppConfig.isAccountCertEnabled();
        VH().setGone(R.id.id_rl_account_cert, hasCert)
                .setOnClickListenerIf(R.id.id_rl_account_cert, v -> onAccountCertClick(v), true);

        // Each of these three rows takes its visibility from its own AppConfig flag. The info
        // query and third SDK rows open their configured URL as a web page with an empty title, as
        // the beian row does.
        VH().setGone(R.id.id_rl_privacy_setting, AppConfig.isPrivacySettingEnabled())
                .setOnClickListener(R.id.id_rl_privacy_setting, v -> onPrivacySettingClick(v))
                .setGone(R.id.id_rl_info_query, AppConfig.isInfoQueryEnabled())
                .setOnClickListener(R.id.id_rl_info_query, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.build(AppNavigation.routes().openWebPage(AppConfig.getInfoQueryUrl(), "", true))
                                .go(getContext());
                    }
                })
                .setGone(R.id.id_rl_third_sdk, AppConfig.isThirdSdkEnabled())
                .setOnClickListener(R.id.id_rl_third_sdk, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.build(AppNavigation.routes().openWebPage(AppConfig.getThirdSdkUrl(), "", true))
                                .go(getContext());
                    }
                });

        VH().setOnClickListener(R.id.id_beian, v -> onBeianClick(v));

    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyView) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View failureView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, failureView);
    }

    @Override
    public void showCertInfo(boolean needCert, String certToken, boolean certified) {
        // Two flags choose among four dialogs. Only when needCert is true does the main button
        // start verification with certToken; otherwise the dialog offers only an acknowledgement
        // button. For example, needCert true with certified false shows the minor-protection
        // prompt wired to onMinorCertifyConfirm.
        if (needCert) {
            if (certified) {
                new GamerCommonDialog.GamerCommonDialogBuilder(this)
                        .setTitle("实名制认证")
                        .setContentText("实名制认证未能成功完成")
                        .setMainButton("立即认证", (dialog, tag) -> onAdultCertifyConfirm(certToken, dialog, tag))
                        .setSubButtonText("下次再说")
                        .build()
                        .show();
            } else {
                new GamerCommonDialog.GamerCommonDialogBuilder(this)
                        .setTitle("实名制认证")
                        .setContentText("为呵护未成年人的健康成长～请尽快完成星河游戏实名认证鉴权，获得更多时长&权益～")
                        .setMainButton("立即认证", (dialog, tag) -> onMinorCertifyConfirm(certToken, dialog, tag))
                        .setSubButtonText("下次再说")
                        .build()
                        .show();
            }
        } else {
            if (certified) {
                new GamerCommonDialog.GamerCommonDialogBuilder(this)
                        .setTitle("认证成功")
                        .setContentText("恭喜您，提交的实名信息认证成功，账号讲根据具体实名情况，匹配相应的健康游戏时长。")
                        .setMainButtonText("我知道了")
                        .build()
                        .show();
            } else {
                new GamerCommonDialog.GamerCommonDialogBuilder(this)
                        .setTitle("实名制认证")
                        .setContentText("您已完成过实名认证～")
                        .setMainButtonText("我知道了")
                        .build()
                        .show();
            }
        }
    }

    /**
     * Request code 10 is what onActivityResult matches to query cert info again.
     */
    public final void startRealNameVerify(String certToken) {
        Router.build(AppNavigation.routes().openWebPage(certToken, "实名认证", true))
                .requestCode(10)
                .go(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only pass through to super.
        if (10 == requestCode) {
            presenter.obtainPresenter().requestCertInfo(true);
        }
    }

    @Override
    public void onUploadFinished(boolean success) {
        // The progress indicator is hidden once the upload has ended.
        showLoadProgress(false);
    }
}
