/*
 * Handles "liveStreamingSendMobileCode". It parses mobileNumber and an optional zoneCode from the
 * page's JSON, rejects an empty number with ret -1, and asks ZennoRioLiveAccountManager to send a
 * code. The manager's success callback replies with ret 0 and cooldownSec, and its failure
 * callback replies with ret -1 and the manager's message. Unparseable data replies with ret -2.
 */
package com.tencent.mirora.zennorio.live.account;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;
import app.web.bridge.cmd.BridgeHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送直播用的手机验证码
 */
public class JsBridgeCmdCgLiveSendMobileCode extends JsBridgeCmd {

    public JsBridgeCmdCgLiveSendMobileCode(BridgeHost host, BridgeWebView view) {
        super(host, view);
    }

    /**
     * Shared reply object; onCmdFail sets only ret and msg, so result stays null unless a success
     * filled it.
     */
    JsBridgeCmdResult<SendMobileCodeResult> sendMobileCodeResult = new JsBridgeCmdResult<>();

    @Override
    public String getCmdName() {
        return "liveStreamingSendMobileCode";
    }

    static class SendMobileCodeResult {
        /**
         * Seconds value passed through unchanged from the manager's success callback.
         */
        public int cooldownSec;
    }

    @Override
    public void execute() {
        try {
            JSONObject jsonObject = new JSONObject(getData());
            String phoneNumber = jsonObject.has("mobileNumber") ? jsonObject.getString("mobileNumber") : "";
            // zoneCode is not checked and is forwarded even when empty.
            String phoneCountryCode =jsonObject.has("zoneCode") ?  jsonObject.getString("zoneCode"):"";
            if (StringUtil.isEmpty(phoneNumber)) {
                onCmdFail(-1, "无效的手机号");
                return;
            }
            // The reply is sent later from whichever listener method the manager calls.
            ZennoRioLiveAccountManager.get().sendLiveMobileCode(phoneNumber, phoneCountryCode, new ZennoRioLiveAccountManager.SendLiveMobileCodeResultListener() {
                @Override
                public void onSendLiveMobileCodeOk(int cooldownSec) {
                    onCmdSuccess(cooldownSec);
                }

                @Override
                public void onSendLiveMobileCodeFail(String msg) {
                    onCmdFail(-1, msg);
                }
            });

        } catch (JSONException e) {
            GULog.w("ufo","无法获得云游戏直播的手机验证码"+e.getMessage());

            e.printStackTrace();
            // ret -2 separates parse failures from the -1 used for an empty number or a manager
            // failure.
            onCmdFail(-2, "发送手机验证码失败");

        }
    }
    private void onCmdSuccess(int cooldownSec) {

        sendMobileCodeResult.ret = 0;
        sendMobileCodeResult.msg = "success";
        sendMobileCodeResult.result = new SendMobileCodeResult();
        sendMobileCodeResult.result.cooldownSec = cooldownSec;

        Gson gson = new Gson();
        String gsonString = gson.toJson(sendMobileCodeResult);
        reply(gsonString);
    }
    /**
     * Reuses the shared result object, so the failure JSON carries ret i and msg.
     */
    private void onCmdFail(int i, String msg) {
        sendMobileCodeResult.ret = i;
        sendMobileCodeResult.msg = msg;
        Gson gson = new Gson();
        String gsonString = gson.toJson(sendMobileCodeResult);
        reply(gsonString);
    }
}
