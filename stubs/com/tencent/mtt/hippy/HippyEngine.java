// Stand-in for the Hippy JS engine's com.tencent.mtt.hippy.HippyEngine: the JS engine that runs dynamic ad pages. The engine is a
// host program that is not rebuilt here; only its start-up parameters are kept for the app to fill.
package com.tencent.mtt.hippy;

import java.util.List;

public abstract class HippyEngine {

    /** Settings of the V8 runtime. */
    public static class V8InitParams {
        public long initialHeapSize;
        public long maximumHeapSize;
    }

    /** What the engine starts with. */
    public static class EngineInitParams {
        public boolean debugMode;
        public boolean enableLog;
        public String debugServerHost = "localhost:38989";
        public List<HippyAPIProvider> providers;
        public V8InitParams v8InitParams;
    }
}
