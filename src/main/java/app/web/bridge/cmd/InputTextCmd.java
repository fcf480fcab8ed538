/*
 * Shows an input dialog in the host activity, set up from the page's JSON, and replies with the
 * text once the user confirms it.
 */
package app.web.bridge.cmd;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.model.bean.WebInputTextBean;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import d.g.d.d0.productdesc.LandInputDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹出输入框获取文本, 超过maxlen时截断后返回
 */
public class InputTextCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "getInputText";

    public InputTextCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }

    @Override
    public void execute() {
        // The dialog needs a support fragment manager. For any other context no dialog is shown
        // and no reply is sent.
        if (host.getContext() instanceof AppCompatActivity) {
            final WebInputTextBean inputBean = GsonUtils.fromJson(getData(), WebInputTextBean.class);
            LandInputDialog.newInstance(inputBean, new LandInputDialog.InputListener() {
                @Override
                public void onConfirm(String text) {
                    Map<String, Object> resultMap = new HashMap<>();
                    String sendText;
                    // maxlen 0 means no limit. For example, maxlen 5 with text "abcdefg" sends
                    // "abcde", and null text is sent as is.
                    if (text != null && inputBean.maxlen != 0 && text.length() > inputBean.maxlen) {
                        sendText = text.substring(0, inputBean.maxlen);
                    } else {
                        sendText = text;
                    }
                    // The reply is a JSON object with the single key content.
                    resultMap.put("content", sendText);
                    reply(GsonUtils.toJson(resultMap));
                }
            }).show(((AppCompatActivity) host.getContext()).getSupportFragmentManager(), "inputDlg");
        }
    }
}
