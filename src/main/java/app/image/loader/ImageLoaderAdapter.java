/*
 * Defines the loading operations callers use: downloading to a file, fetching a Bitmap, and
 * showing an image in an ImageView either with builder options or from a plain URL.
 * GlideImageLoader implements it with Glide.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.image.ImageLoader2.ImageUrlBuilder;

public interface ImageLoaderAdapter {

    /**
     * On download
     * @param targetFilePath save to local file path
     */
    void loadDownload(@NonNull Context context, String url, @NonNull String targetFilePath, @NonNull DownloadCallback callback);

    void loadBitmap(@NonNull Context context, @NonNull String url, @NonNull ResultCallback<Bitmap> callback);

    void displayWithOptions(@NonNull Context context, @NonNull ImageUrlBuilder urlBuilder, @NonNull ImageView view);

    void displayUrl(@NonNull Context context, String url, @NonNull ImageView view);
}
