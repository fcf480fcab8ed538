// Stand-in for the Hippy JS engine's com.tencent.mtt.hippy.HippyAPIProvider: hands the engine the app's native modules.
package com.tencent.mtt.hippy;

public interface HippyAPIProvider {
}
