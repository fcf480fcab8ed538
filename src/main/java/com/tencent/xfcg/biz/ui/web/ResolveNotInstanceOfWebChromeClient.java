/*
 * Web chrome client that opens an image chooser by navigating, through the host behavior proxy, to
 * a chooser route built for maxFiles. It passes the fragment and request code so the picked result
 * comes back to that fragment.
 */
package com.tencent.xfcg.biz.ui.web;

import androidx.fragment.app.Fragment;

import com.tencent.xfcg.biz.util.RouterManager;
import com.tencent.xfcg.loader.api.XfCgHostBehavior;
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy;

public class ResolveNotInstanceOfWebChromeClient extends AbstractWebChromeClient {

    public ResolveNotInstanceOfWebChromeClient(Fragment fragment, boolean enableMidas) {
        super(fragment, enableMidas);
    }

    @Override
    protected void onOpenImageChooser(int maxFiles, final int requestCode) {

        XfCgHostBehaviorProxy.get().navigate(new XfCgHostBehavior.Navigator(mFragment,
                RouterManager.buildImageChooseUrl(maxFiles)).setRequestCode(requestCode));

    }
}
