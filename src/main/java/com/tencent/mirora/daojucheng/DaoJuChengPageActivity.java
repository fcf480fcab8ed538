/*
 * Hosts a web page inside the shared web activity and adds an order button with an unread-order
 * dot. The page talks back through four JS bridge commands. These can fetch the newest order,
 * toggle the navigation bar, block the system back key and record the newest buy time. The field
 * lastOrderTime is shared by the bridge commands, refreshOrderState and the order button. The buy
 * time saved under KEY_USER_LAST_ORDER_TIME for the current account is compared with the newest
 * order to decide the dot's state.
 */
package com.tencent.mirora.daojucheng;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.web.GamerWebPageActivity;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import app.api.GamerApi;
import app.core.AppNavigation;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;
import app.base.state.PageViewDefaults;
import app.web.bridge.cmd.JsBridgeCmdRegistry;
import app.web.WebViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(
        value = "mirora://native.page.DaoJuChengPage",
        stringParams = {"urlOrData", "title"},
        booleanParams = {"follow_h5_title", "enable_browser"}
)
public class DaoJuChengPageActivity extends GamerWebPageActivity {
    // Only the enableBackPressed command changes this; while false, the system back key does
    // nothing.
    public boolean backPressEnabled = true;
    // Stays empty until refreshOrderState or updateLastOrder fills it, and an empty value is never
    // written to storage by the order button.
    public String lastOrderTime = "";

