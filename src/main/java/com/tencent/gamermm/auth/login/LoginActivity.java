/*
 * Login screen offering a qq button, a wx button, a one-tap entry for the most recently used
 * account and a close button, and every login path is gated by the agreement checkbox. Taps that
 * pass the gate start a login through the presenter held in mPresenter, which connectMVP wires up,
 * onResume subscribes and onPause unsubscribes. The LoginView methods implemented here let the
 * presenter act on the page: hideLoading re-enables the buttons, showRealNameCert and
 * showCancelAccountDialog show follow-up dialogs, and showRealNameAuthPage ends the page with
 * RESULT_OK. Activity results are passed straight on to the presenter.
 */
package com.tencent.gamermm.auth.login;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.account.AccountBean;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.AccountPlatform;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.core.AppNavigation;
import app.auth.ui.LoginPresenter;
import app.auth.ui.LoginPresenterImpl;
import app.auth.ui.LoginView;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;

public class LoginActivity extends BaseTopBarActivity implements LoginView {
    public View qqLoginButton;
    public View wxLoginButton;
    public ImageView notLoginButton;
    public TextView contractTextView;
    /**
     * This box must be ticked before any login path runs: both buttons and the last-login row show
     * showAgreeToast instead when it is unticked.
     */
    public CheckBox agreeCheckBox;

    /**
     * Holds the model, this view and the presenter; it stays null until connectMVP runs, and every
     * presenter call in this class goes through obtainPresenter on it.
     */
    public PageDelegate<AuthDataSource, LoginView, LoginPresenter> mPresenter;

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public void configTopBar() {

    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public Activity getOwnActivity() {
        return this;
    }

    @Override
    public void initParam() {

    }

    @Override
    public void loadPageData() {
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_login3;
    }


    @Override
    public void setupContentView() {
        qqLoginButton = VH().getView(R.id.id_btn_login_qq);
        wxLoginButton = VH().getView(R.id.id_btn_login_wx);
        notLoginButton = (ImageView) VH().getView(R.id.id_btn_notlogin);
        contractTextView = (TextView) VH().getView(R.id.login_textview);
        // The agreement links react to taps only because the movement method set next is
        // LinkMovementMethod; without it the text would still be coloured but clicks would do
        // nothing.
        contractTextView.setText(buildAgreementText());
        contractTextView.setMovementMethod(LinkMovementMethod.getInstance());



        agreeCheckBox = (CheckBox) VH().getView(R.id.login_checkbox);



        qqLoginButton.setOnClickListener(v -> onQqLoginClick(v));
        wxLoginButton.setOnClickListener(v -> onWxLoginClick(v));
        notLoginButton.setOnClickListener(v -> onNotLoginClick(v));
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });

        // A non-null bean means a previous login was stored; it controls both the visibility of
        // the last-login rows and whether the shortcut below is wired at all.
        AccountBean accountBean = AccountDataStore.getInstance().getLastLoginBean();

