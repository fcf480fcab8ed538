/*
 * Opens a web page where the user buys a queue membership. The route parameters are injected,
 * checked and turned into pageUrl. Missing values are reported to the monitor, but the page still
 * loads. The three values are saved and restored across recreation. Each notification from
 * WebUrlLiveData sets a result, except for unrelated events, and always finishes the activity.
 */
package com.tencent.mirora.zennorio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.web.H5BizNotification;
import com.tencent.mirora.web.TransparentWebActivity;
import com.tencent.gamermm.interfaze.GamerProvider;

import gamer.lib.base.tools.log.impl.Logger;
import lib.shared.app.CommonUtils;
import app.web.WebUrlLiveData;
import lib.shared.common.ui.mvp.EmptyViewHelper;

/**
 * 排队开通会员页面处理
 * <p>
 * 1. 根据scene选择开通哪种类型的排队
 * 2. 处理开通排队会员的通知：
 * 2.1 通知无法解析；resultCode = Activity.RESULT_CANCELED；
 * 2.2 收到开通排队会员的通知；resultCode = Activity.RESULT_OK;
 */
@Route(value = "mirora://native.page.OrderVipPage",
        stringParams = {"scene", "game_matrix_id"},
        longParams = "game_id")
public class OrderVipActivity extends TransparentWebActivity {

    @InjectParam(keys = "scene")
    public String scene;

    @InjectParam(keys = "game_id")
    public long gameId;

    @InjectParam(keys = "game_matrix_id")
    public String gameMatrixId;


    // Runs the base injection first, then fills this class's routed fields.
    @Override
    public void injectParams() {
        super.injectParams();
        Router.injectParams(this);
    }

    @Override
    public void initParam() {
        super.initParam();
        // A gameId of 0 counts as missing. The problem is only reported, and the URL is built
        // anyway.
        if (TextUtils.isEmpty(gameMatrixId) || TextUtils.isEmpty(scene) || gameId == 0) {
            GamerProvider.providerMonitor().GUMonitorException("exception.vip.queue.game.info.invalid",
                    StringUtil.format("scene=%s, game_id=%d, game_matrix_id=%s", scene, gameId, gameMatrixId), "");
        }
        pageUrl = CommonUtils.getInstance().buildOrderVipUrl(scene, gameId, gameMatrixId, getQueueType());
    }

    @Override
    public boolean enableFullScreen() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved values replace the injected ones and the URL is rebuilt. A
        // missing key falls back to 0 or "", which triggers the report.
        if (savedInstanceState != null) {
            gameId = savedInstanceState.getLong("game_id", 0);
            gameMatrixId = savedInstanceState.getString("game_matrix_id", "");
            scene = savedInstanceState.getString("scene", "");
            if (TextUtils.isEmpty(gameMatrixId) || TextUtils.isEmpty(scene) || gameId == 0) {
                GamerProvider.providerMonitor().GUMonitorException("exception.vip.queue.game.info.invalid",
                        StringUtil.format("scene=%s, game_id=%d, game_matrix_id=%s", scene, gameId, gameMatrixId), "");
            }
            pageUrl = CommonUtils.getInstance().buildOrderVipUrl(scene, gameId, gameMatrixId, getQueueType());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back.
        outState.putCharSequence("scene", scene);
        outState.putCharSequence("game_matrix_id", gameMatrixId);
        outState.putLong("game_id", gameId);
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        // The observer is bound to this activity's lifecycle, so it stops when the activity is
        // destroyed.
        WebUrlLiveData.getInstance().observe(this, json -> handleNotification(json));
    }

    // "vip_60fps" selects "1_3_60z". Any other scene, including null, selects "1_3_queue".
    public final String getQueueType() {
        return TextUtils.equals(scene, "vip_60fps")
                ? "1_3_60z" : "1_3_queue";
    }

    @Override
    public void onEmptyWidgetInflate(View emptyView) {
        EmptyViewHelper.setupEmptyView(this, emptyView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(View serverErrorView) {
        EmptyViewHelper.setupServerErrorView(this, serverErrorView);
    }

    /**
     * 排队开通会员H5通知业务处理
     */
    private void handleNotification(String info) {
        Logger.info("ufo", "排队开通会员通知：" + info);
        H5BizNotification notification = JsonUtil.fromJson2(info, H5BizNotification.class);
        // A notification that cannot be parsed cancels. An "order_vip" event returns its scene and
        // data with RESULT_OK. Any other event sets no result, yet finish still runs.
        if (notification == null) {
            setResult(RESULT_CANCELED, getIntent());
        } else if ("order_vip".equals(notification.event)) {
            getIntent().putExtra("scene", notification.scene);
            getIntent().putExtra("data", notification.data);
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }
}
