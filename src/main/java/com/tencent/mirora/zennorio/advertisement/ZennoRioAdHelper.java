/*
 * Fetches two kinds of banner configuration, 1001 and 1009, for one game id, keeps the results in
 * an in-memory map and hands them back on demand. startAd1001 requests the 1001 list, picks a
 * matching end-page entry and downloads its image. It caches an RGB_565 copy and reports the
 * bitmap, or null, through AdCallback, while a timeout posted on mHandler races the network work.
 * startAd1009 caches a config whose version range fits, and a later ad1009Act call uses
 * per-account stored history to decide whether to show its text as a delayed toast. setCallback
 * must come before startAd1001 for results to arrive, and onDestroy cancels tracked work and
 * recycles the cached bitmap.
 */
package com.tencent.mirora.zennorio.advertisement;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.xfcg.biz.ui.config.BannerCommonBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.image.ImageLoader2;
import app.image.loader.ResultCallback;
import app.api.GamerApi;
import app.game.model.BannerResponse;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 获取广告，缓存广告
 */
public class ZennoRioAdHelper {

    private static final String TAG = "ZennoRioAdHelper";
    /**
     * Holds the 1001 banner request and each pending toast timer, so one clear() in onDestroy
     * unsubscribes them all while leaving the container reusable.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Values have mixed types (Boolean, Bitmap, ZennoRioAd1009) under the KEY_ constants, so each
     * key must be read back with the type it was stored with.
     */
    private final Map<String, Object> mAdCache = new ArrayMap<>();

    /**
     * @see #isAd1001Exist()
     */
    private static final String KEY_AD_1001_EXIST = "ad1001.exist";
    /**
     * @see #getAd1001EndPageBitmap()
     */
    private static final String KEY_AD_1001_END_PAGE = "ad1001.end.page";

    /**
     * @see #ad1009Act()
     */
    private static final String KEY_AD_1009 = "ad1009";

    /**
     * Used both as the banner request's game id and as the first part of the 1009 storage key; a
     * Builder without setGameId leaves it 0.
     */
    private final long mGameId;
    /**
     * Runs the 1001 timeout runnable; falls back to a main-looper Handler when the Builder was
     * given none.
     */
    private final Handler mHandler;

    /**
     * Can be called more than once for one startAd1001. If the timeout fires first, it reports the
     * cached bitmap, often null. Removing the already-run runnable later has no effect, so a
     * download success reports again with the real bitmap.
     */
    public interface AdCallback {
        /**
         * {@link ZennoRioAdHelper#getAd1001EndPageBitmap()}
         *
         * @param bitmap       Bitmap
         * @param mgExtraParam 透传字符串
         */
        void onAd1001EndPageBitmapGot(@Nullable Bitmap bitmap, String mgExtraParam);
    }

    private AdCallback mCallback;

    /**
     * Only the most recently posted timeout is held here, and only so onDestroy can remove it.
     */
    private Runnable mAd1001Timeout;

    private ZennoRioAdHelper(Builder builder) {
        mGameId = builder.mGameId;
        mHandler = builder.mHandler != null ? builder.mHandler : new Handler(Looper.getMainLooper());
    }

    public static class Builder {

        private long mGameId;
        private Handler mHandler;

        public Builder() {
        }

        public Builder setGameId(long gameId) {
            mGameId = gameId;
            return this;
        }

        public Builder setHandler(Handler handler) {
            mHandler = handler;
            return this;
        }

        public ZennoRioAdHelper build() {
            return new ZennoRioAdHelper(this);
        }

    }

    public void setCallback(AdCallback callback) {
        mCallback = callback;
    }

