/*
 * Shows a single image preview: the raw payload is wrapped as one text MessageItem and
 * PreviewActivity starts at index 0. The reply 0 is sent right after starting, not when the
 * preview closes.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamermm.image.preview.PreviewActivity;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import app.message.model.MessageItem;

import java.util.ArrayList;

public class PreviewImageCmd extends JsBridgeCmd {

    public PreviewImageCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        final ArrayList<MessageItem> messages = new ArrayList<>();
        messages.add(MessageItem.ofText(getData()));

        PreviewActivity.start(host.getContext(), messages, 0);
        reply("0");
    }

    @Override
    public String getCmdName() {
        return "previewImage";
    }
}
