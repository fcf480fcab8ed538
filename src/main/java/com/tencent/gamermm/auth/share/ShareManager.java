/*
 * Sends share content to QQ, QZone, WeChat chat or timeline, an in-app route, or the device's
 * public image folder, and reports results to one OnShareResultListener. A single process-wide
 * instance is prepared once by init(), which creates the WeChat and QQ SDK handles. share() stores
 * the activity, listener and target in fields that the later callbacks (onActivityResult,
 * receiveWXShareResult, receiveMotorcadeShareResult, the download listener) read. So only one
 * share is tracked at a time, and a new call takes over from the previous one. Image shares take
 * two passes: the first starts a download to a fixed file and returns, and the download's success
 * handler reruns share() so the per-target image senders get the saved path.
 */
package com.tencent.gamermm.auth.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.imageloader.adapter.ImageDownloadListener;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.AppUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamereva.R;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.ui.util.LoadImageUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareManager {

    private static final String TAG = "ShareManager";

    /**
     * 分享类型定义: QQ、微信朋友圈、微信好友、QQ空间、进入车队、加载到本地
     */
    public static final int SHARE_QQ = 1;
    public static final int SHARE_WEIXIN_CIRCLE = 2;
    public static final int SHARE_WEIXIN = 3;
    public static final int SHARE_QZONE = 4;
    /**
     * SHARE_MOTORCADE reports through receiveMotorcadeShareResult; SHARE_LOAD_DOWN never calls the
     * listener and only shows a toast when the save succeeds.
     */
    public static final int SHARE_MOTORCADE = 5;
    public static final int SHARE_LOAD_DOWN = 6;

    /**
     * Each callback gets the target constant of the share() call being tracked; motorcade results
     * always carry SHARE_MOTORCADE.
     */
    public interface OnShareResultListener {
        void shareSuccess(int type);

        void shareFailed(int type, String msg);

        void shareCanceled(int type);
    }

    /**
     * volatile so the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile ShareManager mInstance;
    /**
     * Activity the SDK share calls start from; replaced by each share() and cleared by
     * unregister().
     */
    private Activity mActivity;
    /**
     * Set by init() and used for the app name and for local image files.
     */
    private Context mContext;
    /**
     * Target of the most recent share(); the QQ, WeChat and download callbacks report this value,
     * so a result arriving after a newer share() is reported under the newer target.
     */
    private int mShareType;
    private IWXAPI api;
    private Tencent mTencent;
    /**
     * 30 * 1024 = 30720 bytes, the size cap given to bmpToByteArrayInMaxSize for WeChat
     * thumbnails.
     */
    private final static int MAX_WX_THUMB_IMAGE_SIZE = 30 * 1024;
    /**
     * Size passed to both thumbnail loaders and to the fallback icon conversion.
     */
    private final static int THUMB_SIZE = 150;
    /**
     * One listener serves every QQ and QZone request and is also handed to
     * Tencent.onActivityResultData.
     */
    private QQShareUiListener mQQListener = new QQShareUiListener();
    /**
     * Read when each callback fires, not when the share started; null means results are dropped.
     */
    private OnShareResultListener mShareListener = null;

    //分享保存地址
    private String mSavePath = LoadImageUtil.generatePicFileName("share");
    /**
     * Set on the first pass of an image share to what getImagePath returns, which is always
     * mSavePath; the second pass sends this path.
     */
    private String mImagePath;

    //下载图片保存本地是否成功
    boolean isSaveSuccess = false;
    //图片保存到本地后要做的分享
    private Runnable mOnImageSaved;

    /**
     * Lazily creates the shared instance; init() must still run before share().
     */
    public static ShareManager getInstance() {
        if (mInstance == null) {
            synchronized (ShareManager.class) {
                if (mInstance == null) {
                    mInstance = new ShareManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates the WeChat API handle and registers its app id, then the QQ handle; the QQ app id
     * comes from the integer meta-data QQConnectAppId in the application manifest.
     */
    public void init(Context context) {
        GULog.w("perf", "init share manager");
        mContext = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        String qqAppId = String.valueOf(0);
        // A missing key yields 0 through getInt; a manifest without any meta-data throws, which is
        // logged and leaves the id at "0".
        try {
            qqAppId = String.valueOf(context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("QQConnectAppId", 0));
        } catch (Exception e) {
            GULog.e(TAG, e.getMessage(), e);
        }
        mTencent = Tencent.createInstance(qqAppId, context.getApplicationContext(),
                "com.tencent.gamereva.fileprovider");
    }

    public void share(ShareContentBean shareContent, int shareType, Activity activity, OnShareResultListener listener) {
        mActivity = activity;
        mShareListener = listener;
        mShareType = shareType;

        //点击分享按钮，图片保存到本地,获取图片分享路径; 保存完成后再分享
        if (shareContent.mType == ShareContentBean.SHARE_TYPE_IMAGE && !isSaveSuccess) {
            // Rerun with identical arguments; on that pass isSaveSuccess is true, so this branch
            // is skipped and the switch below sends the saved file.
            mOnImageSaved = () -> share(shareContent, shareType, activity, listener);
            mImagePath = getImagePath(shareContent.mImageUrl);
            // Nothing is sent yet and the listener hears nothing until the download ends; a later
            // share() before then replaces this pending rerun.
            return;
        }

        // WeChat targets fail at once (an image share once its image is saved) when WeChat is not
        // installed or init() has not run; nothing is sent.
        if (((shareType == ShareManager.SHARE_WEIXIN) || (shareType == ShareManager.SHARE_WEIXIN_CIRCLE)) && !isWeixinAvilible()) {
            if (mShareListener != null) {
                mShareListener.shareFailed(shareType, "没有安装微信,不支持分享");
            }
        } else {
            // Image shares carry no link, so the account key is appended only for other types; the
            // motorcade route then gets an empty target for an image bean.
            String targetUrl = "";
            if (shareContent.mType != ShareContentBean.SHARE_TYPE_IMAGE) {
                targetUrl = addKeyToTargetUrl(shareContent.mTargetUrl);
            }
            String imageUrl = shareContent.mImageUrl;
            int imageResId = shareContent.mImageResId;
            // QZone reuses the QQ title and text, and the timeline share reuses the WeChat chat
            // title and text.
            String qqTitle = shareContent.mQQTitle;
            String wxTitle = shareContent.mWeiXinTitle;
            String qqContent = shareContent.mQQContent;
            String wxContent = shareContent.mWeiXinContent;

            String motorcadeTitle = shareContent.mMotorcadeTitle;
            String motorcadeContent = shareContent.mMotorcadeContent;

            // A shareType outside the six constants matches no case, so nothing is sent and no
            // listener call is made.
            switch (shareType) {
                case SHARE_WEIXIN_CIRCLE:
                    if (shareContent.mType == ShareContentBean.SHARE_TYPE_IMAGE) {
                        // An image share gets here only once its own download has saved the
                        // file, so isSaveSuccess is true.
                        if (isSaveSuccess) {
                            shareImageToWX(mImagePath, true);
                        } else {
                            shareImageToWX(getImagePath(shareContent.mImageUrl), true);
                        }
                    } else {
                        shareToWX(targetUrl, wxTitle, wxContent, imageUrl, imageResId, true);
                    }
                    break;
                case SHARE_WEIXIN:
                    if (shareContent.mType == ShareContentBean.SHARE_TYPE_IMAGE) {
                        if (isSaveSuccess) {
                            shareImageToWX(mImagePath, false);
                        } else {
                            shareImageToWX(getImagePath(shareContent.mImageUrl),false);
                        }
                    } else {
                        shareToWX(targetUrl, wxTitle, wxContent, imageUrl, imageResId, false);
                    }
                    break;
                // QQ image shares send the local file path and are refused at 5 MiB or more (see
                // shareImageToQQ).
                case SHARE_QQ:
                    if (shareContent.mType == ShareContentBean.SHARE_TYPE_IMAGE) {
                        if (isSaveSuccess) {
                            shareImageToQQ(mImagePath);
                        } else {
                            shareImageToQQ(getImagePath(shareContent.mImageUrl));
                        }
                    } else {
                        shareToQQ(targetUrl, qqTitle, qqContent, imageUrl, imageResId);
                    }
                    break;
                case SHARE_QZONE:
                    if (shareContent.mType == ShareContentBean.SHARE_TYPE_IMAGE) {
                        if (isSaveSuccess) {
                            shareImageToQzone(mImagePath);
                        } else {
                            shareImageToQzone(getImagePath(shareContent.mImageUrl));
                        }
                    } else {
                        shareToQZone(targetUrl, qqTitle, qqContent, imageUrl, imageResId);
                    }
                    break;
                // Sent for every mType, image beans included, with the motorcade cover rather than
                // mImageUrl.
                case SHARE_MOTORCADE:
                    shareToMotorcade(activity, targetUrl, motorcadeTitle, motorcadeContent, shareContent.mMotorcadeImageUrl);
                    break;
                // Only the image URL is used; motorcadeTitle appears just in the failure log.
                case SHARE_LOAD_DOWN:
                    GULog.i(TAG, "图片保存本地");
                    shareToLoadDownImage(activity, imageUrl, motorcadeTitle);
                    break;
            }
        }
    }

    /**
     * Drops the activity and listener references held by the singleton so the Activity is not kept
     * alive; results that arrive afterwards reach no listener, and an image share still waiting for
     * its download is not sent.
     */
    public void unregister() {
        mOnImageSaved = null;
        if (mActivity != null) {
            GULog.i("share", "share manager release " + mActivity);
            mActivity = null;
        }
        if (mShareListener != null) {
            GULog.i("share", "share manager release " + mShareListener);
            mShareListener = null;
        }
    }

    /**
     * Tag for a WeChat request: type "img" at 12345 ms gives "img12345", and a null type gives
     * just "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The hosting activity must forward its results here for QQ and QZone outcomes to reach the
     * listener; any other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.REQUEST_QQ_SHARE || requestCode == Constants.REQUEST_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
        }
    }

    /**
     * Called with WeChat's response; OK, user cancel, unsupported and auth-denied each get their
     * own listener call, and every other code reports a generic failure message. The result is
     * credited to mShareType, the latest share() target.
     */
    public void receiveWXShareResult(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (mShareListener != null) {
                    mShareListener.shareSuccess(mShareType);
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (mShareListener != null) {
                    mShareListener.shareCanceled(mShareType);
                }
                break;

            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (mShareListener != null) {
                    mShareListener.shareFailed(mShareType, "不支持分享");
                }
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (mShareListener != null) {
                    mShareListener.shareFailed(mShareType, "分享超时");
                }
                break;

            default:
                if (mShareListener != null) {
                    mShareListener.shareFailed(mShareType, "分享失败");
                }
                break;
        }
    }

    /**
     * Always reports SHARE_MOTORCADE whatever mShareType holds, and does nothing once unregister()
     * has cleared the listener.
     */
    public void receiveMotorcadeShareResult(boolean success, String message) {
        if (mShareListener != null) {
            if (success) {
                mShareListener.shareSuccess(SHARE_MOTORCADE);
            } else {
                mShareListener.shareFailed(SHARE_MOTORCADE, message);
            }
        }
    }

    /**
     * Passes QQ SDK callbacks to whichever listener and target are current when the callback
     * fires.
     */
    private class QQShareUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (mShareListener != null) {
                mShareListener.shareSuccess(mShareType);
            }
        }

        @Override
        public void onError(UiError e) {
            if (mShareListener != null) {
                mShareListener.shareFailed(mShareType, e.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (mShareListener != null) {
                mShareListener.shareCanceled(mShareType);
            }
        }

        /**
         * Warnings are not reported to the listener.
         */
        @Override
        public void onWarning(int i) {

        }
    }

    private void shareImageToQQ(String imagePath) {
        // 5 * 1024 * 1024 = 5242880 bytes; a file of exactly that size is refused, while a missing
        // file has length 0 and passes.
        if (new File(imagePath).length() >= 5 * 1024 * 1024) {
            if (mShareListener != null) {
                mShareListener.shareFailed(mShareType, "分享的图片大小超过限制");
            }
            return;
        }
        Bundle bundle = new Bundle();
        GULog.e(TAG, "shareImageToQQ"+ imagePath);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, SystemUtil.getAppName(mContext));
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        mTencent.shareToQQ(mActivity, bundle, mQQListener);
    }

    /**
     * Returns mSavePath at once, before the download finishes; the share waiting in mOnImageSaved
     * runs once the file is saved (isSaveSuccess is true only while it runs), or fails with the
     * download.
     */
    private String getImagePath(String url){
        GUImageLoader.get().download(LibraryHelper.getAppContext(), url, mSavePath, new ImageDownloadListener() {
            @Override
            public boolean onLoadFailed(String imageUrl) {
                isSaveSuccess = false;
                GULog.i(TAG,mSavePath + "图片下载失败");
                // Fails the listener only if a share is still waiting; clearing mOnImageSaved
                // afterwards stops a later success from running it.
                if (mOnImageSaved != null && mShareListener != null) {
                    mShareListener.shareFailed(mShareType, "分享图片加载失败");
                }
                mOnImageSaved = null;
                return false;
            }

            @Override
            public boolean onResourceReady() {
                isSaveSuccess = true;
                GULog.i(TAG,mSavePath + "图片下载成功");
                // Takes and clears the pending share before running it, so another download
                // finishing later cannot run it a second time.
                Runnable onSaved = mOnImageSaved;
                mOnImageSaved = null;
                if (onSaved != null) {
                    onSaved.run();
                }
                // Reset so the next image share starts its own download instead of reusing this
                // file.
                isSaveSuccess = false;
                return true;
            }
        });
        return mSavePath;
    }

    /**
     * Publishes one local image as a QZone post with a fixed summary; unlike shareImageToQQ there
     * is no file-size check.
     */
    public void shareImageToQzone(String path) {
        Bundle bundle = new Bundle();
        // 3: publish as a mood post
        bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 3);
        bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, "分享");
        ArrayList<String> imageUrl = new ArrayList<String>();
        GULog.e(TAG, "shareImageToQzone" + path);
        imageUrl.add(path);
        bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        mTencent.publishToQzone(mActivity, bundle, mQQListener);
    }

    /**
     * Link share to QQ; the thumbnail is imageUrl when non-empty, otherwise whatever
     * LoadImageUtil.saveImageToLocal returns for imageRes.
     */
    private void shareToQQ(String targetUrl, String title, String sumary, String imageUrl, int imageRes) {
        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, SystemUtil.getAppName(mContext));
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, sumary);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);

        if (imageUrl != null && imageUrl.length() > 0) {
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        } else {
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, LoadImageUtil.saveImageToLocal(mContext, imageRes));
        }
        mTencent.shareToQQ(mActivity, bundle, mQQListener);
    }

    /**
     * Image-and-text QZone share with the same imageUrl-or-imageRes fallback as shareToQQ, sent as
     * a one-item list.
     */
    private void shareToQZone(String targetUrl, String title, String sumary, String imageUrl, int imageRes) {
        Bundle bundle = new Bundle();
        bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, sumary);
        bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);

        ArrayList<String> imageUrls = new ArrayList<>();
        if (imageUrl != null && imageUrl.length() > 0) {
            imageUrls.add(imageUrl);
        } else {
            imageUrls.add(LoadImageUtil.saveImageToLocal(mContext, imageRes));
        }
        bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        mTencent.shareToQzone(mActivity, bundle, mQQListener);
    }

    /**
     * Sends a saved image file to WeChat: the full bitmap decoded from the file is the message,
     * and a THUMB_SIZE copy loaded on an io thread becomes the thumbnail.
     */
    public void shareImageToWX(String imagePath, final boolean isWXCircle) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        WXImageObject imageObject = new WXImageObject(bitmap);

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");

        // Results arrive on the main thread: onNext sets thumbData within MAX_WX_THUMB_IMAGE_SIZE,
        // and onCompleted attaches the message and sends, so the thumbnail is in place before
        // sending.
        LoadImageUtil.loadImageWithSize(imagePath, THUMB_SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onCompleted() {
                req.message = msg;
                req.scene = isWXCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }

            @Override
            public void onError(Throwable e) {
                // If loading fails, the app icon becomes the thumbnail.
                msg.thumbData = LoadImageUtil.bmpToByteArray(mContext, R.mipmap.icon_gamer, THUMB_SIZE);
            }

            @Override
            public void onNext(Bitmap activityImageBottom) {
                msg.thumbData = LoadImageUtil.bmpToByteArrayInMaxSize(activityImageBottom, MAX_WX_THUMB_IMAGE_SIZE, true);
            }
        });
    }

    /**
     * Link share to WeChat; with an imageUrl the thumbnail loads asynchronously and the request is
     * sent from onCompleted, otherwise a resource icon is used and the request goes out at once.
     */
    private void shareToWX(String webpageUrl, String title, String description, String imageUrl, int imageRes, final boolean isWXCircle) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;

        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        if (imageUrl != null && imageUrl.length() > 0) {
            LoadImageUtil.loadImageWithSize(imageUrl, THUMB_SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                @Override
                public void onCompleted() {
                    req.scene = isWXCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }

                @Override
                public void onError(Throwable e) {
                    msg.thumbData = LoadImageUtil.bmpToByteArray(mContext, R.mipmap.icon_gamer, THUMB_SIZE);
                }

                @Override
                public void onNext(Bitmap activityImageBottom) {
                    msg.thumbData = LoadImageUtil.bmpToByteArrayInMaxSize(activityImageBottom, MAX_WX_THUMB_IMAGE_SIZE, true);
                }
            });
        } else {
            // Zero means no resource was given, so the app icon stands in.
            if (imageRes == 0) {
                imageRes = R.mipmap.icon_gamer;
            }
            msg.thumbData = LoadImageUtil.bmpToByteArray(mContext, imageRes, THUMB_SIZE);
            req.scene = isWXCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    private void shareToMotorcade(Activity activity, String targetUrl, String title, String content, String imageUrl) {

        String encodeCover = "";
        String encodeTarget = "";
        try {
            // Cover and target are encoded here and again by appendQueryParameter, title and
            // content only there: e.g. target "a?k=1" becomes "a%3Fk%3D1" and then "a%253Fk%253D1"
            // in the URI.
            encodeCover = URLEncoder.encode(imageUrl, "UTF-8");
            encodeTarget = URLEncoder.encode(targetUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Router.build(Uri.parse("mirora://share2motorcade")
                .buildUpon()
                .appendQueryParameter("cover", encodeCover)
                .appendQueryParameter("title", title)
                .appendQueryParameter("content", content)
                .appendQueryParameter("target", encodeTarget)
                .build()
                .toString())
                .requestCode(-1).callback(null).go(activity);
    }

    /**
     * Saves imageUrl into the public app image folder on an io thread; with no observeOn the
     * callbacks also run on that thread, and no listener is called.
     */
    private void shareToLoadDownImage(final Activity activity, String imageUrl, String title) {
        final String savePath = AppUtil.getPubAppImgSavePath();
        LoadImageUtil.load(imageUrl, savePath).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                GULog.e(TAG, "下载弹窗背景图片失败" + title);
                GULog.e(TAG, e.getMessage(), e);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // A true result triggers a media scan of the saved path so the image becomes
                    // visible to gallery apps, then a success toast; false shows nothing.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath))));
                    GULog.i(TAG, "下载弹窗背景图片完成: " + savePath);
                    LibraryHelper.showToast("图片保存本地成功");
                }
            }
        });
    }

    /**
     * False when init() has not created api or WeChat is not installed.
     */
    private boolean isWeixinAvilible() {
        return (api != null && api.isWXAppInstalled());
    }

    private String addKeyToTargetUrl(String targetUrl) {
        // Appends the account key as a new query parameter, choosing "&" or "?". Example: "a?x=1"
        // becomes "a?x=1&key=K", and "a" becomes "a?key=K". A URL with a "#fragment" gets the key
        // before the fragment.
        String fragment = "";
        // Only the first '#' splits: "a#b?c" becomes "a" plus fragment "#b?c", giving
        // "a?key=K#b?c".
        int hashIndex = targetUrl.indexOf('#');
        if (hashIndex >= 0) {
            fragment = targetUrl.substring(hashIndex);
            targetUrl = targetUrl.substring(0, hashIndex);
        }
        if (targetUrl.contains("?")) {
            targetUrl = targetUrl + "&key=" + AccountDataStore.getInstance().getAccountUniKey();
        } else {
            targetUrl = targetUrl + "?key=" + AccountDataStore.getInstance().getAccountUniKey();
        }
        return targetUrl + fragment;
    }
}
