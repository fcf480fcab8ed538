/*
 * Base for video effects that wrap one Monet single-input module, created through the SDK proxy
 * factory on the first getOrCreateModule call and then reused; subclasses supply only the module
 * name.
 */
package com.tencent.qqlive.tvkplayer.postprocess.monet;

import androidx.annotation.NonNull;

import com.tencent.monet.api.MonetContext;
import com.tencent.monet.api.MonetSDK;
import com.tencent.monet.api.module.IMonetModule;

public abstract class MonetModuleFx {

    public IMonetModule module;

    /**
     * The module is created once, from the first context given, and later calls return that
     * instance even if they pass a different context.
     */
    public IMonetModule getOrCreateModule(@NonNull final MonetContext context) {
        if (module == null) {
            module = MonetSDK.createMonetProxyFactory().createSingleInputModule(context, getModuleName());
        }
        return module;
    }

    /**
     * 获取要创建的Monet模块名
     */
    public abstract String getModuleName();
}
