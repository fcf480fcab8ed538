/*
 * Shared state for a bitmap-backed GL drawable. onInit reads the bitmap from the options and
 * records its size. functor() lazily builds one draw functor per drawable, caches it, and every
 * functor shares a single BitmapTexture. When a functor generates its texture, the callback
 * uploads the bitmap to the GL_TEXTURE_2D target and then drops the reference. The pixels are
 * therefore uploaded at most once per state.
 */
package com.tencent.android.gldrawable.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;

import com.tencent.android.gldrawable.base.IFunctor;
import com.tencent.android.gldrawable.common.BaseGLDrawable;
import com.tencent.android.gldrawable.common.BaseState;
import com.tencent.android.gldrawable.common.Texture;
import com.tencent.android.gldrawable.common.TextureCallback;
import com.tencent.android.gldrawable.utils.Logger;
import com.tencent.android.gldrawable.wrapper.GLUtilsWrapper;

import org.jetbrains.annotations.NotNull;

public final class BitmapState extends BaseState {

    /**
     * Shared by every functor this state builds, so all drawables using the state draw from one
     * texture.
     */
    private final BitmapTexture glTexture = new BitmapTexture();
    private Bitmap bitmap;

    public BitmapState(BitmapGLDrawable.Options options) {
        super(options);
    }

    @Override
    public IFunctor functor(Drawable drawable) {
        // The cache holds drawables weakly; a miss builds a new functor and stores it for this
        // drawable.
        IFunctor functor = getFunctor(drawable);
        if (null == functor) {
            functor = buildFunctor();
            putFunctor(drawable, functor);
        }
        return functor;
    }

    @Override
    public void onInit(BaseGLDrawable drawable) throws Exception {
        Logger.BITMAP.i("init BitmapGLDrawable@" + hashCode());
        long start = System.currentTimeMillis();
        bitmap = getOptions().getBitmap();
        setSize(bitmap.getWidth(), bitmap.getHeight());
        Logger.BITMAP.i("init use time = " + (System.currentTimeMillis() - start));
    }

    @NotNull
    private DrawBitmapFunctor buildFunctor() {
        DrawBitmapFunctor functor = new DrawBitmapFunctor(glTexture);
        functor.setTextureCallback(new TextureCallback() {
            Texture.Info info;

            @Override
            public void onGenTextures(Texture.Info[] tex) {

                info = tex[0];

                if (bitmap != null) {
                    //create and config texture
                    GLUtilsWrapper.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                    // Clearing the field releases the bitmap after its single upload, so any later
                    // onGenTextures call skips the upload.
                    bitmap = null;
                }
            }

            @Override
            public boolean onPrepareDraw(@NotNull Texture.Info[] infos) {

                // Always allows the draw; no per-frame texture update is done.
                return true;
            }
        });
        return functor;

    }

    @Override
    public BitmapGLDrawable.Options getOptions() {
        return (BitmapGLDrawable.Options) super.getOptions();
    }

    @Override
    public Drawable newDrawable() {
        try {
            return new BitmapGLDrawable(this);
        } catch (Exception e) {
            Logger.MAIN.e(e);
        }
        // Returns null when construction throws, after logging the exception.
        return null;
    }

    @Override
    public boolean isOpacity() {
        return false;
    }

}
