// Stand-in for the Halley SDK's com.tencent.halley.downloader.DownloaderTask: one file download, made
// by a plain HTTP(S) GET (HttpURLConnection) into saveDir. A paused or failed task resumes where it
// stopped (Range request on the partial file). Fail codes are negative; the app's
// HalleyDownloaderConstant.convert turns them into its -21xxx codes.
package com.tencent.halley.downloader;

import android.net.Network;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.halley.common.HalleyException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.UUID;
import java.util.concurrent.Future;

public class DownloaderTask {

    static final String TEMP_SUFFIX = ".tmp";

    // fail codes (HalleyDownloaderConstant.convert adds -21000)
    static final int FAIL_HTTP = -48;
    static final int FAIL_EXCEPTION = -28;
    static final int FAIL_IO = -27;
    static final int FAIL_SOCKET = -26;
    static final int FAIL_SOCKET_TIMEOUT = -25;
    static final int FAIL_CONNECT = -24;
    static final int FAIL_UNKNOWN_HOST = -29;
    static final int FAIL_URL_INVALID = -51;
    static final int FAIL_CREATE_FILE = -49;
    static final int FAIL_RANGE = -65;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Downloader downloader;
    private final String url;
    private final String saveDir;
    private final String realSaveName;
    private final DownloaderTaskListener listener;
    private final DownloaderTaskCategory category;
    private final String uniqueKey = UUID.randomUUID().toString();

    private volatile DownloaderTaskStatus status = DownloaderTaskStatus.PENDING;
    private volatile boolean stopRequested;
    private volatile int failCode;
    private volatile String failInfo = "";
    private volatile long receivedLength;
    private volatile long totalLength;
    private volatile int realTimeSpeed;
    private volatile long runStartMillis;
    private volatile long runStartLength;
    private volatile long costTime;
    private volatile boolean useTempFile = true;
    private volatile boolean pauseTaskOnMobile;
    private volatile int taskSpeedLimit;
    private volatile Network network;
    private Future<?> future;

    DownloaderTask(Downloader downloader, String url, String saveDir, String saveName,
                   DownloaderTaskListener listener, DownloaderTaskCategory category) {
        this.downloader = downloader;
        this.url = url;
        this.saveDir = saveDir;
        this.realSaveName = saveName != null && !saveName.isEmpty() ? saveName : nameFromUrl(url);
        this.listener = listener;
        this.category = category;
    }

    private static String nameFromUrl(String url) {
        String last = Uri.parse(url).getLastPathSegment();
        return last != null && !last.isEmpty() ? last : Integer.toHexString(url.hashCode());
    }

