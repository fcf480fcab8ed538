/*
 * Lazily created singleton that hands image work to the TvGlideModule instance. init runs the base
 * init, then obtains and initialises that backend; release tears it down and drops the reference,
 * so init must run again before the backend is used.
 */
package com.tencent.gamerevacommon.framework.image;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.gamerevacommon.framework.BaseModule;
import com.tencent.gamerevacommon.framework.image.glide.TvGlideModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class ImageModule extends BaseModule {
    private static final String TAG = "UFO-image";

    private IImage mImageImpl = null;
    /**
     * 默认使用glide
     */
    private boolean mUseGlide = true;

    /**
     * @description: Singleton on demand pattern
     */
    private static class INNER {
        /**
         * The holder class is loaded only on the first getInstance call, which gives lazy,
         * thread-safe creation without locking.
         */
        @SuppressLint("StaticFieldLeak")
        static ImageModule INSTANCE = new ImageModule();
    }

    private ImageModule() {

    }

    public static ImageModule getInstance() {
        return INNER.INSTANCE;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        UfoLog.d(TAG, "ImageModule/init: ");
        mImageImpl = TvGlideModule.getInstance();
        mImageImpl.init(context);
    }

    @Override
    public void release() {
        // The null check makes release do nothing before init or on a second call.
        if (mImageImpl != null) {
            mImageImpl.release();
        }
        mImageImpl = null;
    }

    public void setUseGlide() {
    }

    public void setUseImageLoader() {
    }
}
