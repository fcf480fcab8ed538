/*
 * Serves the image adapter operations through Universal Image Loader, using the library's shared
 * singleton configured in the constructor. Builder-based loads map the builder's placeholder and
 * shape flags onto display options and one bitmap displayer, then display the builder's URL.
 * Downloads decode the image to a Bitmap and re-encode it as a JPEG at the local path through
 * saveFile, and downloads and loadBitmap turn a library failure into a message with failMessage.
 */
package com.tencent.gamematrix.gubase.imageloader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamematrix.gubase.api.GUBaseLog;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.imageloader.displayer.CircleGeryBitmapDisplayer;
import com.tencent.gamematrix.gubase.imageloader.displayer.CircleWithBorderBitmapDisplayer;
import com.tencent.gamematrix.gubase.imageloader.displayer.ColorfulToGreyBitmapDisplayer;
import com.tencent.gamematrix.gubase.imageloader.displayer.RoundCornerGeryBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoaderImageAdapter implements BaseImageAdapter {

    private static final String TAG = "ImageLoaderImageAdapter";
    /**
     * Library singleton; every adapter instance refers to the same loader.
     */
    ImageLoader imageLoader;

    public ImageLoaderImageAdapter(Context context) {
        init(context);
    }

    /**
     * Thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3; only one decoded size per image is
     * kept in the memory cache; disk cache file names are MD5 hashes of the URI; queued tasks run
     * newest first.
     */
    private void init(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Only the first init takes effect; the library ignores later calls with a warning, so a
        // second adapter can't change the configuration.
        this.imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Displays with the loader's default display options, without the caching, placeholder or
     * shape settings the builder loads use.
     */
    @Override
    public void load(Context context, String url, ImageView imageView) {
       imageLoader.displayImage(url,imageView);
    }

    @Override
    public void load(Context context, GUImageLoader.Builder builder, ImageView imageView) {
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // Builder loads cache the decoded image in memory and the file on disk.
        optionsBuilder.cacheInMemory(true)
                .cacheOnDisk(true);
        // A zero resource id means no placeholder; the same image stands in while loading and for
        // an empty URI, but not on failure.
        if (builder.mPlaceHolder != 0) {
            //加载前的默认图
            optionsBuilder.showImageOnLoading(builder.mPlaceHolder);
            //load为空
            optionsBuilder.showImageForEmptyUri(builder.mPlaceHolder);
        }
        // The first matching branch wins, in the same order as the Glide adapter: grey with
        // corners, grey with circle, corners, bordered circle, circle, grey.
        // CircleWithBorderBitmapDisplayer takes the color before the width.
        if (builder.mGrey && builder.mRoundCorner != 0) {
            optionsBuilder.displayer(new RoundCornerGeryBitmapDisplayer(builder.mRoundCorner));
        } else if (builder.mGrey && builder.mCircle) {
            optionsBuilder.displayer(new CircleGeryBitmapDisplayer());
        } else if (builder.mRoundCorner != 0) {
            optionsBuilder.displayer(new RoundedBitmapDisplayer(builder.mRoundCorner));
        } else if (builder.mCircleWithBorder) {
            optionsBuilder.displayer(new CircleWithBorderBitmapDisplayer(builder.mBorderColor,builder.mBorderWidth));
        } else if (builder.mCircle) {
            optionsBuilder.displayer(new CircleBitmapDisplayer());
        } else if (builder.mGrey) {
            optionsBuilder.displayer(new ColorfulToGreyBitmapDisplayer());
        }
        DisplayImageOptions options = optionsBuilder.build();
        imageLoader.displayImage(builder.build(),imageView,options);
    }

    /**
     * Same option mapping as the load above, with the outcome forwarded to the caller's listener.
     * Start and cancel events are dropped, so a cancelled load calls neither listener method.
     */
    @Override
    public void load(Context context, GUImageLoader.Builder builder, ImageView imageView, ImageLoaderListener loaderListener) {
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true)
                .cacheOnDisk(true);
        if (builder.mPlaceHolder != 0) {
            //加载前的默认图
            optionsBuilder.showImageOnLoading(builder.mPlaceHolder);
            //load为空
            optionsBuilder.showImageForEmptyUri(builder.mPlaceHolder);
        }
        if (builder.mGrey && builder.mRoundCorner != 0) {
            optionsBuilder.displayer(new RoundCornerGeryBitmapDisplayer(builder.mRoundCorner));
        } else if (builder.mGrey && builder.mCircle) {
            optionsBuilder.displayer(new CircleGeryBitmapDisplayer());
        } else if (builder.mRoundCorner != 0) {
            optionsBuilder.displayer(new RoundedBitmapDisplayer(builder.mRoundCorner));
        } else if (builder.mCircleWithBorder) {
            optionsBuilder.displayer(new CircleWithBorderBitmapDisplayer(builder.mBorderColor,builder.mBorderWidth));
        } else if (builder.mCircle) {
            optionsBuilder.displayer(new CircleBitmapDisplayer());
        }else if (builder.mGrey) {
            optionsBuilder.displayer(new ColorfulToGreyBitmapDisplayer());
        }

        DisplayImageOptions options = optionsBuilder.build();
        imageLoader.displayImage(builder.build(), imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // getCause can be null for some fail types, and then the fail type is reported instead.
                loaderListener.onLoadFailed(failMessage(failReason));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                loaderListener.onResourceReady();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * loadImage decodes the URL to a Bitmap without an ImageView, so the saved file is that bitmap
     * re-encoded as JPEG, not the original bytes; a transparent PNG, for example, loses its
     * transparency.
     */
    @Override
    public void download(Context mContext, String url, final String local, final ImageDownloadListener listener) {
        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                listener.onLoadFailed(failMessage(failReason));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Success is reported only once the file is written; a save failure goes through
                // the same failure callback as a load failure.
                if (saveFile(local,bitmap)){
                    GUBaseLog.i(TAG, "下载成功 ");
                    listener.onResourceReady();
                }else{
                    GUBaseLog.i(TAG, "下载失败 ");
                    listener.onLoadFailed("下载失败 ");
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Only the URL from builder.build() is used; the builder's token, placeholder and shape flags
     * don't affect the download.
     */
    @Override
    public void download(Context mContext, GUImageLoader.Builder builder, final String local, final ImageDownloadListener listener) {
        imageLoader.loadImage(builder.build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                listener.onLoadFailed(failMessage(failReason));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (saveFile(local,bitmap)){
                    GUBaseLog.i(TAG, "下载成功 ");
                    listener.onResourceReady();
                }else{
                    GUBaseLog.i(TAG, "下载失败 ");
                    listener.onLoadFailed("下载失败 ");
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Hands the decoded bitmap straight to the listener; a cancelled load reports nothing.
     */
    @Override
    public void loadBitmap(Context mContext, String url, final ImageDownloadListener2<Bitmap> listener) {
        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                listener.onLoadFailed(failMessage(failReason));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                listener.onResourceReady(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Prefers the cause's message, which can itself be null; without a cause it returns the fail
     * type's name, such as NETWORK_DENIED.
     */
    private static String failMessage(FailReason failReason) {
        if (failReason.getCause() != null) {
            return failReason.getCause().getMessage();
        }
        return String.valueOf(failReason.getType());
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the local path. It returns false for an empty
     * path, a null bitmap, a failed compress, or an IOException while opening, flushing or closing
     * the stream.
     */
    private static boolean saveFile(String local, Bitmap bitmap) {
        if (TextUtils.isEmpty(local) || bitmap == null) {
            return false;
        }
        File file = new File(local);
        // An existing file is deleted first; a new path gets its parent folders created. The
        // results of delete and mkdirs aren't checked; a folder that still can't be written makes
        // the FileOutputStream throw, which returns false.
        if (file.exists()){
            file.delete();
        }else {
            File parentPath = file.getParentFile();
            if (!parentPath.exists()) {
                parentPath.mkdirs();
            }
        }
        // 文件输出流
        FileOutputStream fileout = null;
        try {
            fileout = new FileOutputStream(file);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileout);
            fileout.flush();
            fileout.close();
            // The stream is closed before the compress result is checked, so when compress fails
            // whatever was written stays at the path.
            if (!compressed) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
