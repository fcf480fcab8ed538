// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.IMonetProcessor: runs a module chain from an input stream to an output stream.
package com.tencent.monet.api;

import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;
import com.tencent.monet.module.MonetModuleChain;

public interface IMonetProcessor {
    /** The processor's render context, or null when none could be made. */
    MonetContext initialize();

    void loadModule(MonetModuleChain chain, IMonetSurfaceInputStream input, IMonetSurfaceOutputStream output);

    void updateModule(MonetModuleChain chain);

    void run();

    void destroy();
}
