/*
 * Uploads the app log for a web page's "uploadLog" command and reports the result. execute starts
 * the log upload only when the host context is an AppCompatActivity, and it always posts this
 * command to JsBridgeCmdLiveData. The upload callback builds an UploadResultRet with errCode 1 for
 * success or 0 for failure. Inside a DialogWebPageActivity, device ID, network and decode type are
 * copied from its feedBackParam JSON, and an existing screenshot file is uploaded before the
 * reply. Otherwise the reply is sent at once.
 */
package com.tencent.gamermm.web.jsbridge;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.mirora.log.AppLogUploadUtils;
import com.tencent.mirora.log.ImageUploadUtils;
import com.tencent.gamermm.web.DialogWebPageActivity;

import app.web.JsBridgeCmdLiveData;
import app.web.bridge.cmd.BridgeHost;

import java.io.File;

public class JsBridgeCmdUploadLog extends JsBridgeCmd {

    public JsBridgeCmdUploadLog(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @SuppressWarnings("all")
    private void replyUploadResult(UploadResultRet uploadResultRet, boolean result, String path) {
        uploadResultRet.frontScrShot = path;
        reply(new Gson().toJson(uploadResultRet));
    }

    private void uploadAndReply(Boolean result, String msg) {
        if (host.getContext() instanceof DialogWebPageActivity) {
            UploadResultRet uploadResultRet = new UploadResultRet(result ? 1 : 0, msg);
            String param = ((DialogWebPageActivity) host.getContext()).feedBackParam;
            String backScrnShotPath = null;
            // Without feedBackParam, the reply has only errCode and msg, and no screenshot is
            // uploaded.
            if (param != null) {
                LogUploadInfo info = new Gson().fromJson(param, LogUploadInfo.class);
                if (info != null) {
                    uploadResultRet.deviceID = info.deviceId;
                    uploadResultRet.net = info.net;
                    uploadResultRet.decodeType = info.decodeType;
                    backScrnShotPath = info.scrShotPath;
                }
            }

            // A screenshot path that no longer exists on disk is skipped, and the reply is sent
            // without a screenshot.
            if (backScrnShotPath != null && new File(backScrnShotPath).exists()) {
                ImageUploadUtils.uploadImage(backScrnShotPath, (aBoolean, s) -> replyUploadResult(uploadResultRet, aBoolean, s));
            } else {
                reply(new Gson().toJson(uploadResultRet));
            }
        } else {
            UploadResultRet uploadResultRet = new UploadResultRet(result ? 1 : 0, msg);
            reply(new Gson().toJson(uploadResultRet));
        }
    }

    @Override
    public void execute() {
        // With any other host context, no log is uploaded and execute sends no reply.
        if (host.getContext() instanceof AppCompatActivity) {
            AppLogUploadUtils.uploadLog((aBoolean, msg) -> uploadAndReply(aBoolean, msg));
        }
        JsBridgeCmdLiveData.getInstance().setValue(this);
    }

    @Override
    public String getCmdName() {
        return "uploadLog";
    }

    @Keep
    public static class UploadResultRet {
        /**
         * 1 when the log upload succeeded and 0 when it failed.
         */
        public int errCode;
        public String frontScrShot;
        public String msg;
        public String deviceID;
        public String net;
        public String decodeType;



        public UploadResultRet(int errCode, String msg) {
            this.errCode = errCode;
            this.msg = msg;
        }
    }

    // JSON keys are the short ones this class was parsed with
    public static class LogUploadInfo {
        @SerializedName("b")
        public String deviceId;
        @SerializedName("c")
        public String net;
        @SerializedName("d")
        public String decodeType;
        @SerializedName("a")
        public String scrShotPath;
    }
}
