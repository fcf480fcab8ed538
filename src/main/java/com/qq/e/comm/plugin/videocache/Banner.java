/*
 * Serves one proxied video request from a local file cache: sendResponse writes an HTTP-style
 * status and header block, then streamData copies cached bytes to the socket starting at the
 * requested offset. Before each read, getAvailableLength checks the downloader's parts to see how
 * many bytes past the offset are already on disk. When none are, the loop asks for a background
 * download from that offset, waits up to 300 ms and retries. Download callbacks and close run on
 * other threads and share the volatile closed and downloading flags, while cache refresh and close
 * are serialized on syncLock. An attached VideoEventListener gets event 2 before each wait, 3
 * after it, and 1 after every third failed cache read.
 */
package com.qq.e.comm.plugin.videocache;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.resdownloader.DelegatingResDownloadCallback;
import com.qq.e.comm.plugin.resdownloader.DownloadError;
import com.qq.e.comm.plugin.resdownloader.DownloadPart;
import com.qq.e.comm.plugin.resdownloader.DownloadRequest;
import com.qq.e.comm.plugin.resdownloader.core.ResourceDownloader;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ArrayUtils;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.NetworkUtils2;
import com.qq.e.comm.plugin.videocache.cache.VideoFileCache;
import com.qq.e.comm.plugin.videocache.exception.ProxyException;
import com.qq.e.comm.plugin.videocache.utils.CacheFileUtils;
import com.qq.e.comm.util.GDTLogger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class Banner {
    private final CacheSource source;
    private final VideoFileCache cache;

    /**
     * Failed cache reads since the last error event; notifyError resets it to 0 each time it
     * reaches 3.
     */
    private final AtomicInteger errorCount;
    /**
     * Used only for the timed wait in waitForData; nothing in this class notifies it, so a wait
     * normally lasts the full 300 ms.
     */
    private final Object waitLock = new Object();

    /**
     * Serializes the cache refreshes in the completion paths with close, so they do not interleave
     * with the cache being closed.
     */
    private final Object syncLock = new Object();

    /**
     * Set by close or after more than 10 download failures; streamData stops at its next loop
     * check, and isStopped treats it like thread interruption.
     */
    private volatile boolean closed;

    private VideoEventListener eventListener;

    /**
     * True while a download started here is in flight, which stops maybeScheduleDownload from
     * starting another; cleared by close, a cancel, or any of the first ten failures.
     */
    private volatile boolean downloading = false;
    private volatile int failCount = 0;

    /**
     * Progress percentage and time of the last logged progress line; onConnected resets them, and
     * onProgress uses them to throttle logging and compute speed.
     */
    private volatile int lastProgress = 0;

    private volatile long lastProgressTime = 0;

    /**
     * Set in onConnecting and read in onConnected to log how long connecting took.
     */
    private long connectTime = 0;

    public Banner(CacheSource cacheSource, VideoFileCache cacheFile) {
        this.source = cacheSource;
        this.cache = cacheFile;
        this.errorCount = new AtomicInteger();
    }

    /**
     * Refreshes the cache only when not stopped and the cached length equals the source's full
     * length; otherwise it just logs false.
     */
    private void onCacheComplete() throws ProxyException {
        boolean isCompleteCache;
        synchronized (syncLock) {
            if (isStopped()) {
                isCompleteCache = false;
            } else if (cache.getCachedLength() == source.getLength()) {
                cache.refresh();
                isCompleteCache = true;
            } else {
                isCompleteCache = false;
            }
        }
        GDTLogger.i("VideoCachecache real complete " + isCompleteCache);
    }

    /**
     * Unlike onCacheComplete, refreshes the cache whenever not stopped, without comparing lengths.
     */
    private void onDownloadComplete() throws ProxyException {
        boolean isCompleteCache;
        synchronized (syncLock) {
            if (isStopped()) {
                isCompleteCache = false;
            } else {
                cache.refresh();
                isCompleteCache = true;
            }
        }
        GDTLogger.i("VideoCacheproxy downloader real complete " + isCompleteCache);
    }

    /**
     * The completion callbacks take the same lock and check isStopped, so any that run after this
     * see closed and leave the closed cache alone. A ProxyException from any step is logged and
     * skips the remaining steps.
     */
    public void close() {
        synchronized (syncLock) {
            try {
                source.setActive(false);
                closed = true;
                if (cache != null) {
                    cache.setActive(false);
                    cache.close();
                }
                this.eventListener = null;
                this.downloading = false;
            } catch (ProxyException e) {
                logError(e);
            }
        }
    }

    public void setEventListener(VideoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void clearEventListener() {
        this.eventListener = null;
    }

    public void sendResponse(RangeRequest rangeRequest, Socket socket) throws ProxyException, IOException {
        // The 64 KB buffer matches streamData's chunk size.
        OutputStream out = new BufferedOutputStream(socket.getOutputStream(), 64 * 1024);
        String responseHead = buildResponseHeader(rangeRequest);
        out.write(responseHead.getBytes("UTF-8"));
        long offset = rangeRequest.offset;
        // Header and body go through the same buffered stream; streamData flushes it at the end
        // but does not close it.
        streamData(out, offset);
    }

    /**
     * Either condition makes the completion and refresh paths skip touching the cache.
     */
    private boolean isStopped() {
        return Thread.currentThread().isInterrupted() || closed;
    }

    /**
     * Requires network; with no registered downloader for the URL it still allows a download,
     * otherwise it defers to the downloader's readiness.
     */
    private boolean canDownload() {
        if (!NetworkUtils2.isNetworkAvailable(GDTADManager.getInstance().getAppContext())) {
            GDTLogger.e("VideoCache no net work");
            return false;
        }
        ResourceDownloader resourceDownloader = VideoCacheServer.instance.getDownloader(source.getUrl());
        if (resourceDownloader == null) {
            GDTLogger.e("VideoCache downloader == null");
            return true;
        }
        return resourceDownloader.isReadyToDownload();
    }

    /**
     * 无法从原来的cache去读数据，但是文件可能已经发生变化
     */
    private void tryChangeDataSource() throws ProxyException {
        synchronized (syncLock) {
            if (!isStopped()) {
                GDTLogger.d("VideoCache tryChangeDataSource");
                cache.refresh();
            }
        }
    }

    private void notifyWaiting() {
        // Copied to a local so a concurrent close or clearEventListener cannot null it between the
        // check and the call.
        VideoEventListener listener = eventListener;
        if (listener != null) {
            listener.onReceiveEvent(2);
        }
    }

    private void notifyResumed() {
        VideoEventListener listener = eventListener;
        if (listener != null) {
            listener.onReceiveEvent(3);
        }
    }

    /**
     * Fires event 1 only on every third failed read: counts 1 and 2 return early, and count 3
     * resets to 0 and notifies. Example: five failures in a row give one event, and a sixth gives
     * a second.
     */
    private void notifyError() {
        if (errorCount.get() < 3) {
            return;
        } else {
            errorCount.set(0);
        }
        VideoEventListener listener = eventListener;
        if (listener != null) {
            listener.onReceiveEvent(1);
        }
    }

    /**
     * Acts as streamData's polling interval: it fires event 2, then sleeps up to 300 ms on
     * waitLock; an interrupt becomes a ProxyException that ends the stream.
     */
    private void waitForData() throws ProxyException {
        try {
            synchronized (waitLock) {
                notifyWaiting();
                waitLock.wait(300L);
            }
        } catch (InterruptedException e) {
            throw new ProxyException("Waiting read lock is interrupted!");
        }
    }

    /**
     * Runs on an executor thread. If the finished file already exists, it only tries to refresh
     * the cache and returns, leaving downloading unchanged.
     */
    private synchronized void startDownload(long offset) {

        if (CacheFileUtils.isCacheExist(source.getFilePath(), source.getUrl())) {
            GDTLogger.i("VideoCache download cancel, because file is exit");
            try {
                onCacheComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        DownloadRequest.DownloadRequestBuilder partialDownloadRequestBuilder = new DownloadRequest.DownloadRequestBuilder();
        // Starts at the reader's offset, and a non-seekable cache requests a partial download.
        // Retries are off here; streamData's loop schedules a new download once a failure clears
        // downloading.
        DownloadRequest partialDownloadRequest = partialDownloadRequestBuilder.setUrl(source.getUrl()).setDirectory(source.getDirectory()).setFileName(source.getFilePath())
                .setOffset(offset).setPartial(!cache.isSeekable()).setRetryOnFail(false).build();
        final long start = System.currentTimeMillis();
        GDTLogger.i("VideoCache try to play ， but need download ");
        GDTLogger.i("VideoCache start download:" + source);

        // Set before the request is handed over, so a failure or cancel callback can clear it again.
        downloading = true;
        VideoCacheServer.instance.download(partialDownloadRequest, source.getUrl(), new DelegatingResDownloadCallback() {
            @Override
            public void onCompleted(boolean cached) {
                long costTime = System.currentTimeMillis() - start;

                StatTracer.trackEvent(1600051, (int) costTime, null, new JSONObject());
                try {
                    GDTLogger.i("VideoCache proxy new downloader download completed");
                    Banner.this.onDownloadComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onConnecting() {
                GDTLogger.i("VideoCache partial download connecting ");
                connectTime = System.currentTimeMillis();
            }

            @Override
            public void onConnected(long total, boolean isSegmented) {
                long now = System.currentTimeMillis();
                GDTLogger.i("VideoCache partial video download is connected , time cost: " + (now - connectTime));
                lastProgress = 0;
                lastProgressTime = now;
            }

            @Override
            public void onProgress(long downloadId, long total, int progress) {

                // Logs only larger steps: near the ends (below 10 or above 90) every jump over 3
                // points, in the middle every jump over 10, and always at 100. Example: last 20,
                // now 31 logs; last 20, now 29 does not.
                int distance = progress - lastProgress;
                boolean ellipsis = ((progress < 10 || progress > 90) && distance > 3);
                boolean ellipsis2 = (progress >= 10 && progress <= 90 && distance > 10);

                if (ellipsis || ellipsis2 || progress == 100) {

                    long now = System.currentTimeMillis();
                    long costTime = 0;
                    if (lastProgressTime > 0) {
                        costTime = now - lastProgressTime;
                    }
                    float speed = 0;
                    if (costTime != 0) {
                        // Bytes since the last log, from the percentage delta, divided by elapsed
                        // seconds. Example: total 10,000,000, delta 11 and 2000 ms give 1,100,000
                        // bytes and 550,000 Bps.
                        float downloadSize = (total * (progress - lastProgress)) / 100;
                        speed = downloadSize / (costTime / 1000.0f);
                    }
                    GDTLogger.i("VideoCache download progress " + progress + ", costTime: " + costTime + "ms, speed:" + speed + "Bps");
                    lastProgress = progress;
                    lastProgressTime = now;
                }
            }

            @Override
            public void onFailed(DownloadError error, boolean canRetry) {
                GDTLogger.w("VideoCache download failed", error);
                // After the eleventh failure the whole object is closed and streaming stops;
                // earlier failures just clear downloading, so the loop can try again from its
                // current offset.
                failCount++;
                if (failCount > 10) {
                    Banner.this.closed = true;
                } else {
                    downloading = false;
                }
                ReportParams builder = new ReportParams();
                builder.put("internalErrorMessage", error.getErrorMsg());
                StatTracer.trackEvent(1600052, new JSONObject(), builder.build());

            }

            @Override
            public void onCanceled(boolean downloadedBytesDeleted) {
                // Clearing the flag lets maybeScheduleDownload start a new download.
                downloading = false;
            }

            @Override
            public void onStarted() {
                StatTracer.trackEvent(1600050, new JSONObject(), new JSONObject());
                GDTLogger.i("VideoCache partial download on start");
            }

            @Override
            public void onPaused() {
            }
        });
    }

    private String buildResponseHeader(RangeRequest rangeRequest) throws ProxyException {
        String mime = source.getMimeType();
        boolean mimeAvailable = !TextUtils.isEmpty(mime);
        long start;
        // Total length comes from the cache once it is complete, else from the source; a negative
        // value means unknown, and then Content-Length and Content-Range are omitted.
        if (cache.isCompleted()) {
            start = cache.getCachedLength();
        } else {
            start = source.getLength();
        }

        boolean length = start >= 0;
        // Example: total 1000 and a partial request at offset 200 give Content-Length 800 and
        // Content-Range bytes 200-999/1000; a non-partial request gets 200 OK with Content-Length
        // 1000.
        long contentLength = rangeRequest.partial ? start - rangeRequest.offset : start;
        boolean conentRangeAvailable = length && rangeRequest.partial;
        return ""
                + (rangeRequest.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                + "Accept-Ranges: bytes\n"
                + (length ? String.format("Content-Length: %d\n", contentLength) : "")
                + (conentRangeAvailable ? String.format("Content-Range: bytes %d-%d/%d\n", rangeRequest.offset, start - 1, start) : "")
                + (mimeAvailable ? String.format("Content-Type: %s\n", mime) : "")
                + "\n";
    }

    private synchronized void scheduleDownload(final long offset) {
        GDTLogger.i("do  setup partial downloader ,offset : " + offset);
        // The submit returns at once, so the streaming thread goes straight on to waitForData
        // instead of blocking on download setup.
        ExecutorUtil.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                startDownload(offset);
            }
        });
    }

    private void streamData(OutputStream out, long offset) throws ProxyException,
            IOException {
        // Chunks are at most 64 KB; readInfo holds the last read count and the next offset to
        // send.
        byte[] buffer = new byte[65536];
        Pair<Integer, Long> readInfo = new Pair<Integer, Long>(0, offset);
        while (true) {

            // Checked without a lock on each pass, so close ends the stream at the next pass.
            if (closed) {
                break;
            }

            // -1 or 0 means no bytes are confirmed on disk at this offset, so the loop falls
            // through to the wait path.
            int available = getAvailableLength(readInfo.second, 65536);
            if (available > 0) {
                readInfo = readChunk(out, readInfo, buffer, available);
                // Any count other than -1, including the 0 that read returns on a cache error,
                // loops straight back to reading without waiting.
                if (readInfo.first != -1) {
                    continue;
                }
            }

            // With a complete cache, reaching the file length ends the stream; stopping short of
            // it refreshes the cache before waiting and retrying.
            if (cache.isCompleted()) {
                GDTLogger.d("VideoCache cache.isCompleted() offset is :" + readInfo.second + " file length :" + cache.file.length() + " file :" + cache.file.getAbsolutePath());
                if (readInfo.second >= cache.file.length()) {
                    GDTLogger.d("VideoCache read finish .");
                    break;
                } else {
                    GDTLogger.d("VideoCache cache.isCompleted() but read not complete.");
                    tryChangeDataSource();
                    GDTLogger.d("VideoCache after changeDateSource file is :" + cache.file.getAbsolutePath());
                }

            }

            GDTLogger.d("VideoCache cache read end length is :" + cache.file.length() + " file :" + cache.file.getAbsolutePath());
            GDTLogger.d("VideoCache begin wait ." + readInfo.second);

            // Passes the unread offset so a new download begins where the reader is blocked.
            maybeScheduleDownload(readInfo.second);

            waitForData();
            notifyResumed();
        }
        out.flush();
    }

    private void maybeScheduleDownload(long offset) {

        // All four checks must pass: downloading keeps it to one download at a time, and a
        // complete cache needs none.
        if (!closed && !downloading && canDownload() && !cache.isCompleted()) {
            scheduleDownload(offset);
        }

    }

    /**
     * 从缓冲分段信息获取从当前offset起的可读长度
     */
    private int getAvailableLength(long currentReadOffset, int capacity) {

        // A complete cache needs no part check; the full capacity is offered and the actual count
        // comes from cache.read.
        if (cache.isCompleted()) {
            return capacity;
        }

        int available = -1;

        ResourceDownloader resourceDownloader = VideoCacheServer.instance.getDownloader(source.getUrl());
        if (resourceDownloader == null) {
            GDTLogger.d("downloader  for url is null");
            return available;
        }

        List<DownloadPart> parts = resourceDownloader.getParts();
        if (ArrayUtils.isEmpty(parts)) {
            return available;
        }

        // Parts are used only when the downloader is segmented, completed, running or failed; any
        // other state returns -1.
        if (!(resourceDownloader.isSegmented() || resourceDownloader.isCompleted() || resourceDownloader.isRunning() || resourceDownloader.isFailed())) {
            return available;
        }

        int index = 0;

        // Finds the part containing the offset. A full chunk is allowed when it ends inside both
        // the part's range and its downloaded bytes (start + length). A read past the part end is
        // allowed only if the part is fully downloaded, and then only up to its end. Example: a
        // part 0..1,000,000 with 200,000 downloaded gives 65536 at offset 100,000 and -1 at offset
        // 150,000.
        while (true) {
            DownloadPart cachedPart = parts.get(index);
            if (currentReadOffset >= cachedPart.getStart() && currentReadOffset <= cachedPart.getEnd()) {
                if (currentReadOffset + capacity <= cachedPart.getEnd()) {
                    if (currentReadOffset + capacity <= cachedPart.getStart() + cachedPart.getLength()) {
                        available = capacity;
                        break;
                    }
                } else {
                    GDTLogger.e(" file read offset > getEnd :" + currentReadOffset + " end :" + cachedPart.getEnd());
                    if (cachedPart.getStart() + cachedPart.getLength() == cachedPart.getEnd()) {
                        // Example: end 1,000,000, fully downloaded, offset 990,000 gives 10,000
                        // bytes.
                        available = (int) (cachedPart.getEnd() - currentReadOffset);
                        break;
                    }
                }
            } else {
                index++;
                if (index < parts.size()) {
                    continue;
                }
            }
            // the offset lies in no part, or its part is not yet filled far enough
            break;
        }

        GDTLogger.d("VideoCache read " + index + " part , offset :" + currentReadOffset + " length :" + available);
        return available;
    }

    private Pair<Integer, Long> readChunk(OutputStream out, Pair<Integer, Long> readInfo, byte[] buffer, long buffLength) throws IOException {

        long currentReadOffset = readInfo.second;
        int readLength = 0;
        // A shorter last chunk gets an exact-size buffer, so the full-buffer read below asks only
        // for the available bytes.
        if (buffer.length != buffLength) {
            buffer = new byte[Long.valueOf(buffLength).intValue()];
        }
        readLength = read(buffer, currentReadOffset, buffer.length);

        // -1 leaves the offset unchanged and is passed back, so streamData stops reading and
        // waits.
        if (readLength != -1) {
            out.write(buffer, 0, readLength);
            currentReadOffset += readLength;
        }
        return new Pair<Integer, Long>(readLength, currentReadOffset);
    }

    /**
     * Validates the arguments, then reads from the cache; a ProxyException is counted toward the
     * error event and reported as 0 bytes instead of being thrown.
     */
    public int read(byte[] buffer, long offset, int length) {
        Objects.requireNonNull(buffer, "buffer is null");

        if (offset < 0 || length < 0 || length > buffer.length) {
            throw new IllegalArgumentException("argument is error, offset is " + offset + ",length is " + length + ", buffer length is " + buffer.length);
        }

        try {
            return cache.read(buffer, offset, length);
        } catch (ProxyException e) {
            errorCount.incrementAndGet();
            notifyError();
            return 0;
        }
    }

    /**
     * A ProxyException is logged as an interruption without its stack trace; other throwables are
     * logged with it.
     */
    public final void logError(Throwable e) {
        if (e instanceof ProxyException) {
            GDTLogger.e("ProxyCache is interrupted");
        } else {
            GDTLogger.e("ProxyCache error", e);
        }
    }

}
