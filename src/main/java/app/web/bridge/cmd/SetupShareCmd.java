/*
 * Builds a share configuration from the command's JSON and hands it to host.setWebConfig; no reply
 * is sent to the page. Missing keys fall back to a default title, a default description and the
 * daily sign share URL, and type falls back to 0. A non-empty big-img selects a single-image
 * config; otherwise the text, link and media fields are all set.
 */
package app.web.bridge.cmd;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.comm.network.server.ServerConfig;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import app.login.model.LaunchParams;

import org.json.JSONObject;

/**
 * 设置分享配置
 */
public class SetupShareCmd extends JsBridgeCmd {
    /**
     * Read once when the class is initialised, so later ServerConfig changes do not reach this
     * default.
     */
    public static final String defaultShareUrl = ServerConfig.get().urlOfDailySignShare();

    public SetupShareCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return "setupShare";
    }

    @Override
    public void execute() {
        String data = getData();
        applyShareConfig(data);
    }

    public final void applyShareConfig(String data) {
        // data keys: "type", "url", "title", "desc", "img", "big-img", "video"

        String title = "示例游戏签到，签到拿奖励 ";
        String desc = "下载app签到，可获取额外奖励哦";
        String shareImgUrl = "";
        String bigImgUrl = "";
        String videoUrl = "";
        String appExtraInfo = defaultShareUrl;
        int type = 0;

        // When JsonUtil yields null, every default above is used unchanged.
        JSONObject shareJsonObject = JsonUtil.getJsonObjectFromString(data);
        if (shareJsonObject != null) {
            type = JsonUtil.getIntFromJsonObject(shareJsonObject, "type", 0);
            appExtraInfo = JsonUtil.getStringFromJsonObject(shareJsonObject, "url", appExtraInfo);
            title = JsonUtil.getStringFromJsonObject(shareJsonObject, "title", title);
            desc = JsonUtil.getStringFromJsonObject(shareJsonObject, "desc", desc);
            // img, big-img and video default to empty strings, not to earlier values.
            shareImgUrl = JsonUtil.getStringFromJsonObject(shareJsonObject, "img", "");
            bigImgUrl = JsonUtil.getStringFromJsonObject(shareJsonObject, "big-img", "");
            videoUrl = JsonUtil.getStringFromJsonObject(shareJsonObject, "video", "");
        }

        LaunchParams.Builder shareBuilder = new LaunchParams.Builder(type);
        // With big-img set, only bigImgUrl goes in via withAccessTokenMode, and title, desc, url,
        // img and video are dropped. For example, {"type":2,"big-img":"a.png","title":"x"} gives
        // type 2 carrying only a.png.
        if (!TextUtils.isEmpty(bigImgUrl)) {
            shareBuilder.withAccessTokenMode(bigImgUrl);
        } else {
            shareBuilder.withId(title)
                    .withNickname(desc)
                    .withChannelKey(appExtraInfo)
                    .withAccessToken(shareImgUrl)
                    .withPayToken(videoUrl);
        }
        LaunchParams launchParams = shareBuilder.build();
        host.setWebConfig(launchParams);
    }
}