    /**
     * @see #KEY_AD_1001_EXIST
     * @see #KEY_AD_1001_END_PAGE
     */
    @SuppressWarnings("unchecked")
    private <T> T cacheAd(String cacheKey) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
        // assignment, not here.
        return (T) mAdCache.get(cacheKey);
    }

    /**
     * @see #cacheAd(String)
     */
    private void cacheAd(String cacheKey, Object value) {
        mAdCache.put(cacheKey, value);
    }

    /**
     * Becomes true as soon as a 1001 config passes the filter, before its image is downloaded, so
     * it can be true while getAd1001EndPageBitmap still returns null. Nothing in the shown code
     * sets it back to false, and onDestroy keeps it.
     */
    public boolean isAd1001Exist() {
        Boolean value = cacheAd(KEY_AD_1001_EXIST);
        return value != null && value;
    }

    public void startAd1001(Context context, boolean isVip, boolean is30Fps, boolean is60Fps,
                            boolean support60Fps, boolean supportH265,
                            long timeout, String mgGameParam) {
        // 有缓存，直接使用缓存数据
        Bitmap bitmap = cacheAd(KEY_AD_1001_END_PAGE);
        // The shortcut needs both a cached bitmap and a callback; with no callback set, a cached
        // bitmap does not stop a new request and timeout from starting.
        if (bitmap != null && mCallback != null) {
            mCallback.onAd1001EndPageBitmapGot(bitmap, mgGameParam);
            return;
        }

        // 超时处理
        Runnable runnable = () -> {
            // With timeout 0 or below, the runnable still runs almost at once but reports nothing,
            // so only the request or download decides the result.
            if (timeout > 0 && mCallback != null) {
                mCallback.onAd1001EndPageBitmapGot(cacheAd(KEY_AD_1001_END_PAGE), mgGameParam);
            }
        };
        mHandler.postDelayed(runnable, timeout);
        mAd1001Timeout = runnable;

        GULog.w(TAG, "isVip: " + isVip + " is60Fps: " + is60Fps + " is30Fps: " + is30Fps);
        // The request is subscribed on the io scheduler and its result handled on the main thread;
        // adding it to mSubscriptions lets onDestroy drop a late response.
        mSubscriptions.add(GamerApi.getInstance().newReq()
                .getBannerList(1001, 1, 2, mGameId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<BannerResponse>() {

                    @Override
                    public void onErrorHappen(HttpRespError err) {
                        super.onErrorHappen(err);
                        // Removing the timeout first keeps a pending timeout from sending a second
                        // report after this one.
                        mHandler.removeCallbacks(runnable);
                        if (mCallback != null) {
                            mCallback.onAd1001EndPageBitmapGot(cacheAd(KEY_AD_1001_END_PAGE), mgGameParam);
                        }
                    }

                    @Override
                    public void onNext(BannerResponse resp) {
                        // The loop keeps the last entry, in list order, that is enabled, passes
                        // filterAd1001 and has a positive weight; weight is not otherwise
                        // compared. Example: matching entries A (weight 3) then B (weight 1) yield
                        // B.
                        if (resp.getBanner2List() != null && resp.getBanner2List().size() > 0) {
                            ZennoRioAd1001 ad1001 = null;
                            for (BannerCommonBean o : resp.getBanner2List()) {
                                if (o != null && o.enable == 1) {
                                    ZennoRioAd1001 g = JsonUtil.fromJson2(o.content, ZennoRioAd1001.class);
                                    // filterAd1001 runs and logs before the weight test, and it
                                    // returns false for a null parse result.
                                    if (filterAd1001(g, isVip, is30Fps, is60Fps, support60Fps, supportH265) && o.weight > 0) {
                                        ad1001 = g;
                                    }
                                }
                            }

                            // 有广告配置1001，下载图片
                            if (ad1001 != null) {
                                cacheAd(KEY_AD_1001_EXIST, true);
                                // Returning here leaves the timeout runnable posted until the
                                // download finishes; success or failure then removes it and
                                // reports the result.
                                downloadAd1001Image(context, ad1001, mgGameParam, runnable);
                                return;
                            } else {
                                GULog.w(TAG, StringUtil.format("%d 没有符合条件的1001配置", mGameId));
                            }
                        }

                        // 告知请求完成
                        mHandler.removeCallbacks(runnable);
                        if (mCallback != null) {
                            // Reached when the list is empty or nothing matched. The timeout
                            // runnable is removed on this path, so the callback fires only once.
                            mCallback.onAd1001EndPageBitmapGot(null, mgGameParam);
                        }
                    }

                }));
    }

    /**
     * 下载1001广告图片
     */
    private void downloadAd1001Image(Context context, @NonNull ZennoRioAd1001 ad1001,
                                     String mgGameParam, @Nullable Runnable runnable) {
        GULog.i(TAG, "下载1001配置图片：" + ad1001.szImgUrl);
        ImageLoader2.getInstance().loadBitmap(context, ad1001.szImgUrl, new ResultCallback<Bitmap>() {

            @Override
            public boolean onLoadFailed(String errorMessage) {
                GULog.e(TAG, "下载离开页配图失败：" + errorMessage);
                // On failure nothing is cached; the timeout runnable is removed and the caller is
                // told with whatever is cached, possibly null.
                if (runnable != null) {
                    mHandler.removeCallbacks(runnable);
                }
                if (mCallback != null) {
                    mCallback.onAd1001EndPageBitmapGot(cacheAd(KEY_AD_1001_END_PAGE), mgGameParam);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap) {
                GULog.i(TAG, "下载离开页配图成功：" + bitmap);
                // The immutable RGB_565 copy uses 2 bytes per pixel instead of ARGB_8888's 4. This
                // copy is what gets cached, reported and later recycled in onDestroy; the loader's
                // own bitmap is not recycled here.
                Bitmap rgb565 = bitmap.copy(Bitmap.Config.RGB_565, false);
                cacheAd(KEY_AD_1001_END_PAGE, rgb565);
                if (runnable != null) {
                    mHandler.removeCallbacks(runnable);
                }
                // 通知回调
                if (mCallback != null) {
                    mCallback.onAd1001EndPageBitmapGot(rgb565, mgGameParam);
                }
                return true;
            }

        });
    }

    /**
     * 判断1001广告是否符合条件
     */
    private boolean filterAd1001(@Nullable ZennoRioAd1001 ad1001, boolean isVip, boolean is30Fps, boolean
            is60Fps, boolean support60Fps, boolean supportH265) {
        // Only popType "endPage" entries qualify. The user rule must match, then one frame-rate
        // branch, and finally the image URL must be non-empty.
        if (ad1001 != null && "endPage".equals(ad1001.szPopType)) {

            // 用户身份
            GULog.i(TAG, StringUtil.format("用户是否是Vip: %b, 1001配置用户身份：%d", isVip, ad1001.iUserType));

            // && binds tighter than ||, so this reads (vip and vip-only) or (non-vip and
            // non-vip-only) or all users.
            if (isVip && ad1001.isVipUser() || !isVip && ad1001.isNonVipUser() || ad1001.isAllUser()) {

                // 帧率
                GULog.i(TAG, StringUtil.format("帧率是30帧: %b, 帧率是60帧: %b, 1001配置: %d", is30Fps, is60Fps, ad1001
                        .iFrameType));

                // When is30Fps is true but the config's frame type is not 30, control falls to the
                // else branch. Example: is30Fps true, iFrameType 1 passes through is30or60Fps
                // there, whatever the device-support values are.
                if (is30Fps && ad1001.is30Fps()) {
                    // 目标是30帧，支持/不支持60帧
                    if (!support60Fps && ad1001.isNotSupport60Fps() || support60Fps && ad1001.isSupport60Fps() ||
                            ad1001.isWhatEver30or60Fps()) {
                        return !TextUtils.isEmpty(ad1001.szImgUrl);
                    }
                } else {
                    // 目标是60帧
                    if ((is60Fps && ad1001.is60Fps()) || ad1001.is30or60Fps()) {
                        return !TextUtils.isEmpty(ad1001.szImgUrl);
                    }
                }
            }

        }

        return false;
    }

    /**
     * 开始请求1009广告配置
     */
    public void startAd1009() {
        // This subscription is not added to mSubscriptions, so onDestroy does not unsubscribe it.
        // A result arriving later still writes KEY_AD_1009 into the cache.
        GamerApi.getInstance().newReq()
                .getBannerList(1009, 1, 2, mGameId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<BannerResponse>() {

                    @Override
                    public void onNext(BannerResponse resp) {
                        // 使用最后一个符合条件的1009配置
                        List<BannerCommonBean> bannerList = resp.getBanner2List();
                        // The list is walked from the end, so the last enabled entry within the
                        // version range is cached. If the list is null or nothing matches, any
                        // previously cached 1009 config stays.
                        if (bannerList == null) {
                            return;
                        }
                        for (int i=bannerList.size()-1; i>=0; i--) {
                            BannerCommonBean o = bannerList.get(i);
                            if (o != null && o.enable == 1) {
                                GULog.i(TAG, "1009配置：" + o.content);
                                ZennoRioAd1009 ad1009 = JsonUtil.fromJson2(o.content, ZennoRioAd1009.class);
                                if (filterAd1009(ad1009)) {
                                    cacheAd(KEY_AD_1009, ad1009);
                                    break;
                                }
                            }
                        }
                    }

                });
    }

    /**
     * 判断当前版本是否在1009配置的版本范围内
     */
    private boolean filterAd1009(@Nullable ZennoRioAd1009 ad1009) {
        // Compares the app version from SystemUtil.getVersion() with the config's min and max
        // version strings; ad1009Act repeats this check on the cached value.
        return ad1009 != null
                && StringUtil.versionIn(SystemUtil.getVersion(), ad1009.szMinVersion, ad1009.szMaxVersion);
    }

    /**
     * Parsed from a banner entry's JSON content. The outer class also serializes it per account
     * with timestamp set to the time the toast was shown, and reads that record back in ad1009Act.
     */
    public static class ZennoRioAd1009 {

        public String txt;
        public long bannerId;
        public int frequency;
        /**
         * Read as hours by ad1009Act, which multiplies it by 3,600,000; for example, 6 gives
         * 21,600,000 ms.
         */
        public int szTimeInterval;
        public String szMaxVersion;
        public String szMinVersion;

        public long timestamp;

        private ZennoRioAd1009() {
        }

        /**
         * 是否为间隔弹出类型
         */
        public boolean isInterval() {
            // Any frequency other than 1 means a config with a given bannerId is shown once and
            // never repeated.
            return frequency == 1;
        }

    }

    /**
     * Code values, as the predicates read them: iUserType 0 non-vip, 1 vip, 2 all. iFrameType 30,
     * 60, or 1 for either. iDeviceSupport 0 supports 60 fps, 1 does not, 2 either. A value outside
     * these fails every matching predicate.
     */
    public static class ZennoRioAd1001 {

        public String szGameName;
        public int iGameID;
        public String txt;
        public String szPopType;
        public int iUserType;
        public int iFrameType;
        public int iDeviceSupport;
        public int frequency;
        public String szUrl;
        public String szImgUrl;

        private ZennoRioAd1001() {
        }

        /**
         * 是否针对vip用户
         */
        public boolean isVipUser() {
            return iUserType == 1;
        }

        /**
         * 是否针对非vip用户
         */
        public boolean isNonVipUser() {
            return iUserType == 0;
        }

        public boolean isAllUser() {
            return iUserType == 2;
        }

        public boolean is30Fps() {
            return iFrameType == 30;
        }

        /**
         * 30帧或60帧
         */
        public boolean is30or60Fps() {
            return iFrameType == 1;
        }

        public boolean is60Fps() {
            return iFrameType == 60;
        }

        public boolean isSupport60Fps() {
            return iDeviceSupport == 0;
        }

        public boolean isNotSupport60Fps() {
            return iDeviceSupport == 1;
        }

        public boolean isWhatEver30or60Fps() {
            return iDeviceSupport == 2;
        }

    }

    /**
     * 检查1009配置，判断是否需要弹toast
     */
    public void ad1009Act() {
        // Nothing happens without a cached config from startAd1009 whose version range still fits.
        ZennoRioAd1009 ad1009 = cacheAd(KEY_AD_1009);
        if (ad1009 != null && StringUtil.versionIn(SystemUtil.getVersion(), ad1009.szMinVersion, ad1009.szMaxVersion)) {

            String accountId = GamerProvider.provideAuth().getAccountId();

            // 先读取前一次配置，是否同一个配置
            ZennoRioAd1009 lastAd = JsonUtil.fromJson2(GamerProvider.provideStorage()
                    .getStringStorage(accountId, ad1009StorageKey(), ""), ZennoRioAd1009.class);
            // A first-time or different bannerId is shown straight away, and its own object is
            // stored when the toast fires.
            if (lastAd == null || ad1009.bannerId != lastAd.bannerId) {
                showToastAd1009(ad1009);
                return;
            }

            // For the same bannerId, only the interval type can repeat. The stored copy is shown,
            // so its text and interval come from the record, and its timestamp is refreshed when
            // the toast fires.
            if (lastAd.isInterval()) {
                long last = lastAd.timestamp;
                long elapse = System.currentTimeMillis() - last;
                GULog.i(TAG, "toast 上次间隔：" + elapse);
                // The 60L factors force long arithmetic, so large hour values do not overflow int.
                // Example: interval 24 needs at least 86,400,000 ms since the stored timestamp.
                if (elapse >= lastAd.szTimeInterval * 60L * 60L * 1000L) {
                    showToastAd1009(lastAd);
                }
            }

        }
    }

    /**
     * The record is written only when the timer completes. A toast cancelled by onDestroy leaves
     * the old record in place, so the next ad1009Act decides again from it.
     */
    private void showToastAd1009(@NonNull ZennoRioAd1009 ad1009) {
        GULog.i(TAG, "5s后，弹出Toast: " + ad1009.txt);
        // The toast appears 5 s after the call. It is added to mSubscriptions, which onDestroy
        // clears, so it does not fire after onDestroy.
        mSubscriptions.add(Observable.timer(5000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {

                    @Override
                    public void onCompleted() {
                        // 保存本次弹出的时间和ID
                        String accountId = GamerProvider.provideAuth().getAccountId();
                        GamerProvider.provideLib().showToastMessage(ad1009.txt);
                        // This changes the object passed in, which may be the cached config or the
                        // parsed stored copy; the JSON written below includes the new timestamp.
                        ad1009.timestamp = System.currentTimeMillis();
                        String r = JsonUtil.toJson(ad1009);
                        GULog.i(TAG, "更新1009本地记录: " + r);
                        GamerProvider.provideStorage().putStorage(accountId, ad1009StorageKey(), r);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long tick) {
                    }

                }));
    }

    private String ad1009StorageKey() {
        // Example: game id 123 gives "123.Banner.1009.Config". Storage calls pass the account id
        // alongside it, so each account keeps its own record per game.
        return TextUtils.join(".", new String[]{String.valueOf(mGameId), "Banner", "1009", "Config"});
    }

    /**
     * 获取1001广告（离开页）Bitmap，由于有超时机制，可能在第一次回调之后，还需要设置回调等待有结果
     *
     * @see #isAd1001Exist()
     */
    public Bitmap getAd1001EndPageBitmap() {
        // Returns null before a download has succeeded and after onDestroy has removed the entry.
        return cacheAd(KEY_AD_1001_END_PAGE);
    }

    public void onDestroy() {
        // Clearing subscriptions and removing the timeout first stops the request and timer paths
        // from reporting after this point. KEY_AD_1001_EXIST and any cached 1009 config stay in
        // the map.
        mSubscriptions.clear();
        if (mAd1001Timeout != null) {
            mHandler.removeCallbacks(mAd1001Timeout);
            mAd1001Timeout = null;
        }
        Bitmap bitmap = getAd1001EndPageBitmap();
        // The cached entry is removed, so getAd1001EndPageBitmap() does not return the recycled
        // bitmap after this.
        mAdCache.remove(KEY_AD_1001_END_PAGE);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
