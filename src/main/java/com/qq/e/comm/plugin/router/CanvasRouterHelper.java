/*
 * Exposes canvas ad features through one shared presenter, registered under PublicApi.CanvasApi.
 * Loading, preloading and setup are forwarded to CanvasLoader, CanvasPreloader and
 * CanvasAdapterManager. getCanvasView builds an AdCanvasView from ad JSON. The scroll and
 * lifecycle methods accept any View and act only when it is an AdCanvasView, which is what
 * getCanvasView returns.
 */
package com.qq.e.comm.plugin.router;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.canvas.ad.CanvasAd;
import com.qq.e.comm.plugin.canvas.adapter.CanvasAdapterManager;
import com.qq.e.comm.plugin.canvas.CanvasPageNodeUtils;
import com.qq.e.comm.plugin.canvas.CanvasLoader;
import com.qq.e.comm.plugin.canvas.ad.preload.CanvasPreloader;
import com.tencent.ad.tangram.views.canvas.AdCanvasData;
import com.tencent.ad.tangram.views.canvas.AdCanvasDataBuilderV2;
import com.tencent.ad.tangram.views.canvas.framework.AdCanvasView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanvasRouterHelper {
    /**
     * The constructor is private, so this field is the single instance.
     */
    public static CanvasPresenter canvasPresenter = new CanvasPresenter();

    public static class CanvasPresenter extends BasePresenter implements PublicApi.CanvasApi {

        private CanvasPresenter() {}

        @Override
        public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
            Map<Class<? extends ModuleApi>, ModuleApi> map = new HashMap<>();
            map.put(PublicApi.CanvasApi.class, this);
            return map;
        }

        @Override
        public boolean dealCanvasAd(Context context, JSONObject gdtAdObj, boolean openPreloadFallback) {
            // Only the success flag of the load result is returned.
            return CanvasLoader.load(context, gdtAdObj, openPreloadFallback).isSuccess();
        }

        @Override
        public void preload(JSONArray gdtJSONArray, String trackID) {
            CanvasPreloader.preload(gdtJSONArray, trackID);
        }

        @Override
        public void initForCanvas(final Context context, final JSONObject gdtAdObj, final String trackID, final boolean openPreload) {
            CanvasLoader.init(context, gdtAdObj, trackID, openPreload);
        }

        @Override
        public void initForGdtManager(Context context) {
            // Initializes the adapter manager with the application context taken from
            // GDTADManager, together with a new CanvasAdapterListener.
            CanvasAdapterManager.getInstance().init(GDTADManager.getInstance().getAppContext().getApplicationContext(),
                    new CanvasAdapterManager.CanvasAdapterListener());
        }

        @Override
        public FrameLayout getCanvasView(Activity activity, JSONObject adObj, boolean supportSwipe,
                boolean showShare) {
            // Returns null when the canvas data cannot be built or is not valid, so callers must
            // handle a missing view. The data is built with the application context, while the
            // view itself is created with the activity.
            CanvasAd gdtAd = new CanvasAd(adObj);
            AdCanvasData data = AdCanvasDataBuilderV2.build(activity.getApplicationContext(), gdtAd,
                    gdtAd.getPageNode(), supportSwipe);

            if (data == null || !data.isValid()) {
                return null;
            }

            // The start time is taken after the data has been built, and is handed to the view
            // before its data is set.
            long startTime = System.currentTimeMillis();
            AdCanvasView adCanvasView = new AdCanvasView(activity);
            adCanvasView.setStartTimeMillis(startTime);
            // The bar is hidden only when sharing is not requested. Otherwise the view keeps its
            // own setting.
            if (!showShare) {
                adCanvasView.hideBar();
            }
            adCanvasView.setData(data);
            return adCanvasView;
        }

        @Override
        public int getPageViewScrollY(View canvasView) {
            if (canvasView instanceof AdCanvasView) {
                return ((AdCanvasView) canvasView).getPageViewScrollY();
            }
            // Any view that is not an AdCanvasView, including null, yields Integer.MAX_VALUE
            // instead of a scroll offset.
            return Integer.MAX_VALUE;
        }

        @Override
        public void onBackPressed(View canvasView) {
            // This handler and the lifecycle handlers below ignore any view that is not an
            // AdCanvasView, including null, because instanceof is false for null.
            if (canvasView instanceof AdCanvasView) {
                ((AdCanvasView) canvasView).back();
            }
        }

        @Override
        public void onActivityPause(View canvasView) {
            if (canvasView instanceof AdCanvasView) {
                ((AdCanvasView) canvasView).onActivityPause();
            }
        }

        @Override
        public void onActivityResume(View canvasView) {
            if (canvasView instanceof AdCanvasView) {
                ((AdCanvasView) canvasView).onActivityResume();
            }
        }

        @Override
        public void onActivityDestroy(View canvasView) {
            if (canvasView instanceof AdCanvasView) {
                ((AdCanvasView) canvasView).onActivityDestroy();
            }
        }

        @Override
        public boolean isCanvas(JSONObject adObj) {
            // A new CanvasAd is parsed from the JSON on each call. Both the available check and
            // the canvas-type check must pass.
            CanvasAd gdtAd = new CanvasAd(adObj);
            return gdtAd.isAvailable() && gdtAd.isCanvasType();
        }

        @Deprecated
        @Override
        public int canvasPageNodeHandle(Object pageNode) {
            return CanvasPageNodeUtils.handle(pageNode);
        }
    }
}
