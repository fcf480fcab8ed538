package app.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.tencent.gamematrix.gubase.api.GUBaseLog;
import com.tencent.gamematrix.gubase.imageloader.exception.ImageLoaderInitException;
import com.tencent.gamematrix.gubase.log.utils.StringUtil;

import app.image.loader.DownloadCallback;
import app.image.loader.ImageLoaderAdapter;
import app.image.loader.LazyValue;
import app.image.loader.ResultCallback;

import java.util.List;

/**
 * 图片加载器
 */
public class ImageLoader2 {

    /**
     * Not read anywhere in this class.
     */
    public static float defaultScale = 0.7f;

    public static boolean enabled;

    /**
     * Built lazily on first getInstance(); the shared instance is created only once.
     */
    public static final LazyValue<ImageLoader2> FACTORY = new LazyValue<ImageLoader2>() {
        @Override
        public ImageLoader2 create() {
            return new ImageLoader2();
        }
    };

    /**
     * Stays null until init runs; every loader-based load throws before that.
     */
    public ImageLoaderAdapter loader;


    // 可追加 imageMogr2 参数的域名列表
    public static List<String> trustedHosts;

    public static String toHttpUrl(String url) {
        return withHttpScheme(url);
    }


    public static List<String> getTrustedHosts() {
        return trustedHosts;
    }

    public static String toQueryUrl(String url) {
        return fixQueryMark(url);
    }

    // 没有 "?" 时把第一个 "&" 换成 "?"
    public static String fixQueryMark(String url) {
        // Example: "a.jpg&imageMogr2/x" becomes "a.jpg?imageMogr2/x"; URLs that already have "?"
        // are left unchanged.
        if (!url.contains("?")) {
            return url.replaceFirst("&", "?");
        }
        return url;
    }

