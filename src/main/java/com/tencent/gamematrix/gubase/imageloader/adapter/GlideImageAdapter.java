/*
 * Serves the image adapter operations through Glide. Each builder-based load turns the builder's
 * flags into Glide options and one transformation, picks a plain or token-carrying model for the
 * URL, then attaches a listener that either reports to the caller or keeps per-tag load counts.
 * Downloads fetch the image file through Glide's download request and copy it to the given local
 * path, while loadBitmap hands the decoded Bitmap to the listener. The two static maps are shared
 * by every instance and by every load that carries a tag.
 */
package com.tencent.gamematrix.gubase.imageloader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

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
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.imageloader.loader.GUGlideUrl;
import com.tencent.gamematrix.gubase.imageloader.transformation.CircleWithBorderTransform;
import com.tencent.gamematrix.gubase.imageloader.transformation.ColorfulToGreyTransformation;
import com.tencent.gamematrix.gubase.imageloader.transformation.RoundCornersTransformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class GlideImageAdapter implements BaseImageAdapter {

    private static final String TAG = "GlideAdapter";
    /**
     * Start time in milliseconds of the first pending load for each tag; entries are overwritten,
     * not removed, when a tag starts again from zero.
     */
    private static Map<String, Long> timeMaps = new HashMap<>();
    /**
     * Number of tagged loads started but not yet finished, per tag; a tag is present only while at
     * least one of its loads is pending.
     */
    private static Map<String, Integer> countTimeMaps = new HashMap<>();

    /**
     * Loads the URL as a Bitmap with Glide's default options, with no placeholder, transformation
     * or listener.
     */
    @Override
    public void load(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(imageView);
    }

    @Override
    public void load(Context context, GUImageLoader.Builder builder, ImageView imageView) {
        // The URL comes from the builder and is also captured by the listener below for logging.
        final String url = builder.build();
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap();
        // A zero resource id means no placeholder was set.
        if (builder.mPlaceHolder != 0) {
            requestBuilder.apply(new RequestOptions().placeholder(builder.mPlaceHolder));
        }

        // Zero means no thumbnail request; any other value is passed on to Glide's thumbnail.
        if (builder.mThumbnail != 0) {
            requestBuilder = requestBuilder.thumbnail(builder.mThumbnail);
        }

        // Only the first matching branch applies, so shapes don't stack: with grey on, a corner
        // radius of 8 and circle on, the image gets grey plus rounded corners and no circle crop;
        // with grey and circleWithBorder on and no radius or circle, only the bordered circle is
        // drawn and grey is dropped.
        if (builder.mGrey && builder.mRoundCorner != 0) {
            requestBuilder.transform(new MultiTransformation(new ColorfulToGreyTransformation(), new RoundCornersTransformation(context, builder.mRoundCorner, builder.mCornerPosition)));
        } else if (builder.mGrey && builder.mCircle) {
            requestBuilder.transform(new MultiTransformation(new ColorfulToGreyTransformation(), new CircleCrop()));
        } else if (builder.mRoundCorner != 0) {
            requestBuilder.transform(new MultiTransformation(new RoundCornersTransformation(context, builder.mRoundCorner, builder.mCornerPosition)));
        } else if (builder.mCircleWithBorder) {
            requestBuilder.transform(new CircleWithBorderTransform(builder.mBorderWidth, builder.mBorderColor));
        } else if (builder.mCircle) {
            requestBuilder.transform(new MultiTransformation(new CircleCrop()));
        } else if (builder.mGrey) {
            requestBuilder.transform(new MultiTransformation(new ColorfulToGreyTransformation()));
        }

        // Tagged loads are timed as a group: the first records the start time, later ones only
        // raise the count, and the listener lowers it as each load ends. For three loads with the
        // same tag the count goes 1, 2, 3 and back down 2, 1, 0, and the time is logged only at 0,
        // covering the span from the first start to the last finish.
        if (!TextUtils.isEmpty(builder.mTag)) {
            if (!countTimeMaps.containsKey(builder.mTag)) {
                countTimeMaps.put(builder.mTag, 1);
                timeMaps.put(builder.mTag, System.currentTimeMillis());
                GUBaseLog.i(TAG, "Scene : " + builder.mTag + " start count time");
            } else {
                countTimeMaps.put(builder.mTag, countTimeMaps.get(builder.mTag) + 1);
            }
        }

        // A token is attached only when both URL and token are non-empty; otherwise the raw URL
        // string, possibly empty, goes to Glide.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(builder.mToken)) {
            GUGlideUrl glideUrl = new GUGlideUrl(url, builder.mToken);
            requestBuilder.load(glideUrl);
        } else {
            requestBuilder.load(url);
        }

        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its default handling, such as the error
                // drawable. A failed load lowers the tag count as a success does.
                if (!TextUtils.isEmpty(builder.mTag) && countTimeMaps.containsKey(builder.mTag)) {
                    countTimeMaps.put(builder.mTag, countTimeMaps.get(builder.mTag) - 1);
                    if (countTimeMaps.get(builder.mTag).equals(0)) {
                        countTimeMaps.remove(builder.mTag);
                        GUBaseLog.i(TAG, "Scene : " + builder.mTag + " ---> Consume time : " + (System.currentTimeMillis() - timeMaps.get(builder.mTag)) + "ms");
                    }
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Logs where Glide got the bitmap from, such as the memory cache, a disk cache or
                // the network.
                if (!TextUtils.isEmpty(url)) {
                    GUBaseLog.i(TAG, "url:" + url + "   source：" + dataSource);
                }
                // The containsKey check skips tags with no pending entry, and an entry is removed
                // as soon as it reaches 0, so the count never goes below zero.
                if (!TextUtils.isEmpty(builder.mTag) && countTimeMaps.containsKey(builder.mTag)) {
                    countTimeMaps.put(builder.mTag, countTimeMaps.get(builder.mTag) - 1);
                    if (countTimeMaps.get(builder.mTag).equals(0)) {
                        countTimeMaps.remove(builder.mTag);
                        GUBaseLog.i(TAG, "Scene : " + builder.mTag + " ---> Consume time : " + (System.currentTimeMillis() - timeMaps.get(builder.mTag)) + "ms");
                    }
                }

                // Returning false lets Glide go on and set the bitmap on the ImageView.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Same option and transformation mapping as the builder load above, but the outcome goes to
     * the caller's listener instead of the tag timing.
     */
    @Override
    public void load(Context context, GUImageLoader.Builder builder, ImageView imageView, final ImageLoaderListener loaderListener) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap();
        if (builder.mPlaceHolder != 0) {
            requestBuilder.apply(new RequestOptions().placeholder(builder.mPlaceHolder));
        }
        if (builder.mThumbnail != 0) {
            requestBuilder = requestBuilder.thumbnail(builder.mThumbnail);
        }

        if (builder.mGrey && builder.mRoundCorner != 0) {
            requestBuilder.transform(new MultiTransformation(new ColorfulToGreyTransformation(), new RoundCornersTransformation(context, builder.mRoundCorner, builder.mCornerPosition)));
        } else if (builder.mGrey && builder.mCircle) {
            requestBuilder.transform(new MultiTransformation(new ColorfulToGreyTransformation(), new CircleCrop()));
        } else if (builder.mRoundCorner != 0) {
            requestBuilder.transform(new MultiTransformation(new RoundCornersTransformation(context, builder.mRoundCorner, builder.mCornerPosition)));
        } else if (builder.mCircleWithBorder) {
            requestBuilder.transform(new CircleWithBorderTransform(builder.mBorderWidth, builder.mBorderColor));
        } else if (builder.mCircle) {
            requestBuilder.transform(new MultiTransformation(new CircleCrop()));
        } else if (builder.mGrey) {
            requestBuilder.transform(new MultiTransformation(new ColorfulToGreyTransformation()));
        }

        final String url = builder.build();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(builder.mToken)) {
            GUGlideUrl glideUrl = new GUGlideUrl(url, builder.mToken);
            requestBuilder.load(glideUrl);
        } else {
            requestBuilder.load(url);
        }
        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                loaderListener.onLoadFailed(e.getMessage());
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                loaderListener.onResourceReady();
                return false;
            }
        }).into(imageView);
    }

    /**
     * Glide downloads the image data into its own cache and hands back that file; it is then
     * copied to the local path, and only a successful copy counts as success.
     */
    @Override
    public void download(Context mContext, final String url, final String local, final ImageDownloadListener listener) {
        Glide.with(mContext)
                .download(url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                        if (copy(resource, local)) {
                            GUBaseLog.i(TAG, "下载成功 ");
                            listener.onResourceReady();
                        } else {
                            GUBaseLog.i(TAG, "下载失败 ");
                            listener.onLoadFailed("下载失败 ");
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        GUBaseLog.i(TAG, "下载失败 ");
                        listener.onLoadFailed("下载失败 ");
                    }

                    // Nothing from the file is kept after the copy, so there is nothing to release
                    // when the target is cleared.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Same as the URL download, but the model is a token-carrying GUGlideUrl when both URL and
     * token are non-empty; the builder's placeholder and shape flags don't affect the file.
     */
    @Override
    public void download(Context mContext, final GUImageLoader.Builder builder, final String local, final ImageDownloadListener listener) {
        String url = builder.build();
        Glide.with(mContext)
                .download(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(builder.mToken) ?
                        new GUGlideUrl(url, builder.mToken)
                        : url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                        if (copy(resource, local)) {
                            GUBaseLog.i(TAG, "下载成功 ");
                            listener.onResourceReady();
                        } else {
                            GUBaseLog.i(TAG, "下载失败 ");
                            listener.onLoadFailed("下载失败 ");
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        GUBaseLog.i(TAG, "下载失败 ");
                        listener.onLoadFailed("下载失败 ");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Decodes the URL into a Bitmap with default options and passes it to the listener; a failure
     * reports a message naming the URL.
     */
    @Override
    public void loadBitmap(final Context mContext, final String url, final ImageDownloadListener2<Bitmap> listener) {
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        listener.onLoadFailed("load bitmap " + url + " failed");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Copies the file in 1024-byte chunks to fileDes, overwriting any existing file. It returns
     * false if a stream can't be opened or a read or write throws, for example when the
     * destination's parent folder doesn't exist, since FileOutputStream doesn't create it. Errors
     * while closing are printed but still return true.
     */
    private static boolean copy(File fileSrc, String fileDes) {

        InputStream is = null;
        OutputStream os = null;

        try {
            is = new FileInputStream(fileSrc);
            os = new FileOutputStream(fileDes);

            byte data[] = new byte[1024];
            int len;

            // read returns -1 at the end of the file, which ends the loop.
            while ((len = is.read(data)) > 0) {

                os.write(data, 0, len);
            }
        } catch (Exception e) {

            e.printStackTrace();

            return false;
        } finally {

            try {

                if (is != null)
                    is.close();

                if (os != null)
                    os.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return true;
    }

}
