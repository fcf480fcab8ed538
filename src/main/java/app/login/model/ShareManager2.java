/*
 * Sends share requests to WeChat (chat or moments, as a webpage, mini program or image), to QQ and
 * to Qzone, or saves an image to the gallery, and reports the outcome through a ShareCallback.
 * init must run before any send: it sets the context, the WeChat API and the QQ SDK instance that
 * the send methods use. share is the entry point: after a config gate it routes VIP links through
 * shareWithImageLoad, which downloads a cover and then sends it as an image, and all other links
 * through shareByType, which sends a link or mini-program card. Both routes store the activity,
 * callback and shareType in singleton fields that onWxResponse and QqShareListener read later to
 * report results, so a newer share replaces what an earlier pending one reports against; release
 * clears the activity and callback.
 */
package app.login.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.comm.AppPathUtils;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.image.ImageLoader2;
import app.image.loader.DownloadCallback;
import app.game.model.ShareBean2;
import app.core.AppConfig;
import app.core.AppNavigation;
import app.ui.system.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareManager2 {

    /**
     * One listener is shared by every QQ and Qzone request and by onActivityResult, so all QQ
     * results reach the same callback field.
     */
    public final QqShareListener qqListener = new QqShareListener();
    /**
     * Set only by init; the WeChat thumbnail fallbacks and the QQ app-name and icon-file lookups
     * read it.
     */
    public Context context;
    /**
     * The activity of the latest shareWithImageLoad or shareByType call, which the QQ and Qzone
     * SDK calls run against; release sets it to null.
     */
    public Activity activity;
    /**
     * Type code of the latest share (1 QQ, 2 WeChat moments, 3 WeChat chat, 4 Qzone, 6 save
     * locally, 7 internal page), passed back in every callback.
     */
    public int shareType;
    /**
     * Null until init runs, and isWeChatInstalled returns false while it is null.
     */
    public IWXAPI wxApi;
    /**
     * Stays null if init fails to read the QQ app id.
     */
    public Tencent tencent;
    /**
     * Overwritten by each share call and read when a WeChat or QQ result arrives, so only the
     * latest caller hears results.
     */
    public ShareCallback callback = null;
    /**
     * Volatile, so the double-checked locking in getInstance cannot hand out a partly built
     * instance.
     */
    public static volatile ShareManager2 instance;

    /**
     * Exactly one of these methods is called per result, always with the stored shareType rather
     * than the type of the request that produced the result.
     */
    public interface ShareCallback {
        void shareSuccess(int shareType);

        void shareCanceled(int shareType);

        void shareFailed(int shareType, String errMsg);
    }

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static ShareManager2 getInstance() {
        if (instance == null) {
            synchronized (ShareManager2.class) {
                if (instance == null) {
                    instance = new ShareManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 分享微信小程序
     *
     * @param webpageUrl  网页链接，低版本的兼容
     * @param title       小程序消息title
     * @param description 小程序消息desc
     * @param thumbUrl    小程序消息封面图
     * @param userName    小程序的原始id
     * @param path        小程序的页面路径
     */
    public void shareMiniProgram(String webpageUrl, String title, String description,
                                 String thumbUrl, String userName, String path) {
        // Builds a WeChat mini-program card that is always sent to a chat (WXSceneSession), never
        // to moments.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2

        miniProgramObj.userName = userName;  // 小程序原始id
        miniProgramObj.path = path;  //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;

        // With no cover URL, the bundled icon scaled to 150 becomes the thumbnail and the request
        // goes out at once.
        if (thumbUrl == null || thumbUrl.length() <= 0) {
            msg.thumbData = BitmapUtils.loadScaledResourceBytes(context, R.mipmap.icon_ufo, 150);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = appendTimestamp("miniProgram");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            // Loads the cover at 500 by 400 on the io scheduler and handles it on the main thread.
            // onNext runs before onCompleted, so the thumbnail is set on msg before the request is
            // sent.
            BitmapUtils.loadScaledBitmap(thumbUrl, 500, 400)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onCompleted() {
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = appendTimestamp("miniProgram");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            wxApi.sendReq(req);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a load failure the default icon becomes the thumbnail and the
                            // share still goes out through onCompleted.
                            msg.thumbData = BitmapUtils.loadScaledResourceBytes(context, R.mipmap.icon_ufo, 150);
                            // 使用默认封面继续分享
                            onCompleted();
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // The thumbnail is compressed to at most 128000 bytes, a larger limit
                            // than the 30 * 1024 used for webpage and image thumbnails.
                            msg.thumbData = BitmapUtils.compressToLimit(bitmap, 128000, true);
                        }
                    });
        }
    }

    public final void openShareWebPage(LaunchParams linkValue, Activity activity, ShareCallback callback) {
        // Maps LaunchParams fields onto a ShareBean2 for the internal share page: flags equal to 1
        // gives bean type 2, any other value gives type 1.
        ShareBean2 bean = new ShareBean2();
        bean.title = linkValue.getRawOpenId();
        bean.content = linkValue.getNickname();
        bean.icon = linkValue.getAccessToken();
        bean.link = linkValue.extraInfo;
        bean.type = linkValue.flags == 1 ? 2 : 1;
        Router.build(AppNavigation.getUrlApi().buildShareRoute(bean)).go(activity);
    }

    /**
     * 释放context
     */
    public void release() {
        // Only the activity and callback are cleared. context, wxApi and tencent stay set, so
        // later shares work without calling init again.
        if (activity != null) {
            GULog.i("share", "share manager release " + activity);
            activity = null;
        }
        if (callback != null) {
            GULog.i("share", "share manager release " + callback);
            callback = null;
        }
    }

    /**
     * 在链接上附加账号key参数
     */
    public final String appendAccountKey(String url) {
        // Any "?" in the url counts as an existing query, so "a?x=1" becomes "a?x=1&key=…" and "a"
        // becomes "a?key=…". The key is appended as-is and is not URL-encoded. A null url throws.
        // A "#fragment" stays at the end, after the key.
        String fragment = "";
        // Example: "a/b?x=1#top" splits into "a/b?x=1" and "#top", gains "&key=" plus the account
        // key, and ends as "a/b?x=1&key=…#top".
        int hashIndex = url.indexOf('#');
        if (hashIndex >= 0) {
            fragment = url.substring(hashIndex);
            url = url.substring(0, hashIndex);
        }
        if (url.contains("?")) {
            url += ("&key=" + AccountDataStore.getInstance().getAccountUniKey());
        } else {
            url += ("?key=" + AccountDataStore.getInstance().getAccountUniKey());
        }
        return url + fragment;
    }

    /**
     * Makes a per-request transaction id: "webpage" becomes "webpage" followed by the current
     * milliseconds, and null becomes the millisecond digits alone.
     */
    public final String appendTimestamp(String transaction) {
        if (transaction == null) {
            transaction = String.valueOf(System.currentTimeMillis());
        } else {
            transaction += System.currentTimeMillis();
        }
        return transaction;
    }


    /**
     * 带封面的分享
     *
     * @param linkValue 数据
     * @param type      链接类型
     */
    public final void shareWithImageLoad(final LaunchParams linkValue,
                                    final int type,
                                    final Activity activity,
                                    final ShareCallback callback) {
        // 2: 微信朋友圈, 3: 微信好友
        if ((type == 3 || type == 2)
                && !isWeChatInstalled()) {
            // Types 2 and 3 fail at once through the callback when WeChat is missing, before any
            // shared field is changed.
            if (callback != null) {
                callback.shareFailed(type, "没有安装微信,不支持分享");
            }
            return;
        }
        // These fields must be stored before the download starts, because the image share methods
        // and the result listeners read them later.
        this.activity = activity;
        this.callback = callback;
        this.shareType = type;

        //封面图片的本地缓存路径
        String thumbFilePath = BitmapUtils.buildImagePath("share");


        // The cover URL comes from getAccessToken. Types 1 to 4 share the downloaded local file,
        // type 6 saves again from the URL, and any other type does nothing after the download.
        loadShareImage(linkValue.getAccessToken(), thumbFilePath, new DownloadCallback() {
            @Override
            public boolean onDownloaded() {
                String imageUrl = linkValue.getAccessToken();
                switch (type) {
                    case 3: // 微信好友
                        shareImageToWeChat(thumbFilePath, false);
                        break;
                    case 2: // 微信朋友圈
                        shareImageToWeChat(thumbFilePath, true);
                        break;
                    case 1: // QQ
                        shareImageToQq(thumbFilePath);
                        break;
                    case 4: // QQ空间
                        shareImageToQzone(thumbFilePath);
                        break;
                    case 6:
                        //保存图片到本地
                        GULog.i("ShareManager", "图片保存本地");
                        saveImageLocally(activity, imageUrl, linkValue.getRawOpenId());
                        break;
                }
                return true;
            }

            @Override
            public boolean onLoadFailed(String message) {
                // A failed download reports through the given callback and sends nothing.
                if (callback != null) {
                    callback.shareFailed(type, "分享图片加载失败");
                }
                return false;
            }
        });
    }

    /**
     * 慎重! 此处仅考虑 type对应的IWXAPI是否安装,如果不匹配,需要另行判断是否安装微信包
     *
     * @param linkValue 数据
     * @param type      链接类型
     */
    public final void shareByType(LaunchParams linkValue,
                             int type,
                             final Activity activity,
                             final ShareCallback callback) {
        // 2: 微信朋友圈, 3: 微信好友
        if ((type == 3 || type == 2)
                && !isWeChatInstalled()) {
            if (callback != null) {
                callback.shareFailed(type, "没有安装微信,不支持分享");
            }
            return;
        }
        this.activity = activity;
        this.callback = callback;
        this.shareType = type;
        // The link comes from getChannelKey with the account key appended, so every link share
        // except type 6 carries the key.
        String tempUrl = appendAccountKey(linkValue.getChannelKey());

        String imageUrl = linkValue.getAccessToken();

        int iconId = linkValue.getIconRes();

        // Each type reads its own set of title and summary getters, and a type outside 1, 2, 3, 4,
        // 6 and 7 sends nothing while still overwriting the stored fields.
        switch (type) {
            case 7://跳转到内部webPage
                openShareWebPage(linkValue, activity, callback);
                break;
            case 1: // QQ
                // A signature longer than two characters switches to a QQ mini-program share. For
                // example "ab" (length 2) or null still sends a plain webpage.
                if (linkValue.getSignature() != null && linkValue.getSignature().length() > 2) {
                    shareMiniProgramToQq(tempUrl, linkValue.getResolvedOpenId(), linkValue.getDisplayName(), imageUrl, iconId, linkValue.getSignature(), linkValue.getSignKey(), linkValue.getLevel());
                } else {
                    shareWebpageToQq(tempUrl, linkValue.getResolvedOpenId(), linkValue.getDisplayName(), imageUrl, iconId);
                }
                break;
            case 4: // QQ空间
                shareWebpageToQzone(tempUrl, linkValue.getResolvedSecondaryOpenId(), linkValue.getResolvedNickname(), imageUrl, iconId);
                break;
            case 3: // 微信好友
                // Likewise, a WeChat chat share becomes a mini-program card only when the platform
                // app id is longer than two characters; moments (type 2) always gets a webpage.
                if (linkValue.getPlatformAppId() != null && linkValue.getPlatformAppId().length() > 2) {
                    shareMiniProgram(tempUrl, linkValue.getResolvedAltOpenId(), linkValue.getResolvedAltNickname(), imageUrl, linkValue.getPlatformAppId(), linkValue.getPlatformKey());
                } else {
                    shareWebpageToWeChat(tempUrl, linkValue.getResolvedAltOpenId(), linkValue.getResolvedAltNickname(), imageUrl, iconId, false);
                }
                break;

            case 2: // 微信朋友圈
                shareWebpageToWeChat(tempUrl, linkValue.getResolvedAltOpenKey(), linkValue.getResolvedAltDisplayName(), imageUrl, iconId, true);
                break;

            case 6:
                //保存图片到本地
                GULog.i("ShareManager", "图片保存本地");
                saveImageLocally(activity, imageUrl, linkValue.getRawOpenId());
                break;
        }
    }


    /**
     * Must run before any share, since every send method uses context, wxApi or tencent, all set
     * here.
     */
    public void init(Context context) {
        GULog.w("perf", "init share manager");
        this.context = context;
        wxApi = WXAPIFactory.createWXAPI(context,
                "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        //初始化QQ
        String qqId = String.valueOf(0);
        try {
            // The QQ app id is read from the manifest meta-data key "QQConnectAppId", defaulting
            // to 0. If the app declares no meta-data, metaData is null, the call throws, the
            // exception is logged, and tencent stays null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int appId = appInfo.metaData.getInt("QQConnectAppId", 0);
            qqId = String.valueOf(appId);
            tencent = Tencent.createInstance(qqId, context.getApplicationContext(), "com.tencent.mirora.fileprovider");
        } catch (Exception e) {
            GULog.e("ShareManager", e.getMessage(), e);
        }
    }

    public final boolean isWeChatInstalled() {
        // False before init as well as when WeChat is not installed, so shares of type 2 or 3 fail
        // early in both cases.
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ分享 / QQ空间分享的请求码
        if (requestCode == 10103 || requestCode == 10104) {
            // Hands QQ's activity result to the SDK so that it calls qqListener. The host activity
            // has to forward its onActivityResult here, or QQ results never reach the callback.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Called with WeChat's response to the last request. It maps the error code to a callback on
     * the stored shareType, and any code without its own case is reported as a generic failure.
     */
    public void onWxResponse(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (callback != null) {
                    callback.shareSuccess(shareType);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (callback != null) {
                    callback.shareCanceled(shareType);
                }
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (callback != null) {
                    callback.shareFailed(shareType, "不支持分享");
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (callback != null) {
                    callback.shareFailed(shareType, "分享超时");
                }
                break;
            default:
                if (callback != null) {
                    callback.shareFailed(shareType, "分享失败");
                }
                break;
        }
    }

    public final void loadShareImage(String url, String cacheFileName, DownloadCallback callback) {
        // Uses the application context, so the download does not hold on to the sharing activity.
        ImageLoader2.getInstance().loadImage(LibraryHelper.getAppContext(), url, cacheFileName, callback);
    }

    public void share(LaunchParams linkValue, int type, Activity activity, ShareCallback callback) {
        // When the config check fails, the user sees a dialog that offers to open a download page,
        // and nothing is shared.
        if (!AppConfig.isAlwaysEnabled()) {
            new GamerCommonDialog.GamerCommonDialogBuilder(activity)
                    .setTitle("提示")
                    .setContentText("当前功能仅限【示例云游戏】完整版可用，请下载示例App完整版")
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.cancel();
                        }
                    }).setMainButton("下载完整版", new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(GamerCommonDialog dialog, Object item) {
                    dialog.dismiss();
                    Router.build(AppNavigation.getUrlApi().buildWebRoute("https://download.example/appd5.html", "", false)).go(activity);
                }
            }).setSubButton("取消", new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(GamerCommonDialog dialog, Object item) {
                    dialog.cancel();
                }
            }).build().show();
            return;
        }

        // A null link returns silently, and no callback is called.
        if (linkValue == null) {
            return;
        }

        // VIP links share a downloaded image; all others share a link or mini-program card.
        boolean isVip = linkValue.isVip();
        if (isVip) {
            shareWithImageLoad(linkValue, type, activity, callback);
        } else {
            shareByType(linkValue, type, activity, callback);
        }
    }

    /**
     * An inner class rather than a static one, so it reads the outer callback and shareType when
     * each event arrives; after release the callback is null and results are dropped.
     */
    public class QqShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            if (callback != null) {
                callback.shareSuccess(shareType);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.shareFailed(shareType, uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.shareCanceled(shareType);
            }
        }

        @Override
        public void onWarning(int i) {
            // Only warning code -19 shows a toast; other warning codes are ignored.
            if (i == -19) {
                GamerProvider.provideLib().showToastMessage("onWarning: 请授权手Q访问分享的文件的读取权限!");
            }
        }
    }

    public final void shareWebpageToWeChat(String targetUrl,
                                      String title,
                                      String summary,
                                      String imageUrl,
                                      int iconId,
                                      final boolean isTimeLine) {
        // The request object is built once, and its scene is set just before sending: moments when
        // isTimeLine is true, otherwise a chat.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        if (imageUrl == null || imageUrl.length() <= 0) {
            // An iconId of 0 falls back to the bundled icon, which is scaled to 150.
            if (iconId == 0) {
                iconId = R.mipmap.icon_ufo;
            }
            msg.thumbData = BitmapUtils.loadScaledResourceBytes(context, iconId, 150);
            req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            // Loads a 150-pixel square thumbnail off the main thread and compresses it to at most
            // 30 * 1024 bytes before onCompleted sends the request.
            BitmapUtils.loadSquareBitmap(imageUrl, 150)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onCompleted() {
                            req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                            wxApi.sendReq(req);
                        }

                        @Override
                        public void onError(Throwable e) {
                            msg.thumbData = BitmapUtils.loadScaledResourceBytes(context, R.mipmap.icon_ufo, 150);
                            // 使用默认封面继续分享
                            onCompleted();
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            msg.thumbData = BitmapUtils.compressToLimit(bitmap, 30 * 1024, true);
                        }
                    });
        }
    }


    public void shareImageToWeChat(@NonNull String localPath, final boolean isTimeLine) {
        // The full image is decoded from the local file, while a separate 150-pixel square load of
        // the same file provides the thumbnail.
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        WXImageObject imgObj = new WXImageObject(bitmap);

        final WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = imgObj;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("img");


        BitmapUtils.loadSquareBitmap(localPath, 150)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        // The message is attached only here, once the thumbnail step has finished
                        // or fallen back to the default icon.
                        req.message = wxMediaMessage;
                        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req);
                    }

                    @Override
                    public void onError(Throwable e) {
                        wxMediaMessage.thumbData = BitmapUtils.loadScaledResourceBytes(context, R.mipmap.icon_ufo, 150);
                        // 使用默认封面继续分享
                        onCompleted();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        wxMediaMessage.thumbData = BitmapUtils.compressToLimit(bitmap, 30 * 1024, true);
                    }
                });
    }


    public final void saveImageLocally(final Activity activity, final String imageUrl, final String linkName) {
        // Target file in the app's Pictures area; the image at imageUrl is downloaded into it.
        final String savedImageFile = AppPathUtils.getCacheImageFile(Environment.DIRECTORY_PICTURES, activity);

        // No observeOn is applied, so the callbacks run on whatever thread saveImageAsync emits
        // on.
        BitmapUtils.saveImageAsync(imageUrl, savedImageFile)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        GULog.e("ShareManager", "下载弹窗背景图片失败" + linkName);
                        GULog.e("ShareManager", e.getMessage(), e);
                    }

                    @Override
                    public void onNext(Boolean ret) {
                        // A false result does nothing: no toast and no callback.
                        if (ret) {
                            //保存成功
                            //添加到相册
                            try {
                                // Inserting into MediaStore may throw, and that is ignored, so the
                                // media-scanner broadcast and success toast still happen.
                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), savedImageFile, new File(savedImageFile).getName(), null);
                            } catch (Exception e) {
                            }
                            //更新图库
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedImageFile))));
                            GULog.i("ShareManager", "下载弹窗背景图片完成: " + savedImageFile);
                            LibraryHelper.showToast("图片保存本地成功");
                        }
                    }
                });
    }

    public final void shareWebpageToQq(
            String targetUrl,
            String title,
            String summary,
            String imageUrl,
            int iconId) {
        final Bundle params = new Bundle();
        // Unlike the Qzone share, this bundle also sets appName.
        params.putInt("req_type", 1);
        params.putString("appName", SystemUtil.getAppName(context));
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);

        if (imageUrl == null || imageUrl.length() <= 0) {
            // With no image URL, the drawable iconId is written out as an icon file and its path
            // is sent instead.
            params.putString("imageUrl", BitmapUtils.drawableToIconFile(context, iconId));
        } else {
            params.putString("imageUrl", imageUrl);
        }
        try {
            // Uses the activity stored by the last share call, and reports the result through
            // qqListener. Exceptions are printed and never reach the callback.
            tencent.shareToQQ(activity, params, qqListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void shareMiniProgramToQq(
            String targetUrl,
            String title,
            String summary,
            String imageUrl,
            int iconId,
            String miniAppId,
            String miniAppPath,
            int miniVersion) {

        final Bundle params = new Bundle();

        // iconId is not consulted here, so a null or empty imageUrl is sent as it is.
        params.putInt("req_type", 7);

        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("mini_program_appid", miniAppId);
        params.putString("mini_program_path", miniAppPath);
        // A miniVersion of 1 sends type "1"; any other value sends "3".
        params.putString("mini_program_type", miniVersion == 1 ? "1" : "3");

        try {
            tencent.shareToQQ(activity, params, qqListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        GULog.e("ShareManager", "shareToQQXcx: ");
    }

    public final void shareWebpageToQzone(
            String targetUrl,
            String title,
            String summary,
            String imageUrl,
            int iconId) {
        final Bundle params = new Bundle();

        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);

        // Qzone takes a list of image URLs; this sends exactly one, either the given URL or the
        // icon file written from iconId.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (imageUrl == null || imageUrl.length() <= 0) {
            imageUrls.add(BitmapUtils.drawableToIconFile(context, iconId));
        } else {
            imageUrls.add(imageUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        // This call has no try/catch, so an exception from the SDK propagates to the caller.
        tencent.shareToQzone(activity, params, qqListener);
    }

    public final void shareImageToQq(@NonNull String imagePath) {

        File file = new File(imagePath);
        // Files of 5242880 bytes (5 * 1024 * 1024) or more fail through the callback. A missing
        // file has length 0 and passes this check.
        if (file.length() >= 5242880) {
            // 开发者自行处理分享的图片大小超过分享限制的情况
            if (callback != null) {
                callback.shareFailed(shareType, "分享的图片大小超过限制");
            }
            return;
        }

        final Bundle params = new Bundle();
        GULog.e("ShareManager", "shareImageToQQ" + imagePath);
        // The image is sent by local path, so QQ must be able to read this file.
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", SystemUtil.getAppName(context));
        params.putInt("req_type", 5);
        try {
            tencent.shareToQQ(activity, params, qqListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void shareImageToQzone(@NonNull String imagePath) {

        final Bundle params = new Bundle();
        // The summary is fixed, and the image goes as a one-entry path list through publishToQzone
        // rather than shareToQzone.
        params.putInt("req_type", 3);
        params.putString("summary", "分享");
        ArrayList<String> list = new ArrayList<>();
        GULog.e("ShareManager", "shareImageToQzone" + imagePath);
        list.add(imagePath);
        params.putStringArrayList("imageUrl", list);

        try {
            tencent.publishToQzone(activity, params, qqListener);
        } catch (Exception e) {
            // Failures are only logged, so the callback hears nothing on this path.
            GULog.e("ShareManager", "shareImageToQzone: " + StringUtil.getStackTrace(e), e);
        }
    }
}
