/*
 * Routes image loading for Android views through one shared front end. String-URL, Builder,
 * download and bitmap requests go to a pluggable BaseImageAdapter set by init, while resource-id
 * and GIF requests call Glide directly. Every public entry point first checks that the Context, if
 * it is an Activity, is neither finishing nor destroyed, and silently returns otherwise.
 * Adapter-backed methods throw ImageLoaderInitException until init has supplied an adapter, but
 * the Glide paths work without init. URLs starting with "//" get an "http:" prefix. The nested
 * Builder turns chained processing options into a suffix on the URL, but only for URLs that match
 * a link list registered through init.
 */
package com.tencent.gamematrix.gubase.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.tencent.gamematrix.gubase.api.GUBaseLog;
import com.tencent.gamematrix.gubase.imageloader.adapter.BaseImageAdapter;
import com.tencent.gamematrix.gubase.imageloader.adapter.ImageDownloadListener;
import com.tencent.gamematrix.gubase.imageloader.adapter.ImageDownloadListener2;
import com.tencent.gamematrix.gubase.imageloader.adapter.ImageLoaderListener;
import com.tencent.gamematrix.gubase.imageloader.adapter.Singleton;
import com.tencent.gamematrix.gubase.imageloader.exception.ImageLoaderInitException;
import com.tencent.gamematrix.gubase.imageloader.loader.GUGlideUrl;
import com.tencent.gamematrix.gubase.imageloader.transformation.RoundCornersTransformation;
import com.tencent.gamematrix.gubase.log.utils.StringUtil;

import java.io.File;
import java.util.List;

public class GUImageLoader {

    private static final String TAG = "GUImageLoader";

    /**
     * Holder for the shared instance: the anonymous subclass supplies it through create(), and
     * get() hands out whatever this holder returns.
     */
    private static final Singleton<GUImageLoader> sInstance = new Singleton<GUImageLoader>() {
        @Override
        protected GUImageLoader create() {
            return new GUImageLoader();
        }
    };
    /**
     * Backend for URL, Builder, download and bitmap requests. It stays null until init, and each
     * method that uses it throws while it is null.
     */
    private BaseImageAdapter mAdapter;
    /**
     * Static, so the list from any init call is what every Builder.build() consults. A URL gets
     * processing parameters only if it contains one of these strings.
     */
    private static List<String> mLinks;

    public static GUImageLoader get() {
        return sInstance.get();
    }

    /**
     * 初始化
     *
     * @param adapter
     */
    public void init(BaseImageAdapter adapter, List<String> links) {
        this.mAdapter = adapter;
        // The adapter is replaced on every call, but the link list only when a non-empty list is
        // passed. So init(adapter, null) keeps the links from an earlier call.
        if (links != null && !links.isEmpty()) {
            mLinks = links;
        }
        GUBaseLog.i(TAG, "GUImageLoader初始化完成");
    }

    /**
     * 加载图片
     *
     * @param context   Context
     * @param url       imgUrl
     * @param imageView ImageView
     */
    public void load(Context context, String url, ImageView imageView) {
        // A dying Activity returns before the init check, so it never triggers the exception, even
        // before init.
        if (!isActivityAlive(context)) {
            return;
        }
        if (mAdapter == null) {
            throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
        }
        mAdapter.load(context, completeUrl(url), imageView);
    }

    /**
     * int类型的资源加载图片 (no rounded corners; animated images keep playing)
     */
    public void load(Context context, int resourceId, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // Goes straight to Glide, bypassing mAdapter, so no init is needed.
        Glide.with(context).load(resourceId).into(imageView);
    }

