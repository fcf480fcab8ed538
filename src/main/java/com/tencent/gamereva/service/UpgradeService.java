/*
 * Downloads on one background thread started from the first bind that carries a URL, while the
 * bound client sets listeners on the service it gets through DownloadBinder. Every progress value
 * and the install call are posted to the main handler in order, so a client sees the 0..1 steps,
 * then 1, then onInstall, then PROGRESS_DONE. The listeners are read when each post runs, so one
 * set after a post was queued still receives it.
 */
package com.tencent.gamereva.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.mirora.upgrade.AppUpdateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app version for the TV upgrade dialog. Bound with the extra "download_url";
 * reports progress 0..1 on the main thread, then hands the file to OnInstallAPKListener and reports
 * progress 2 (finished). A failed download reports -1. The file path is kept under
 * AppUpdateUtil.SP_DOWNLOAD_PATH so the next start can remove the old file.
 */
public class UpgradeService extends Service {
    private static final String TAG = "UpgradeService";
    /**
     * Sentinel values outside 0..1 let one progress listener carry both completion and failure.
     */
    public static final float PROGRESS_DONE = 2f;
    public static final float PROGRESS_FAILED = -1f;

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    public interface OnInstallAPKListener {
        void onInstall(String fullPath);
    }

    public class DownloadBinder extends Binder {
        public UpgradeService getService() {
            return UpgradeService.this;
        }
    }

    private final DownloadBinder mBinder = new DownloadBinder();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile OnProgressListener mProgressListener;
    private volatile OnInstallAPKListener mInstallListener;
    /**
     * Set only once per service instance, so later binds reuse the running or finished download
     * instead of starting another.
     */
    private Thread mDownloadThread;

    @Override
    public IBinder onBind(Intent intent) {
        String url = intent != null ? intent.getStringExtra("download_url") : null;
        if (TextUtils.isEmpty(url)) {
            UfoLog.e(TAG, "onBind: no download_url");
            // No thread is started; the failure still goes through the main handler like every
            // other progress value.
            postProgress(PROGRESS_FAILED);
        } else if (mDownloadThread == null) {
            mDownloadThread = new Thread(() -> download(url), "UpgradeDownload");
            mDownloadThread.start();
        }
        return mBinder;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
    }

    public void setOnInstallAPKListener(OnInstallAPKListener listener) {
        mInstallListener = listener;
    }

    /**
     * Builds the target under the app's external Downloads directory, or files/download when that
     * is unavailable; e.g. ".../app-2.1.apk?sign=x" gives "app-2.1.apk", while ".../get?id=3"
     * gives "get", which lacks .apk and becomes "upgrade.apk".
     */
    private File targetFile(String url) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), "download");
        }
        dir.mkdirs();
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (!name.endsWith(".apk")) {
            name = "upgrade.apk";
        }
        return new File(dir, name);
    }

    private void download(String url) {
        File file = targetFile(url);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // A non-200 status is turned into an exception so it follows the same cleanup and
            // failure report as a network error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            // -1 when the server sends no length; then no fractional progress is posted, only 1 at
            // the end.
            long total = conn.getContentLengthLong();
            long done = 0;
            float reported = 0f;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        float progress = (float) done / total;
                        // Throttles posts to steps of at least 1%: with a 10 MB file and 64 KB
                        // reads each read adds about 0.0066, so roughly every second read is
                        // posted.
                        if (progress - reported >= 0.01f) {
                            reported = progress;
                            postProgress(progress);
                        }
                    }
                }
            }
            // Stored before success is reported, so the path is saved whatever the listeners do
            // next.
            CacheModule.getInstance().save(AppUpdateUtil.SP_DOWNLOAD_PATH, file.getAbsolutePath());
            postProgress(1f);
            final String path = file.getAbsolutePath();
            mMainHandler.post(() -> {
                OnInstallAPKListener listener = mInstallListener;
                if (listener != null) {
                    listener.onInstall(path);
                }
            });
            postProgress(PROGRESS_DONE);
        } catch (Exception e) {
            UfoLog.e(TAG, "download failed: " + e);
            // Removes the partial file so a failed download leaves no truncated APK behind.
            file.delete();
            postProgress(PROGRESS_FAILED);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postProgress(float progress) {
        mMainHandler.post(() -> {
            OnProgressListener listener = mProgressListener;
            if (listener != null) {
                listener.onProgress(progress);
            }
        });
    }
}
