package app.download;

import android.content.Context;
import android.net.Uri;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamermm.comm.network.RetrofitManager;

import io.flutter.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.storage.CacheManager;

/**
 * 视频下载
 */

public class DownloadUtil {

    public static void writeBodyToFile(ResponseBody body, File outFile) {
        writeStreamToFile(body, outFile);
    }

    /**
     * The old file is removed before the request so a partial earlier copy is never reused. The
     * base URL is scheme plus host and port, and only the path is requested, so the query string is
     * dropped. A missing scheme defaults to http.
     */
    public static void download(Context context, String videoUrl) {
        String videoPath = getVideoFilePath(context, videoUrl);
        String keyPath = getVideoKey(context, videoUrl);
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
        }
        GULog.i("DownloadUtil", "开始下载 " + videoUrl);
        Uri uri = Uri.parse(videoUrl);
        String scheme = uri.getScheme() != null ? uri.getScheme() : "http";
        RetrofitManager.getInstance().newThirdService(scheme + "://" + uri.getHost()
                        + (uri.getPort() != -1 ? ":" + uri.getPort() : ""), VideoDownloadService.class)
                .downloadFile(uri.getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // The result is ignored; the call only checks the file and deletes it if
                        // its length mismatches.
                        getCachedVideoPath(context, videoUrl);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // The expected length is read before writing and stored after it;
                        // getCachedVideoPath accepts the file only if the two lengths match.
                        long length = body.contentLength();
                        writeBodyToFile(body, file);
                        // If the body has no length, contentLength gives -1, so the written file
                        // length is stored instead.
                        if (length < 0) {
                            length = file.length();
                        }
                        CacheManager.getInstance().getDefaultCache().putLong(keyPath, length);
                    }
                });
    }

    /**
     * Returns the path only when the file exists and its length equals the stored length;
     * otherwise the file is deleted and null is returned. The stored length defaults to 0.
     */
    public static String getCachedVideoPath(Context context, String videoUrl) {
        String videoPath = getVideoFilePath(context, videoUrl);
        String keyPath = getVideoKey(context, videoUrl);
        long fileLen = CacheManager.getInstance().getDefaultCache().getLong(keyPath, 0);
        File file = new File(videoPath);
        GULog.i("DownloadUtil", "videoPath=" + videoPath
                + " fileLen=" + fileLen
                + " exist=" + file.exists()
                + " flen=" + file.length());
        if (!file.exists() || file.length() != fileLen) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Uses the text after the last dot as the extension, falling back to mp4 when the text is 5 or
     * more chars long or contains a slash. For a.com/v.mp4 the extension is "mp4"; for a URL whose last dot is in the
     * host, such as x.com/v, it is "com/v", 5 chars, so mp4.
     */
    public static String getVideoFilePath(Context context, String videoUrl) {
        String externalPath = PathUtils.getFilesDir(context);
        String name = "mp4";
        if (videoUrl.contains("."))
            name = videoUrl.substring(videoUrl.lastIndexOf(".") + 1);
        if (name.length() >= 5 || name.contains("/")) {
            name = "mp4";
        }
        // 文件名称
        String fileName;
        try {
            fileName = MD5Util.stringMD5(videoUrl);
            fileName += "." + name;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback name is the URL's last 10 chars, or test.mp4 for short URLs, so
            // different URLs can collide.
            fileName = videoUrl.length() > 10 ? videoUrl.substring(videoUrl.length() - 10) : "test.mp4";
        }
        return externalPath + File.separator + fileName;
    }

    /**
     * Same hash as the file name without the extension; it must stay in step with
     * getVideoFilePath.
     */
    public static String getVideoKey(Context context, String videoUrl) {
        String fileName;
        try {
            fileName = MD5Util.stringMD5(videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
            fileName = videoUrl.length() > 10 ? videoUrl.substring(videoUrl.length() - 10) : "test.mp4";
        }
        return fileName;
    }

    /**
     * Errors are logged, and a failed write deletes the truncated file, so the later check
     * rejects it even when the length was not known.
     */
    public static void writeStreamToFile(ResponseBody body, File file) {
        InputStream is = null;
        OutputStream os = null;
        long total = 0;
        try {
            is = body.byteStream();
            long contentLength = body.contentLength();

            file.createNewFile();
            os = new FileOutputStream(file);
            int readNum;
            byte[] buf = new byte[1024];
            while ((readNum = is.read(buf)) != -1) {
                os.write(buf, 0, readNum);
                total += readNum;
                if (total == contentLength) {
                    GULog.i("DownloadUtil", "下载成功=" + total);
                }
            }
            os.flush();
            // Closed here and again in finally; a second close of FileOutputStream is harmless.
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

}
