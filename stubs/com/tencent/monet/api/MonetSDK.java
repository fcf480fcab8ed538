// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.MonetSDK. The GPU renderer is not rebuilt here: the SDK cannot start
// (initSDK answers false), its processors make no render context, and the only module it makes is the
// plain MonetModuleChain list; configs and the log listener are kept.
package com.tencent.monet.api;

import android.content.Context;

import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;
import com.tencent.monet.module.MonetModuleChain;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonetSDK {

    private static final Map<String, Object> CONFIGS = new ConcurrentHashMap<>();
    private static volatile IMonetLogListener logListener;

    private MonetSDK() {
    }

    /** There is no renderer to start. */
    public static boolean initSDK(Context context) {
        return false;
    }

    public static void addMonetConfig(String name, Object config) {
        CONFIGS.put(name, config);
    }

    public static void setLogListener(IMonetLogListener listener) {
        logListener = listener;
    }

    public static IMonetProxyFactory createMonetProxyFactory() {
        return new IMonetProxyFactory() {
            @Override
            public IMonetProcessor createMonetProcessor() {
                return new IMonetProcessor() {
                    @Override
                    public MonetContext initialize() {
                        return null;
                    }

                    @Override
                    public void loadModule(MonetModuleChain chain, IMonetSurfaceInputStream input,
                                           IMonetSurfaceOutputStream output) {
                    }

                    @Override
                    public void updateModule(MonetModuleChain chain) {
                    }

                    @Override
                    public void run() {
                    }

                    @Override
                    public void destroy() {
                    }
                };
            }

            @Override
            public IMonetSurfaceInputStream createSurfaceInputStream(MonetContext context) {
                return null;
            }

            @Override
            public IMonetSurfaceOutputStream createSurfaceOutputStream(MonetContext context) {
                return null;
            }

            @Override
            public IMonetSingleInputModule createSingleInputModule(MonetContext context, String moduleName) {
                return "MonetModuleChain".equals(moduleName) ? new MonetModuleChain() : null;
            }
        };
    }
}
