/*
 * Answers getUserDeviceInfo asynchronously. The person-protect info is refreshed on an RxJava io
 * thread, and on the main thread the result is wrapped with ret 0 and msg "success" and sent as
 * JSON.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.monitor.PersonProtectInfoHolder;
import com.tencent.gamermm.monitor.bean.PersonProtectInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JsBridgeCmdGetUserDeviceInfo extends JsBridgeCmd {

    /**
     * One wrapper per command instance, overwritten on each successful refresh.
     */
    JsBridgeCmdResult<PersonProtectInfo> createAccountResult=new JsBridgeCmdResult<>();

    public JsBridgeCmdGetUserDeviceInfo(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        getDeviceInfo();
    }

    @Override
    public String cmdName() {
        return "getUserDeviceInfo";
    }

    private void getDeviceInfo() {
        // Only the success callback calls cmdResult, so a failed refresh goes to the empty error
        // handler and sends nothing to the page.
        Observable.fromCallable(() -> PersonProtectInfoHolder.get().refresh(mHost.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    createAccountResult.ret = 0;
                    createAccountResult.msg = "success";
                    createAccountResult.result = result;
                    cmdResult(JsonUtil.toJson(createAccountResult));
                }, throwable -> {
                })
                ;
    }
}