    @Override
    public void injectParams() {
        // Passing the parent class makes the route parameters go to the fields the parent
        // declares.
        Router.injectParams(this, GamerWebPageActivity.class);
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return v -> {
            // Toolbar back walks the web history first and only then leaves the page.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                // Calls the parent's handler directly, so toolbar back still closes the page even
                // when backPressEnabled is false.
                DaoJuChengPageActivity.super.onBackPressed();
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (backPressEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // The layout may have no order button, in which case no listener is set.
        View view = VH().getView(R.id.order_button);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VH().setGone(R.id.order_dot, false);
                    if (!TextUtils.isEmpty(lastOrderTime)) {
                        // Saving the newest seen buy time makes the next refreshOrderState find
                        // equal times, so the dot stays in the same state as set here until a
                        // newer order arrives.
                        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(),
                                "KEY_USER_LAST_ORDER_TIME", lastOrderTime);
                    }
                    WebViewHelper.loadWhiteListUrl(webView, AppNavigation.getUrlApi().openMidasOrders());
                    new EventTracker("mine_gameshop", "1").addParam("action", "1").track();
                }
            });
        }
    }

    @Override
    public void bindMidasBridge(JsBridgeCmdRegistry cmdRegistry, BridgeWebView webView) {
        // Runs the parent first so its own commands are registered before these four.
        super.bindMidasBridge(cmdRegistry, webView);
        cmdRegistry.addCmd(new JsBridgeCmd(DaoJuChengPageActivity.this, webView) {

            @Override
            public String getCmdName() {
                return "showOrderButton";
            }

            @Override
            public void execute() {
                try {
                    GULog.w("daojucheng", "showOrderButton: " + getData());
                    JSONObject data = new JSONObject(getData());
                    if (data.has("show")) {
                        // JSONObject.getInt accepts a numeric string such as "1"; a non-numeric
                        // value throws, and the catch replies 0.
                        int show = data.getInt("show");
                        // The reply goes out before the order list is fetched, because
                        // refreshOrderState only starts an asynchronous request.
                        replyCode(1);
                        if (show == 1) {
                            // Any value other than 1 gets the success reply without touching the
                            // dot.
                            refreshOrderState();
                        }
                    }
                } catch (JSONException e) {
                    GULog.e("ufo", e.getMessage(), e);
                    replyCode(0);
                }
            }
        });

        cmdRegistry.addCmd(new JsBridgeCmd(DaoJuChengPageActivity.this, webView) {
            @Override
            public String getCmdName() {
                return "showNavigation";
            }

            @Override
            public void execute() {
                try {
                    JSONObject data = new JSONObject(getData());
                    // If "show" is missing, no reply code is sent at all; the same holds for the
                    // other commands' keys.
                    if (data.has("show")) {
                        int show = data.getInt("show");
                        VH().setGone(R.id.toolbar_navigation, show == 1);
                        replyCode(1);
                    }
                } catch (JSONException e) {
                    GULog.e("ufo", e.getMessage(), e);
                    replyCode(0);
                }
            }
        });

        cmdRegistry.addCmd(new JsBridgeCmd(DaoJuChengPageActivity.this, webView) {
            @Override
            public String getCmdName() {
                return "enableBackPressed";
            }

            @Override
            public void execute() {
                try {
                    JSONObject data = new JSONObject(getData());
                    if (data.has("enable")) {
                        int enable = data.getInt("enable");
                        // Only 1 enables back; for example enable 0 or 2 both leave
                        // backPressEnabled false.
                        backPressEnabled = (enable == 1);
                        replyCode(1);
                    }
                } catch (JSONException e) {
                    GULog.e("ufo", e.getMessage(), e);
                    replyCode(0);
                }
            }
        });

        cmdRegistry.addCmd(new JsBridgeCmd(DaoJuChengPageActivity.this, webView) {
            @Override
            public String getCmdName() {
                return "updateLastOrder";
            }

            @Override
            public void execute() {
                try {
                    JSONObject data = new JSONObject(getData());
                    if (data.has("dtBuyTime")) {
                        // Also kept in memory so a later tap on the order button writes the same
                        // time again.
                        lastOrderTime = data.getString("dtBuyTime");
                        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(), 
                                                                "KEY_USER_LAST_ORDER_TIME", lastOrderTime);
                        replyCode(1);
                    }
                } catch (JSONException e) {
                    GULog.e("ufo", e.getMessage(), e);
                    replyCode(0);
                }
            }
        });
    }

    // Loads the latest order and shows the order dot when its buy time differs from the stored one.
    public final void refreshOrderState() {
        // The request runs on an IO thread and its result is delivered on the main thread, where
        // VH() changes views. The subscription is handed to the activity through addSubscription.
        addSubscription(
                GamerApi.getInstance().newGraphQlReq().getDjcOrderList(1, 0, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<String>() {
                            @Override
                            public void onNext(String response) {
                                try {
                                    GULog.i("ufo", "response: " + response);
                                    // An empty list makes getJSONObject(0) throw JSONException,
                                    // which lands in the catch below.
                                    JSONObject firstOrder = new JSONObject(response).getJSONObject("result")
                                            .getJSONObject("data").getJSONArray("list").getJSONObject(0);

                                    if (firstOrder != null) {
                                        String dtBuyTime = firstOrder.getString("dtBuyTime");
                                        lastOrderTime = dtBuyTime;
                                        String accountId = GamerProvider.provideAuth().getAccountId();
                                        String lastReadOrder = GamerProvider.provideStorage().getStringStorage(
                                                accountId, "KEY_USER_LAST_ORDER_TIME", "");
                                        // For example, if the stored time is "T1" and the newest
                                        // order has "T2", the flag is true, matching the method
                                        // comment's dot-shown case. A first visit compares against
                                        // the default "" and also gives true.
                                        VH().setGone(R.id.order_dot, !lastReadOrder.equals(dtBuyTime));
                                    }
                                } catch (JSONException e) {
                                    GULog.e("ufo", e.getMessage(), e);
                                    // A response in an unexpected shape is handled like the
                                    // failed-request path below.
                                    VH().setGone(R.id.order_dot, false);
                                }
                            }

                            @Override
                            public void onErrorHappen(HttpRespError error) {
                                super.onErrorHappen(error);
                                // Runs after the base subscriber's own error handling.
                                VH().setGone(R.id.order_dot, false);
                            }
                        })
        );
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        // Empty-state setup is left to the shared page defaults.
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        // Server-error view setup is likewise delegated to the shared defaults.
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }
}
