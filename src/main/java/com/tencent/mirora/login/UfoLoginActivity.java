/*
 * Login screen for the mirora login route that, after login or on a back press, forwards the user
 * to a page named in the route parameters. initParam injects those parameters into the fields.
 * navigateAfterLogin picks nextPageLogined when the user is logged in, else nextPage, else falls
 * back to the base screen's handling. openPage opens the target and then closes this screen. When
 * real-name verification is needed, a web page opens for a result.
 */
package com.tencent.mirora.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.router.IRouter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamermm.auth.login.LoginActivity;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppNavigation;
import app.login2.ChannelFactory;
import app.auth.ui.LoginPresenter;
import app.auth.ui.LoginView;
import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.Login",
        stringParams = {"next_page", "next_page_logined"},
        booleanParams = "clean_page_stack")
public class UfoLoginActivity extends LoginActivity implements LoginView {

    @InjectParam(keys = "next_page")
    public String nextPage;

    /**
     * 如果已经登录则跳转此页面
     */
    @InjectParam(keys = "next_page_logined")
    public String nextPageLogined;

    // Defaults to true, so the target page replaces the task unless the route passes false.
    @InjectParam(keys = "clean_page_stack")
    public boolean cleanPageStack = true;

    @Override
    public LoginPresenter createDataSource() {
        return ChannelFactory.createForChannel();
    }

    @Override
    public void showRealNameAuthPage() {
        navigateAfterLogin(0);
    }

    // Example: nextPageLogined set, user not logged in, nextPage empty; a back press (1) reaches
    // super.onBackPressed.
    public final void navigateAfterLogin(int loginFromTab) {
        if (!TextUtils.isEmpty(nextPageLogined)) {
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                openPage(nextPageLogined, cleanPageStack, loginFromTab);
                return;
            }
        }
        if (!TextUtils.isEmpty(nextPage)) {
            openPage(nextPage, cleanPageStack, loginFromTab);
            return;
        }
        // With no target page, a back press (1) leaves the page as usual, and the real-name step
        // (0) goes to the base class.
        if (loginFromTab == 1) {
            super.onBackPressed();
        } else {
            super.showRealNameAuthPage();
        }
    }

    public final void openPage(String pageRoute, boolean cleanPageStack, int loginFromTab) {
        IRouter router = Router.build(AppNavigation.getUrlApi().resolveUrl(pageRoute));
        if (cleanPageStack) {
            // These flags start the target in a new task and clear the old one, so back does not
            // return to the login screen.
            router.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        router.go(this);

        // Calls super directly because this class's onBackPressed goes back through
        // navigateAfterLogin and would loop.
        if (loginFromTab == 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void initParam() {
        Router.injectParams(this);
    }

    @Override
    public void onPlatformLoginNeeded(String realNameUrl) {
        String route = AppNavigation.getUrlApi().getWebPageUrl(realNameUrl, "实名认证", true);
        // start for result
        Router.build(route).requestCode(10).go(this);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View errorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, errorWidget);
    }

    @Override
    public void onBackPressed() {
        // A back press takes the after-login path with code 1.
        navigateAfterLogin(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
