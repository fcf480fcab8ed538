/*
 * Answers getEnvInfo by replying with the JSON that BaseEnvBean produces. It reads no input from
 * the page and has no error path.
 */
package app.web.bridge.cmd;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

/**
 * 获取当前环境信息命令实现类
 */
public class EnvInfoCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "getEnvInfo";

    public EnvInfoCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }

    @Override
    public void execute() {
        reply(BaseEnvBean.toJson());
    }
}
