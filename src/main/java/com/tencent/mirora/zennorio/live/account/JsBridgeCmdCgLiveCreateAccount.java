/*
 * Handles the "liveStreamingCreateAccount" bridge command. It reads real-name, ID-card and
 * phone-verification fields from the page's JSON, rejects the call if a required one is empty, and
 * passes the rest to ZennoRioLiveAccountManager. The manager answers through a listener. On
 * success it replies with the platform uid, nickname and avatar. On failure it replies with ret
 * -1. When face identification is needed, it stores seven verification parameters in fields, then
 * either replies with them at once or first goes through a permission request. Every reply is a
 * Gson-serialized JsBridgeCmdResult handed to reply.
 */
package com.tencent.mirora.zennorio.live.account;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.easypermissions.helper.PermissionHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;
import app.web.bridge.cmd.BridgeHost;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeCmdCgLiveCreateAccount extends JsBridgeCmd {
    /**
     * Request code passed both to requestPermissions and to directRequestPermissions, so both
     * requests carry the same code.
     */
    private static final int PERMISSION_QUEST_FACE_VERIFY = 12;
    /**
     * Face-verification parameters copied from onCreateLiveAccountNeedFaceIdentify;
     * onNeedFaceIdentify reads only these fields, so they must be set before it runs.
     */
    private String mH5faceId;
    private String mOrderNo;
    private String mWebankAppId;
    private String mVersion;
    private String mNonce;
    private String mUserId;
    private String mSign;
    /**
     * The same array is checked by hasPermissions and passed to both request calls, so all four
     * are granted or asked for together.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };

    public JsBridgeCmdCgLiveCreateAccount(BridgeHost host, BridgeWebView view) {
        super(host, view);
    }

    @Override
    public String getCmdName() {
        return "liveStreamingCreateAccount";
    }


    /**
     * Shared reply object for success and failure; onCmdFail sets only ret and msg, so a failure
     * reply carries whatever result the object already holds, which is null on a fresh command.
     */
    JsBridgeCmdResult<CreateAccountResult> createAccountResult = new JsBridgeCmdResult<>();

    /**
     * type 0 tells this payload apart from CreateAccountNeedFaceIdentifyResult, whose type is 1,
     * since both go out with ret 0.
     */
    static class CreateAccountResult {
        public int type = 0;
        public String platUid;
        public String platNickname;
        public String platFaceUrl;
    }

    static class CreateAccountNeedFaceIdentifyResult {
        public int type = 1;
        public String h5faceId;
        public String orderNo;
        public String webankAppId;
        public String version;
        public String nonce;
        public String userId;
        public String sign;
    }


    @Override
    public void execute() {
        try {
            // A malformed data string throws JSONException, which skips straight to the catch
            // below.
            JSONObject jsonObject = new JSONObject(getData());
            // Missing keys default to "" (or 0 for cardType) so the single emptiness check below
            // covers them; a cardType that is not a number throws JSONException.
            String realName = jsonObject.has("realName") ? jsonObject.getString("realName") : "";
            int cardType = jsonObject.has("cardType") ? jsonObject.getInt("cardType") : 0;
            String cardNumber = jsonObject.has("cardNumber") ? jsonObject.getString("cardNumber") : "";

            String phoneNumber = jsonObject.has("mobileNumber") ? jsonObject.getString("mobileNumber") : "";
            // zoneCode is optional: it is left out of the emptiness check and forwarded even when
            // empty.
            String phoneCountryCode = jsonObject.has("zoneCode") ? jsonObject.getString("zoneCode") : "";
            String phoneRandCode = jsonObject.has("verifyCode") ? jsonObject.getString("verifyCode") : "";


            // For example, data {"realName":"A","cardNumber":"1","mobileNumber":"2"} fails here,
            // because verifyCode defaults to "".
            if (StringUtil.isEmpty(realName) ||
                    StringUtil.isEmpty(cardNumber) ||
                    StringUtil.isEmpty(phoneNumber) ||
                    StringUtil.isEmpty(phoneRandCode)) {

                onCmdFail(-1, "无效的参数");
                return;
            }


            ZennoRioLiveAccountManager.get().createLiveAccountIfNecessary(realName,
                    cardType, cardNumber, phoneNumber, phoneCountryCode, phoneRandCode, new ZennoRioLiveAccountManager.CreateLiveAccountResultListener() {
                        @Override
                        public void onCreateLiveAccountOk(String platUid, String platNickname, String platFaceUrl) {
                            onCmdSuccess(platUid, platNickname, platFaceUrl);
                        }

                        @Override
                        public void onCreateLiveAccountNeedFaceIdentify(String h5faceId, String orderNo, String webankAppId, String version, String nonce, String userId, String sign) {
                            // Stored before the permission check because the permission path does
                            // not reply here, and a later onNeedFaceIdentify call has only these
                            // fields to work from.
                            mH5faceId = h5faceId;
                            mOrderNo = orderNo;
                            mWebankAppId = webankAppId;
                            mVersion = version;
                            mNonce = nonce;
                            mUserId = userId;
                            mSign = sign;
                            // With all four permissions already granted, the parameters go back to
                            // the page at once.
                            if (EasyPermissions.hasPermissions(host.getContext(), permissions)) {
                                onNeedFaceIdentify();
                            } else {
                                checkPermissionsForFaceIdentify();
                            }

                        }

                        @Override
                        public void onCreateLiveAccountFail(String msg) {

                            onCmdFail(-1, msg);
                        }
                    });

        } catch (JSONException e) {
            GULog.w("ufo", "无法创建直播的账号" + e.getMessage());

            e.printStackTrace();
        }
    }

    private void onCmdSuccess(String platUid, String platNickname, String platFaceUrl
    ) {

        // A fresh CreateAccountResult keeps type 0, marking this as the account-created reply.
        createAccountResult.ret = 0;
        createAccountResult.msg = "success";
        createAccountResult.result = new CreateAccountResult();
        createAccountResult.result.platUid = platUid;
        createAccountResult.result.platNickname = platNickname;
        createAccountResult.result.platFaceUrl = platFaceUrl;

        // Gson serializes the wrapper's fields together with the nested result, so the page
        // receives ret, msg and result with type 0 in one JSON string.
        Gson gson = new Gson();
        String gsonString = gson.toJson(createAccountResult);
        reply(gsonString);
    }

    private void checkPermissionsForFaceIdentify() {
        // Reads four stored flags that the dialog's system-prompt branch writes as true together.
        // Each defaults to false, so the combined value stays false until that branch has run, and
        // its negation is passed to requestPermissions.
        boolean isFirstRequest = GamerProvider.provideStorage().getBooleanStorage(null, "KEY_FIRST_REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE", false) &&
                GamerProvider.provideStorage().getBooleanStorage(null, "KEY_FIRST_REQUEST_PERMISSION_CAMERA", false) &&
                GamerProvider.provideStorage().getBooleanStorage(null, "KEY_FIRST_REQUEST_PERMISSION_RECORD_AUDIO", false) &&
                GamerProvider.provideStorage().getBooleanStorage(null, "KEY_FIRST_REQUEST_PERMISSION_READ_PHONE_STATE", false);

        // Repeats the callback's check; if all permissions are held by now, nothing is requested
        // and no reply is sent from this method.
        if (!EasyPermissions.hasPermissions(host.getContext(), permissions)) {
            //无权限
            EasyPermissions.requestPermissions(host.getOwnActivity(), new EasyPermissions.RequestPermissionsListener() {
                // EasyPermissions calls this before requesting, with isRejectedByUser choosing
                // what the main button does. Back and outside touches are disabled below, so the
                // user must press one of the two buttons.
                @Override
                public void beforeRequestPermission(PermissionHelper helper, boolean isRejectedByUser) {
                    //弹出自定义弹窗，指引用户到权限设置界面
                    new GamerCommonDialog.Builder(host.getContext())
                            .setLabel("温馨提示")
                            .setContent("完成账号创建需要相应权限进行实名认证哦")
                            .setMainButton("去设置", (dlg, from) -> {
                                //跳转到应用权限设置
                                if (isRejectedByUser) {
                                    // After a rejection, the app's details settings screen opens
                                    // instead of a system prompt; this path sends no reply.
                                    GULog.i("EasyPermissions", "跳转到应用权限设置");
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", host.getContext().getPackageName(), null));
                                    host.getContext().startActivity(intent);
                                } else {
                                    GULog.i("EasyPermissions", "系统权限弹窗");
                                    // Otherwise the system prompt is shown with the same request
                                    // code, and the four first-request flags are then written.
                                    helper.directRequestPermissions(PERMISSION_QUEST_FACE_VERIFY, permissions);
                                    for (String permission : permissions) {
                                        // WRITE_EXTERNAL_STORAGE is the array's first entry, so
                                        // all four flags are written exactly once per press.
                                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            GamerProvider.provideStorage().putStorage(null, "KEY_FIRST_REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE", true);
                                            GamerProvider.provideStorage().putStorage(null, "KEY_FIRST_REQUEST_PERMISSION_CAMERA", true);
                                            GamerProvider.provideStorage().putStorage(null, "KEY_FIRST_REQUEST_PERMISSION_RECORD_AUDIO", true);
                                            GamerProvider.provideStorage().putStorage(null, "KEY_FIRST_REQUEST_PERMISSION_READ_PHONE_STATE", true);
                                        }
                                    }
                                }
                                // Runs after either branch, so the dialog closes in both cases.
                                dlg.dismiss();
                            })
                            .setSubButton("取消", (dlg, from) -> {
                                //点击取消，关闭模态窗口
                                dlg.dismiss();
                                // Cancel ends the command with ret -1 and this message.
                                onRequestPermissionFail("请先开启视频录制&存储&语音权限后，才能进行人脸识别哟~");
                            })
                            .enableCanceledOnBackPressed(false)
                            .enableCanceledOnTouchOutside(false)
                            .build()
                            .show();
                }

                @Override
                public void onPermissionRequestNotHandled() {
                    // Ends with the same ret -1 message as Cancel when the library leaves the
                    // request unhandled.
                    onRequestPermissionFail("请先开启视频录制&存储&语音权限后，才能进行人脸识别哟~");
                }
            }, !isFirstRequest, PERMISSION_QUEST_FACE_VERIFY, permissions);
        }
    }

    public void onNeedFaceIdentify() {
        // Builds its own result object instead of reusing createAccountResult, because the payload
        // type differs (type 1 with the seven stored parameters).
        JsBridgeCmdResult<CreateAccountNeedFaceIdentifyResult> needFaceInfyResult = new JsBridgeCmdResult<>();
        needFaceInfyResult.ret = 0;
        needFaceInfyResult.msg = "success";
        needFaceInfyResult.result = new CreateAccountNeedFaceIdentifyResult();
        needFaceInfyResult.result.h5faceId = mH5faceId;
        needFaceInfyResult.result.orderNo = mOrderNo;
        needFaceInfyResult.result.webankAppId = mWebankAppId;
        needFaceInfyResult.result.version = mVersion;
        needFaceInfyResult.result.nonce = mNonce;
        needFaceInfyResult.result.userId = mUserId;
        needFaceInfyResult.result.sign = mSign;

        Gson gson = new Gson();
        String gsonString = gson.toJson(needFaceInfyResult);
        reply(gsonString);
    }

    /**
     * Writes onto the shared createAccountResult; every caller in this class passes -1.
     */
    private void onCmdFail(int i, String msg) {
        createAccountResult.ret = i;
        createAccountResult.msg = msg;
        Gson gson = new Gson();
        String gsonString = gson.toJson(createAccountResult);
        reply(gsonString);
    }

    /**
     * Shared by both permission-denial paths, so each ends with ret -1.
     */
    public void onRequestPermissionFail(String msg) {
        onCmdFail(-1, msg);
    }
}