    public static String withHttpScheme(String url) {
        if (StringUtil.notEmpty(url) && url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    /**
     * 图片处理URL构建器
     */
    public static class ImageUrlBuilder {

        static final int ENCODE_TYPE_RELATIVE = 0;
        static final int ENCODE_TYPE_ABSOLUTE = 1;
        static final int ENCODE_TYPE_LOSSLESS = 2;
        static final int ENCODE_TYPE_ADJUST = 3;

        static final int MODE_MW = 0;
        static final int MODE_HW = 1;
        static final int MODE_W = 2;
        static final int MODE_H = 3;
        static final int MODE_S = 4;
        static final int MODE_WH = 5;
        static final int MODE_AWH = 6;
        static final int MODE_FWH = 7;
        static final int MODE_WE = 8;

        public String url;
        public StringBuilder mogrParams = new StringBuilder();

        public float blur;
        public float scale;
        public int mode;
        public int width;
        public int height;
        /**
         * Only setSize writes this; build() never reads it.
         */
        public int quality = 15;
        public boolean crop;
        public boolean interlaced;
        public boolean progressive;
        public String watermark;
        public String watermarkPosition;
        @DrawableRes
        @RawRes
        public int placeholder;

        /**
         * @param url 原始图片地址
         */
        public ImageUrlBuilder(String url) {
            this.url = ImageLoader2.toHttpUrl(url);
        }

        /**
         * 构建url
         *
         * @return url
         */
        public String build() {
            // A null or empty url builds to "".
            if (TextUtils.isEmpty(url)) return "";
            StringBuilder sb = new StringBuilder();
            // Parameters are added only when some were appended and the host is trusted; otherwise
            // the URL is returned unchanged.
            if (mogrParams.length() > 0 && !"null".equals(mogrParams.toString()) && !"".equals(mogrParams.toString())) {
                if (ImageLoader2.getTrustedHosts() == null || ImageLoader2.getTrustedHosts().isEmpty()) {
                    return url;
                }
                for (String host : ImageLoader2.getTrustedHosts()) {
                    // Substring test, so the host may appear anywhere in the url, including its
                    // path or query.
                    if (url.contains(host)) {
                        // Always appends with "&"; toQueryUrl changes it to "?" when the url has
                        // no query yet.
                        sb.append(url).append("&imageMogr2").append(mogrParams);
                        return ImageLoader2.toQueryUrl(sb.toString());
                    }
                }
                return url;
            } else {
                return url;
            }
        }

        public ImageUrlBuilder enableProgressive() {
            this.progressive = true;
            return this;
        }

        /**
         * 设置占位图
         *
         * @param placeholderDrawableRes 占位图资源id
         */
        public ImageUrlBuilder setPlaceholder(int placeholderDrawableRes) {
            this.placeholder = placeholderDrawableRes;
            return this;
        }

        public ImageUrlBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置宽度与质量
         *
         * @param widthAndHeight 宽度
         */
        public ImageUrlBuilder setSize(int widthAndHeight, int quality) {
            this.width = widthAndHeight;
            this.quality = quality;
            return this;
        }

        /**
         * Parameters are added in call order, so repeated calls add repeated segments.
         */
        public ImageUrlBuilder setFormat(String format) {
            this.mogrParams.append("/format/").append(format);
            return this;
        }

        /**
         * 设置质量参数
         *
         * @param type    0/1/2/3
         * @param quality 质量值，0 到 100
         */
        public ImageUrlBuilder setQuality(int type, @IntRange(from = 0, to = 100) int quality) {
            // Unknown types add nothing.
            switch (type) {
                case ENCODE_TYPE_RELATIVE:
                    mogrParams.append("/rquality/").append(quality);
                    break;
                case ENCODE_TYPE_ABSOLUTE:
                    mogrParams.append("/quality/").append(quality).append("!");
                    break;
                case ENCODE_TYPE_LOSSLESS:
                    mogrParams.append("/quality/").append(quality);
                    break;
                case ENCODE_TYPE_ADJUST:
                    mogrParams.append("/lquality/").append(quality);
                    break;
            }
            return this;
        }

        /**
         * 设置缩放参数
         */
        public ImageUrlBuilder setScale(float percent) {
            this.scale = percent;
            return this;
        }

        public ImageUrlBuilder setWatermark(String watermarkBase64) {
            this.watermark = watermarkBase64;
            return this;
        }

        /**
         * 按模式追加 thumbnail 参数
         */
        public ImageUrlBuilder setThumbnail(int type, int... params) {
            // Modes MODE_WH, MODE_AWH and MODE_FWH read params[1]; passing fewer values throws
            // ArrayIndexOutOfBoundsException. Unknown modes add nothing.
            switch (type) {
                case MODE_MW:
                    mogrParams.append("/thumbnail/!").append(params[0]).append("p");
                    break;
                case MODE_HW:
                    mogrParams.append("/thumbnail/!").append(params[0]).append("px");
                    break;
                case MODE_W:
                    mogrParams.append("/thumbnail/!x").append(params[0]).append("p");
                    break;
                case MODE_H:
                    mogrParams.append("/thumbnail/").append(params[0]).append("x");
                    break;
                case MODE_S:
                    mogrParams.append("/thumbnail/x").append(params[0]);
                    break;
                case MODE_WH:
                    mogrParams.append("/thumbnail/").append(params[0]).append("x").append(params[1]);
                    break;
                case MODE_AWH:
                    mogrParams.append("/thumbnail/!").append(params[0]).append("x").append(params[1]).append("r");
                    break;
                case MODE_FWH:
                    mogrParams.append("/thumbnail/!").append(params[0]).append("x").append(params[1]).append("!");
                    break;
                case MODE_WE:
                    mogrParams.append("/thumbnail/").append(params[0]).append("@");
                    break;
            }
            return this;
        }

    }

    public static ImageLoader2 getInstance() {
        return FACTORY.get();
    }


    public void init(ImageLoaderAdapter imageLoader, List<String> trustedHosts) {
        this.loader = imageLoader;
        // A null or empty list keeps the earlier trusted hosts instead of clearing them.
        if (trustedHosts != null && !trustedHosts.isEmpty()) {
            ImageLoader2.trustedHosts = trustedHosts;
        }
        GUBaseLog.i("GUImageLoader", "GUImageLoader初始化完成");
    }

    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return false;
                }
            }
            return !activity.isFinishing();
        }

        // Non-Activity contexts such as the application are always treated as alive.
        return true;
    }

    public void loadUrl(@NonNull Context context, String url, @NonNull ImageView view) {
        // Loads for a dead activity are dropped silently and checked before initialisation, so no
        // exception is thrown then.
        if (isContextAlive(context)) {
            if (loader == null) {
                throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
            }
            loader.displayUrl(context, withHttpScheme(url), view);
        }
    }

    /**
     * 以指定的URL加载图片
     *
     * @param context  上下文
     * @param url      图片地址
     * @param callback 回调
     */
    public void loadBitmap(@NonNull Context context, @NonNull String url, @NonNull ResultCallback<Bitmap> callback) {
        if (isContextAlive(context)) {
            if (loader == null) {
                throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
            }
            loader.loadBitmap(context, withHttpScheme(url), callback);
        }
    }

    /**
     * 加载图片
     *
     * @param context  上下文
     * @param url      图片地址
     * @param diskPath 本地路径
     * @param callback 回调
     */
    public void loadImage(@NonNull Context context, String url, @NonNull String diskPath, @NonNull DownloadCallback callback) {
        if (isContextAlive(context)) {
            if (loader == null) {
                throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
            }
            loader.loadDownload(context, withHttpScheme(url), diskPath, callback);
        }
    }

    public void loadResourceImage(@NonNull Context context, int resourceId, @NonNull ImageView view) {
        // Goes through Glide directly, so it works even before init.
        if (isContextAlive(context) && isContextAlive(context)) {
            Glide.with(context).load(Integer.valueOf(resourceId)).into(view);
        }
    }

    /**
     * 使用参数构造器加载
     *
     * @param context 上下文
     * @param builder 参数构造器
     * @param view    要显示的 imageView
     */
    @SuppressLint("CheckResult")
    public void loadWithOptions(@NonNull Context context, @NonNull ImageUrlBuilder builder, @NonNull ImageView view) {
        if (isContextAlive(context)) {
            if (loader == null) {
                throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
            }
            loader.displayWithOptions(context, builder, view);
        }
    }

    public void loadGif(@NonNull Context context, @DrawableRes @RawRes Integer resourceId, @NonNull ImageView view) {
        if (isContextAlive(context)) {
            // Also bypasses the loader; a null resourceId is handed straight to Glide.
            Glide.with(context)
                    .asGif()
                    .load(resourceId)
                    .into(view);
        }
    }
}
