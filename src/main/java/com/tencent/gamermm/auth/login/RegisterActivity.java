/*
 * Nickname registration page opened through its route with regType and qqOrCode, which the param
 * injector copies into fields. Typing a name and ticking the contract both feed the same readiness
 * rule into showProgress. The register button validates the name before passing it, together with
 * regType and qqOrCode, to the presenter's onRetry. The presenter is wired in connectMVP and
 * unsubscribed in onStop, and onRegisterSuccess returns RESULT_OK with the launching intent and
 * closes the page.
 */
package com.tencent.gamermm.auth.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.account.AccountBean;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.comm.network.CommUrl;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.auth.ui.LoginRetryView;
import app.auth.ui.RegisterView;
import app.auth.ui.RegisterPresenter;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.Register", intParams = "regType", stringParams = "qqOrCode")
public class RegisterActivity extends BaseTopBarActivity implements RegisterView {
    public EditText nameEditText;
    public Button registerButton;
    public FrameLayout contractLayout;
    public CheckBox contractCheckBox;
    public TextView contractLinkTextView;
    /**
     * Stays 0 when the launching intent lacks this extra, because the injector keeps the current
     * value; qqOrCode likewise stays null.
     */
    @InjectParam(keys = "regType")
    public int regType;
    @InjectParam(keys = "qqOrCode")
    public String qqOrCode;

    /**
     * Stays null until connectMVP runs; its presenter type is LoginRetryView, whose onRetry
     * carries the registration request.
     */
    public PageDelegate<AuthDataSource, RegisterView, LoginRetryView> mPresenter;

    @Override
    public void configTopBar() {
    }

    @Override
    public int getTopBarStyle() {
        return -1;
    }

    @Override
    public void initParam() {

    }

    @Override
    public void loadPageData() {

    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Shows only the acknowledging main button; the cancel button is hidden, and no title or
     * content text is set here.
     */
    @Override
    public void showBindConflict() {
        new GamerCommonDialog.GamerCommonDialogBuilder(this)
                .setMainButtonText("知道了").setCancelButtonHidden(true)
                .build()
                .show();
    }

    @Override
    public void showAccountInfo(AccountBean accountBean) {

    }

    /**
     * Returns RESULT_OK with the launching intent and closes the page.
     */
    @Override
    public void onRegisterSuccess() {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void setupContentView() {
        nameEditText = (EditText) $(R.id.id_et_name);
        registerButton = (Button) $(R.id.id_btn_reg);
        contractLayout = (FrameLayout) $(R.id.id_fl_cb_contract);
        contractCheckBox = (CheckBox) $(R.id.id_cb_contract);
        contractLinkTextView = (TextView) $(R.id.id_btn_contract);

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Calls showProgress(true) only when the name is non-empty and the contract is ticked;
            // onContractLayoutClick applies the same rule from the checkbox side, so the state
            // holds whichever of the two changed last.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && contractCheckBox.isChecked()) {
                    showProgress(true);
                } else {
                    showProgress(false);
                }
            }
        });

        registerButton.setOnClickListener(v -> onRegisterClick(v));
        contractLayout.setOnClickListener(v -> onContractLayoutClick(v));
        contractLinkTextView.setOnClickListener(v -> onContractLinkClick(v));
    }

    /**
     * Validation stops at the first failure: an empty name, then any of ( ) or ', then more than
     * 20 UTF-16 chars. For example, "ab(c" stops at the character check, while a 21-letter name
     * passes that check and fails on length.
     */
    private void onRegisterClick(View view) {
        String name = nameEditText.getText().toString();
        //验证
        if (TextUtils.isEmpty(name)) {
            showLoadResultMsg("请输入要注册的昵称");
            return;
        }
        if (name.contains("(") || name.contains(")") || name.contains("\'")) {
            showLoadResultMsg("昵称不能包含括号【(】,【)】和单引号【'】");
            return;
        }

        if (name.length() > 20) {
            showLoadResultMsg("昵称长度不能超过20个字符");
            return;
        }
        // The text is read again from the field, and it is the same string that passed the checks
        // above.
        mPresenter.obtainPresenter().onRetry(nameEditText.getText().toString(), regType, qqOrCode);
    }

    /**
     * The whole frame acts as the checkbox's tap area: it flips the state by hand, then recomputes
     * readiness from the new state and the current name.
     */
    private void onContractLayoutClick(View view) {
        boolean isChecked = !contractCheckBox.isChecked();
        contractCheckBox.setChecked(isChecked);
        if (isChecked && !TextUtils.isEmpty(nameEditText.getText())) {
            showProgress(true);
        } else {
            showProgress(false);
        }
    }

    private void onContractLinkClick(View view) {
        openProtocolPage();
    }

    @Override
    public void showProgress(boolean useable) {

    }

    @Override
    public void setButtonEnabled(boolean useable) {

    }

    @Override
    public void connectMVP() {
        mPresenter = new PageDelegate<>(this);
        mPresenter
                .setModel(AuthRemoteDataSource.create())
                .setView(this)
                .setPresenter(new RegisterPresenter())
                .attachPresenter();
    }


    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    /**
     * Formats the protocol URL from CommUrl and the title into the web page route as raw query
     * values, then opens it through Router.
     */
    public void openProtocolPage() {
        String targetUrl = String.format("mirora://native.page.GamerWebPageActivity?urlOrData=%s&title=%s",
                GamerProvider.provideComm().getUrlProvider(CommUrl.class).urlOfProtocolPage(),
                "平台服务协议");
        Router.build(targetUrl).go(getContext());
    }

    /**
     * Presenter subscriptions end once the page is no longer visible, after super.onStop has run.
     */
    @Override
    public void onStop() {
        super.onStop();
        mPresenter.obtainPresenter().unsubscribe();
    }

}
