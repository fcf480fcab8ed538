/*
 * Passes the page's bizNotify data on inside the app, then confirms the call with a default result
 * of 1.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.web.H5BizLiveData;
import com.tencent.gamermm.web.H5BizObservable;

public class JsBridgeCmdBizNotify extends JsBridgeCmd {
    public JsBridgeCmdBizNotify(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String cmdName() {
        return "bizNotify";
    }

    @Override
    public void cmdProcess() {
        //观察者通知
        H5BizObservable.get().notifyAllObservers(cmdData());
        //LiveData 通知
        H5BizLiveData.get().postValue(cmdData());
        //js 返回
        cmdDefaultResult(1);
    }
}