        VH().setGone(R.id.lastLoginLayout, accountBean != null);
        VH().setGone(R.id.last_login_tip, accountBean != null);
        //显示最近一次登录的用户
        if (accountBean != null) {

            VH().setText(R.id.user_name_tv, accountBean.mUserNickname);
            VH().loadImageCenterCrop(this, R.id.user_icon_iv, accountBean.headerUrl, DisplayUtil.dip2px(this, 20));
            // An mIsLoginedWithQQ value of 1 picks the qq tip icon; any other value, including 0,
            // shows the wx one, which matches the routing in the click handler below.
            VH().setImageResource(R.id.user_icon_tip_iv, accountBean.mIsLoginedWithQQ == 1 ? R.mipmap.app_login_icon_lasttip_qq : R.mipmap.app_login_icon_lasttip_wx);

            VH().setOnClickListener(R.id.lastLoginLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same agreement gate as the two login buttons, so the shortcut
                    // cannot skip consent.
                    if (agreeCheckBox == null || !agreeCheckBox.isChecked()) {

                        showAgreeToast();
                        return;
                    }
                    // Re-runs the login on the platform recorded for the last account; the chosen
                    // do*Login method still returns early if that platform's button is disabled.
                    if (accountBean.mIsLoginedWithQQ == 1) {
                        doQqLogin();
                    } else {
                        doWxLogin();
                    }
                }
            });
        }
    }


    @Override
    public void setQqButtonEnabled(boolean value) {
        qqLoginButton.setEnabled(value);
    }

    @Override
    public void setWxButtonEnabled(boolean value) {
        wxLoginButton.setEnabled(value);
    }

    /**
     * Turns off the progress indicator and re-enables both buttons, which reopens the isEnabled
     * guards in doQqLogin and doWxLogin.
     */
    @Override
    public void hideLoading() {
        showLoadProgress(false);
        setQqButtonEnabled(true);
        setWxButtonEnabled(true);
    }

    public void onPlatformLoginNeeded(String plat) {

    }

    /**
     * Supplies this activity as the view that connectMVP registers with the delegate.
     */
    public LoginView getLoginView() {
        return this;
    }

    /**
     * Supplies a fresh LoginPresenterImpl as the presenter that connectMVP attaches.
     */
    public LoginPresenter createDataSource() {
        return new LoginPresenterImpl();
    }

    /**
     * Chooses one of four outcomes from the two flags. Minor and continuing shows the
     * unfinished-verification dialog, and minor but not continuing shows the real-name dialog; in
     * both, the main button calls onPlatformLoginNeeded(plat), and the other button or cancel
     * finishes the page. Adult and continuing shows the success dialog, whose button and cancel
     * both finish the page. Adult and not continuing finishes at once through
     * showRealNameAuthPage.
     */
    @Override
    public void showRealNameCert(boolean isMinor, String plat, boolean isContinueChange) {
        if (isMinor) {
            if (isContinueChange) {
                new GamerCommonDialog.GamerCommonDialogBuilder(this)
                        .setTitle("未完成认证")
                        .setContentText("为呵护未成年人的健康成长，请尽快完成示例云游实名认证鉴权，获得更多时长&权益")
                        .setMainButton("立即认证", (dialog, params) -> onAdultVerifyConfirm(plat, dialog, params))
                        .setSubButton("下次再说", (dialog, params) -> onAdultVerifyLater(dialog, params))
                        .setCancelListener((dialog, params) -> onAdultVerifyCancel(dialog, params))
                        .build().show();
            } else {
                new GamerCommonDialog.GamerCommonDialogBuilder(this)
                        .setTitle("实名制认证")
                        .setContentText("为呵护未成年人的健康成长，请尽快完成示例云游实名认证鉴权，获得更多时长&权益")
                        .setMainButton("立即认证", (dialog, params) -> onRealNameVerifyConfirm(plat, dialog, params))
                        .setSubButton("下次再说", (dialog, params) -> onRealNameVerifyLater(dialog, params))
                        .setCancelListener((dialog, params) -> onRealNameVerifyCancel(dialog, params))
                        .build()
                        .show();
            }
        } else {
            if (isContinueChange) {
                new GamerCommonDialog.GamerCommonDialogBuilder(this)
                        .setTitle("认证成功")
                        .setContentText("恭喜您，提交的实名信息认证成功，账号讲根据具体实名情况，匹配相应的健康游戏时长。")
                        .setMainButton("我知道了", (dialog, params) -> onVerifySuccessConfirm(dialog, params))
                        .setCancelListener((dialog, params) -> onVerifySuccessCancel(dialog, params))
                        .build()
                        .show();
            } else {
                showRealNameAuthPage();
            }
        }
    }

    /**
     * The dialog is built non-cancelable, so the user must pick a button; only the main button has
     * a handler here, and it forwards all seven credential values unchanged to onLoginConfirm.
     */
    @Override
    public void showCancelAccountDialog(
            AccountPlatform plat,
            String openId,
            String accessToken,
            String expiresIn,
            String uniqueId,
            String username,
            String userhead) {
        new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setCustomLayout(R.layout.dialog_account_cancel)
                .setCancelable(false)
                .setMainButton("继续登录", (dialog, params) -> onLoginConfirm(plat, openId, accessToken, expiresIn, uniqueId, username, userhead, dialog, params))
                .setSubButtonText("取消登录")
                .build()
                .show();
    }

    /**
     * A disabled qq button acts as the busy flag: while setQqButtonEnabled(false) is in effect,
     * taps on the button or on the last-login row start no second login, and hideLoading clears
     * the flag.
     */
    public final void doQqLogin() {
        if (!qqLoginButton.isEnabled()) {
            return;
        }
        onLoginStart();
        mPresenter.obtainPresenter().startQqLogin();
    }

    /**
     * Mirrors doQqLogin for the wx button and startWxLogin.
     */
    public final void doWxLogin() {
        if (!wxLoginButton.isEnabled()) {
            return;
        }
        onLoginStart();
        mPresenter.obtainPresenter().startWxLogin();
    }

    public final void onLoginStart() {

    }

    public final void showAgreeToast() {
        GamerProvider.provideLib().showToastMessage("请先勾选同意下方协议和指引");
    }

    /**
     * On the button tap path, consent is checked here while doQqLogin only checks the enabled
     * state, so both checks must pass before startQqLogin runs.
     */
    private void onQqLoginClick(View view) {
        if (agreeCheckBox == null || !agreeCheckBox.isChecked()) {
            showAgreeToast();
            return;
        }
        doQqLogin();
    }

    private void onWxLoginClick(View view) {
        if (agreeCheckBox == null || !agreeCheckBox.isChecked()) {
            showAgreeToast();
            return;
        }
        doWxLogin();
    }

    /**
     * Leaves without logging in: the presenter is unsubscribed and the page finishes with no
     * result set, so a caller waiting for a result gets Activity.RESULT_CANCELED, the platform
     * default.
     */
    private void onNotLoginClick(View view) {
        mPresenter.obtainPresenter().unsubscribe();
        finish();
    }

    /**
     * Both widget-inflate callbacks hand off to the shared handling in PageViewDefaults.
     */
    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }


    // Each agreement title inside user_server_provision gets its own link span
    public final SpannableString buildAgreementText() {
        // The offsets below are fixed character positions in this string resource, so they must be
        // updated whenever its text or a translation changes; an end past the string length makes
        // setSpan throw IndexOutOfBoundsException.
        String content = getString(R.string.user_server_provision);

        SpannableString spanStr = new SpannableString(content);
        // End offsets are exclusive: this span covers characters 2 through 14, and the next range
        // starts at 16, which leaves index 15 unstyled between the titles.
        spanStr.setSpan(new TypefaceSpan("default"), 2, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link span opens its page through openUrl, and in updateDrawState it paints the text
        // with gu_color_669 and drops the default link underline.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openUrl("https://terms.example/contract_software.shtml", "示例软件许可及服务协议", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.gu_color_669));
                ds.setUnderlineText(false);
            }
        }, 2, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new TypefaceSpan("default"), 16, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openUrl("https://m.help.example/v2/help/privacyservice", "《示例云游隐私保护指引》", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.gu_color_669));
                ds.setUnderlineText(false);
            }
        }, 16, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new TypefaceSpan("default"), 29, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openUrl("https://m.help.example/v2/help/sdk", "《第三方信息共享清单》", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.gu_color_669));
                ds.setUnderlineText(false);
            }
        }, 29, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new TypefaceSpan("default"), 41, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openUrl("https://privacy.example/privacy-children.htm", "儿童隐私保护声明", false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.gu_color_669));
                ds.setUnderlineText(false);
            }
        }, 41, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

    /**
     * Calls super first, then hands every result this page receives to the presenter with the
     * request and result codes unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.obtainPresenter().onPageResult(requestCode, resultCode, data);
    }

    /**
     * onPause and onResume pair unsubscribe with subscribe, so the presenter's subscriptions are
     * active only while this page is in the foreground and are renewed on each return to it.
     */
    @Override
    public void onPause() {
        super.onPause();

        LoginPresenter presenter = mPresenter.obtainPresenter();
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginPresenter presenter = mPresenter.obtainPresenter();
        presenter.subscribe();
    }

    /**
     * Wraps url, title and isHideReport into the in-app web page route from AppNavigation and
     * opens it through Router from this context.
     */
    public final void openUrl(String url, String title, boolean isHideReport) {
        Router.build(AppNavigation.getUrlApi().getWebPageUrl(url, title, isHideReport)).go(getContext());
    }

    /**
     * Despite its name, this ends the page: it returns RESULT_OK with the launching intent and
     * then finishes.
     */
    @Override
    public void showRealNameAuthPage() {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    /**
     * Wires the model, view and presenter into a new PageDelegate and attaches the presenter;
     * every later obtainPresenter call, including those in onResume and onPause, relies on this
     * having run first.
     */
    @Override
    public void connectMVP() {
        mPresenter = new PageDelegate<>(this);
        mPresenter
                .setModel(AuthRemoteDataSource.create())
                .setView(getLoginView())
                .setPresenter(createDataSource())
                .attachPresenter();
    }

    /**
     * Each confirm handler dismisses the dialog and passes the platform to onPlatformLoginNeeded,
     * while every later, cancel and success handler below dismisses the dialog and then finishes
     * through showRealNameAuthPage.
     */
    private void onAdultVerifyConfirm(String plat, GamerCommonDialog dialog, Object params) {
        dialog.dismiss();
        onPlatformLoginNeeded(plat);
    }

    private void onAdultVerifyLater(GamerCommonDialog dialog, Object params) {
        dialog.dismiss();
        showRealNameAuthPage();
    }

    private void onAdultVerifyCancel(GamerCommonDialog dialog, Object params) {
        dialog.dismiss();
        showRealNameAuthPage();
    }

    private void onRealNameVerifyConfirm(String plat, GamerCommonDialog dialog, Object params) {
        dialog.dismiss();
        onPlatformLoginNeeded(plat);
    }

    private void onRealNameVerifyLater(GamerCommonDialog dialog, Object params) {
        dialog.dismiss();
        showRealNameAuthPage();
    }

    private void onRealNameVerifyCancel(GamerCommonDialog dialog, Object params) {
        dialog.dismiss();
        showRealNameAuthPage();
    }

    private void onVerifySuccessConfirm(GamerCommonDialog dialog, Object params) {
        dialog.dismiss();
        showRealNameAuthPage();
    }

    private void onVerifySuccessCancel(GamerCommonDialog dialog, Object params) {
        dialog.dismiss();
        showRealNameAuthPage();
    }

    /**
     * Dismisses the dialog first, then asks the presenter to revokeAndLogin with the exact values
     * that showCancelAccountDialog received.
     */
    private void onLoginConfirm(
            AccountPlatform plat,
            String openId,
            String accessToken,
            String expiresIn,
            String uniqueId,
            String username,
            String userhead,
            GamerCommonDialog dialog, Object params) {
        dialog.dismiss();
        mPresenter.obtainPresenter().revokeAndLogin(
                plat, openId, accessToken, expiresIn, uniqueId, username, userhead);
    }
}
