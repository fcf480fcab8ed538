/*
 * Handles the "bizNotify" call by posting its raw payload to H5BizLiveData and replying
 * {"result":1} at once. It then parses the payload, and when event is "cloud_game" and scene is
 * "restart" it finishes the host page.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.xfcg.biz.base.H5BizLiveData;
import com.tencent.xfcg.biz.base.H5BizNotification;
import com.tencent.xfcg.biz.ui.web.JsBridgeHost;

public class JsBridgeCmdBizNotify extends JsBridgeCmd
{
    public JsBridgeCmdBizNotify(JsBridgeHost host, BridgeWebView bridgeWebView)
    {
        super(host, bridgeWebView);
    }

    @Override
    public void cmdProcess()
    {
        H5BizLiveData.get().postValue(cmdData());
        // 直接返回成功
        cmdDefaultResult(1);

        // A payload that doesn't parse leaves biz null, and the host stays open.
        H5BizNotification biz = JsonUtil.fromJson2(cmdData(), H5BizNotification.class);
        if (biz != null && "cloud_game".equals(biz.event) && "restart".equals(biz.scene))
        {
            // 进程重启了
            mHost.finish();
        }
    }

    @Override
    public String cmdName()
    {
        return "bizNotify";
    }
}
