/*
 * Answers getUserDeviceInfo by refreshing PersonProtectInfo on an IO thread and replying on the
 * main thread with resultHolder as JSON, where ret is 0, msg is success and result is the
 * refreshed info.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.monitor.PersonProtectInfoHolder;
import com.tencent.gamermm.monitor.bean.PersonProtectInfo;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonProtectInfoCmd extends JsBridgeCmd {
    /**
     * One holder per command instance, reused and overwritten by every successful call.
     */
    public JsBridgeCmdResult<PersonProtectInfo> resultHolder = new JsBridgeCmdResult<>();

    public PersonProtectInfoCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    private void publishResult(PersonProtectInfo info) {
        this.resultHolder.ret = 0;
        this.resultHolder.msg = "success";
        this.resultHolder.result = info;
        reply(JsonUtil.toJson(this.resultHolder));
    }

    @Override
    public void execute() {
        // fromCallable runs the refresh on the IO scheduler, and observeOn brings the info back to
        // the main thread before publishResult calls reply.
        Observable
                .fromCallable(() -> PersonProtectInfoHolder.get().refresh(host.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    publishResult(info);
                }, throwable -> {
                });
    }

    @Override
    public String getCmdName() {
        return "getUserDeviceInfo";
    }
}
