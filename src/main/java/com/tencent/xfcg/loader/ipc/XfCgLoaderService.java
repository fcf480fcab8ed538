/*
 * Exposes an IXfCgLoaderIPCListener binder through which another process calls into the host. Most
 * methods fetch the current listener from XfCgLoader at call time and forward to it, turning
 * Bundles into typed objects where needed. When no listener is set, the void calls do nothing,
 * isHostForeground returns false, prepareDownload returns -1 and getDownloadProfile returns an
 * empty Bundle. onStartCommand only returns START_NOT_STICKY, so the service is used by binding.
 */
package com.tencent.xfcg.loader.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.tencent.xfcg.loader.XfCgDownloadConfig;
import com.tencent.xfcg.loader.XfCgDownloadProfile;
import com.tencent.xfcg.loader.XfCgLoader;
import com.tencent.xfcg.loader.XfCgLoaderListener;
import com.tencent.xfcg.loader.XfCgPerfInfo;
import com.tencent.xfcg.loader.api.XfCgDownloadOperation;
import com.tencent.xfcg.loader.api.XfCgPluginExtras;
import com.tencent.xfcg.lp.shared.ipc.IXfCgLoaderIPCListener;

/**
 * {@link IXfCgLoaderIPCListener} 云手机加载器功能 IPC 桥接服务
 * 描述：将下载任务、路由跳转、设备状态等回调转发给宿主监听
 */
public class XfCgLoaderService extends Service {

    /**
     * The listener is looked up on every call and never cached, so one set or cleared after
     * binding takes effect on the next call.
     */
    private final IXfCgLoaderIPCListener loaderIPCListener = new IXfCgLoaderIPCListener.Stub() {
        @Override
        public void testDeathRecipient() {

        }

        @Override
        public boolean isHostForeground() {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                return listeners.isHostForeground();
            }

            // With no listener the host is reported as not in the foreground.
            return false;
        }

        @Override
        public void rebootApp() {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.rebootApp();
            }
        }

        @Override
        public void startXfCgPlay(Bundle extras) {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.startXfCgPlay(extras);
            }
        }

        @Override
        public void jumpRouter(String url, Bundle extras) {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.jumpRouter(url, extras);
            }
        }

        @Override
        public void onDeviceAllocated(Bundle extras) {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.onDeviceAllocated(extras);
            }
        }

        @Override
        public void onDeviceState(Bundle extras) {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.onDeviceState(extras);
            }
        }

        @Override
        public void onBotGoing(Bundle extras) {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.onBotGoing(extras);
            }
        }

        @Override
        public void onBotTimeInsufficient(Bundle extras) {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.onBotTimeInsufficient(extras);
            }
        }

        @Override
        public void onBotTimeOver(Bundle extras) {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.onBotTimeOver(extras);
            }
        }

        @Override
        public void onSessionPerfUpdate(Bundle extras) {
            // getLong gives 0 when the key is absent, so a Bundle without the stutter value yields
            // a zero XfCgPerfInfo; the long is narrowed to int for the constructor.
            long stutter = extras.getLong(XfCgPluginExtras.EXTRA_PERF_STUTTER_LATENCY);
            XfCgPerfInfo info = new XfCgPerfInfo((int) stutter);
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.onSessionPerfUpdate(info);
            }
        }

        // The request key passed to the constructor lets later progress reports be matched to this
        // task. Keys missing from the Bundle leave strings null, longs 0 and the playing flag
        // false.
        @Override
        public long prepareDownload(Bundle extras) {
            // 获取下载任务相关配置
            XfCgDownloadConfig config = new XfCgDownloadConfig(
                    extras.getString(XfCgPluginExtras.EXTRA_DOWNLOAD_REQUEST_KEY)
            );

            config.gameId = extras.getLong(XfCgPluginExtras.EXTRA_DOWNLOAD_GAME_ID);
            config.downloadUrl = extras.getString(XfCgPluginExtras.EXTRA_DOWNLOAD_URL);
            config.saveName = extras.getString(XfCgPluginExtras.EXTRA_DOWNLOAD_SAVE_NAME);
            config.packageName = extras.getString(XfCgPluginExtras.EXTRA_DOWNLOAD_PACKAGE_NAME);
            config.apkVersion = extras.getString(XfCgPluginExtras.EXTRA_DOWNLOAD_APK_VERSION);
            config.fileMd5 = extras.getString(XfCgPluginExtras.EXTRA_DOWNLOAD_FILE_MD5);
            config.totalSize = extras.getLong(XfCgPluginExtras.EXTRA_DOWNLOAD_TOTAL_SIZE);

            config.taskName = extras.getString(XfCgPluginExtras.EXTRA_DOWNLOAD_TASK_NAME);
            config.taskIcon = extras.getString(XfCgPluginExtras.EXTRA_DOWNLOAD_TASK_ICON);
            config.isPlaying = extras.getBoolean(XfCgPluginExtras.EXTRA_DOWNLOAD_IS_PLAYING);

            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                // Returns whatever task id the listener assigns for this config.
                return listeners.prepareDownload(config);
            }
            // -1 tells the caller no listener could accept the download.
            return -1L;
        }

        @Override
        public void performDownload(String requestKey, @XfCgDownloadOperation int operation) {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            if (null != listeners) {
                listeners.performDownload(requestKey, operation);
            }
        }

        @Override
        public Bundle getDownloadProfile(String requestKey) {
            XfCgLoaderListener listeners = XfCgLoader.getXfCgListener();
            // A new Bundle is made on every call. It stays empty if there is no listener or the
            // listener has no profile for the key, so the caller must read each field with a
            // default.
            Bundle extras = new Bundle();
            if (null != listeners) {
                XfCgDownloadProfile profile = listeners.getDownloadProfile(requestKey);
                if (null != profile) {
                    // These keys match the download keys defined in XfCgPluginExtras; state and
                    // percentage go in as ints and the sizes and task id as longs.
                    extras.putLong(XfCgPluginExtras.EXTRA_DOWNLOAD_TASK_ID, profile.taskId);
                    extras.putInt(XfCgPluginExtras.EXTRA_DOWNLOAD_CURR_STATE, profile.currState);
                    extras.putInt(XfCgPluginExtras.EXTRA_DOWNLOAD_PERCENTAGE, profile.percent);
                    extras.putLong(XfCgPluginExtras.EXTRA_DOWNLOAD_RECEIVED_SIZE, profile.receivedSize);
                    extras.putLong(XfCgPluginExtras.EXTRA_DOWNLOAD_TOTAL_SIZE, profile.totalSize);
                    extras.putString(XfCgPluginExtras.EXTRA_DOWNLOAD_SAVE_PATH, profile.savePath);
                }
            }
            return extras;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same stub instance, so all clients share one binder.
        return loaderIPCListener.asBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service does no work when started; if the process is killed, the system does not
        // restart it on its own.
        return Service.START_NOT_STICKY;
    }
}
