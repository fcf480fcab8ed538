// Stand-in for the Monet video post-processing SDK's com.tencent.monet.module.MonetModuleChain: the ordered list of single-input modules a processor runs.
package com.tencent.monet.module;

import com.tencent.monet.api.module.IMonetSingleInputModule;

import java.util.ArrayList;
import java.util.List;

public class MonetModuleChain implements IMonetSingleInputModule {

    private final List<IMonetSingleInputModule> modules = new ArrayList<>();

    public synchronized void addSingleModule(IMonetSingleInputModule module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    public synchronized void removeSingleModule(IMonetSingleInputModule module) {
        modules.remove(module);
    }

    public synchronized List<IMonetSingleInputModule> getModules() {
        return new ArrayList<>(modules);
    }
}
