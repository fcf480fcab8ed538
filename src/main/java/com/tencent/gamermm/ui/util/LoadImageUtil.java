/*
 * Static helpers that fetch images and write them to files or byte arrays. The network and file
 * loaders return RxJava 1 Observables that do their work only when subscribed. loadImageWithSize
 * and loadImageSaveToPath decode a stream on the subscribing thread. load(imageUrl, cachePath)
 * copies the Fresco pipeline's undecoded bytes on its own single-thread executor, and
 * loadWithGlide hands the download to GUImageLoader. The list form of load merges one such
 * Observable per pair, and bmpToByteArray scales a drawable before bmpToByteArrayInMaxSize shrinks
 * its encoding under a byte cap.
 */
package com.tencent.gamermm.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.imageloader.adapter.ImageDownloadListener;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 批量加载图片
 */
public class LoadImageUtil {

    /**
     * 生成一个图片文件名
     */
    public static String generatePicFileName(String pre) {
        // The millisecond timestamp keeps names apart, so two calls with the same prefix in the
        // same millisecond give the same path; e.g. pre "share" gives <dir>/share_<millis>.jpg.
        return AppUtil.getAppImgSaveDir() + File.separator + pre + "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 加载图片指定大小
     */
    public static Observable<Bitmap> loadImageWithSize(final String imageUrl, final int size) {
        // Each subscription runs this body on the subscribing thread, since no scheduler is
        // applied here.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                try {
                    URL url;
                    Bitmap bmp;
                    Bitmap resizeBmp;
                    // Any string starting with "http", https included, is fetched over the
                    // network; anything else is read as a local file path.
                    if (imageUrl.startsWith("http")) {
                        url = new URL(imageUrl);
                        bmp = BitmapFactory.decodeStream(url.openStream());
                    } else {
                        bmp = BitmapFactory.decodeFile(imageUrl);
                    }


                    // Scales to a size by size square whatever the aspect ratio, with filtering;
                    // e.g. 400x300 at size 100 becomes 100x100.
                    resizeBmp = Bitmap.createScaledBitmap(bmp, size, size, true);
                    // createScaledBitmap can return the same instance when the size already
                    // matches, and recycling it then would emit a recycled bitmap.
                    if (resizeBmp != bmp) {
                        bmp.recycle();
                    }
                    if (resizeBmp != null) {
                        subscriber.onNext(resizeBmp);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                // Reached after both the success path and the catch path.
                subscriber.onCompleted();
            }
        });

    }


    /**
     * Each pair is (imageUrl, cachePath). flatMap subscribes to all the inner downloads, so the
     * trues arrive in completion order rather than list order, and the first error ends the merged
     * stream.
     */
    public static Observable<Boolean> load(List<Pair<String, String>> data) {
        return Observable.from(data)
            .flatMap(new Func1<Pair<String, String>, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Pair<String, String> pair) {
                    return load(pair.first, pair.second);
                }
            });

    }


    public static Observable<Boolean> load(final String imageUrl, final String cachePath) {
        // LATEST backpressure keeps only the newest undelivered value.
        return Observable.create(emitter -> {
                Uri imageUri = Uri.parse(imageUrl);
                ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(imageUri)
                    .build();

                // fetchEncodedImage yields the still-encoded bytes, so the file keeps the source
                // format instead of a re-encoded bitmap.
                DataSource<CloseableReference<PooledByteBuffer>>
                    dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, null);
                // A new single-thread executor is made on every call, and the callbacks and the
                // file copy run on it.
                dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // Intermediate results are skipped; only the finished result is written.
                        if (!dataSource.isFinished()) {
                            return;
                        }

                        CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                        if (imageReference != null) {
                            // The clone keeps the buffer valid during the copy, and both
                            // references are closed in finally.
                            final CloseableReference<PooledByteBuffer> closeableReference = imageReference.clone();
                            try {
                                PooledByteBuffer pooledByteBuffer = closeableReference.get();
                                InputStream is = new PooledByteBufferInputStream(pooledByteBuffer);

                                OutputStream os = new FileOutputStream(cachePath);
                                // Copies in 1 MiB chunks until read returns -1.
                                byte[] buffer = new byte[1024 * 1024];

                                int count;
                                while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                                    os.write(buffer, 0, count);
                                }

                                is.close();
                                os.close();
                                emitter.onNext(true);
                            } catch (Exception e) {
                                emitter.onError(e);
                                GULog.e("ufo", e.getMessage(), e);
                            } finally {
                                imageReference.close();
                                closeableReference.close();
                                // Completion follows onNext on success or onError on failure.
                                emitter.onCompleted();
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // getProgress is a 0 to 1 fraction, truncated to a percent; e.g. 0.425
                        // logs 42.
                        int progress = (int) (dataSource.getProgress() * 100);
                        GULog.i("ufo", "下载图片 " + imageUrl + " 进度：" + progress);
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        Throwable throwable = dataSource.getFailureCause();
                        if (throwable != null) {
                            GULog.e("ufo", throwable.getMessage(), throwable);
                        }
                        emitter.onError(throwable);
                    }
                }, Executors.newSingleThreadExecutor());

            },
            Emitter.BackpressureMode.LATEST);
    }

    /**
     * Same contract as load(imageUrl, cachePath), but GUImageLoader writes the file to cachePath
     * and reports through the listener.
     */
    public static Observable<Boolean> loadWithGlide(Context context, final String imageUrl, final String cachePath) {
        return Observable.create(
            emitter -> GUImageLoader.get().download(context, imageUrl, cachePath, new ImageDownloadListener() {
                @Override
                public boolean onLoadFailed(String e) {
                    emitter.onError(new Throwable(e));
                    emitter.onCompleted();
                    return false;
                }

                @Override
                public boolean onResourceReady() {
                    try {
                        GULog.i("ufo_glide", "下载成功 ");
                        emitter.onNext(true);
                    } catch (Exception e) {
                        emitter.onError(e);
                        GULog.i("ufo_glide", "下载出错 ");
                    } finally {

                        emitter.onCompleted();
                    }
                    return false;
                }
            }), Emitter.BackpressureMode.LATEST);
    }

    /**
     * 根据输入的路径和文件名称
     * 复制文件
     *
     * @param fromPath 复制前文件路径
     * @param toPath   复制后文件路径
     */
    public static boolean copy(final File fromPath, String toPath) {
        // Returns true once the whole stream is copied and false on any exception; both streams
        // are closed in finally.
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(fromPath);//读入原文件
            os = new FileOutputStream(toPath);
            byte[] buffer = new byte[1024];
            int count;
            // Loops while read returns a positive count, so an empty source creates an empty
            // target and still returns true.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片保存到指定路径
     *
     * @param imageUrl    远程图片地址
     * @param toImagePath 缓存点绝对地址
     */
    public static Observable<Boolean> loadImageSaveToPath(final String imageUrl, final String toImagePath) {
        // The one-element array lets the inner class set the flag. It is made once per call, so
        // resubscribing the same Observable reuses it.
        final boolean[] saveSuccess = {false};
        return Observable.create(new Observable.OnSubscribe<Boolean>() {


            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                try {
                    URL url;
                    Bitmap bmp;
                    Bitmap bitmapCopy;
                    // Unlike loadImageWithSize, only URLs are taken here: a plain local path makes
                    // new URL throw and ends in onError.
                    url = new URL(imageUrl);
                    bmp = BitmapFactory.decodeStream(url.openStream());
                    bitmapCopy = Bitmap.createBitmap(bmp);

                    if (bitmapCopy != null) {

                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(toImagePath);
                            // Re-encodes as JPEG at quality 80 whatever the source format was.
                            bitmapCopy.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                            saveSuccess[0] = true;
                        } catch (Exception e) {
                            GULog.e("ufo", e.getMessage(), e);
                            saveSuccess[0] = false;
                        } finally {
                            try {
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }

                                bmp.recycle();

                                // Carries the write result: true after compress, false if opening
                                // the file or compressing threw.
                                subscriber.onNext(saveSuccess[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * Decodes the Base64 text and writes the raw bytes unchanged, with no image decode or
     * re-encode.
     */
    public static Observable<Boolean> loadBase64ImageSaveToPath(final String imageBase64, final String toImagePath) {
        final boolean[] saveSuccess = {false};
        return Observable.create(new Observable.OnSubscribe<Boolean>() {


            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                try {
                    byte[] bitmapArray = Base64.decode(imageBase64, Base64.DEFAULT);
                    FileOutputStream fos = new FileOutputStream(toImagePath);
                    fos.write(bitmapArray);
                    fos.close();
                    saveSuccess[0] = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    saveSuccess[0] = false;
                    subscriber.onError(e);
                } finally {
                    // Runs in finally, so false follows onError on failure and true is sent on
                    // success.
                    subscriber.onNext(saveSuccess[0]);
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * 把bitmap 转换成byte数组
     */
    public static byte[] bmpToByteArray(Context ctx, int drawableId, int size) {
        Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), drawableId);
        // Output is a size by size square. Recycling bmp is skipped if createScaledBitmap
        // returned it unchanged, as it is the bitmap compressed below.
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, size, size, true);
        if (resizeBmp != bmp) {
            bmp.recycle();
        }

        // Caps the encoded bytes at 32768 and recycles the scaled bitmap once it is encoded.
        return bmpToByteArrayInMaxSize(resizeBmp, 32768, true);

    }

    /**
     * Writes the drawable's bitmap as PNG to a fixed icon.png in the external cache dir,
     * overwriting any earlier file. The cast requires a BitmapDrawable, and the path is returned
     * even if the write failed.
     */
    public static String saveImageToLocal(Context context, int drawableId) {
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(drawableId)).getBitmap();
        File dir = context.getExternalCacheDir();
        String fileName = dir + File.separator + "icon.png";
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Tries PNG first. If that exceeds maxSize, it re-encodes as JPEG from quality 100 down in
     * steps of 2 until the output fits; e.g. a 50000-byte PNG with maxSize 32768 tries JPEG 100,
     * 98, 96 and so on. The last attempt is returned even if it is still over the cap.
     */
    public static byte[] bmpToByteArrayInMaxSize(Bitmap bmp, int maxSize, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int quality = 100;
        // quality > 0 bounds the loop, so the lowest quality tried is 2.
        while (output.toByteArray().length > maxSize && quality > 0) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 2;
        }
        // When needRecycle is true, the caller must not use bmp after this call.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

}
