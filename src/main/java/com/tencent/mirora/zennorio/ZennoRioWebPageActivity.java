/*
 * Provides a routed web page that reuses GamerWebPageActivity. It injects route parameters as that
 * parent class, registers one extra JS bridge command for play-together, and hands its empty and
 * server-error widgets to shared page defaults.
 */
package com.tencent.mirora.zennorio;

import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamermm.web.GamerWebPageActivity;

import com.tencent.gamermm.web.jsbridge.JsBridgeCmdZennoRioPlayTogether;

import app.base.state.PageViewDefaults;
import app.web.bridge.cmd.JsBridgeCmdRegistry;

@Route("mirora://native.page.ZennoRioWebPageActivity")
public class ZennoRioWebPageActivity extends GamerWebPageActivity {

    @Override
    public void injectParams() {
        // Parameters are injected against the parent class, so that class's fields receive the
        // route values.
        Router.injectParams(this, GamerWebPageActivity.class);
    }

    @Override
    public void bindMidasBridge(JsBridgeCmdRegistry registry, BridgeWebView webView) {
        registry.addCmd(new JsBridgeCmdZennoRioPlayTogether(this, webView));
    }

    @Override
    public void onEmptyWidgetInflate(View view) {
        PageViewDefaults.onEmptyWidgetInflate(ZennoRioWebPageActivity.this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(ZennoRioWebPageActivity.this, view);
    }
}
