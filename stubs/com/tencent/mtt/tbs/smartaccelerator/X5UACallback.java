// Stand-in for com.tencent.mtt.tbs.smartaccelerator.X5UACallback (TBS smart accelerator): receives the
// user agent the web core uses.
package com.tencent.mtt.tbs.smartaccelerator;

public interface X5UACallback {
    void onUAResult(String ua);
}
