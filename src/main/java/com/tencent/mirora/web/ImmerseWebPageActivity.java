/*
 * Web page activity registered for the ImmerseWebPage route, taking urlOrData, title,
 * follow_h5_title and enable_browser. It reuses the base web page and changes only two things: the
 * class used for parameter injection, and how the empty and server-error widgets are filled.
 */
package com.tencent.mirora.web;

import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamermm.web.GamerWebPageActivity;

import app.base.state.PageViewDefaults;

@Route(value = "mirora://native.page.ImmerseWebPage", stringParams = {
        "urlOrData", "title"}, booleanParams = {"follow_h5_title", "enable_browser"})
public class ImmerseWebPageActivity extends GamerWebPageActivity {


    @Override
    public void injectParams() {
        // GamerWebPageActivity is passed as the injection class instead of this subclass.
        Router.injectParams(this, GamerWebPageActivity.class);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View widgetView) {
        // The empty-state widget is filled by the shared PageViewDefaults setup.
        PageViewDefaults.onEmptyWidgetInflate(this, widgetView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View widgetView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, widgetView);
    }

}
