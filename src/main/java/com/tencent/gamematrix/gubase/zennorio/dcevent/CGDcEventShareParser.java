/*
 * Turns a game's share request, delivered as a JSON message under the key shareEventFromGame, into
 * a QQ or WeChat share through an open-SDK helper. parseDcEventDataFromReceive picks the channel
 * from shareType, creates and initialises a fresh helper, then hands the payload to shareToQQ or
 * shareToWeChat. Those methods parse it with Gson, choose a share mode, and save base64 image data
 * to a temp PNG when it is needed. Progress, outcome and unsupported cases all come back through
 * onShareResult to the ResultListener, and the shared mShareListener turns the SDK's cancel, fail
 * and success callbacks into status texts.
 */
package com.tencent.gamematrix.gubase.zennorio.dcevent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.api.GmCgEventShareType;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGAppUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGImageUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGStringUtil;
import com.tencent.gamematrix.gubase.auth.GmCgShareListener;
import com.tencent.gamematrix.gubase.zennorio.R;
import com.tencent.gamematrix.gubase.login.GUBizOpenSdkHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 第三方分享解析
 */
public class CGDcEventShareParser implements GmCgDcEventParser {

    private Activity mActivity;
    private ResultListener mResultListener;
    /**
     * Replaced by a new, initialised instance on each message that has a shareEventFromGame
     * object. The do*Share methods and the mini program jump read it, so they depend on
     * parseDcEventDataFromReceive having run first.
     */
    private GUBizOpenSdkHelper mGmCgBizOpenSdkHelper;

