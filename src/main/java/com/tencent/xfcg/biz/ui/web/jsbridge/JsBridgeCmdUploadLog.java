/*
 * Handles the "uploadLog" call by starting an asynchronous log upload and replying once it
 * finishes. The reply is a Gson JSON UploadResultRet: errCode is 1 on success and 0 otherwise, and
 * msg holds the path from the upload callback. It is enriched from the feedback parameters of the
 * host, which must be a WebDialogFragment. When those parameters point to a screenshot file that
 * exists, the image is uploaded first, and the reply carries the uploaded image path and is sent
 * only from the image callback.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.tencent.xfcg.biz.ui.web.AppLogUploadUtils;
import com.tencent.xfcg.biz.ui.web.JsBridgeHost;
import com.tencent.xfcg.biz.ui.web.WebDialogFragment;

import java.io.File;

public class JsBridgeCmdUploadLog extends JsBridgeCmd
{

    private static final String TAG = "JsBridgeCmdUploadLog";

    public JsBridgeCmdUploadLog(JsBridgeHost host, BridgeWebView bridgeWebView)
    {
        super(host, bridgeWebView);
    }

    @Override
    public void cmdProcess()
    {
        AppLogUploadUtils.uploadLog((result, path) ->
        {
            final UploadResultRet resultRet = new UploadResultRet(result ? 1 : 0, path);
            // Casting the host to WebDialogFragment throws ClassCastException for any other kind
            // of host.
            String jsonStr = ((WebDialogFragment) mHost).getFeedBackParam();
            String screenshotPath = null;
            // Without feedback JSON, the reply carries only errCode and msg.
            if (jsonStr != null)
            {
                FeedBackParam param = new Gson().fromJson(jsonStr, FeedBackParam.class);
                if (param != null)
                {
                    resultRet.deviceID = param.deviceID;
                    resultRet.net = param.net;
                    resultRet.decodeType = param.decodeType;
                    screenshotPath = param.frontScrShot;
                }
            }
            // A screenshot path whose file is gone is skipped, and the reply is sent right away.
            if (screenshotPath != null && new File(screenshotPath).exists())
            {
                // The reply waits for onImageUpload, so if that callback never runs the page gets
                // no answer.
                AppLogUploadUtils.uploadImage(screenshotPath, new AppLogUploadUtils.ImageUploadListener()
                {
                    @Override
                    public void onImageUpload(String imagePath)
                    {
                        resultRet.frontScrShot = imagePath;
                        cmdResult(new Gson().toJson(resultRet));
                    }
                });
            }
            else
            {
                cmdResult(new Gson().toJson(resultRet));
            }
        });
    }

    @Override
    public String cmdName()
    {
        return "uploadLog";
    }

    /**
     * Gson fills these fields from the host's feedback JSON by matching their names.
     */
    public static class FeedBackParam
    {
        public String deviceID;
        public String net;
        public String decodeType;
        public String frontScrShot;
    }

    /**
     * Gson serializes these package-private fields by name, and a default Gson omits any field
     * that is still null.
     */
    public static class UploadResultRet
    {
        int errCode;
        String msg;
        String deviceID;
        String net;
        String frontScrShot;
        String decodeType;

        public UploadResultRet(int code, String p)
        {
            errCode = code;
            msg = p;
        }
    }
}
