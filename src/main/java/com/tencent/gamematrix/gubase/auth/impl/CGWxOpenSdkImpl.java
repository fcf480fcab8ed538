/*
 * Wraps the WeChat open SDK so the app can log in, request delegate authorization, share images,
 * videos and web pages, and open mini programs. A static create call builds an instance and runs
 * init, which registers the app id with the SDK and reads the installed WeChat version. Each
 * public action builds an SDK request and hands it to wxApi.sendReq. Results come back
 * asynchronously: whoever holds the IWXAPIEventHandler passed to handleIntent has to route them to
 * onResp. onResp turns a failure into a readable message and stores a successful auth code in
 * CGWxCodeHolder, keyed by state, before notifying the listener.
 */
package com.tencent.gamematrix.gubase.auth.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.auth.R;
import com.tencent.gamematrix.gubase.auth.utils.AppUtil;
import com.tencent.gamematrix.gubase.auth.utils.ImageUtil;
import com.tencent.gamematrix.gubase.auth.utils.StringUtil;
import com.tencent.gamematrix.gubase.auth.wx.CGWXOpenCb;
import com.tencent.gamematrix.gubase.auth.wx.CGWXOpenConst;
import com.tencent.gamematrix.gubase.auth.wx.CGWxCodeHolder;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信开放平台接入实现
 */
public class CGWxOpenSdkImpl {
    public static final String TAG = "CGWxOpenSdkImpl";

    /**
     * SDK handle created in init; every method that sends a request depends on it. The share
     * methods call it without a null check, so they need init to have run first.
     */
    public IWXAPI wxApi;
    public Context context;
    public String wxVersion;
    /**
     * Receives the outcome of each response that passes through onResp. It may be null, in which
     * case results are only logged.
     */
    public CGWXOpenCb listener;

    /**
     * Set to true by delegateAuthorize and false by login, so it tells which kind of auth request
     * was sent last; nothing in this class reads it.
     */
    public boolean delegateAuthorizing = false;

    /**
     * Defaults to 1 and changes only through setActionType; no logic in this class depends on it.
     */
    public int actionType = 1;

    /**
     * Same as create(context, appId) with a null id, so init falls back to the configured default
     * app id.
     */
    public static CGWxOpenSdkImpl create(Context context) {
        return create(context, null);
    }

    public static CGWxOpenSdkImpl create(Context context, String appId) {
        CGWxOpenSdkImpl ret = new CGWxOpenSdkImpl();
        ret.init(context, appId);
        return ret;
    }

    /**
     * Makes a transaction id by appending the current time in milliseconds to the type. For
     * example, "img" at millisecond 12345 gives "img12345", and a null type gives just "12345".
     */
    public final String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Fills context, wxApi and wxVersion, and must run before any request is sent; create does
     * this for you.
     */
    public final void init(Context context, String appId) {
        this.context = context;

        final String platformAppId;
        // A null or empty appId falls back to the id from CGWXOpenConst, so a blank argument never
        // reaches the SDK.
        if (TextUtils.isEmpty(appId)) {
            platformAppId = CGWXOpenConst.getWeixinOpenAppId();
        } else {
            platformAppId = appId;
        }

        wxApi = WXAPIFactory.createWXAPI(context, platformAppId, true);
        wxApi.registerApp(platformAppId);
        // Reads the installed version of the WeChat package for logging only; the field is not
        // used anywhere else in this class.
        wxVersion = AppUtil.getVersionByPackageName(this.context, "com.tencent.mm");
        GULog.i("cjc", "mWXVersion " + wxVersion);
    }

