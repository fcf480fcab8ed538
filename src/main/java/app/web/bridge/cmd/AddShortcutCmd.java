/*
 * Handles the addShortcut bridge command: it parses the page's JSON payload, checks four required
 * string fields in order, then asks ShortcutHelper to create a pinned shortcut. Every outcome is
 * answered with an errCode/msg map from buildShortcutResponse. A missing field gives -201 and an
 * unparseable payload gives -200. Otherwise the reply carries whatever error code the helper later
 * hands to onShortcutResult.
 */
package app.web.bridge.cmd;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import app.ui.system.ShortcutHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShortcutCmd extends JsBridgeCmd {
    public AddShortcutCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    /**
     * Callback passed to createPinShortcut; resultType is not used in the reply, and a null error
     * becomes an empty msg, so the map never holds a null message.
     */
    private void onShortcutResult(int resultType, int errCode, Throwable error) {
        Map<String, Object> resp = buildShortcutResponse(errCode, error != null ? error.getMessage() : "");
        replyMap(resp);
    }

    @Override
    public void execute() {
        try {
            String raw = getData();
            GULog.i("JsBridgeCmdAddShortcut", getCmdName() + ": " + getData());
            JSONObject json = new JSONObject(raw);
            String id = JsonUtil.getStringFromJsonObject(json, "shortcutId", "");
            // Fields are checked one at a time and the first empty one decides the reply: a
            // payload missing both shortcutId and url is rejected with the shortcutId message
            // only.
            if (TextUtils.isEmpty(id)) {
                replyMap(buildShortcutResponse(-201, "shortcutId must not be empty"));
                return;
            }
            String label = JsonUtil.getStringFromJsonObject(json, "shortcutLabel", "");
            if (TextUtils.isEmpty(label)) {
                replyMap(buildShortcutResponse(-201, "shortcutLabel must not be empty"));
                return;
            }
            String icon = JsonUtil.getStringFromJsonObject(json, "shortcutIcon", "");
            if (TextUtils.isEmpty(icon)) {
                replyMap(buildShortcutResponse(-201, "shortcutIcon must not be empty"));
                return;
            }
            String url = JsonUtil.getStringFromJsonObject(json, "url", "");
            if (TextUtils.isEmpty(url)) {
                replyMap(buildShortcutResponse(-201, "url must not be empty"));
                return;
            }
            // duplicate and pageSource are optional and default to false and an empty string.
            boolean duplicate = JsonUtil.getBoolFromJsonObject(json, "duplicate", false);
            String pageSource = JsonUtil.getStringFromJsonObject(json, "pageSource", "");

            // The label fills both label parameters of the helper. No reply is sent here; the page
            // is answered later through onShortcutResult.
            ShortcutHelper.createPinShortcut(host.getContext(), true, duplicate, id,
                    label, label, icon, url, pageSource, this::onShortcutResult);
        } catch (JSONException e) {
            // Reached when the payload is not a valid JSON object; the exception message becomes
            // msg.
            replyMap(buildShortcutResponse(-200, e.getMessage()));
        }
    }

    /**
     * Sized for its two entries; errCode is stored boxed as an Integer.
     */
    public final Map<String, Object> buildShortcutResponse(int errCode, String msg) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("errCode", errCode);
        map.put("msg", msg);
        return map;
    }

    @Override
    public String getCmdName() {
        return "addShortcut";
    }
}