    /**
     * int类型的资源加载图片
     *
     * @param context       Context
     * @param resourceId    资源id
     * @param imageView     ImageView
     * @param radius        圆角半径
     * @param cornerType    圆角位置
     */
    public void load(Context context, int resourceId, ImageView imageView, int radius, int cornerType) {
        if (!isActivityAlive(context)) {
            return;
        }
        // asBitmap decodes a single still frame, so an animated resource shows static here. The
        // radius and cornerType go to the transformation unchanged.
        Glide.with(context).asBitmap().transform(new RoundCornersTransformation(context,radius,cornerType)).load(resourceId).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   Context
     * @param builder   Builder
     * @param imageView ImageView
     */
    public void load(Context context, Builder builder, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        if (mAdapter == null) {
            throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
        }
        // The Builder is handed over as is. Its flag fields, such as mCircle or mPlaceHolder, are
        // not read in this class and travel to the adapter with it.
        mAdapter.load(context, builder, imageView);
    }

    /**
     * 加载图片
     *
     * @param context   Context
     * @param builder   Builder
     * @param imageView ImageView
     */
    public void load(Context context, Builder builder, ImageView imageView, ImageLoaderListener listener) {
        if (!isActivityAlive(context)) {
            return;
        }
        if (mAdapter == null) {
            throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
        }
        // Same as the overload above, with the listener forwarded to the adapter alongside the
        // Builder.
        mAdapter.load(context, builder, imageView, listener);
    }

    /**
     * 加载GIF图片
     *
     * @param context   Context
     * @param url       imgUrl
     * @param imageView ImageView
     */
    public void loadGif(Context context, String url, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // asGif makes Glide decode the source as an animated GIF. No adapter or token is involved,
        // so init is not required.
        Glide.with(context).asGif().load(completeUrl(url)).into(imageView);
    }

    /**
     * 加载GIF图片
     *
     * @param context
     * @param builder
     * @param imageView
     */
    public void loadGif(Context context, Builder builder, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // build() returns "" for an empty base URL. Otherwise its result already carries the
        // "http:" prefix from the Builder constructor, so completeUrl is not applied again.
        String url = builder.build();
        // The token is attached through GUGlideUrl only when both the URL and the token are
        // non-empty. Otherwise the plain string is loaded, so setToken(null) falls back to the
        // bare URL.
        Glide.with(context).asGif().load(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(builder.mToken) ? new GUGlideUrl(url, builder.mToken) : url).into(imageView);
    }

    public void loadGif(Context context, Builder builder, ImageView imageView, RequestListener<GifDrawable> listener) {
        if (!isActivityAlive(context)) {
            return;
        }
        String url = builder.build();
        // Same URL and token choice as above. The listener is attached before into, so it observes
        // this request's GIF result.
        Glide.with(context).asGif().load(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(builder.mToken) ? new GUGlideUrl(url, builder.mToken) : url).listener(listener).into(imageView);
    }

    /**
     * 加载GIF图片
     *
     * @param context
     * @param model
     * @param imageView
     */
    public void loadGif(Context context, Object model, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // Any model Glide accepts passes through without the "http:" normalization that the String
        // overload applies.
        Glide.with(context).asGif().load(model).into(imageView);
    }

    /**
     * 加载GIF图片
     *
     * @param context
     * @param bitmap
     * @param imageView
     */
    public void loadGif(Context context, Bitmap bitmap, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // Each typed overload here is picked by the argument's static type and forwards the model
        // unchanged to asGif().
        Glide.with(context).asGif().load(bitmap).into(imageView);
    }

    /**
     * 加载GIF图片
     *
     * @param context
     * @param drawable
     * @param imageView
     */
    public void loadGif(Context context, Drawable drawable, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        Glide.with(context).asGif().load(drawable).into(imageView);
    }

    /**
     * 加载GIF图片
     *
     * @param context
     * @param uri
     * @param imageView
     */
    public void loadGif(Context context, Uri uri, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        Glide.with(context).asGif().load(uri).into(imageView);
    }

    /**
     * 加载GIF图片
     *
     * @param context
     * @param file
     * @param imageView
     */
    public void loadGif(Context context, File file, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        Glide.with(context).asGif().load(file).into(imageView);
    }

    /**
     * 加载GIF图片
     *
     * @param context
     * @param resourceId
     * @param imageView
     */
    public void loadGif(Context context, Integer resourceId, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // A primitive id passed here is boxed and picks this overload over the Object one, since
        // Integer is more specific.
        Glide.with(context).asGif().load(resourceId).into(imageView);
    }

    /**
     * 加载GIF图片
     *
     * @param context
     * @param model
     * @param imageView
     */
    public void loadGif(Context context, byte[] model, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // Raw encoded bytes, which Glide decodes as GIF data.
        Glide.with(context).asGif().load(model).into(imageView);
    }

    /**
     * 下载图片
     */
    public void download(Context context, String url, String path, ImageDownloadListener listener) {
        if (!isActivityAlive(context)) {
            return;
        }
        if (mAdapter == null) {
            throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
        }
        // Only the URL is normalized; path is forwarded unchanged.
        mAdapter.download(context, completeUrl(url), path, listener);
    }

    public void download(Context context, Builder builder, String name, ImageDownloadListener listener) {
        if (!isActivityAlive(context)) {
            return;
        }
        if (mAdapter == null) {
            throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
        }
        // The Builder URL, with any processing suffix, goes to the adapter. The argument named
        // name fills the same slot as path in the String overload.
        String url = builder.build();
        mAdapter.download(context, url, name, listener);
    }

    /**
     * 加载bitmap图片
     */
    public void loadBitmap(Context context, String url, ImageDownloadListener2<Bitmap> listener) {
        if (!isActivityAlive(context)) {
            return;
        }
        if (mAdapter == null) {
            throw new ImageLoaderInitException("GUImageLoader未初始化，请先调用init进行初始化");
        }
        // The decoded result reaches the caller only through the listener, typed as Bitmap.
        mAdapter.loadBitmap(context, completeUrl(url), listener);
    }

    // 没有查询串时，将第一个 & 替换为 ?
    private static String getCompleteBuilderUrl(String completeUrl) {
        // Example: "p.png&imageMogr2/strip" becomes "p.png?imageMogr2/strip", while
        // "p.png?v=1&imageMogr2/strip" is kept. replaceFirst takes a regex, but "&" has no special
        // meaning there, so it is a literal swap.
        if (!completeUrl.contains("?")) {
            return completeUrl.replaceFirst("&", "?");
        }
        return completeUrl;
    }

    /**
     * Collects options in two forms. Public fields (grey, circle, corners, placeholder, thumbnail,
     * token, tag) travel with the Builder to whoever receives it. Processing parameters are
     * appended in call order to tempParam, and build() turns them into the URL suffix. Every
     * setter returns this for chaining, and calling a parameter setter twice appends its segment
     * twice.
     */
    public static class Builder {
        /**
         * Already passed through completeUrl by the constructor.
         */
        String mBaseUrl;
        //整体格式重组参数
        StringBuilder tempParam = new StringBuilder();

        public boolean mGrey;
        public boolean mCircle;
        public boolean mCircleWithBorder;
        public int mBorderWidth;
        public int mBorderColor;
        public int mRoundCorner;
        /**
         * Kept when roundedCorners(int) is used; roundedCorners(int, int) overrides it.
         */
        public int mCornerPosition = 15;
        public int mPlaceHolder;
        public float mThumbnail;
        /**
         * Read by the Builder loadGif overloads, which wrap the URL in GUGlideUrl when this is
         * non-empty.
         */
        public String mToken;

        // 图片标签
        public String mTag;

        /**
         * 图片地址
         *
         * @param url
         */
        public Builder(String url) {
            // Normalizing here means build() starts from an "http:"-prefixed URL whenever it was
            // given a "//" one.
            mBaseUrl = completeUrl(url);
        }

        /**
         * 将图像转换为灰度色彩模式
         */
        public Builder setGrey() {
            mGrey = true;
            return this;
        }

        /**
         * 将图片圆形裁剪
         */
        public Builder circleCrop() {
            mCircle = true;
            return this;
        }

        /**
         * 图片圆形裁剪并带有描边
         */
        public Builder circleWithBorder(int width, int color) {
            mCircleWithBorder = true;
            mBorderWidth = width;
            mBorderColor = color;
            return this;
        }

        /**
         * 圆角裁剪
         *
         * @param radius 裁剪的像素数
         */
        public Builder roundedCorners(int radius) {
            mRoundCorner = radius;
            return this;
        }

        /**
         * 图片圆角裁剪
         *
         * @param radius       裁剪的像素数
         * @param cornerSwitch 要裁剪的圆角位置，默认四个位置都裁剪，组合形式见：{@link RoundCornersTransformation.CornerType}
         */
        public Builder roundedCorners(int radius, int cornerSwitch) {
            mRoundCorner = radius;
            mCornerPosition = cornerSwitch;
            return this;
        }

        /**
         * 设置占位图
         */
        public Builder placeHolder(int resId) {
            mPlaceHolder = resId;
            return this;
        }

        /**
         * 设置可以显示多少比例的原始图片
         *
         * @param origin 原始图片比例 0.0~1.0
         */
        public Builder thumbnail(float origin) {
            mThumbnail = origin;
            return this;
        }

        /**
         * 标签设置
         *
         * @param tag tag
         */
        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        /**
         * 设置加载图片使用的token
         *
         * @param token token
         */
        public Builder setToken(String token) {
            mToken = token;
            return this;
        }

        /**
         * 新图格式
         *
         * @param format "jpg"、"bmp"、"gif"、"png"、"webp"、"tiff"、"jp2"。
         */
        public Builder setFormat(String format) {
            // Segments take a /name/value form, e.g. setFormat("webp") appends "/format/webp".
            tempParam.append("/format/").append(format);
            return this;
        }

        /**
         * 图片质量
         *
         * @param type    0：rquality，1：quality 加 !，2：quality，3：lquality
         * @param quality 图像质量
         */
        public Builder setQuality(int type, int quality) {
            // A type outside 0..3 appends nothing. Example: setQuality(1, 80) appends
            // "/quality/80!".
            switch (type) {
                case 0:
                    tempParam.append("/rquality/").append(quality);
                    break;
                case 1:
                    tempParam.append("/quality/").append(quality).append("!");
                    break;
                case 2:
                    tempParam.append("/quality/").append(quality);
                    break;
                case 3:
                    tempParam.append("/lquality/").append(quality);
                    break;
            }
            return this;
        }

        /**
         * 根据原图EXIF信息自动旋正
         */
        public Builder SetAutoOrient() {
            tempParam.append("/auto-orient");
            return this;
        }

        /**
         * 高斯模糊处理
         *
         * @param radius 模糊半径
         * @param sigma  标准差
         */
        public Builder setBlur(int radius, int sigma) {
            // setBlur(8, 5) appends "/blur/8x5".
            tempParam.append("/blur/").append(radius).append("x").append(sigma);
            return this;
        }

        /**
         * 设置抽取Gif的某一帧作为结果返回
         *
         * @param frameNum
         */
        public Builder setGifFrameNumber(int frameNum) {
            tempParam.append("/cgif/").append(frameNum);
            return this;
        }

        /**
         * 裁剪
         *
         * @param type  0：按宽度裁剪（sizes[0]）
         *              1：按高度裁剪（sizes[0]）
         *              2：按宽高裁剪（sizes[0] x sizes[1]）
         * @param sizes 自定义参数
         */
        public Builder setCrop(int type, int... sizes) {
            // sizes needs at least one value, or two for type 2, otherwise indexing throws
            // ArrayIndexOutOfBoundsException. For example, setCrop(0, 300) gives "/crop/300x" and
            // setCrop(2, 300, 200) gives "/crop/300x200". Other types append nothing.
            switch (type) {
                case 0:
                    tempParam.append("/crop/").append(sizes[0]).append("x");
                    break;
                case 1:
                    tempParam.append("/crop/").append("x").append(sizes[0]);
                    break;
                case 2:
                    tempParam.append("/crop/").append(sizes[0]).append("x").append(sizes[1]);
                    break;
            }
            return this;
        }

        /**
         * 截取
         *
         * @param x x : 截取起始点横坐标 y : 截取起始点纵坐标 w : 截取宽度 h : 截取高度
         */
        public Builder setCut(int x, int y, int w, int h) {
            // setCut(10, 20, 100, 50) appends "/cut/10x20x100x50".
            tempParam.append("/cut/").append(x).append("x").append(y).append("x").append(w).append("x").append(h);
            return this;
        }

        /**
         * 隔行渲染
         */
        public Builder setInterlace() {
            tempParam.append("/interlace/1");
            return this;
        }

        /**
         * 圆角矩形
         *
         * @param radius 半径
         */
        public Builder setRadius(int radius) {
            // Unlike roundedCorners, which only sets mRoundCorner, this puts the rounding request
            // into the URL itself.
            tempParam.append("/iradius/").append(radius);
            return this;
        }

        /**
         * 图片旋转
         *
         * @param angle 旋转角度
         */
        public Builder setRotate(int angle) {
            tempParam.append("/rotate/").append(angle);
            return this;
        }

        /**
         * 智能裁剪
         *
         * @param width  width
         * @param height height
         */
        public Builder setScrop(int width, int height) {
            tempParam.append("/scrop/").append(width).append("x").append(height);
            return this;
        }

        /**
         * 图片锐化
         *
         * @param value 锐化参数
         */
        public Builder setSharpen(int value) {
            tempParam.append("/sharpen/").append(value);
            return this;
        }

        /**
         * 去除图片元信息
         */
        public Builder setStrip() {
            tempParam.append("/strip");
            return this;
        }

        /**
         * 获取缩略图
         *
         * @param type 缩略图类型
         */
        public Builder setThumbnail(int type, int... sizes) {
            // Types 5 to 7 also read sizes[1], and the others read only sizes[0]. For example,
            // setThumbnail(6, 300, 200) gives "/thumbnail/!300x200r" and setThumbnail(0, 50) gives
            // "/thumbnail/!50p". Types outside 0..8 append nothing.
            switch (type) {
                case 0:
                    tempParam.append("/thumbnail/!").append(sizes[0]).append("p");
                    break;
                case 1:
                    tempParam.append("/thumbnail/!").append(sizes[0]).append("px");
                    break;
                case 2:
                    tempParam.append("/thumbnail/!").append("x").append(sizes[0]).append("p");
                    break;
                case 3:
                    tempParam.append("/thumbnail/").append(sizes[0]).append("x");
                    break;
                case 4:
                    tempParam.append("/thumbnail/").append("x").append(sizes[0]);
                    break;
                case 5:
                    tempParam.append("/thumbnail/").append(sizes[0]).append("x").append(sizes[1]);
                    break;
                case 6:
                    tempParam.append("/thumbnail/").append("!").append(sizes[0]).append("x").append(sizes[1]).append("r");
                    break;
                case 7:
                    tempParam.append("/thumbnail/").append("!").append(sizes[0]).append("x").append(sizes[1]).append("!");
                    break;
                case 8:
                    tempParam.append("/thumbnail/").append(sizes[0]).append("@");
                    break;
            }
            return this;
        }

        /**
         * Returns "" for an empty base URL. It returns the base URL unchanged when there are no
         * parameters or no registered link matches. Otherwise it returns the base URL plus
         * "&imageMogr2" plus the parameters, adjusted by getCompleteBuilderUrl.
         */
        public String build() {
            if (!TextUtils.isEmpty(mBaseUrl)) {
                StringBuilder sb = new StringBuilder();
                if (tempParam.length() > 0 && !"null".equals(tempParam.toString()) && !"".equals(tempParam.toString())) {
                    if (mLinks != null && !mLinks.isEmpty()) {
                        for (String link : mLinks) {
                            // Plain substring match. The first matching link returns at once, and
                            // the result is the same whichever link matched.
                            if (mBaseUrl.contains(link)) {
                                return getCompleteBuilderUrl(sb.append(mBaseUrl).append("&imageMogr2").append(tempParam).toString());
                            }
                        }
                    }
                }
                // Also reached when no link list was registered, in which case the collected
                // parameters are dropped.
                return mBaseUrl;
            }
            return "";
        }
    }

    /**
     * Non-Activity contexts, such as an Application context, always pass this check.
     */
    private static boolean isActivityAlive(Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                && !activity.isFinishing();
    }

    private static String completeUrl(String url) {
        if (StringUtil.notEmpty(url) && url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }
}
