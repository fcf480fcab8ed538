/*
 * Handles the "closeWebPage" call by finishing the host and then replying "0" to the page.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.xfcg.biz.ui.web.JsBridgeHost;

public class JsBridgeCmdClosePage extends JsBridgeCmd
{
    public JsBridgeCmdClosePage(JsBridgeHost activity, BridgeWebView bridgeWebView)
    {
        super(activity, bridgeWebView);
    }

    @Override
    public void cmdProcess()
    {
        mHost.finish();
        cmdResult("0");
    }

    @Override
    public String cmdName()
    {
        return "closeWebPage";
    }
}
