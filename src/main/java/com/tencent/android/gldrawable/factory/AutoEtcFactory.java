/*
 * Turns bitmaps or APNG frame sequences into AETC cache files on background handlers, and serves
 * GL-backed drawables once such a file exists. getAutoEtcDrawable looks up the cache by the
 * provider's key. On a hit it builds an AETCDrawable whose software fallback is the provider's
 * default bitmap. On a miss or an unusable file it queues a conversion task and returns either a
 * plain drawable or null, depending on mode. The task pool records keys so that the same key is
 * not queued twice. Conversion writes to a temporary cache entry and renames it over the real one
 * only on success.
 */
package com.tencent.android.gldrawable.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.android.gldrawable.api.IGLDrawable;
import com.tencent.android.gldrawable.base.GlobalManager;
import com.tencent.android.gldrawable.etc.anim.AETCDrawable;
import com.tencent.android.gldrawable.framesequence.APNGFrameSequence;
import com.tencent.android.gldrawable.framesequence.AbsFrameSequence;
import com.tencent.android.gldrawable.framesequence.FrameData;
import com.tencent.android.gldrawable.utils.EncryptUtils;
import com.tencent.android.gldrawable.utils.EtcUtils;
import com.tencent.android.gldrawable.utils.Logger;
import com.tencent.android.gldrawable.utils.PictureUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutoEtcFactory {
    /**
     * Any mode other than MODE_RETURN_BITMAP makes getAutoEtcDrawable return null when no GL
     * drawable is available.
     */
    public static final int MODE_RETURN_NULL = 0;
    public static final int MODE_RETURN_BITMAP = 1;

    private AutoEtcTaskPool taskPool = new AutoEtcTaskPool();

    public Drawable getAutoEtcDrawable(AbsBitmapProvider provider, int mode, boolean allowBlockThread) {
        String key = provider.getKey();
        // An empty key, or a provider that fails its validity check, skips both the cache lookup
        // and conversion and leaves only the mode-based fallback.
        if (!TextUtils.isEmpty(key) && provider.isValid()) {
            File cacheFile = GlobalManager.getCacheFile().getFileCacheFile(0, key);
            if (cacheFile != null && cacheFile.exists()) {
                AETCDrawable.Options options = new AETCDrawable.Options();
                options.setAetcFile(cacheFile.getAbsolutePath());
                options.setSoftDraw(new Function0<Drawable>() {
                    @Override
                    public Drawable invoke() {
                        // Built only when the drawable has to paint on a software canvas.
                        return getDefaultDrawable(provider);
                    }
                });
                IGLDrawable drawable = BaseFactory.getDrawable(options, allowBlockThread, false);
                if (drawable != null) {
                    Logger.ETC.i("use ETCDrawable");
                    return (Drawable) drawable;
                }
                // The cache file exists but no drawable could be built from it, so it is removed
                // and the task below regenerates it.
                try {
                    //noinspection ResultOfMethodCallIgnored
                    cacheFile.delete();
                } catch (Exception e) {
                    Logger.ETC.e(e);
                }
            }
            // Reached on a cache miss or after an unusable file was deleted; the pool rejects a
            // key it already holds.
            taskPool.addTask(taskPool.newTask(provider));
        }
        if (mode == MODE_RETURN_BITMAP) {
            Logger.ETC.i("getAutoEtcDrawable return BitmapDrawable");
            return getDefaultDrawable(provider);
        } else {
            Logger.ETC.i("getAutoEtcDrawable return null");
            return null;
        }
    }

    public void postTask(AbsBitmapProvider provider) {
        taskPool.addTask(taskPool.newTask(provider));
    }

    @Nullable
    private static Drawable getDefaultDrawable(AbsBitmapProvider provider) {
        Bitmap bitmap = provider.getDefaultBitmap();
        if (bitmap == null) {
            // A missing default bitmap yields a transparent color drawable, so this method does
            // not return null.
            return new ColorDrawable(0);
        }
        return new BitmapDrawable(bitmap);
    }

    private static final class AutoEtcTaskPool {
        /**
         * Keys of tasks that are queued, running or finished without success; only a successful
         * task removes its key, so a key whose conversion failed is not queued again by this pool.
         */
        private ArrayList<String> keys = new ArrayList<>();

        boolean addTask(AutoEtcTask task) {
            // Only the duplicate check and the insert are synchronized; posting happens outside
            // the lock.
            synchronized (this) {
                if (keys.contains(task.key)) {
                    Logger.MAIN.e(task.toString() + " exists");
                    return false;
                }
                keys.add(task.key);
            }
            // Runs on the provider's own handler when it has one, otherwise on the shared work
            // handler.
            if (task.provider.workThread() != null) {
                task.provider.workThread().post(new TaskWraper(this, task));
            } else {
                GlobalManager.getWorkHandler().post(new TaskWraper(this, task));
            }
            return true;
        }

        AutoEtcTask newTask(AbsBitmapProvider provider) {
            return new AutoEtcTask(provider.getKey(), provider);
        }

        private void onTaskCompleted(String key) {
            synchronized (this) {
                keys.remove(key);
            }
        }

        private static class TaskWraper implements Runnable {

            final AutoEtcTask task;
            /**
             * Held weakly so a pending task does not keep the pool alive; if the pool is gone,
             * completion is simply not recorded.
             */
            final WeakReference<AutoEtcTaskPool> poolWeakReference;

            TaskWraper(AutoEtcTaskPool pool, AutoEtcTask task) {
                this.task = task;
                poolWeakReference = new WeakReference<>(pool);
            }

            @Override
            public void run() {
                long s = System.currentTimeMillis();
                Logger.MAIN.e(task.toString() + " start");

                task.run();

                AutoEtcTaskPool pool = poolWeakReference.get();
                if (pool != null) {
                    // A failed task keeps its key in the pool.
                    if (task.sucess)
                        pool.onTaskCompleted(task.key);
                }
                long e = System.currentTimeMillis();
                Logger.MAIN.e(task.toString() + " use " + (e - s) + "ms");
            }
        }

        private static class AutoEtcTask implements Runnable {
            final String key;
            final AbsBitmapProvider provider;
            boolean sucess = false;

            AutoEtcTask(String key, AbsBitmapProvider provider) {
                this.key = key;
                this.provider = provider;
            }

            @Override
            public void run() {
                if (provider == null)
                    return;
                // A provider of neither subtype does nothing, and sucess stays false.
                if (provider instanceof AbstractBitmapProvider) {
                    dealBitmapProvider((AbstractBitmapProvider) provider);
                } else if (provider instanceof AbstractBitmapStreamProvider) {
                    dealBitmapStreamProvider((AbstractBitmapStreamProvider) provider);
                }
            }

            @Deprecated
            private void dealBitmapProvider(AbstractBitmapProvider provider) {
                // Converts one bitmap into a one-frame AETC file through the same temporary-entry
                // and rename steps as the stream path.
                String key = provider.getKey();
                if (TextUtils.isEmpty(key)) {
                    Logger.ETC.e("key is empty");
                    return;
                }
                File cacheFile = GlobalManager.getCacheFile().getFileCacheFile(0, key);
                // Writing under the key plus "_temp" keeps a half-written file out of the real
                // cache entry that getAutoEtcDrawable checks.
                File cacheFileTemp = GlobalManager.getCacheFile().getFileCacheFile(0, key + "_temp");
                if (cacheFile == null || cacheFileTemp == null) {
                    Logger.ETC.e("can not ues cache file");
                    return;
                }

                Bitmap loadBitmap = provider.getBitmap();
                if (loadBitmap == null) {
                    Logger.ETC.e("loadBitmap == null");
                    return;
                }
                boolean success = EtcUtils.genAetcFile(loadBitmap, cacheFileTemp);
                updateCacheFile(success, cacheFile, cacheFileTemp);
            }

            private void dealBitmapStreamProvider(AbstractBitmapStreamProvider provider) {
                String key = provider.getKey();
                if (TextUtils.isEmpty(key)) {
                    Logger.ETC.e("key is empty");
                    return;
                }
                File cacheFile = GlobalManager.getCacheFile().getFileCacheFile(0, key);
                File cacheFileTemp = GlobalManager.getCacheFile().getFileCacheFile(0, key + "_temp");
                if (cacheFile == null || cacheFileTemp == null) {
                    Logger.ETC.e("can not ues cache file");
                    return;
                }

                boolean success = transformFile(provider, cacheFileTemp);
                updateCacheFile(success, cacheFile, cacheFileTemp);
            }

            /**
             * On success any old cache file is deleted and the temporary file is renamed into its
             * place, and sucess then reflects whether the rename worked. On failure the temporary
             * file is removed. An exception is only logged and leaves sucess as it was.
             */
            private void updateCacheFile(boolean success, File cacheFile, File cacheFileTemp) {
                try {
                    if (success) {
                        if (cacheFile.exists())
                            //noinspection ResultOfMethodCallIgnored
                            cacheFile.delete();
                        boolean result = cacheFileTemp.renameTo(cacheFile);
                        sucess = result;

                    } else {
                        if (cacheFileTemp.exists())
                            //noinspection ResultOfMethodCallIgnored
                            cacheFileTemp.delete();
                        sucess = false;
                    }
                } catch (Exception e) {
                    Logger.ETC.e(e);
                }
            }

            private boolean transformFile(AbstractBitmapStreamProvider provider, @NotNull File cacheFileTemp) {
                boolean success = false;
                AbsFrameSequence frameSequence = provider.getFrameSequence();
                if (frameSequence == null) {
                    Logger.ETC.e("frameSequence is empty");
                    return false;
                }

                // Sequences with no frames, more than 500 frames, or a non-positive width or
                // height are not converted.
                if (frameSequence.getFrameCount() < 1 || frameSequence.getFrameCount() > 500
                        || frameSequence.getWidth() < 1 || frameSequence.getHeight() < 1)
                    return false;

                Bitmap loadBitmap = null;
                try {
                    // One ARGB_8888 bitmap is reused for every frame; if it cannot be allocated,
                    // conversion ends with false.
                    loadBitmap = Bitmap.createBitmap(frameSequence.getWidth(), frameSequence.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError | IllegalArgumentException e) {
                    return false;
                }
                int frameCount = frameSequence.getFrameCount();
                Logger.ETC.e("frameCount = " + frameCount);
                AbsFrameSequence.State state = frameSequence.state();
                int totalAnimTime = 0;
                try {
                    // getFrame renders the next frame into the bitmap and returns its delay; a
                    // negative value is treated as a decoding failure.
                    int getFrame = state.getFrame(FrameData.fromBitmap(loadBitmap));
                    if (getFrame < 0) {
                        Logger.ETC.e("getFrame < 0");
                        return false;
                    }
                    totalAnimTime += getFrame;
                    ArrayList<Integer> indexs = new ArrayList<>((frameCount + 1) * 2);
                    int currentFrame = state.getCurrentFrame();
                    indexs.add(currentFrame);

                    // The first frame creates the file; later frames are appended together with
                    // their delays.
                    success = EtcUtils.genAetcFile(loadBitmap, cacheFileTemp);
                    Logger.ETC.i("gen etc " + currentFrame + " =" + success + " delay=" + getFrame);
                    // append frames until one repeats, one fails, or the limit is reached
                    for (int i = 0; success && i < 500; i++) {
                        getFrame = state.getFrame(FrameData.fromBitmap(loadBitmap));
                        currentFrame = state.getCurrentFrame();
                        // An invalid frame ends the loop without changing success, so the frames
                        // already written are kept.
                        if (getFrame < 0 || currentFrame < 0) {
                            Logger.ETC.e("invalid : " + getFrame + " / " + currentFrame);
                            break;
                        }

                        // A repeated index means the animation has wrapped around. For example,
                        // indices 0, 1, 2 followed by 0 again stop the loop after three frames
                        // have been written.
                        if (indexs.contains(currentFrame))
                            break;

                        indexs.add(currentFrame);

                        success = EtcUtils.addAetcFile(loadBitmap, cacheFileTemp, getFrame);
                        Logger.ETC.i("add etc " + currentFrame + " =" + success + " delay=" + getFrame);
                        totalAnimTime += getFrame;
                    }
                    Logger.ETC.e("totalAnimTime = " + totalAnimTime + " index=" + Arrays.toString(indexs.toArray()));
                } finally {
                    // Runs on every exit from the try block, including early returns, releasing
                    // the bitmap and the decoder state.
                    if (loadBitmap != null)
                        loadBitmap.recycle();
                    state.destroy();
                }
                // The result is that of the last write, so stopping on a repeat or an invalid
                // frame still returns true if every write so far succeeded.
                return success;
            }

            @Override
            public String toString() {
                return "AutoEtcTask{key='" + key + '\'' + '}';
            }
        }
    }

    public static abstract class AbsBitmapProvider {
        /**
         * Prefixed to every key that getKey returns.
         */
        private static final String VERSION = "V2_";
        /**
         * Sentinel meaning the key has not been generated yet.
         */
        private static final String KEY_DEFAULT = "error!";
        private String key = KEY_DEFAULT;

        public abstract String genKey();

        public abstract boolean checkValid();

        public abstract Handler workThread();

        public abstract Bitmap createDefaultBitmap();

        public final String getKey() {
            // Because the prefixed result can never equal the sentinel, genKey runs at most once
            // per provider and its value is reused afterwards.
            if (key.equals(KEY_DEFAULT)) {
                key = VERSION + genKey();
            }
            return key;
        }

        public final boolean isValid() {
            try {
                // Any exception from checkValid counts as invalid.
                return checkValid();
            } catch (Exception e) {
                return false;
            }
        }

        @Nullable
        public final Bitmap getDefaultBitmap() {
            try {
                // Catches Throwable, so errors such as OutOfMemoryError also yield null.
                return createDefaultBitmap();
            } catch (Throwable e) {
                return null;
            }
        }
    }

    @Deprecated
    public abstract static class AbstractBitmapProvider extends AbsBitmapProvider {

        public abstract Bitmap loadBitmap();

        public final Bitmap getBitmap() {
            try {
                // Exceptions and OutOfMemoryError are logged and mapped to null, which
                // dealBitmapProvider treats as a failed conversion.
                return loadBitmap();
            } catch (OutOfMemoryError | Exception e) {
                Logger.ETC.e("load bitmap error", e);
                return null;
            }
        }
    }

    public abstract static class AbstractBitmapStreamProvider extends AbsBitmapProvider {

        public abstract AbsFrameSequence createFrameSequence();

        public final AbsFrameSequence getFrameSequence() {
            try {
                return createFrameSequence();
            } catch (OutOfMemoryError e) {
                return null;
            } catch (Exception e) {
                Logger.ETC.e("create FrameSequence error", e);
                return null;
            }
        }
    }

    public static class SimpleBitmapProvider extends AbstractBitmapProvider {
        private final String path;
        private final Handler workThread;

        public SimpleBitmapProvider(String path, Handler workThread) {
            this.path = path;
            this.workThread = workThread;
        }

        @Override
        public String genKey() {
            // The key joins a hash of the path with the file's length, so a file replaced by one
            // of a different size maps to a new cache entry.
            return EncryptUtils.encryptMD5ToString(path) + "_SIZE=" + new File(path).length();
        }

        @Override
        public Bitmap loadBitmap() {
            return BitmapFactory.decodeFile(path);
        }

        @Override
        public Handler workThread() {
            return workThread;
        }

        @Override
        public boolean checkValid() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the bounds; a positive width and height are taken to mean the file is a
            // decodable image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return options.outHeight > 0 && options.outWidth > 0;
        }

        @Override
        public Bitmap createDefaultBitmap() {
            // The default bitmap is the fully decoded image, the same one that conversion loads.
            return loadBitmap();
        }
    }

    public static class SimpleBitmapStreamProvider extends AbstractBitmapStreamProvider {
        private final String path;
        private final Handler workThread;

        public SimpleBitmapStreamProvider(String path, Handler workThread) {
            this.path = path;
            this.workThread = workThread;
        }

        @Override
        public String genKey() {
            return EncryptUtils.encryptMD5ToString(path) + "_SIZE=" + new File(path).length();
        }

        @Override
        public Handler workThread() {
            return workThread;
        }

        @Override
        public AbsFrameSequence createFrameSequence() {
            AbsFrameSequence frameSequence = APNGFrameSequence.decodeFile(path);
            // A sequence with a non-positive width or height is reported as null.
            if (frameSequence.getWidth() > 0 && frameSequence.getHeight() > 0)
                return frameSequence;
            return null;
        }

        @Override
        public boolean checkValid() {
            // Only files detected as APNG count as valid for frame-sequence conversion.
            return PictureUtils.isApngFile(new File(path)) == PictureUtils.PngType.APNG;
        }

        @Override
        public Bitmap createDefaultBitmap() {
            // Decodes the file as a plain bitmap for the fallback drawable.
            return BitmapFactory.decodeFile(path);
        }
    }
}
