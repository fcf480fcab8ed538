/*
 * Receives the engine's view-creation callbacks for one show and passes them back to the
 * controller. A view that arrives with code 9000 is wired into the controller, its event center
 * and the close and bridge handlers, and exposure checking is started on the UI thread. Any other
 * view result, or an initialise error, ends the show through notifyShowError, while
 * onViewInitialized reports metrics and signals success.
 */
package com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd;

import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.plugin.Metric.MetricReporter;
import com.qq.e.comm.plugin.nativeadunified.UnifiedAdReporter;
import com.qq.e.comm.plugin.nativeadunified.handler.CommonMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.UnifiedNativeAdMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.listener.NativeAdError;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.mosaic.MosaicEventCenter;
import com.tencent.ams.mosaic.jsengine.JSEngine;

public class MosaicViewCreateListener implements DKEngine.OnViewCreateListener {
    public final MosaicUnifiedNativeAdController controller;
    public final DKMosaicEngine engine;
    public final NativeAdContainer container;

    public MosaicViewCreateListener(MosaicUnifiedNativeAdController controller, DKMosaicEngine engine, NativeAdContainer container) {
        this.controller = controller;
        this.engine = engine;
        this.container = container;
    }



    /**
     * Null-safe walk from engine to JS engine to event center; any missing link gives null.
     */
    private MosaicEventCenter getEventCenter(DKMosaicEngine engine) {
        if (engine == null) return null;
        JSEngine jsEngine = engine.getJsEngine();
        return jsEngine != null ? jsEngine.getEventCenter() : null;
    }

    /**
     * Set from the elapsed-real-time clock when view creation starts.
     */
    public long createStartTime;
    @Override
    public void onViewCreate(View view, int errorCode) {
        LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewCreate view: " + view + ", code:" + errorCode);
        // Both a view and code 9000 are required; a view with any other code is treated as a
        // failure with error 105.
        if (view != null && errorCode == 9000) {
            controller.setContainerView(view);                        // 设置容器视图

            MosaicEventCenter eventCenter = getEventCenter(engine);          // 获取事件中心
            controller.setEventCenter(eventCenter);                   // 设置事件中心

            // 设置CloseHandler视图
            UnifiedNativeAdMethodHandler closeHandler = controller.getCloseHandler();
            if (closeHandler != null) {
                closeHandler.view = view;
            }
            // 传递视图
            CommonMethodHandler bridgeHandler = controller.getBridgeHandler();
            if (bridgeHandler != null) {
                bridgeHandler.setView(view);
            }
            // Registering the controller here is what lets its onEvent receive JS failure events;
            // without an event center it receives none.
            if (controller.getEventCenter() != null) {
                controller.getEventCenter().registerHandler(controller);
            }
            // 只有当容器视图存在时才启动曝光检查
            DynamicUtils.runOnUiThread(new StartCheckRunnable(this));


        } else {
            MosaicUnifiedNativeAdController.getLogger().logError("MosaicUnifiedNativeAdController: view create failed, errorCode=" + errorCode);
            NativeAdError error = new NativeAdError(105, "view create error!");
            controller.notifyShowError(error);
        }
    }

    @Override
    public boolean onInterceptViewCreate(View view, int i, Runnable runnable) {
        return false;
    }

    @Override
    public void onViewCreateStart() {
        createStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onViewLoadComplete() {
        LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewLoadComplete");
    }

    /**
     * The failure metrics are reported before notifyShowError runs, so they are sent even though
     * that call goes on to clear the controller.
     */
    @Override
    public void onViewInitializeError(int i) {
        LogUtil.w("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewInitializeError: " + i);
        NativeAdError error = new NativeAdError(106, i, "on view initialize error!");
        UnifiedAdReporter.report(1600005, controller.getAdData());
        MetricReporter.report(30100L, controller.getAdId(), 1L, 0L);
        controller.notifyShowError(error);
    }

    @Override
    public void onViewInitialized() {
        LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewInitialized");
        UnifiedAdReporter.report(1600004, controller.getAdData());
        MetricReporter.report(30099L, controller.getAdId(), 1L, 0L);
        controller.onShowSuccess();
    }
}
