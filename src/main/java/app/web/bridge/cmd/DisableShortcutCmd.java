/*
 * Parses the page's JSON, collects the shortcut ids, and hands them with a message to
 * ShortcutHelper, which reports back through a callback. The reply comes from that callback as an
 * errCode/msg map. When the data is not valid JSON, it is sent at once with errCode -200 instead.
 */
package app.web.bridge.cmd;

import androidx.collection.ArrayMap;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import app.ui.system.ShortcutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 禁用本地快捷方式
 *
 * data格式:
 * {
 *     "shortcutIds": ["xxx1", "xxx2"], // 需要禁用的快捷方式ID
 *     "disableMessage": "disable message" // 禁用提示信息
 * }
 * "shortcutIds"和"disableMessage"均为可选字段
 */
public class DisableShortcutCmd extends JsBridgeCmd {
    private static final String CMD_NAME = "disableShortcut";

    public DisableShortcutCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return CMD_NAME;
    }

    @Override
    public void execute() {
        try {
            String data = getData();
            GULog.i("JsBridgeCmdDisableShort", getCmdName() + ": " + getData());
            JSONObject dataObj = new JSONObject(data);
            JSONArray ids = JsonUtil.getJsonArray(dataObj, "shortcutIds");
            // A missing disableMessage becomes an empty string.
            String disableMessage = JsonUtil.getStringFromJsonObject(dataObj, "disableMessage", "");
            List<String> shortcutIds = new ArrayList<>();
            // Without a shortcutIds array the list stays empty and is still passed on.
            if (ids != null) {
                int len = ids.length();
                for (int i = 0; i < len; i++) {
                    shortcutIds.add(ids.getString(i));
                }
            }
            ShortcutHelper.disableShortcuts(host.getContext(), shortcutIds, disableMessage, (status, pkg, e) -> onShortcutDisabled(status, pkg, e));
        } catch (JSONException e) {
            // -200 marks a parse failure. For example, data "abc" yields {errCode:-200,
            // msg:<parser message>}.
            replyMap(buildResult(-200, e.getMessage()));
        }
    }

    private void onShortcutDisabled(int status, int pkg, Throwable e) {
        String msg = e != null ? e.getMessage() : "";
        // The callback's second value, not its first, becomes errCode. A null throwable gives an
        // empty msg.
        replyMap(buildResult(pkg, msg));
    }

    /**
     * Builds the two-entry reply map shared by the callback path and the parse-failure path.
     */
    public final Map<String, Object> buildResult(int errorCode, String msg) {
        Map<String, Object> resultMap = new ArrayMap<>(2);
        resultMap.put("errCode", errorCode);
        resultMap.put("msg", msg);
        return resultMap;
    }
}
