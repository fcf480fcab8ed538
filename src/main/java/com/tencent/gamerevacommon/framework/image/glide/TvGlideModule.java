/*
 * Configures Glide's download threads and memory budgets when Glide starts, and passes the app's
 * low-memory and trim signals on to Glide through the IImage methods. applyOptions sizes the
 * bitmap pool, memory cache and byte-array pool from one MemorySizeCalculator, so the logged sizes
 * match what is installed. init must run before lowMemory or trimMemory, because both look up
 * Glide from the context it stores. Two helpers stand apart from Glide setup: one walks a context
 * chain to an Activity, and the other appends a crop directive to an image URL.
 */
package com.tencent.gamerevacommon.framework.image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;
import com.tencent.gamerevacommon.framework.image.IImage;
import com.tencent.gamerevacommon.framework.image.ImageConfig;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.net.URLEncoder;

/**
 * glide初始化
 */
@GlideModule
public class TvGlideModule extends AppGlideModule implements IImage {

    private static final String TAG = "UFO-image";

    /**
     * Set only by init, and read by lowMemory and trimMemory to reach the Glide instance.
     */
    private Context mContext;

    /**
     * Holder class: INSTANCE is created the first time getInstance touches INNER, so one shared
     * module is built lazily.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static TvGlideModule INSTANCE = new TvGlideModule();
    }

    public static TvGlideModule getInstance() {
        return TvGlideModule.INNER.INSTANCE;
    }


    /**
     * 配置模块请求线程，可选
     *
     * @param context 上下文
     * @param builder 配置
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        UfoLog.d(TAG, "GlideLoaderModule/applyOptions: ");

        // ImageConfig.getMaxThreads() sets the number of download threads. A throwable that
        // escapes a load is logged and its stack trace printed; it is not rethrown.
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor(ImageConfig.getMaxThreads(), "glide-down-image", new GlideExecutor.UncaughtThrowableStrategy() {
            @Override
            public void handle(Throwable t) {
                UfoLog.i(TAG, "UfoGlideModule/handle: glide exception " + t.getMessage());
                t.printStackTrace();
            }
        }));

        // The high and low multipliers scale the cache budget on normal and low-memory devices.
        // All three pools below take their sizes from this one calculator.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMaxSizeMultiplier(ImageConfig.getMultiplierInHighQualityDevice())
                .setLowMemoryMaxSizeMultiplier(ImageConfig.getMultiplierInLowQualityDevice())
                .build();
        builder.setMemorySizeCalculator(calculator);
        // 日志设置
        UfoLog.d(TAG, "TvGlideModule/applyOptions: Calculation complete, Calculated memory cache size: " + Formatter.formatFileSize(context, calculator.getMemoryCacheSize())
                + ", pool size: " + Formatter.formatFileSize(context, calculator.getBitmapPoolSize())
                + ", byte array size: " + Formatter.formatFileSize(context, calculator.getArrayPoolSizeInBytes()));

        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // 缓存bitmap时设置的可用字节数组
        builder.setArrayPool(new LruArrayPool(calculator.getArrayPoolSizeInBytes()));
    }


    @Override
    public void init(Context context) {
        UfoLog.d(TAG, "UfoGlideModule/init: ");
        mContext = context;
    }

    @Override
    public void release() {
        UfoLog.d(TAG, "UfoGlideModule/release: ");
    }


    @Override
    public void lowMemory() {
        UfoLog.d(TAG, "UfoGlideModule/onLowMemory: ");
        Glide.get(mContext).onLowMemory();
    }

    @Override
    public void trimMemory(int level) {
        UfoLog.d(TAG, "UfoGlideModule/onTrimMemory: level = " + level);
        // When the UI is hidden, the whole memory cache is cleared first. Every level, this one
        // included, is still passed to onTrimMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(mContext).clearMemory();
        }
        Glide.get(mContext).onTrimMemory(level);
    }


    /**
     * Unwraps ContextWrapper layers recursively until it finds an Activity. It returns null for a
     * null context, or when the chain ends on a context that is neither an Activity nor a wrapper,
     * as an application context does.
     */
    public Activity findGlideUsableActivity(Context context) {
        if (context == null)
            return null;
        if (context instanceof Activity)
            return (Activity) context;
        if (context instanceof ContextWrapper) {
            return findGlideUsableActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }


    /**
     * Appends a URL-encoded crop-to-width-by-height directive in one of three forms. A null or
     * empty URL comes back unchanged.
     */
    public String changeUrlToFitParams(String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            // hasMogrParam matters only when a "?" is already present. In that case just the crop
            // step is appended straight after the existing text, with no separator.
            boolean hasMogrParam = url.contains("imageMogr2");
            // Example: "a.png" with 100 and 200 becomes "a.png?imageMogr2%2Fcrop%2F100x200", since
            // URLEncoder turns each slash into %2F.
            if (!url.contains("?")) {
                //没有问号，那么就把所有的参数都拼上
                url += "?" + URLEncoder.encode("imageMogr2/crop/" + width + "x" + height);
            } else if (hasMogrParam) {
                //有问号，且已有imageMogr2参数
                url += URLEncoder.encode("/crop/" + width + "x" + height);
            } else {
                // A query without imageMogr2 gets the whole directive as an extra "&" parameter.
                url += "&" + URLEncoder.encode("imageMogr2/crop/" + width + "x" + height);
            }
        }
        return url;
    }
}
