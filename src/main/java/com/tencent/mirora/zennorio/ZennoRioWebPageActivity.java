package com.tencent.mirora.zennorio;

import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamermm.web.GamerWebPageActivity;

import app.shared.game.bridge.ZennoRioJsHandler;
import app.shared.ui.web.bridge.JsHandlerRegistry;
import app.shared.ui.widget.state.EmptyViewCallback;
import app.shared.ui.widget.state.EmptyViewHelper;

@Route("mirora://native.page.ZennoRioWebPageActivity")
public class ZennoRioWebPageActivity extends GamerWebPageActivity implements EmptyViewCallback {

    @Override
    public void injectParams() {
        // Params are injected against the parent class, so the route fields declared in
        // GamerWebPageActivity are filled.
        Router.injectParams(this, GamerWebPageActivity.class);
    }

    @Override
    public void registerJsHandlers(JsHandlerRegistry registry, BridgeWebView webView) {
        // Adds the cloud-game JS handler bound to this page's WebView.
        registry.register(new ZennoRioJsHandler(this, webView));
    }

    @Override
    public void onEmptyWidgetInflate(View view) {
        EmptyViewHelper.inflateEmptyView(ZennoRioWebPageActivity.this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(View view) {
        EmptyViewHelper.inflateServerLogicErrorView(ZennoRioWebPageActivity.this, view);
    }
}
