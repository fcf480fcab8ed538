/*
 * Handles previewImage by opening PreviewActivity on a one-image list at index 0, then replies "0"
 * right after launching it.
 */
package com.tencent.gamermm.web.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.image.preview.PreviewActivity;
import com.tencent.gamermm.image.preview.PreviewBean;

import java.util.ArrayList;

public class JsBridgeCmdImagePreview extends JsBridgeCmd {

    public JsBridgeCmdImagePreview(JsBridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void cmdProcess() {
        ArrayList<PreviewBean> previewBeans = new ArrayList<>();
        // The raw command data goes straight to createImagePreview and is not parsed here.
        previewBeans.add(PreviewBean.createImagePreview(cmdData()));
        PreviewActivity.start(mHost.getContext(), previewBeans, 0);
        cmdResult("0");
    }

    @Override
    public String cmdName() {
        return "previewImage";
    }
}
