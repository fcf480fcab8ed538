/*
 * Forwards commands coming from the cloud-game side to whatever listener the SDK side has
 * registered, through one shared instance held by a nested holder class. Commands that arrive
 * before a listener is set are only logged and then dropped.
 */
package com.tencent.pioneer.lite.aidl;

import android.annotation.SuppressLint;

import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * AIDL 反方向调用函数封装，将云游戏进程的命令转发给 sdk 的监听者
 */
public class AidlMethodReverseModule {
    private static final String TAG = "AidlMethodReverseModule";
    /**
     * Holds a single listener; each setCloudToSdkListener call replaces the previous one, and
     * passing null turns forwarding off.
     */
    public ICloudToSdkListener cloudToSdkListener = null;

    private AidlMethodReverseModule() {
    }

    public static AidlMethodReverseModule getInstance() {
        return AidlMethodReverseModule.INNER.INSTANCE;
    }

    public static class INNER {
        @SuppressLint("StaticFieldLeak")
        public static AidlMethodReverseModule INSTANCE = new AidlMethodReverseModule();

        private INNER() {
        }
    }

    public void cloudSendToSdk(CmdBean cmdBean) {
        // Reads the field once into a local so the null check and the call use the same listener.
        ICloudToSdkListener listener = cloudToSdkListener;
        if (listener != null) {
            GULog.i(TAG, "now cloudSendToSdk " + cmdBean.cmd);
            listener.cloudSendToSdk(cmdBean);
        } else {
            GULog.i(TAG, "cloudToSdkListener is null ");
        }
    }

    public AidlMethodReverseModule setCloudToSdkListener(ICloudToSdkListener cloudToSdkListener) {
        this.cloudToSdkListener = cloudToSdkListener;
        return this;
    }

    public interface ICloudToSdkListener {
        void cloudSendToSdk(CmdBean info);
    }
}
