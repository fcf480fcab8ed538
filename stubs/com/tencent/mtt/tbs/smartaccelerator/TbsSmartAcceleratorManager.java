// Stand-in for com.tencent.mtt.tbs.smartaccelerator.TbsSmartAcceleratorManager, the TBS (X5) page
// preloader. There is no X5 core here: the user agent given is the platform's default HTTP agent, and
// a preload request is dropped (the page loads when it is opened).
package com.tencent.mtt.tbs.smartaccelerator;

import java.util.Map;

public class TbsSmartAcceleratorManager {

    /** Told whether a preload was made. */
    public interface PreloadCallback {
        void onResult(boolean preloaded);
    }

    public static class WebViewProvider {
        public void getX5UA(X5UACallback callback) {
            callback.onUAResult(System.getProperty("http.agent"));
        }
    }

    public static class SmartPreLoader {
        public void requestPreload(String url, Map<String, String> headers, PreloadCallback callback) {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    private static final WebViewProvider PROVIDER = new WebViewProvider();
    private static final SmartPreLoader PRELOADER = new SmartPreLoader();

    private TbsSmartAcceleratorManager() {
    }

    public static WebViewProvider getTbsWebViewProvider() {
        return PROVIDER;
    }

    public static SmartPreLoader getTbsSmartPreLoader() {
        return PRELOADER;
    }
}