    public String getUrl() {
        return url;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public DownloaderTaskCategory getCategory() {
        return category;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getRealSaveName() {
        return realSaveName;
    }

    public String getSavePath() {
        return saveDir + File.separator + realSaveName;
    }

    public DownloaderTaskStatus getStatus() {
        return status;
    }

    public int getFailCode() {
        return failCode;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public long getReceivedLength() {
        return receivedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public int getPercentage() {
        long total = totalLength;
        return total > 0 ? (int) (receivedLength * 100 / total) : 0;
    }

    /** Bytes a second over the last progress step. */
    public int getRealTimeSpeed() {
        return realTimeSpeed;
    }

    /** Bytes a second over the current (or last) run. */
    public long getAverageSpeed() {
        long ms = getCostTime();
        return ms > 0 ? (receivedLength - runStartLength) * 1000 / ms : 0;
    }

    /** Milliseconds the current (or last) run took. */
    public long getCostTime() {
        return status == DownloaderTaskStatus.STARTED || status == DownloaderTaskStatus.DOWNLOADING
                ? SystemClock.elapsedRealtime() - runStartMillis : costTime;
    }

    public boolean isWaiting() {
        return status == DownloaderTaskStatus.PENDING;
    }

    public boolean isRunning() {
        return status == DownloaderTaskStatus.STARTED || status == DownloaderTaskStatus.DOWNLOADING;
    }

    public boolean isPaused() {
        return status == DownloaderTaskStatus.PAUSED;
    }

    public boolean isFailed() {
        return status == DownloaderTaskStatus.FAILED;
    }

    public boolean isCompleted() {
        return status == DownloaderTaskStatus.COMPLETE;
    }

    /** Writes straight into the final file instead of a ".tmp" file renamed at the end. */
    public void setNotUseTempFile() {
        useTempFile = false;
    }

    /** Kept with the task; the stand-in does not watch the network type. */
    public void setPauseTaskOnMobile(boolean pause) {
        pauseTaskOnMobile = pause;
    }

    public boolean isPauseTaskOnMobile() {
        return pauseTaskOnMobile;
    }

    /** Speed limit in KB a second; 0 for none. */
    public void setTaskSpeedLimit(int kbPerSecond) {
        taskSpeedLimit = Math.max(0, kbPerSecond);
    }

    public int getTaskSpeedLimit() {
        return taskSpeedLimit;
    }

    /** The network to download over; null for the default one. */
    public void setNetwork(Network network) {
        this.network = network;
    }

    public synchronized void pause() {
        if (status == DownloaderTaskStatus.PENDING || isRunning()) {
            stopRequested = true;
            // A queued task stops here; a running one stops at its next read and says so itself.
            if (status == DownloaderTaskStatus.PENDING && future != null && future.cancel(false)) {
                status = DownloaderTaskStatus.PAUSED;
                notify(Step.PAUSED);
            }
        }
    }

    public synchronized void resume() throws HalleyException {
        if (status == DownloaderTaskStatus.DELETED) {
            throw new HalleyException("task was deleted: " + uniqueKey);
        }
        if (status == DownloaderTaskStatus.PAUSED || status == DownloaderTaskStatus.FAILED) {
            enqueue();
        }
    }

    synchronized void enqueue() {
        if (isRunning() || status == DownloaderTaskStatus.COMPLETE) {
            return;
        }
        stopRequested = false;
        failCode = 0;
        failInfo = "";
        status = DownloaderTaskStatus.PENDING;
        MAIN.post(() -> {
            if (listener != null) {
                listener.onTaskPendingMainloop(this);
            }
        });
        future = downloader.executor(this).submit(this::run);
    }

    synchronized void delete() {
        stopRequested = true;
        if (future != null) {
            future.cancel(false);
        }
        status = DownloaderTaskStatus.DELETED;
    }

    private enum Step { STARTED, DETECTED, RECEIVED, PAUSED, FAILED, COMPLETED }

    private void notify(Step step) {
        if (listener == null) {
            return;
        }
        switch (step) {
            case STARTED:
                listener.onTaskStartedSubloop(this);
                MAIN.post(() -> listener.onTaskStartedMainloop(this));
                break;
            case DETECTED:
                listener.onTaskDetectedSubloop(this);
                MAIN.post(() -> listener.onTaskDetectedMainloop(this));
                break;
            case RECEIVED:
                listener.onTaskReceivedSubloop(this);
                MAIN.post(() -> listener.onTaskReceivedMainloop(this));
                break;
            case PAUSED:
                listener.onTaskPausedSubloop(this);
                MAIN.post(() -> listener.onTaskPausedMainloop(this));
                break;
            case FAILED:
                listener.onTaskFailedSubloop(this);
                MAIN.post(() -> listener.onTaskFailedMainloop(this));
                break;
            case COMPLETED:
                listener.onTaskCompletedSubloop(this);
                MAIN.post(() -> listener.onTaskCompletedMainloop(this));
                break;
            default:
                break;
        }
    }

    private void run() {
        if (stopRequested) {
            return;
        }
        status = DownloaderTaskStatus.STARTED;
        runStartMillis = SystemClock.elapsedRealtime();
        notify(Step.STARTED);
        File target = new File(getSavePath());
        File part = useTempFile ? new File(getSavePath() + TEMP_SUFFIX) : target;
        HttpURLConnection connection = null;
        try {
            File dir = new File(saveDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                fail(FAIL_CREATE_FILE, "cannot make folder " + saveDir);
                return;
            }
            long have = part.isFile() ? part.length() : 0;
            URL u = new URL(url);
            Network net = network;
            connection = (HttpURLConnection) (net != null ? net.openConnection(u) : u.openConnection());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            long length = connection.getContentLengthLong();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                totalLength = length >= 0 ? have + length : -1;
            } else if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
                totalLength = length;
            } else if (code == 416) {
                fail(FAIL_RANGE, "HTTP 416 for " + url);
                return;
            } else {
                fail(FAIL_HTTP, "HTTP " + code + " for " + url);
                return;
            }
            receivedLength = have;
            runStartLength = have;
            status = DownloaderTaskStatus.DOWNLOADING;
            notify(Step.DETECTED);
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(part, "rw")) {
                out.setLength(have);
                out.seek(have);
                byte[] buffer = new byte[16 * 1024];
                long stepStart = SystemClock.elapsedRealtime();
                long stepBytes = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopRequested) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    receivedLength += n;
                    stepBytes += n;
                    long now = SystemClock.elapsedRealtime();
                    long limit = taskSpeedLimit * 1024L;
                    if (limit > 0) {
                        long due = stepBytes * 1000 / limit - (now - stepStart);
                        if (due > 0) {
                            Thread.sleep(due);
                            now = SystemClock.elapsedRealtime();
                        }
                    }
                    if (now - stepStart >= PROGRESS_INTERVAL_MS) {
                        realTimeSpeed = (int) (stepBytes * 1000 / (now - stepStart));
                        stepStart = now;
                        stepBytes = 0;
                        notify(Step.RECEIVED);
                    }
                }
            }
            costTime = SystemClock.elapsedRealtime() - runStartMillis;
            if (stopRequested) {
                if (status != DownloaderTaskStatus.DELETED) {
                    status = DownloaderTaskStatus.PAUSED;
                    notify(Step.PAUSED);
                }
                return;
            }
            if (totalLength < 0) {
                totalLength = receivedLength;
            }
            if (receivedLength != totalLength) {
                fail(FAIL_IO, "received " + receivedLength + " of " + totalLength + " bytes");
                return;
            }
            if (part != target && (target.exists() && !target.delete() || !part.renameTo(target))) {
                fail(FAIL_CREATE_FILE, "cannot move the download to " + target);
                return;
            }
            notify(Step.RECEIVED);
            status = DownloaderTaskStatus.COMPLETE;
            notify(Step.COMPLETED);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            status = DownloaderTaskStatus.PAUSED;
            notify(Step.PAUSED);
        } catch (MalformedURLException e) {
            fail(FAIL_URL_INVALID, String.valueOf(e.getMessage()));
        } catch (UnknownHostException e) {
            fail(FAIL_UNKNOWN_HOST, String.valueOf(e.getMessage()));
        } catch (SocketTimeoutException e) {
            fail(FAIL_SOCKET_TIMEOUT, String.valueOf(e.getMessage()));
        } catch (ConnectException e) {
            fail(FAIL_CONNECT, String.valueOf(e.getMessage()));
        } catch (SocketException e) {
            fail(FAIL_SOCKET, String.valueOf(e.getMessage()));
        } catch (IOException e) {
            fail(FAIL_IO, String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            fail(FAIL_EXCEPTION, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(int code, String info) {
        costTime = SystemClock.elapsedRealtime() - runStartMillis;
        failCode = code;
        failInfo = info;
        status = DownloaderTaskStatus.FAILED;
        notify(Step.FAILED);
    }
}
