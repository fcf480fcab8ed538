/*
 * Handles "liveStreamingFaceIdentify", which the page sends after face verification. It reads the
 * outcome code and order number; on code "0" it asks ZennoRioLiveAccountManager for that order's
 * real-name verification result. Success replies with ret 0 and loads the result page with uid,
 * nickname and avatar. Every failure replies with a ret code, shows a toast and reloads the
 * create-account page. A missing code defaults to "-1", so an absent code counts as a failure.
 */
package com.tencent.mirora.zennorio.live.account;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveConfig;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;
import app.web.bridge.cmd.BridgeHost;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeCmdCgLiveFaceIdentify extends JsBridgeCmd {
    public JsBridgeCmdCgLiveFaceIdentify(BridgeHost host, BridgeWebView view) {
        super(host, view);
    }

    /**
     * Void result, so replies carry only ret and msg.
     */
    JsBridgeCmdResult<Void> faceIdentifyResult = new JsBridgeCmdResult<>();

    @Override
    public void execute(){
        try {
            JSONObject jsonObject = new JSONObject(getData());
            String code = jsonObject.has("code") ? jsonObject.getString("code") : "-1";
            String orderNo = jsonObject.has("orderNo") ? jsonObject.getString("orderNo") : "";
            String h5faceId = jsonObject.has("h5faceId") ? jsonObject.getString("h5faceId") : "";
            String newSignature = jsonObject.has("newSignature") ? jsonObject.getString("newSignature") : "";
            String liveRate = jsonObject.has("liveRate") ? jsonObject.getString("liveRate") : "";
            // The order number is checked first, so a missing orderNo fails even when code is "0".
            if (StringUtil.isEmpty(orderNo)) {
                onCmdFail(-1, "无效的订单号");
                return;
            }
            // Only the exact string "0" counts: {"code":"0","orderNo":"X"} queries the manager,
            // while {"code":"1","orderNo":"X"} fails locally with ret -1.
            if ("0".equals(code)) {
                //人脸识别成功
                ZennoRioLiveAccountManager.get().queryRealNameVerifyResult(orderNo, new ZennoRioLiveAccountManager.CreateLiveAccountResultListener() {
                            @Override
                            public void onCreateLiveAccountOk(String platUid, String platNickname, String platFaceUrl) {
                                onCmdSuccess(platUid, platNickname, platFaceUrl);
                            }

                            // This callback is empty, so this outcome sends no reply and causes no
                            // navigation.
                            @Override
                            public void onCreateLiveAccountNeedFaceIdentify(String h5faceId, String orderNo, String webankAppId, String version, String nonce, String userId, String sign) {

                            }

                            @Override
                            public void onCreateLiveAccountFail(String msg) {
                                onCmdFail(-1, msg);
                            }
                        });

            } else {
                //人脸识别失败，告知用户
                onCmdFail(-1, "人脸识别失败");
            }

        } catch (JSONException e) {
            GULog.w("ufo", "人脸识别失败: " + e.getMessage());

            e.printStackTrace();
            // ret -2 marks unparseable data, apart from the -1 used for every other failure here.
            onCmdFail(-2, "人脸识别失败");

        }

    }

    private void onCmdSuccess(String platUid, String platNickname, String platFaceUrl) {

        faceIdentifyResult.ret = 0;
        faceIdentifyResult.msg = "success";

        Gson gson = new Gson();
        String gsonString = gson.toJson(faceIdentifyResult);
        // The reply is sent before the WebView is pointed at the result page.
        reply(gsonString);
        //跳转直播H5，参数有平台UID,平台昵称,平台头像
        host.loadUrlOrData(ZennoRioLiveConfig.getLiveCreateAccountResultH5Url(platUid, platNickname, platFaceUrl), "直播账号创建成功");

    }
    /**
     * Besides replying, it shows msg as a toast and reloads the create-account page, so every
     * failure returns the user to the start.
     */
    private void onCmdFail(int ret, String msg) {
        faceIdentifyResult.ret = ret;
        faceIdentifyResult.msg = msg;

        Gson gson = new Gson();
        String gsonString = gson.toJson(faceIdentifyResult);
        reply(gsonString);
        LibraryHelper.showToast(msg);
        //重新跳转到创建直播账号的界面
        host.loadUrlOrData(ZennoRioLiveConfig.getLiveCreateAccountH5Url(), "创建直播账号");
    }

    @Override
    public String getCmdName() {
        return "liveStreamingFaceIdentify";
    }
}
