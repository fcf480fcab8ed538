/*
 * Shares content for a web page's "share" command. share reads the JSON payload, which may be
 * missing or partial, over built-in defaults and packs the values into a LaunchParams. Platforms
 * 1, 2, 3, 4 and 7 share directly through ShareManager2; any other value opens a ShareDialog for
 * the user to pick. This class is also the share callback: cancel, failure and success each reply
 * to the page with a ShareResultRet and record a tracking event. onActivityResult must be
 * forwarded to this command so that ShareManager2 can complete shares that return through an
 * activity result.
 */
package com.tencent.gamermm.web.jsbridge;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.auth.share.ShareDialog;
import com.tencent.gamermm.comm.network.server.ServerConfig;

import app.core.AppNavigation;
import app.login.model.LaunchParams;
import app.login.model.ShareManager2;
import app.web.bridge.cmd.BridgeHost;
import gamer.common.util.EventTracker;

import java.util.HashMap;

import org.json.JSONObject;

public class JsBridgeCmdShare extends JsBridgeCmd implements ShareManager2.ShareCallback {

    /**
     * Read once, when the class is loaded, and used as the default share link.
     */
    public final static String shareUrl = ServerConfig.get().urlOfDailySignShare();

    public JsBridgeCmdShare(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        share(getData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager2.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public final void share(String json) {
        // If the payload does not parse, every default below is used and the platform stays 0,
        // which opens the dialog.
        JSONObject jsonObject = JsonUtil.getJsonObjectFromString(json);
        int type = 0;
        String url = shareUrl;
        String title = "示例应用签到，签到拿奖励 ";
        String body = "下载app签到，可获取额外奖励哦";
        String shareImgUrl = "";
        String videoUrl = "";
        String bigImgUrl = "";
        int shareType = 0;
        String xcxRawId = "";
        String xcxPath = "";
        String qqMpId = "";
        String qqMpPath = "";
        int isDebug = 0;
        if (jsonObject != null) {
            type = JsonUtil.getIntFromJsonObject(jsonObject, "type", 0);
            url = JsonUtil.getStringFromJsonObject(jsonObject, "url", url);
            title = JsonUtil.getStringFromJsonObject(jsonObject, "title", title);
            body = JsonUtil.getStringFromJsonObject(jsonObject, "desc", body);
            shareImgUrl = JsonUtil.getStringFromJsonObject(jsonObject, "img", shareImgUrl);
            bigImgUrl = JsonUtil.getStringFromJsonObject(jsonObject, "big-img",bigImgUrl);
            videoUrl = JsonUtil.getStringFromJsonObject(jsonObject, "video", videoUrl);
            shareType = JsonUtil.getIntFromJsonObject(jsonObject, "platform", 0);
            xcxRawId = JsonUtil.getStringFromJsonObject(jsonObject, "xcxId", "");
            xcxPath = JsonUtil.getStringFromJsonObject(jsonObject, "xcxPath", "");
            qqMpId = JsonUtil.getStringFromJsonObject(jsonObject, "qqXcxId", "");
            qqMpPath = JsonUtil.getStringFromJsonObject(jsonObject, "qqXcxPath", "");
            isDebug = JsonUtil.getIntFromJsonObject(jsonObject, "isDebug", 0);
        }

        LaunchParams.Builder builder = new LaunchParams.Builder(type);
        // A non-empty "big-img" value takes over: only it is passed to the builder, and title,
        // desc, url and the other fields are ignored.
        if (!TextUtils.isEmpty(bigImgUrl)) {
            builder.withAccessTokenMode(bigImgUrl);
        } else {
            // The page's title, desc, url, img, video, the two mini-program ID/path pairs and
            // isDebug go to these setters in this order.
            builder.withId(title)
                    .withNickname(body)
                    .withChannelKey(url)
                    .withAccessToken(shareImgUrl)
                    .withPayToken(videoUrl)
                    .withPlatform(xcxRawId, xcxPath)
                    .withSignature(qqMpId, qqMpPath)
                    .withLevel(isDebug);
        }
        LaunchParams params = builder.build();
        // The prefix check also matches https; other URLs are left without extraInfo.
        if (url.startsWith("http")) {
            params.extraInfo = AppNavigation.getUrlApi().wrapUrl(url, "", true);
        }

        if (isDirectPlatform(shareType)) {
            ShareManager2.getInstance().share(params, shareType, host.getOwnActivity(), this);
        } else {
            // Only shares through the dialog get subChannel 1.
            params.subChannel = 1;
            ShareDialog.create(host.getContext(), params, this).show();
        }
    }

    /**
     * Replies with JSON such as {"code":0,"platform":2,"msg":""} and then records a "frame_share"
     * event whose action is the platform number.
     */
    public final void sendShareResult(int result, int shareType, String msg) {
        ShareResultRet shareResultRet = new ShareResultRet(result, shareType, msg);
        reply(new Gson().toJson(shareResultRet));
        new HashMap<>();
        new EventTracker("frame_share", "1").addParam("action",String.valueOf(shareType)).addParam("page_source", "2").track();
    }

    @Override
    public void shareCanceled(int shareType) {
        sendShareResult(1, shareType, "");
    }

    @Override
    public void shareFailed(int shareType, String msg) {
        sendShareResult(-1, shareType, msg);
    }

    @Override
    public void shareSuccess(int shareType) {
        sendShareResult(0, shareType, "");
    }

    @Override
    public String getCmdName() {
        return "share";
    }

    /**
     * For example, 7 returns true and shares directly, while 5 returns false and opens the dialog.
     */
    public final boolean isDirectPlatform(int platform) {
        return platform == 1 ||
                platform == 2 ||
                platform == 3 ||
                platform == 4 ||
                platform == 7;
    }

    /**
     * 分享结果，以JSON形式返回给js
     */
    @Keep
    public static class ShareResultRet {

        public int code;
        public int platform;
        public String msg;

        /**
         * The page sees the share type under the key "platform".
         */
        public ShareResultRet(int code, int shareType, String msg) {
            this.code = code;
            this.platform = shareType;
            this.msg = msg;
        }
    }
}