    /**
     * Sends a userinfo-scope auth request marked as a delegate flow. Unlike login, it wraps
     * extData in a JSON object under "appid" and always attaches an Options object.
     */
    public void delegateAuthorize(String state, String extData, @Nullable String callbackClassName) {
        GULog.i("auth", "CGWxOpenSdkImpl delegateAuthorize: "
                + state + "|"
                + extData + " "
                + "wx callback class name: " + callbackClassName);

        // Set before the wxApi null check, so the flag changes even when no request goes out.
        delegateAuthorizing = true;
        markAuthStep("delegateAuthorize");

        if (wxApi != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";

            JSONObject jsonObject = new JSONObject();
            try {
                // An extData of "abc" becomes the string {"appid":"abc"} in req.extData. A null
                // extData leaves the key out, and the request carries {}.
                jsonObject.put("appid", extData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            req.extData = jsonObject.toString();
            req.state = state;

            // Options is always attached here. The callback class name is filled in only when one
            // is given, so an empty name keeps the SDK default.
            req.options = new SendAuth.Options();
            if (!TextUtils.isEmpty(callbackClassName)) {
                req.options.callbackClassName = callbackClassName;
            }

            wxApi.sendReq(req);
        }
    }

    /**
     * Unregisters the app id registered in init; wxApi must already be set.
     */
    public void destroy() {
        wxApi.unregisterApp();
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Forwards an incoming intent to the SDK, which dispatches it to eventHandle. This class does
     * not implement IWXAPIEventHandler itself, so the listener hears of a result only if the
     * handler passes responses on to onResp.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandle) {
        if (wxApi != null) {
            wxApi.handleIntent(intent, eventHandle);
        }
    }

    /**
     * Returns true only when wxApi exists and the SDK reports WeChat as installed. Any exception
     * from the check is caught, and the result then stays false.
     */
    public boolean isSupport() {
        boolean isSupport = false;
        if (wxApi != null) {
            try {
                isSupport = wxApi.isWXAppInstalled();
                GULog.i(TAG, "isWxInstalled: " + isSupport);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSupport;
    }

    /**
     * Returns true when the API level reported by the installed WeChat is at least the fixed
     * threshold below. It is false when wxApi is null. Unlike isSupport, exceptions are not caught
     * here.
     */
    public boolean isSupportNewDelegateAuthorize() {
        boolean isSupport = false;
        if (wxApi != null) {
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            GULog.i(TAG, "isSupportNewDelegateAuthorize wxSdkVersion: " + wxSdkVersion);

            if (wxSdkVersion >= 654315008) {
                isSupport = true;
            }
        }

        return isSupport;
    }

    /**
     * Does nothing if wxApi is null or userName is empty. An empty path is left unset, and the
     * release build of the mini program is always requested.
     */
    public void jumpMiniProgram(String userName, String path) {
        if (wxApi != null) {
            if (StringUtil.notEmpty(userName)) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                if (StringUtil.notEmpty(path)) {
                    req.path = path;// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开开发版，体验版和正式版
                wxApi.sendReq(req);
            }
        }
    }

    /**
     * A login with no callback class name, so the request carries no Options.
     */
    public void login(@NonNull String state) {
        login(state, null); // 不需要回调类名时, 传入 null
    }

    public void onReq(BaseReq baseReq) {

    }

    /**
     * Handles every response type, but only auth responses are acted on when they succeed. Share
     * successes fall through both branches with nothing beyond the log line.
     */
    public void onResp(BaseResp baseResp) {
        GULog.i(TAG, "onResp code: " + baseResp.errCode + ", msg: " + baseResp.errStr);

        // Only failures reach this branch, whether or not a listener is set. An error response
        // returns here and never reaches the SendAuth check below.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            String opType;
            // Only share responses are labelled as share; every other type, including mini program
            // launches, is labelled as login in the message.
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                opType = "微信分享";
            } else {
                opType = "微信登录";
            }

            String errorMsg;
            switch (baseResp.errCode) {
                // The raw code -6 has no named constant here and gets its own "forbidden" message.
                case -6:
                    errorMsg = "禁止" + opType;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    errorMsg = "您拒绝了" + opType + "授权";
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    errorMsg = opType + "时网络错误";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    errorMsg = "您取消了" + opType + "操作";
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    errorMsg = "当前微信版本不支持";
                    break;
                default:
                    errorMsg = opType + "时发生异常";
                    break;
            }

            GULog.e("auth",
                    "CGWxOpenSdkImpl onResp error: " + baseResp.errCode + "|" + baseResp.errStr + "|" + errorMsg);
            // Share failures are not reported through reportStatus; only login-side failures are.
            if (baseResp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                reportStatus("onError: " + errorMsg);
            }
            if (listener != null) {
                listener.onWXActionFail(baseResp.errCode, errorMsg);
            }
            return;
        }

        if (baseResp instanceof SendAuth.Resp) {
            // 登录成功
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String state = resp.state;
            // Stores the code under the request's state, so a caller that started login with a
            // given state can look up the matching code later.
            CGWxCodeHolder.get().setWxCode(state, resp.code);
            GULog.i("auth",
                    "CGWxOpenSdkImpl onResp success: " + state + "|" + resp.code);
            if (baseResp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                reportStatus("authorizeSuccess");
            }

            if (listener != null) {
                listener.onWXActionOk(resp.code);
            }
        }
    }

    public void setActionType(int type) {
        actionType = type;
    }

    public void setListener(CGWXOpenCb listener) {
        this.listener = listener;
    }

    /**
     * Shares a local image file to a chat or to Moments. The full bitmap is decoded from the path,
     * and a separate thumbnail about 120 px in size is loaded from the same file.
     */
    public void shareImageToWX(@NonNull String imageUrl, boolean sharedToWxCircle) {
        GULog.i(TAG, "shareImageToWX path: " + imageUrl + ", shareToWXCircle: " + sharedToWxCircle);
        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
        WXImageObject imageObject = new WXImageObject(bitmap);
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");

        Bitmap thumbBitmap = ImageUtil.loadImageWithSize(imageUrl, 120);
        if (thumbBitmap != null) {
            // The thumbnail is encoded under a 30 * 1024 = 30720 byte limit. If it cannot be
            // loaded, the bundled app icon at the same size is used instead.
            msg.thumbData = ImageUtil.bmpToByteArrayInMaxSize(thumbBitmap, 30 * 1024, true);
        } else {
            msg.thumbData = ImageUtil.defaultBmpToByteArray(context, R.mipmap.icon_gamematrix, 120);
        }
        req.message = msg;
        // true sends to Moments (timeline) and false sends to a single chat session; the other
        // share methods choose the scene the same way.
        req.scene = sharedToWxCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    /**
     * Shares a web page link. The thumbnail source is picked in order: thumbUrl if given (with the
     * app icon if loading fails), else defaultBitmapId if positive, else no thumbnail at all.
     */
    public void shareToWX(String targetUrl, String title, String content, String thumbUrl, int defaultBitmapId, boolean sharedToWxCircle) {
        GULog.i(TAG, "shareImageToWX title: " + title + ", shareToWXCircle: " + sharedToWxCircle);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = content;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (StringUtil.notEmpty(thumbUrl)) {
            final int size = 120;
            Bitmap thumbBmp = ImageUtil.loadImageWithSize(thumbUrl, size);
            if (thumbBmp != null) {
                msg.thumbData = ImageUtil.bmpToByteArrayInMaxSize(thumbBmp, 30 * 1024, true);
            } else {
                msg.thumbData = ImageUtil.defaultBmpToByteArray(context, R.mipmap.icon_gamematrix, size);
            }
        } else if (defaultBitmapId > 0) {
            msg.thumbData = ImageUtil.defaultBmpToByteArray(context, defaultBitmapId, 120);
        }

        req.scene = sharedToWxCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    /**
     * Shares a video by URL with a title and description. Its thumbnail is loaded from thumbImgUrl
     * with the same 120 px, 30720 byte limit and icon fallback as the image share.
     */
    public void shareVideoToWX(@NonNull String videoUrl, @NonNull String thumbImgUrl,
                               @NonNull String title, @NonNull String description,
                               boolean sharedToWxCircle) {
        GULog.i(TAG,
                "shareVideoToWX path: " + videoUrl
                        + ", imagePath: " + thumbImgUrl
                        + ", title: " + title
                        + ", description: " + description
                        + ", shareToWXCircle: " + sharedToWxCircle);

        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = videoUrl;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = videoObject;
        msg.title = title;
        msg.description = description;

        Bitmap imageBitmap = ImageUtil.loadImageWithSize(thumbImgUrl, 120);
        // 加载缩略图，失败时使用默认图标
        if (imageBitmap != null) {
            msg.thumbData = ImageUtil.bmpToByteArrayInMaxSize(imageBitmap, 30 * 1024, true);
        } else {
            msg.thumbData = ImageUtil.defaultBmpToByteArray(context, R.mipmap.icon_gamematrix, 120);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = sharedToWxCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    /**
     * Like shareToWX, but a thumbnail is always attempted from thumbImgUrl, and the app icon is
     * always the fallback, so the message always carries thumbData.
     */
    public void shareWebpageToWX(@NonNull String webpageUrl, @NonNull String thumbImgUrl,
                                 @NonNull String title, @NonNull String description,
                                 boolean sharedToWxCircle) {
        GULog.i(TAG,
                "shareWebpageToWX path: " + webpageUrl
                        + ", imagePath: " + thumbImgUrl
                        + ", title: " + title
                        + ", description: " + description
                        + ", shareToWXCircle: " + sharedToWxCircle);

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;

        Bitmap imageBitmap = ImageUtil.loadImageWithSize(thumbImgUrl, 120);
        // 加载缩略图，失败时使用默认图标
        if (imageBitmap != null) {
            msg.thumbData = ImageUtil.bmpToByteArrayInMaxSize(imageBitmap, 30 * 1024, true);
        } else {
            msg.thumbData = ImageUtil.defaultBmpToByteArray(context, R.mipmap.icon_gamematrix, 120);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = sharedToWxCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    /**
     * Starts a normal login and clears delegateAuthorizing. The scope adds snsapi_delegate to
     * snsapi_userinfo, and Options is created only when a callback class name is given, unlike
     * delegateAuthorize.
     */
    public void login(@NonNull String state, @Nullable String callbackClassName) {
        GULog.i("auth", "CGWxOpenSdkImpl login: "
                + state + " "
                + "wx callback class name: " + callbackClassName);

        delegateAuthorizing = false;
        markAuthStep("login");

        if (wxApi != null) {
            SendAuth.Req req = new SendAuth.Req();

            /**
             * 应用授权作用域：获取个人信息
             */
            req.scope = "snsapi_userinfo,snsapi_delegate";
            req.state = state;
            if (!TextUtils.isEmpty(callbackClassName)) {
                req.options = new SendAuth.Options();
                req.options.callbackClassName = callbackClassName;
            }
            wxApi.sendReq(req);
        }
    }

    /**
     * Same as the two-argument image share, but it also sets the mini program that WeChat can jump
     * back to from the shared image.
     */
    public void shareImageToWX(@NonNull String imageUrl,
                               @NonNull String entranceMiniProgramUsername,
                               @NonNull String entranceMiniProgramPath,
                               boolean sharedToWxCircle) {
        GULog.i(TAG,
                "shareImageToWX path: " + imageUrl
                        + ", entranceMiniProgramUsername: " + entranceMiniProgramUsername
                        + ", entranceMiniProgramPath: " + entranceMiniProgramPath
                        + ", shareToWXCircle: " + sharedToWxCircle);
        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
        WXImageObject imageObject = new WXImageObject(bitmap);

        // 可以指定回跳到小程序
        imageObject.entranceMiniProgramUsername = entranceMiniProgramUsername;
        imageObject.entranceMiniProgramPath = entranceMiniProgramPath;

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");

        // The thumbnail is read from the same file as the main image, so a path that fails to
        // decode falls back to the app icon for the thumbnail.
        Bitmap thumbBitmap = ImageUtil.loadImageWithSize(imageUrl, 120);
        if (thumbBitmap != null) {
            msg.thumbData = ImageUtil.bmpToByteArrayInMaxSize(thumbBitmap, 30 * 1024, true);
        } else {
            msg.thumbData = ImageUtil.defaultBmpToByteArray(context, R.mipmap.icon_gamematrix, 120);
        }

        req.message = msg;
        req.scene = sharedToWxCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    public final void markAuthStep(String step) {
    }

    public final void reportStatus(String status) {
    }
}
