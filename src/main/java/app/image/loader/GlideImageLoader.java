/*
 * Implements image loading on Glide: downloading a URL and copying Glide's file to a target path,
 * fetching a Bitmap into a callback, and showing images in ImageViews. displayWithOptions turns an
 * ImageUrlBuilder into request options and an ordered transformation chain. It may also wrap the
 * URL in TokenGlideUrl so that a token parameter is left out of the cache key. Static per-scene
 * maps, keyed by urlBuilder.watermark, count the loads in flight and record when the first one
 * started, so the time for a whole scene is logged when its count returns to zero.
 */
package app.image.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamematrix.gubase.api.GUBaseLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.image.ImageLoader2;
import app.image.ImageLoader2.ImageUrlBuilder;
import app.image.loader.token.TokenGlideUrl;
import app.image.transform.CircleBorderTransformation;
import app.image.transform.GreyscaleTransformation;
import app.image.transform.RoundCornersTransformation;
import app.image.transform.ScaleImageTransformation;
import app.image.transform.ScaleTransformation;

public class GlideImageLoader implements ImageLoaderAdapter {

    //记录每个场景开始加载图片的时间
    public static Map<String, Long> startTimes = new HashMap<>();
    //记录每个场景加载图片的数目
    public static Map<String, Integer> loadCounts = new HashMap<>();

    /**
     * Raw-typed access to the shared loadCounts map; the listeners in displayWithOptions read and
     * update counts through it, which is why they cast to Integer.
     */
    public static Map getLoadCounts() {
        return loadCounts;
    }

    /**
     * Returns the shared startTimes map itself; entries are never removed, so the next first load
     * of a scene overwrites its start time.
     */
    public static Map getStartTimes() {
        return startTimes;
    }

