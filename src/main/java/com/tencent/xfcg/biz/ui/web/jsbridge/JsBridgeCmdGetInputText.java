/*
 * Handles the "getInputText" call by parsing the payload into a WebInputTextBean and showing a
 * LandInputDialogFragment configured by it. When the user confirms, the text is cut to maxlen and
 * returned as a JSON object with a "content" field. If the host context is not an
 * AppCompatActivity, no dialog is shown and the page never gets a reply.
 */
package com.tencent.xfcg.biz.ui.web.jsbridge;

import androidx.appcompat.app.AppCompatActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.xfcg.biz.bean.WebInputTextBean;
import com.tencent.xfcg.biz.ui.web.JsBridgeHost;
import com.tencent.xfcg.biz.ui.web.LandInputDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeCmdGetInputText extends JsBridgeCmd
{

    public JsBridgeCmdGetInputText(JsBridgeHost host, BridgeWebView bridgeWebView)
    {
        super(host, bridgeWebView);
    }

    @Override
    public void cmdProcess()
    {
        if (mHost.getContext() instanceof AppCompatActivity)
        {
            WebInputTextBean inputTextBean = GsonUtils.fromJson(cmdData(), WebInputTextBean.class);
            // The reply is sent only from onConfirm, so dismissing the dialog without confirming
            // leaves the call unanswered.
            LandInputDialogFragment.create(inputTextBean, new LandInputDialogFragment.OnInputConfirmListener()
            {
                @Override
                public void onConfirm(String text)
                {
                    // 限制最大字数
                    if (text != null && inputTextBean.maxlen != 0 && text.length() > inputTextBean.maxlen)
                    {
                        text = text.substring(0, inputTextBean.maxlen);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("content", text);
                    cmdResult((GsonUtils.toJson(map)));
                }
            }).show(mHost.getChildFragmentManager(), "inputDlg");
        }
    }

    @Override
    public String cmdName()
    {
        return "getInputText";
    }
}
