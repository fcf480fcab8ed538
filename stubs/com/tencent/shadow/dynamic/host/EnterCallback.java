// Stand-in for the Shadow plugin framework's EnterCallback: what the plugin manager tells its caller
// while it opens a plugin.
package com.tencent.shadow.dynamic.host;

import android.view.View;

public interface EnterCallback {

    void onShowLoadingView(View view);

    void onCloseLoadingView();

    void onEnterComplete();
}
