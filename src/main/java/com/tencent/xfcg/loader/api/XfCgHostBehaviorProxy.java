/*
 * Process-wide singleton that implements XfCgHostBehavior by forwarding each call unchanged to a
 * host implementation set through init. get() creates the instance lazily with double-checked
 * locking. init must run before any other method, because every forwarding call dereferences the
 * implementation without a null check.
 */
package com.tencent.xfcg.loader.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;

public class XfCgHostBehaviorProxy implements XfCgHostBehavior {
    /**
     * volatile so that a thread seeing a non-null instance also sees it fully constructed, which
     * the unlocked first check in get() relies on.
     */
    private volatile static XfCgHostBehaviorProxy sInstance;
    /**
     * Null until init and replaced by each later init, so the latest implementation receives every
     * following call.
     */
    private XfCgHostBehavior impl;

    private XfCgHostBehaviorProxy() {
    }

    public static XfCgHostBehaviorProxy get() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating an instance.
        if (sInstance == null) {
            synchronized (XfCgHostBehaviorProxy.class) {
                if (sInstance == null)
                    sInstance = new XfCgHostBehaviorProxy();
            }
        }
        return sInstance;
    }

    /**
     * Calling this again swaps the target for later calls; passing null makes each forwarded call
     * throw NullPointerException.
     */
    public void init(XfCgHostBehavior impl) {
        this.impl = impl;
    }

    /**
     * The last argument corresponds to the interface's activityToShortcut and is passed through
     * untouched.
     */
    @Override
    public void addShortcut(long gsid, String serverDomain, String deviceInfo, int playType, Object bundle) {
        impl.addShortcut(gsid, serverDomain, deviceInfo, playType, bundle);
    }

    @Override
    public boolean amIPlugin() {
        return impl.amIPlugin();
    }

    @Override
    public boolean getAppBooleanStorage(String key, boolean defaultValue) {
        return impl.getAppBooleanStorage(key, defaultValue);
    }

    @Override
    public Object getAppStorage(String pkgName, String key, Object strConfig) {
        return impl.getAppStorage(pkgName, key, strConfig);
    }

    @Override
    public String getAppStringStorage(String pkgName, String key) {
        return impl.getAppStringStorage(pkgName, key);
    }

    @Override
    public String getAppVersion() {
        return impl.getAppVersion();
    }

    @Override
    public int getResId(String packageName, String type, String resId) {
        return impl.getResId(packageName, type, resId);
    }

    @Override
    public void h5PayInitX5(Context context, WebView wv_cart) {
        impl.h5PayInitX5(context, wv_cart);
    }

    @Override
    public void navigate(Navigator navigator) {
        impl.navigate(navigator);
    }

    @Override
    public void setAppStorage(String pkgName, String key, Object strConfig) {
        impl.setAppStorage(pkgName, key, strConfig);
    }

    @Override
    public void share(Context activity, int businessType, Bundle bundle, OnShareListener listener) {
        impl.share(activity, businessType, bundle, listener);
    }

    @Override
    public void startAllocateForegroundService(Context context, Intent extra) {
        impl.startAllocateForegroundService(context, extra);
    }

    @Override
    public void initLog(LogConfig logConfig) {
        impl.initLog(logConfig);
    }

    @Override
    public void logFlush(boolean now) {
        impl.logFlush(now);
    }

    @Override
    public void log(int level, String tag, String msg, @Nullable Throwable throwable) {
        impl.log(level, tag, msg, throwable);
    }

    @Override
    public void initCrashReport(String userId) {
        impl.initCrashReport(userId);
    }
}