    public CGDcEventShareParser(Activity activity, ResultListener resultListener) {
        mActivity = activity;
        mResultListener = resultListener;
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException at
     * construction.
     */
    public CGDcEventShareParser(Context context, ResultListener resultListener) {
        mActivity = (Activity) context;
        mResultListener = resultListener;
    }

    @Override
    public String provideDcEventCmd() {
        // Command string returned to the GmCgDcEventParser caller to identify the events this
        // parser handles.
        return "CMD_SHARE_EVENT_FROM_GAME";
    }

    @Override
    public void parseDcEventDataFromReceive(String message) {
        // Pulls out the nested shareEventFromGame object; when it is absent, nothing is shared and
        // no result is reported.
        JSONObject jsonObjectData = CGJsonUtil.getJsonObjectFromJsonObject(CGJsonUtil.getJsonObjectFromString(message), "shareEventFromGame");
        if (jsonObjectData != null) {
            String shareType = CGJsonUtil.getStringFromJsonObject(jsonObjectData, "shareType", "");
            // A new helper is created per message and initialised with the activity before any
            // share method uses it.
            mGmCgBizOpenSdkHelper = new GUBizOpenSdkHelper();
            mGmCgBizOpenSdkHelper.init(mActivity);
            // Only the exact lowercase values wechat and qq are handled, so for example shareType
            // "QQ" falls to default and is only logged. The whole payload object is passed on as
            // JSON text, not a single field.
            switch (shareType) {
                case "wechat":
                    shareToWeChat(jsonObjectData.toString());
                    break;
                case "qq":
                    shareToQQ(jsonObjectData.toString());
                    break;
                default:
                    CGLog.d("shareEventFromGame:unknown shareType: " + shareType);
                    break;
            }
        }
    }

    /**
     * Routes by type. A type of 0 goes to onGmCgDcEventShare as plain status text. Any other value
     * goes to onGmCgBizDcEventShareType along with the type; this class uses 1 for QQ and 2 for
     * WeChat unsupported cases. With no listener set, the result is dropped.
     */
    private void onShareResult(@GmCgEventShareType int shareType, String info) {
        if (mResultListener != null) {
            if (shareType == 0) {
                mResultListener.onGmCgDcEventShare(info);
            } else {
                mResultListener.onGmCgBizDcEventShareType(shareType, info);
            }
        }
    }

    /**
     * Announces the QQ target first, then URL-decodes url and any http image_url or file_data. It
     * then picks data from image_url, or from file_data when image_url is empty. A malformed
     * payload raises JsonSyntaxException from Gson, which is only logged, with no result reported.
     */
    private void shareToQQ(String shareDataJsonStr) {
        try {
            QQShareData shareData = new Gson().fromJson(shareDataJsonStr, QQShareData.class);
            // A payload without shareTarget shares to QQ friends.
            boolean shareToQZone = shareData.shareTarget != null && shareData.shareTarget.contains("qzone");
            onShareResult(0, shareToQZone ? "正在分享到QZone" : "正在分享到QQ好友");
            String data = "";
            if (CGStringUtil.notEmpty(shareData.url)) {
                try {
                    // Decoded as UTF-8, a charset every Java platform supports; on the catch path
                    // the raw url is kept.
                    shareData.url = URLDecoder.decode(shareData.url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (CGStringUtil.notEmpty(shareData.image_url)) {
                if (shareData.image_url.startsWith("http")) {
                    try {
                        shareData.image_url = URLDecoder.decode(shareData.image_url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // data is still empty at this point, so image_url always wins when present;
                // file_data is used only when image_url is empty.
                if (CGStringUtil.isEmpty(data)) {
                    data = shareData.image_url;
                }
            }
            if (CGStringUtil.notEmpty(shareData.file_data)) {
                if (shareData.file_data.startsWith("http")) {
                    try {
                        shareData.file_data = URLDecoder.decode(shareData.file_data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (CGStringUtil.isEmpty(data)) {
                    data = shareData.file_data;
                }
            }

            // req_type must be a decimal string; null or other text is reported as unsupported.
            int reqType;
            try {
                reqType = Integer.parseInt(shareData.req_type);
            } catch (NumberFormatException e) {
                reqType = -1;
            }
            // Example: req_type "1" with a non-http image_url holding base64 text saves a PNG and
            // shares the local path with title, description and url. With an http image_url, it
            // shares that URL as the image directly. req_type "3" or "5" makes an image-only
            // share, which needs non-http data; otherwise type 1 unsupported is reported. Any
            // other value, including -1, is also type 1 unsupported.
            switch (reqType) {
                case 1:
                    // 分享的默认图为图片，则不再去下载图片，直接传默认的图过去
                    if (CGStringUtil.notEmpty(data) && !data.startsWith("http")) {
                        if (data.startsWith("http")) {
                            doQQShareDefault(shareToQZone, shareData.title, shareData.description, data, shareData.url);
                        } else {
                            // The file name is made unique with the current millisecond timestamp
                            // under the app's temp image directory. The share runs inside the save
                            // callback, which saveShareBase64ImageDataToFile invokes on the same
                            // thread.
                            saveShareBase64ImageDataToFile(data, CGAppUtil.getTempAppImageSaveDir() + File.separator + "share_qq_" + System.currentTimeMillis() + ".png", savePath -> {
                                doQQShareDefault(shareToQZone, shareData.title, shareData.description, savePath, shareData.url);
                            });
                        }
                    } else {
                        // Reached when data is empty or an http URL; image_url, possibly null, is
                        // passed as the default image.
                        doQQShareDefault(shareToQZone, shareData.title, shareData.description, shareData.image_url, shareData.url);
                    }
                    break;
                case 3:
                case 5:
                    if (CGStringUtil.notEmpty(data) && !data.startsWith("http")) {
                        if (data.startsWith("http")) {
                            doQQShareImage(shareToQZone, data);
                        } else {
                            saveShareBase64ImageDataToFile(data, CGAppUtil.getTempAppImageSaveDir() + File.separator + "share_qq_" + System.currentTimeMillis() + ".png", savePath -> {
                                doQQShareImage(shareToQZone, savePath);
                            });
                        }
                    } else {
                        onShareResult(1, "分享类型暂时不支持");
                    }
                    break;
                default:
                    onShareResult(1, "暂不支持该分享方式");
                    break;
            }
        } catch (JsonSyntaxException e) {
            CGLog.d("shareToQQ:share data error: " + shareDataJsonStr);
        }
    }

    private void doQQShareDefault(boolean shareToQZone, String shareTitle, String shareDesc, String share_default_img, String jump_url) {
        // The app icon resource is passed alongside the image, and shareToQZone selects QZone or
        // QQ friends. Completion arrives at mShareListener.
        mGmCgBizOpenSdkHelper.shareToQQ(
                mActivity,
                mShareListener,
                jump_url,
                shareTitle,
                shareDesc,
                share_default_img,
                R.mipmap.icon_gamematrix,
                shareToQZone);
    }

    private void doQQShareImage(boolean shareToQZone, String share_img_local_path) {
        mGmCgBizOpenSdkHelper.shareImageToQQ(
                mActivity,
                mShareListener,
                share_img_local_path,
                shareToQZone);
    }

    /**
     * One listener is shared by every QQ and WeChat share. All three outcomes use type 0, so they
     * reach onGmCgDcEventShare as text, and failures carry the SDK's message.
     */
    private final GmCgShareListener mShareListener = new GmCgShareListener() {
        @Override
        public void shareCanceled(int usage) {
            onShareResult(0, "分享取消");
        }

        @Override
        public void shareFailed(int usage, String message) {
            onShareResult(0, "分享失败: " + message);
        }

        @Override
        public void shareSuccess(int usage) {
            onShareResult(0, "分享成功");
        }
    };

    /**
     * Priority order: a mini program wins when username and path are both non-empty; next an http
     * jump URL gives a web share; next image data gives an image share. Anything else reports type
     * 2 unsupported. A malformed payload is only logged.
     */
    private void shareToWeChat(String shareDataJsonStr) {
        try {
            WeChatShareData shareData = new Gson().fromJson(shareDataJsonStr, WeChatShareData.class);
            //wx.SendMessageToWX.Req.WXSceneSession _wxapi_sendmessagetowx_req_scene 0
            //wx.SendMessageToWX.Req.WXSceneTimeline _wxapi_sendmessagetowx_req_scene 1
            boolean shareToWechatTimeline = 1 == shareData._wxapi_sendmessagetowx_req_scene;

            // Sources are tried in order imageData, imagePath, thumbdata; the one found is saved
            // below as base64 image data.
            String shareImgData = "";
            if (CGStringUtil.notEmpty(shareData._wximageobject_imageData)) {
                shareImgData = shareData._wximageobject_imageData;
            } else if (CGStringUtil.notEmpty(shareData._wximageobject_imagePath)) {
                shareImgData = shareData._wximageobject_imagePath;
            } else if (CGStringUtil.notEmpty(shareData._wxobject_thumbdata)) {
                shareImgData = shareData._wxobject_thumbdata;
            }

            // Taken from webpageUrl, then the mini program web URL, then the app extend filePath.
            // A value that does not start with http is ignored below as a jump target.
            String jump_url = "";
            if (CGStringUtil.notEmpty(shareData._wxwebpageobject_webpageUrl)) {
                jump_url = shareData._wxwebpageobject_webpageUrl;
            } else if (CGStringUtil.notEmpty(shareData._wxminiprogram_webpageurl)) {
                jump_url = shareData._wxminiprogram_webpageurl;
            } else if (CGStringUtil.notEmpty(shareData._wxappextendobject_filePath)) {
                jump_url = shareData._wxappextendobject_filePath;
            }
            if (CGStringUtil.notEmpty(shareData._wxminiprogram_username)
                    && CGStringUtil.notEmpty(shareData._wxminiprogram_path)) {
                // 分享小程序，有监听时交由上层处理
                if (mResultListener != null) {
                    mResultListener.onGmCgBizDcEventShareWxMiniProgram(
                            shareData._mmessage_appPackage, shareData._wxobject_title,
                            shareData._wxobject_description, shareData._wxminiprogram_username, shareData._wxminiprogram_path);
                } else {
                    onShareResult(0, "即将跳转到要分享的小程序页面");
                    // Runs only when no ResultListener is set; the jump is made without
                    // mShareListener, so no share outcome text follows.
                    mGmCgBizOpenSdkHelper.doWXJumpMiniProgram(shareData._wxminiprogram_username, shareData._wxminiprogram_path);
                }
            } else if (CGStringUtil.notEmpty(jump_url) && jump_url.startsWith("http")) {
                onShareResult(0, shareToWechatTimeline ? "正在分享到朋友圈" : "正在分享到微信好友");
                String shareTitle = CGStringUtil.notEmpty(shareData._wxobject_title) ? shareData._wxobject_title : "";
                String shareDesc = CGStringUtil.notEmpty(shareData._wxobject_description) ? shareData._wxobject_description : "";
                // No image path and miniProgramType -1 are passed, so the web share carries only
                // URL, title and description; null title or description becomes an empty string.
                doWXShareDefault(shareToWechatTimeline, jump_url, shareTitle, shareDesc, null, -1);
            } else if (CGStringUtil.notEmpty(shareImgData)) {
                onShareResult(0, shareToWechatTimeline ? "正在分享到朋友圈" : "正在分享到微信好友");
                String savePath = CGAppUtil.getTempAppImageSaveDir() + File.separator + "share_wx_" + System.currentTimeMillis() + ".png";
                // The lambda ignores its argument and uses the outer savePath, which is the same
                // string the callback receives.
                saveShareBase64ImageDataToFile(shareImgData, savePath, savePath1 -> {
                    doWXShareImage(shareToWechatTimeline, savePath);
                });
            } else {
                // Type 2 sends this to onGmCgBizDcEventShareType instead of the plain status
                // callback.
                onShareResult(2, "分享类型暂时不支持");
            }
        } catch (JsonSyntaxException e) {
            CGLog.d("shareToWeChat:share data error: " + shareDataJsonStr);
        }
    }

    private void doWXShareDefault(boolean shareToWechatTimeline, String shareUrl, String shareTitle, String shareDesc, String shareImgLocalPath, int miniProgramType) {
        mGmCgBizOpenSdkHelper.shareToWX(
                mShareListener,
                shareUrl,
                shareTitle,
                shareDesc,
                shareImgLocalPath,
                miniProgramType,
                shareToWechatTimeline);
    }

    private void doWXShareImage(boolean shareToWechatTimeline, @NonNull String share_img_local_path) {
        mGmCgBizOpenSdkHelper.shareImageToWX(
                mShareListener,
                share_img_local_path,
                shareToWechatTimeline);
    }

    /**
     * Saves synchronously through CGImageUtil, then calls the listener with the requested path
     * straight away on the same thread; a null listener just skips the follow-up share.
     */
    private void saveShareBase64ImageDataToFile(String base64ImageData, String savePath, SaveShareBase64ImageDataToFileListener listener) {
        CGImageUtil.loadBase64ImageSaveToPath(base64ImageData, savePath);
        if (listener != null) {
            listener.onSaveSuccess(savePath);
        }

    }

    public interface SaveShareBase64ImageDataToFileListener {
        void onSaveSuccess(String savePath);
    }

    /**
     * Gson target for the QQ payload, whose field names must match the JSON keys exactly. All
     * fields are strings, so req_type arrives as text and is parsed later.
     */
    public static class QQShareData {
        public String shareType;
        public String version;
        public String app_name;
        public String open_id;
        public String src_type;
        public String req_type;
        public String share_id;
        public String cflag;
        public String file_type;
        public String shareTarget;
        public String image_url;
        public String title;
        public String description;
        public String url;
        public String file_data;

        public boolean isValid() {
            return CGStringUtil.notEmpty(title) && CGStringUtil.notEmpty(description) && CGStringUtil.notEmpty(url);
        }
    }

    public static class WeChatShareData {

        public String shareType; //wechat, 自行在前面加上

        // 分享的应用包名
        public String _mmessage_appPackage;
        public String _wxobject_sdkVer;
        public String _wxobject_mediatagname;
        public String _wxobject_identifier_;


        public String _wxobject_title;
        public String _wxobject_description;
        public String _wxobject_message_action;
        public String _wxobject_message_ext;

        public String _wxminiprogram_username;
        public String _wxminiprogram_path;
        public String _wxminiprogram_webpageurl;
        public String _wxminiprogram_type;
        public String _wxminiprogram_withsharetiket;
        public String _wxminiprogram_disableforward;

        public String _wximageobject_imagePath;
        public String _wxobject_thumbdata;
        public String _wximageobject_imageData;

        public String _wxwebpageobject_webpageUrl;
        public String _wxappextendobject_filePath;

        public String _wxapi_command_type;
        public String _wxapi_sendmessagetowx_req_media_type;
        public String _wxapi_basereq_transaction;
        public String _wxapi_basereq_openid;

        /**
         * Defaults to 0 when the key is missing, which gives a friend share; only 1 selects the
         * timeline.
         */
        public int _wxapi_sendmessagetowx_req_scene; //0-到微信好友， 1-到朋友圈

        public String _message_token;
        public String _mmessage_content;
        public String _mmessage_sdkVersion;
        public String _mmessage_checksum;
    }

    /**
     * Receives share results: plain status text, typed results, and mini program shares handed
     * upstream.
     */
    public interface ResultListener {

        void onGmCgDcEventShare(String data);

        void onGmCgBizDcEventShareType(@GmCgEventShareType int shareType, String info);

        void onGmCgBizDcEventShareWxMiniProgram(String appPackageName, String shareTitle, String shareDesc, String wxMiniProgramUserName, String wxMiniProgramPath);
    }
}
