/*
 * Web page activity for the TransparentWebPage route, with the same parameters as the base web
 * page. Its app bar is hidden and its WebView background is cleared so content behind it can show.
 * Both overrides run the base setup first and then change what that setup produced.
 */
package com.tencent.mirora.web;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.web.GamerWebPageActivity;

import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.TransparentWebPage", stringParams = {
        "urlOrData", "title"}, booleanParams = {"follow_h5_title", "enable_browser"})
public class TransparentWebActivity extends GamerWebPageActivity {

    @Override
    public void configTopBar() {
        // super runs first so the app bar has been configured before it is hidden here.
        super.configTopBar();
        AppBarLayout idAppBar = VH().getView(R.id.id_appbar);
        // GONE takes the app bar out of layout entirely, so it uses no space at all rather than
        // leaving a blank gap.
        idAppBar.setVisibility(View.GONE);
    }

    @Override
    public void setupContentView() {
        // The base content setup must run before webView is touched below.
        super.setupContentView();
        // Colour 0 has alpha 0, so it is fully transparent and whatever lies behind shows through
        // wherever the page itself draws no background.
        webView.setBackgroundColor(0);
    }

    @Override
    public void injectParams() {
        // GamerWebPageActivity is passed as the injection class instead of this subclass.
        Router.injectParams(this, GamerWebPageActivity.class);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View widgetView) {
        PageViewDefaults.onEmptyWidgetInflate(this, widgetView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View widgetView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, widgetView);
    }

}
