// Stand-in for the Hippy JS engine's com.tencent.mtt.hippy.modules.Promise: settles a page's call to a native module.
package com.tencent.mtt.hippy.modules;

public interface Promise {
    void resolve(Object value);

    void reject(Object error);
}
