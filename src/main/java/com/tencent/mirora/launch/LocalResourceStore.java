/*
 * Keeps downloaded images for the launch screen, the launch ad list, cloud-game loading screens
 * (global per orientation and per appid) and page dialog backgrounds. Each kind sits in a
 * CacheResourceStore, which holds one value in memory and mirrors it as JSON in the default
 * CacheManager cache under a fixed key. When an update method sees a changed URL, it drops stored
 * data, downloads the image on an io thread with BitmapUtils, and writes the new bean back only
 * after a successful save. The has methods also check that the downloaded file still exists.
 */
package com.tencent.mirora.launch;

import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.storage.CacheManager;
import app.zennorio.queue.ZennoRioQueueHelper;
import app.ui.system.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 本地资源存储
 * <lu>
 * <li>本地持久化存储</li>
 * <li>缓存到内存里面</li>
 * </lu>
 */

public class LocalResourceStore {

    /**
     * get() hands out the instance built by create(), so all callers share the same stores and
     * maps.
     */
    private static final Singleton<LocalResourceStore> sInstance = new Singleton<LocalResourceStore>() {
        @Override
        public LocalResourceStore create() {
            return new LocalResourceStore();
        }
    };

    public static LocalResourceStore get() {
        return sInstance.get();
    }
    /**
     * Keys into the default CacheManager cache. KEY_PAGE_DIALOG_IMAGE ends with a dot and is used
     * as a prefix before a page type.
     */
    private static final String KEY_LAUNCH_IMAGE = ".key.launch.image";
    private static final String KEY_LAUNCH_ADS = ".key.launch.ads";
    private static final String KEY_LAUNCH__NEW_ADS = ".key.launch.new.ads";
    private static final String KEY_CLOUD_GAME_LOADING_PORT = ".key.cloud.game.loading.port";
    private static final String KEY_CLOUD_GAME_LOADING_LAND = ".key.cloud.game.loading.land";
    private static final String KEY_PAGE_DIALOG_IMAGE = ".key.page.dialog.image.";
    /**
     * Stored int index of the ad that getNextAds will return next.
     */
    private static final String POSITION_CURRENT_ADS = ".key.position.current.ads";

    /**
     * Each store holds one value, so each persisted key gets its own store.
     */
    private CacheResourceStore<LocalImgBean> mCachedLaunchImg = new CacheResourceStore<>();
    private CacheResourceStore<LocalImgBean> mCachedLaunchAds = new CacheResourceStore<>();
    private CacheResourceStore<LocalListImgBean> mCachedLaunchNewAds = new CacheResourceStore<>();

    private CacheResourceStore<LocalImgBean> mGlobalCachedPortLoadingImg = new CacheResourceStore<>();
    private CacheResourceStore<LocalImgBean> mGlobalCachedLandLoadingImg = new CacheResourceStore<>();

    /********** LoadingPage {appid, CacheResourceStore} */
    private Map<String/* loadingKey */,
            CacheResourceStore<LocalImgBean>> mCachedLocalResourceMap = new ArrayMap<>();
    /********* Page Dialog Image {pageType, CacheResourceStore} */
    private Map<String, CacheResourceStore<LocalImgBean>> mCachedPageDialogImgMap = new ArrayMap<>();

    /**
     * Returns the store registered for loadingKey. When none exists, defBean is put in the map, so
     * later calls for the same key share one store.
     */
    private CacheResourceStore<LocalImgBean> getCacheLocalResource(String loadingKey,
            CacheResourceStore<LocalImgBean> defBean) {
        CacheResourceStore<LocalImgBean> storeBean = mCachedLocalResourceMap.get(loadingKey);
        if (storeBean == null) {
            storeBean = defBean;
            mCachedLocalResourceMap.put(loadingKey, defBean);
        }
        return storeBean;
    }

    private LocalImgBean getLandLoadingImg() {
        return mGlobalCachedLandLoadingImg.queryResource(KEY_CLOUD_GAME_LOADING_LAND, LocalImgBean
                .class);
    }

    private LocalImgBean getPortLoadingImg() {
        return mGlobalCachedPortLoadingImg.queryResource(KEY_CLOUD_GAME_LOADING_PORT,
                LocalImgBean.class);
    }

