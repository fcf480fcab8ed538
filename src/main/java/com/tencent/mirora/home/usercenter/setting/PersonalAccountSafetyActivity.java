/*
 * Shows the account and security page, whose only action is an account-cancellation row. Tapping
 * that row routes to a web page whose address comes from the shared URL API.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import app.core.AppNavigation;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseTopBarActivity;

/**
 * 账号与安全管理
 */
@Route("mirora://native.page.PersonalAccountSafety")
public class PersonalAccountSafetyActivity extends BaseTopBarActivity {
    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("账号与安全");
    }

    @Override
    public void setupContentView() {
        $(R.id.id_cl_account_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getWebUrl wraps the cancellation address with the title 注销账号, and the resulting
                // route is started from this activity's context.
                Router.build(AppNavigation.getUrlApi().getWebUrl(AppNavigation.getUrlApi().openAccountCancellation(),"注销账号")).go(getContext());
            }
        });
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        // Empty and server-error states reuse the shared PageViewDefaults handling rather than
        // page-specific views.
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View logicErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, logicErrorWidget);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_personal_account_safety;
    }
}