    //copy 文件
    public static boolean copyFile(File oldPathFile, String newPathFile) {
        // Copies the file byte for byte to newPathFile, creating or overwriting it; returns true
        // only after the whole stream is written, and false on any exception, such as a missing
        // source or a target that cannot be written.
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            inStream = new FileInputStream(oldPathFile);
            fs = new FileOutputStream(newPathFile);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is written with its actual length, so the last partial chunk is not padded.
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and failure paths; the return true above still passes
            // through this block first.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Delegates to copyFile with no extra checks; loadDownload calls this one.
     */
    public static boolean copyFileSafely(File oldPathFile, String newPathFile) {
        return copyFile(oldPathFile, newPathFile);
    }

    /**
     * Glide's download fetches the URL and hands back a local File, which is then copied to
     * targetFilePath; the boolean results of callback are ignored.
     */
    @Override
    public void loadDownload(@NonNull Context context, String url, @NonNull String targetFilePath, @NonNull DownloadCallback callback) {
        // The callback fires on success, on copy failure and on a failed download.
        Glide.with(context)
                .download(url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        //下载完成
                        if (copyFileSafely(resource, targetFilePath)) {
                            GUBaseLog.i("GlideAdapter","下载成功 ");
                            callback.onDownloaded();
                        }else{
                            GUBaseLog.i("GlideAdapter","下载失败 ");
                            callback.onLoadFailed("下载失败 ");
                        }
                    }

                    // Called by Glide when the download fails; the caller gets the same message as
                    // for a failed copy.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        GUBaseLog.i("GlideAdapter","下载失败 ");
                        callback.onLoadFailed("下载失败 ");
                    }

                    // Nothing to release, since the downloaded file is used only inside
                    // onResourceReady.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Decodes the URL as a Bitmap and hands it to callback rather than to a view; the failure
     * message includes the URL.
     */
    @Override
    public void loadBitmap(@NonNull Context context, @NonNull String url, @NonNull ResultCallback<Bitmap> callback) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        callback.onLoadFailed("load bitmap " + url + " failed");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Builds one bitmap request step by step from urlBuilder, where a zero or false field means
     * that option is skipped.
     */
    @SuppressLint("CheckResult")
    @Override
    public void displayWithOptions(@NonNull Context context, @NonNull ImageUrlBuilder urlBuilder, @NonNull ImageView view) {
        String url = urlBuilder.build();

        RequestBuilder request = Glide.with(context)
            .asBitmap();

        if (urlBuilder.placeholder != 0) {
            request.apply(new RequestOptions().placeholder(urlBuilder.placeholder));
        }

        // The result of thumbnail is assigned back to request, so the later steps build on it.
        if (urlBuilder.blur != 0) {
            request = request.thumbnail(urlBuilder.blur);
        }

        // Transformations run in the order they are added: per-request scale, the global default
        // scale when ImageLoader2.enabled is set, greyscale when crop is set, then at most one
        // shape. For example, scale 2, crop true and width 8 give Scale, Greyscale, RoundCorners,
        // plus ScaleImage if enabled.
        List transformationList = new ArrayList<>();
        if (urlBuilder.scale != 0) {
            transformationList.add(new ScaleTransformation(urlBuilder.scale));
        }
        if (ImageLoader2.enabled) {
            transformationList.add(new ScaleImageTransformation(ImageLoader2.defaultScale));
        }
        if (urlBuilder.crop) {  //去色
            transformationList.add(new GreyscaleTransformation());
        }

        // Only one shape applies: a nonzero width picks rounded corners, with quality as the other
        // argument, and wins over progressive and interlaced.
        if (urlBuilder.width != 0) {
            transformationList.add(new RoundCornersTransformation(context, urlBuilder.width, urlBuilder.quality));
        }
        else if (urlBuilder.progressive) {  //圆形显示
            transformationList.add(new CircleCrop());
        }
        else if (urlBuilder.interlaced) {  //圆形，且加边框
            transformationList.add(new CircleBorderTransformation(urlBuilder.mode, urlBuilder.height));
        }
        // With an empty list, transform is not called, so the request keeps Glide's defaults.
        if (transformationList.size() > 0) {
            request.transform(new MultiTransformation(transformationList));
        }

        //监控每个场景加载完图片的总时间
        if (!TextUtils.isEmpty(urlBuilder.watermark)) {
            // The first load of a scene starts its count at 1 and records its start time; later
            // loads only increment the count. Example: three images for scene home give a count of
            // 3, and the time logged after the third finishes is measured from the first.
            if (!loadCounts.containsKey(urlBuilder.watermark)) {
                loadCounts.put(urlBuilder.watermark, 1);
                startTimes.put(urlBuilder.watermark, System.currentTimeMillis());
                GUBaseLog.i("GlideAdapter","Scene : " + urlBuilder.watermark + " start count time");
            } else {
                loadCounts.put(urlBuilder.watermark, loadCounts.get(urlBuilder.watermark)+1);
            }
        }

        // Wraps the URL in TokenGlideUrl, with watermarkPosition as the parameter name, only when
        // both are non-empty; otherwise the plain string is loaded and cached by its full URL.
        request.load(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlBuilder.watermarkPosition) ?
                new TokenGlideUrl(url, urlBuilder.watermarkPosition) : url)
                .listener(new RequestListener<Bitmap>() {
                    // Counts a failed load down as well, so that one failure does not keep the
                    // scene from ever reaching zero.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (!TextUtils.isEmpty(urlBuilder.watermark) && getLoadCounts().containsKey(urlBuilder.watermark)) {
                            getLoadCounts().put(urlBuilder.watermark, (Integer) getLoadCounts().get(urlBuilder.watermark)-1);
                            if (getLoadCounts().get(urlBuilder.watermark).equals(0)) {
                                getLoadCounts().remove(urlBuilder.watermark);
                                long times = System.currentTimeMillis() - (long)getStartTimes().get(urlBuilder.watermark);
                                GUBaseLog.i("GlideAdapter","Scene : " + urlBuilder.watermark + " ---> Consume time : " + times + "ms");
                            }
                        }
                        // false lets Glide go on with its normal failure handling for the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Logs which DataSource served each non-empty url, for example the memory
                        // cache or a remote fetch.
                        if (!TextUtils.isEmpty(url)) {
                            GUBaseLog.i("GlideAdapter","url:" + url + "   source：" + dataSource);
                        }

                        // Counts down on each success; the scene time is logged once the count
                        // hits 0. A failed load counts down the same way.
                        if (!TextUtils.isEmpty(urlBuilder.watermark) && getLoadCounts().containsKey(urlBuilder.watermark)) {
                            //已经加载完成的图片减1
                            getLoadCounts().put(urlBuilder.watermark, (Integer) getLoadCounts().get(urlBuilder.watermark)-1);
                            //整个场景所有图片都加载完，统计耗时
                            if (getLoadCounts().get(urlBuilder.watermark).equals(0)) {
                                // The entry is removed at zero, so the next load of this scene
                                // starts a fresh count and start time.
                                getLoadCounts().remove(urlBuilder.watermark);
                                long times = System.currentTimeMillis() - (long)getStartTimes().get(urlBuilder.watermark);
                                GUBaseLog.i("GlideAdapter","Scene : " + urlBuilder.watermark + " ---> Consume time : " + times + "ms");
                            }
                        }
                        // false lets Glide still put the bitmap into view.
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Plain load with no options, transformations, listener or scene timing.
     */
    @Override
    public void displayUrl(@NonNull Context context, String url, @NonNull ImageView view) {
        Glide.with(context)
            .load(url)
            .into(view);
    }
}
