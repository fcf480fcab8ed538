/*
 * Holds the latest app-version response in a lazily created single instance and answers update
 * questions from that cache. getVersionUpdateBean returns the cached bean while it exists and is
 * not marked dirty. Otherwise it queries the server on the IO scheduler and stores the result as a
 * side effect before ResponseConvert turns the response into the bean. refreshVersionUpdateInfo
 * forces the next call back to the network. The query methods read only the cache, so they return
 * null, false or 0 until a fetch or setCachedVersionBean fills it.
 */
package com.tencent.gamereva.appupdate;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 版本更新功能的桥接类，包含检查版本，缓存版本更新数据
 */
public class VersionUpdateDataSource {
    private static final String LAUNCHIMG_URL_KEY = "LAUNCHIMG_URL_KEY";

    private static VersionUpdateDataSource mInstance;

    private AppUpdateBean mCachedVersionBean;

    //标识cache过期了
    private boolean mCachedIsDirty = false;

    /**
     * Creates the instance on first call inside a class-level lock.
     */
    public static VersionUpdateDataSource getInstance() {
        if (null == mInstance) {
            synchronized (VersionUpdateDataSource.class) {
                if (null == mInstance) {
                    mInstance = new VersionUpdateDataSource();

                }
            }
        }
        return mInstance;
    }

    public AppUpdateBean getCachedVersionBean() {
        return mCachedVersionBean;
    }

    public String getUpdateVersionCode() {
        // Returns a version only when it is neither "0.0.0" nor the installed one. For example,
        // installed "1.0.0" with cached "1.1.0" returns "1.1.0"; a cached "1.0.0" or "0.0.0"
        // returns null.
        if (mCachedVersionBean != null && mCachedVersionBean.getNewApkVer() != null
                && !mCachedVersionBean.getNewApkVer().equals("0.0.0")
                && !mCachedVersionBean.getNewApkVer().equals(currentVersionNumber())) {
            return mCachedVersionBean.getNewApkVer();
        }
        return null;
    }

    public Observable<AppUpdateBean> getVersionUpdateBean() {
        if (mCachedVersionBean != null && !mCachedIsDirty) {
            return Observable.just(mCachedVersionBean);
        } else {
            String version = currentVersionNumber();
            IMonitorProvider providerMonitor = GamerProvider.providerMonitor();
            return UfoModel.get().req().getLastestAppVersion(providerMonitor.getInstallChannelNo(), version, 0, providerMonitor.getMainChannel())
                    .subscribeOn(Schedulers.io())
                    .map((Func1<Response<HttpResp<AppUpdateBean>>, Response<HttpResp<AppUpdateBean>>>) response -> {
                        // A present body replaces the cache and clears the dirty flag. A null
                        // result here leaves the cache null, so the next call fetches again.
                        HttpResp<AppUpdateBean> basicResponse = response.body();
                        if (basicResponse != null) {
                            mCachedVersionBean = basicResponse.getResult();
                            mCachedIsDirty = false;
                        }
                        return response;
                    })
                    .map(new ResponseConvert<>());
        }
    }

    public String currentVersionNumber() {
        return SystemUtil.getVersion(LibraryHelper.getAppContext());
    }

    public void setCachedVersionBean(AppUpdateBean cachedVersionBean) {
        mCachedVersionBean = cachedVersionBean;
    }

    public boolean needUpdateVersion() {
        if (mCachedVersionBean == null) {
            return false;
        } else {
            return mCachedVersionBean.hasUpdateApp();
        }
    }

    public boolean mustUpdateVersion() {
        // A forced update needs both a newer version and upgrade type 1.
        return needUpdateVersion() && mCachedVersionBean.iUpgradeType == 1;
    }

    public void refreshVersionUpdateInfo() {
        // Clearing the bean as well as setting the flag makes both cache checks send the next
        // getVersionUpdateBean to the network.
        mCachedIsDirty = true;
        mCachedVersionBean = null;
    }

    public int getFeedBackTaskId() {
        // Returns 0 when nothing is cached.
        if (mCachedVersionBean != null) {
            return mCachedVersionBean.iAppFeedBackTaskID;
        }
        return 0;
    }
}