    private void updateZennoRioLoadingImg(int orientation, String url) {
        // Orientation 1 selects portrait; any other value selects landscape.
        CacheResourceStore<LocalImgBean> store = orientation == 1 ? mGlobalCachedPortLoadingImg : mGlobalCachedLandLoadingImg;
        String key = orientation == 1 ? KEY_CLOUD_GAME_LOADING_PORT : KEY_CLOUD_GAME_LOADING_LAND;
        GULog.i("ufo", key + ": " + url);

        // Querying first loads the bean into the store's memory, which lets removeResource clear
        // it and delete its file.
        LocalImgBean imgBean = store.queryResource(key, LocalImgBean.class);
        if (TextUtils.isEmpty(url)) {
            GULog.i("ufo", "没有配置云游戏loading");
            store.removeResource(key);
        } else if (imgBean == null || !imgBean.pLaunchImgUrl.equals(url)) {
            GULog.i("ufo", key + "下载" + url);
            LocalImgBean newImgBean = new LocalImgBean(url, key + ".loadingImg");
            // The old bean's path equals the new one (the same key plus ".loadingImg"). The
            // removal deletes that file, so it must run before the download writes it. It also
            // leaves the getter returning null until the save succeeds.
            store.removeResource(key);

            BitmapUtils.saveImageAsync(url, newImgBean.pLaunchImgPath)
                    .subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    GULog.w("ufo", "云游戏Loading 下载图片失败");
                    GULog.e("ufo", e.getMessage(), e);
                }

                @Override
                public void onNext(Boolean saved) {
                    // Only a true result stores the bean; false or an error leaves the entry
                    // empty.
                    if (saved) {
                        store.updateResource(key, newImgBean);
                        GULog.i("ufo", "云游戏Loading 下载图片完成: " + newImgBean.pLaunchImgPath);
                    }
                }
            });

        }
    }

    public LocalImgBean getLaunchImg() {
        LocalImgBean imgBean = mCachedLaunchImg.queryResource(KEY_LAUNCH_IMAGE, LocalImgBean
                .class);
        return imgBean;
    }

    private void updateLaunchImg(String imgUrl) {
        // The old bean is read before the branches so its URL can be compared with imgUrl.
        LocalImgBean oldImg = getLaunchImg();
        if (StringUtil.isEmpty(imgUrl)) {
            mCachedLaunchImg.removeResource(KEY_LAUNCH_IMAGE);
        } else if (oldImg == null || !oldImg.equals(imgUrl)) {
            String launchImgSavePath = "launchImg.png";
            LocalImgBean newBean = new LocalImgBean(imgUrl, launchImgSavePath);
            mCachedLaunchAds.removeResource(KEY_LAUNCH_ADS);
            BitmapUtils.saveImageAsync(imgUrl, newBean.pLaunchImgPath).subscribeOn(Schedulers
                    .io()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    GULog.e("ufo", e.getMessage(), e);
                }

                @Override
                public void onNext(Boolean saved) {
                    if (saved) {
                        // The old launch bean stays readable until this point. updateResource
                        // replaces it because the URLs differ.
                        mCachedLaunchImg.updateResource(KEY_LAUNCH_IMAGE, newBean);
                        GULog.i("ufo", "启动页 下载图片完成: " + newBean.pLaunchImgPath);
                    }
                }
            });
        }
    }

    public LocalListImgBean getLaunchNewAds() {

        LocalListImgBean imgBean = mCachedLaunchNewAds.queryResource(KEY_LAUNCH__NEW_ADS,
                LocalListImgBean.class);
        return imgBean;
    }

    /**
     * 批量添加启动页广告图
     */
    public void updateLaunchAds(final List<LocalImgBean> mList) {
        // oldImg is the currently stored list, compared below with the new one.
        final LocalListImgBean oldImg = getLaunchNewAds();
        // A null or empty list wipes the stored ad list and starts no download.
        if (mList == null || mList.size() == 0) {
            mCachedLaunchNewAds.removeResource(KEY_LAUNCH__NEW_ADS);
            return;
        }
        // The download runs only when no list is stored or the stored list differs from mList.
        if (oldImg == null || !oldImg.equals(mList)) {
            // Removing first leaves getLaunchNewAds returning null until every image has been
            // saved.
            mCachedLaunchNewAds.removeResource(KEY_LAUNCH__NEW_ADS);
            List<Pair<String, String>> pairList = new ArrayList<>();
            for (LocalImgBean bean : mList) {
                // Each pair is (remote URL, local path) for one ad, in list order.
                pairList.add(new Pair<>(bean.pLaunchImgUrl, bean.pLaunchImgPath));
            }
            // Collects one save result per emitted item.
            final List<Boolean> downloadState = new ArrayList<>();
            BitmapUtils.saveImagesAsync(pairList).subscribeOn(Schedulers
                    .io()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    GULog.e("ufo", e.getMessage(), e);
                }

                @Override
                public void onNext(Boolean saved) {
                    downloadState.add(saved);
                    // Waits until there is one result per list entry, then scans them in order.
                    // The first false stops the loop, and only reaching the last index with all
                    // results true stores the list. For example, [true, false, true] stores
                    // nothing, and [true, true, true] stores at i = 2.
                    if (downloadState.size() == mList.size()) {
                        for (int i = 0; i < downloadState.size(); i++) {
                            if (downloadState.get(i)) {
                                if (i == downloadState.size() - 1) {
                                    LocalListImgBean newBean = new LocalListImgBean();
                                    // The caller's list object itself is stored.
                                    newBean.mList = mList;
                                    mCachedLaunchNewAds.updateResource(KEY_LAUNCH__NEW_ADS, newBean);
                                    GULog.i("ufo", "启动页 下载图片完成: " + newBean.mList);
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow as updateZennoRioLoadingImg, but uses the per-appid store found or
     * created through getCacheLocalResource.
     */
    private void updateLocalResource(final String loadingKey, String url) {
        // 云游戏Loading
        CacheResourceStore<LocalImgBean> store = new CacheResourceStore<>();
        store = getCacheLocalResource(loadingKey, store);

        GULog.i("ufo", loadingKey + ": " + url);
        if (TextUtils.isEmpty(url)) {
            GULog.i("ufo", "没有配置云游戏loading");
            store.removeResource(loadingKey);
        } else {
            // The bean is queried only when a URL is given, so the removal above clears a bean
            // only if it was already loaded in memory.
            LocalImgBean imgBean = store.queryResource(loadingKey, LocalImgBean.class);
            if (imgBean == null || !imgBean.pLaunchImgUrl.equals(url)) {
                GULog.i("ufo", loadingKey + "下载" + url);
                // The file name is the loading key plus ".loadingImg", so re-downloads for one
                // appid reuse the same path.
                final LocalImgBean newImgBean = new LocalImgBean(url, loadingKey + ".loadingImg");
                store.removeResource(loadingKey);
                // Copied to a final local because store is reassigned above and the anonymous
                // subscriber can capture only effectively final variables.
                final CacheResourceStore<LocalImgBean> finalStore = store;
                BitmapUtils.saveImageAsync(url, newImgBean.pLaunchImgPath)
                        .subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        GULog.w("ufo", "下载图片失败");
                        GULog.e("ufo", e.getMessage(), e);
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        if (saved) {
                            finalStore.updateResource(loadingKey, newImgBean);
                            GULog.i("ufo", "云游戏Loading 下载图片完成: " + newImgBean.pLaunchImgPath);
                        }
                    }
                });

            }
        }

    }

    /**
     * 获取云游戏loading图
     *
     * @param appid appid
     * @return 返回loading图，没有则返回null
     */
    public LocalImgBean getZennoRioLoadingResource(String appid) {
        String loadingKey = ZennoRioQueueHelper.getLoadingKey(appid);
        // Only reads the map and creates no store, so an appid that has not been updated since the
        // process started returns null even if JSON was persisted.
        CacheResourceStore<LocalImgBean> appidStore = mCachedLocalResourceMap.get(loadingKey);
        LocalImgBean imgBean = null;
        if (appidStore != null) {
            imgBean = appidStore.queryResource(loadingKey, LocalImgBean.class);
        }
        return imgBean;
    }

    public LocalImgBean getGlobalZennoRioLoadingResource(int orientation) {
        // 2 selects landscape; every other value selects portrait.
        return orientation == 2 ? getLandLoadingImg() : getPortLoadingImg();
    }

    /**
     * 云游戏Loading是否配置
     *
     * @param appid appid
     * @return true 说明有对应appid的loading图
     */
    public boolean hasZennoRioLoadingResource(String appid) {
        LocalImgBean imgBean = getZennoRioLoadingResource(appid);
        // isValid also requires the downloaded file to exist.
        return imgBean != null && imgBean.isValid();
    }

    /**
     * 云游戏Loading是否配置
     *
     * @return true 说明有对应方向的loading图
     */
    public boolean hasGlobalZennoRioLoadingResource(int orientation) {
        LocalImgBean imgBean = getGlobalZennoRioLoadingResource(orientation);
        return imgBean != null && imgBean.isValid();
    }

    /**
     * 获取对应pageType的背景图
     */
    public LocalImgBean getPageDialogImg(String pageActivityName) {
        LocalImgBean imgBean = null;
        CacheResourceStore<LocalImgBean> imgStore = mCachedPageDialogImgMap.get(pageActivityName);
        if (imgStore != null) {
            // The map's store is queried with the bare page name as its key.
            imgBean = imgStore.queryResource(pageActivityName, LocalImgBean.class);
        }
        if (imgStore == null) {
            // With no map entry, a temporary store reads the persisted bean under
            // KEY_PAGE_DIALOG_IMAGE plus the page name; that store is not added to the map.
            CacheResourceStore<LocalImgBean> defaultStore = new CacheResourceStore<>();
            return defaultStore.queryResource(KEY_PAGE_DIALOG_IMAGE + pageActivityName,
                    LocalImgBean
                            .class);
        }
        return imgBean;
    }

    /**
     * 是否配置页面弹窗背景图片
     */
    public boolean hasPageDialogImg(String pageType) {
        LocalImgBean imgBean = getPageDialogImg(pageType);
        return imgBean != null && imgBean.isValid();
    }

    /**
     * 更新页面背景图
     */
    public void updatePageDialogImg(final String pageType, String imgUrl) {
        // The lookup decides whether a download is needed: none is stored, or its URL differs from
        // imgUrl.
        LocalImgBean oldImg = getPageDialogImg(pageType);
        if (oldImg == null || !oldImg.equals(imgUrl)) {
            final CacheResourceStore<LocalImgBean> store = new CacheResourceStore<>();
            // A new, empty store replaces any earlier one for pageType before the download, so the
            // old bean is no longer reachable through the map.
            mCachedPageDialogImgMap.put(pageType, store);
            // The file is named after pageType, for example "home" becomes home.png, so a repeat
            // download for the same page reuses the path.
            final LocalImgBean newImgBean = new LocalImgBean(imgUrl, pageType + ".png");
            BitmapUtils.saveImageAsync(imgUrl, newImgBean.pLaunchImgPath).subscribeOn(Schedulers
                    .io())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            GULog.e("ufo", "下载弹窗背景图片失败" + pageType);
                            GULog.e("ufo", e.getMessage(), e);
                        }

                        @Override
                        public void onNext(Boolean saved) {
                            if (saved) {
                                // Saved under the prefixed key, the same key the temporary-store
                                // path in getPageDialogImg reads.
                                store.updateResource(KEY_PAGE_DIALOG_IMAGE + pageType, newImgBean);
                                GULog.i("ufo", "下载弹窗背景图片完成: " + newImgBean.pLaunchImgPath);
                            }
                        }
                    });
        }
    }

    /**
     * 移除对应页面弹窗的图片资源
     */
    public void removePageDialogImg(String pageType) {
        // Acts only when updatePageDialogImg has registered a store for this page since the
        // process started.
        CacheResourceStore<LocalImgBean> store = mCachedPageDialogImgMap.get(pageType);
        if (store != null) {
            store.removeResource(KEY_PAGE_DIALOG_IMAGE + pageType);
        }
    }

    /**
     * 是否有启动图
     */
    public boolean hasLaunchImg() {
        // The second getLaunchImg call returns the bean the first call already loaded into memory.
        return getLaunchImg() != null && getLaunchImg().isValid();
    }

    public boolean hasLaunchAds() {
        return getLaunchNewAds() != null && getLaunchNewAds().isValid();
    }

    /**
     * 获取下一张启动图
     */
    public LocalImgBean getNextAds() {
        LocalListImgBean imgBean = getLaunchNewAds();
        // Returns the ad at the stored index and stores the following index, wrapping to 0. With 3
        // ads, a stored 2 returns ads[2] and stores 0. A stored 5, left over from a longer list,
        // stores 0 and returns ads[0].
        int currentPos = GamerProvider.provideStorage().getIntStorage(null,
                POSITION_CURRENT_ADS, 0);
        // A negative stored index is treated as 0.
        if (currentPos < 0) {
            currentPos = 0;
        }
        if (imgBean != null && imgBean.isValid()) {
            int nextPos = currentPos < imgBean.mList.size() - 1 ? currentPos + 1 : 0;
            GamerProvider.provideStorage().putStorage(null, POSITION_CURRENT_ADS, nextPos);
            int currentPosition = currentPos < imgBean.mList.size() ? currentPos : 0;
            GULog.i("startad", "currentPos=" + currentPosition);
            return imgBean.mList.get(currentPosition);
        }
        return null;
    }

    /**
     * 更新启动页图片
     */
    public void updateLaunchResource(String imgUrl, String linkUrl, String productName) {
        updateLaunchImg(imgUrl);
    }

    public void updateStartAd(LocalListImgBean listImgBean) {
        // Stores a ready-made list directly with no download, unlike updateLaunchAds.
        if (mCachedLaunchNewAds != null) {
            if (listImgBean == null || listImgBean.mList == null || listImgBean.mList.size() == 0) {
                mCachedLaunchNewAds.removeResource(KEY_LAUNCH__NEW_ADS);
                return;
            }
            // updateResource skips the write when the list equals the cached one by
            // LocalListImgBean.equals.
            mCachedLaunchNewAds.updateResource(KEY_LAUNCH__NEW_ADS, listImgBean);
        }
    }

    public void updateZennoRioLoadingResource(String appid, String url) {
        // The appid maps to one loading key, which serves as both the map key and the persisted
        // cache key.
        String loadingKey = ZennoRioQueueHelper.getLoadingKey(appid);
        updateLocalResource(loadingKey, url);
    }

    public void updateGlobalZennoRioLoadingResource(String portraitUrl, String landUrl) {
        // 1 is portrait; 2 is landscape, matching getGlobalZennoRioLoadingResource.
        updateZennoRioLoadingImg(1, portraitUrl);
        updateZennoRioLoadingImg(2, landUrl);
    }

    /**
     * Write-through cache of one value. A query reads the persisted JSON once and then returns the
     * in-memory copy. An update writes both memory and storage. A removal clears the value
     * (deleting its file when it is ISPPersistable) and the persisted entry. The in-memory value
     * is not tied to a key, so a query with a different key still returns it.
     */
    public static class CacheResourceStore<T> implements IResourceStore<T> {

        private PersistResourceStore<T> mPersistResourceStore;
        private T mCachedResourceStore;

        public CacheResourceStore() {
            mPersistResourceStore = new PersistResourceStore<>();
        }

        @Override
        public T queryResource(String key, Class<T> clazz) {
            // A null result is not kept, so the next query reads storage again.
            if (mCachedResourceStore == null) {
                mCachedResourceStore = mPersistResourceStore.queryResource(key, clazz);
            }
            return mCachedResourceStore;
        }

        @Override
        public void updateResource(String key, T resource) {
            // Skips persistence when the new value equals the cached one; for LocalImgBean that
            // means the same image URL.
            if (mCachedResourceStore == null || !mCachedResourceStore.equals(resource)) {
                mCachedResourceStore = resource;
                mPersistResourceStore.updateResource(key, resource);
            }

        }

        @Override
        public void removeResource(String key) {
            if (mCachedResourceStore != null && mCachedResourceStore instanceof
                    ISPPersistable) {
                ((ISPPersistable) mCachedResourceStore).clear();
            }
            mCachedResourceStore = null;
            mPersistResourceStore.removeResource(key);
        }
    }

    public static class PersistResourceStore<T> implements IResourceStore<T> {

        @Override
        public T queryResource(String key, Class<T> clazz) {
            // The default cache stores plain strings, so the value is decoded into clazz with
            // JsonUtil.
            String data = CacheManager.getInstance().getDefaultCache().getString(key, "");
            return JsonUtil.fromJson(data, clazz);
        }

        @Override
        public void updateResource(String key, T resource) {
            // Values that are not ISPPersistable are not written, so storage keeps whatever was
            // there before.
            if (resource instanceof ISPPersistable) {
                CacheManager.getInstance().getDefaultCache().putString(key, ((ISPPersistable) resource).asString());
            }
        }

        @Override
        public void removeResource(String key) {
            CacheManager.getInstance().getDefaultCache().remove(key);
        }
    }

    /**
     * Key-based contract shared by the in-memory store and the persisted store.
     */
    public interface IResourceStore<T> {
        T queryResource(String key, Class<T> clazz);

        void updateResource(String key, T resource);

        void removeResource(String key);
    }
}
