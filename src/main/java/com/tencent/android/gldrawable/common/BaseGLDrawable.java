/*
 * Drawable base that hands sizing, drawing and release to a BaseState shared between drawables.
 * onDraw stores the bounds in this drawable's DrawableInfo, then asks the state to draw. recycle()
 * marks this drawable and tells the state, which keeps its resources while other drawables still
 * need them. Finalization also calls the state's recyle, passing null. A touch positions and
 * activates the wave effect.
 */
package com.tencent.android.gldrawable.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.android.gldrawable.api.base.ScaleTypeDrawable;
import com.tencent.android.gldrawable.base.GlobalManager;
import com.tencent.android.gldrawable.base.IFinalizeObject;
import com.tencent.android.gldrawable.effect.WaveEffect;
import com.tencent.android.gldrawable.utils.DeveloperUtils;
import com.tencent.android.gldrawable.utils.Logger;
import com.tencent.android.gldrawable.utils.RendererUtils;

import org.jetbrains.annotations.NotNull;

public abstract class BaseGLDrawable extends ScaleTypeDrawable implements IFinalizeObject {

    /**
     * onDraw reads this field directly, while the other methods go through state().
     */
    protected BaseState glState;
    private boolean isRecyclyed = false;
    /**
     * Per-drawable alpha, bounds and effect renderer, read by BaseState.draw.
     */
    private DrawableInfo drawableInfo = new DrawableInfo();

    private final WaveEffect waveEffect = new WaveEffect(this);

    protected BaseGLDrawable(BaseState glState) throws Exception {
        this.glState = glState;
        Logger.MAIN.i("create " + this);
    }

    protected void onRecyle() {
        state().recyle(this);
    }

    public abstract BaseState state();

    public DrawableInfo getDrawableInfo() {
        return drawableInfo;
    }

    @Override
    public void onTouch(float x,float y) {
        waveEffect.setPosition(x,y);
        waveEffect.active(2300);
    }

    @Override
    public void onDraw(@NotNull Canvas canvas, int left, int top, int right, int bottom) {
        if (isRecyclyed || glState.isRelease()) {
            return;
        }
        // Stored so BaseState.draw can take the bounds from DrawableInfo instead of from
        // parameters.
        drawableInfo.sourceBounds.set(left, top, right, bottom);
        glState.draw(this, canvas);
    }

    @Override
    final public void recycle() {
        Logger.MAIN.i("recyle:" + this);
        isRecyclyed = true;
        onRecyle();
    }

    @Override
    final public boolean isRecyclyed() {
        // Also reports recycled when the shared state was released another way, such as
        // forceRecyle.
        return isRecyclyed || state().isRelease();
    }

    @Override
    @NotNull
    final public String getResID() {
        // Returns the empty ID once the state is released, otherwise the options' cached key.
        return state().isRelease() ? "" : state().getOptions().getKey();
    }

    @Override
    final public Drawable.ConstantState getConstantState() {
        // Handing out the shared state makes drawables created from it share the same resources.
        return glState;
    }

    @Override
    final public void setAlpha(int alpha) {
        RendererUtils.checkMainThread();
        // Skips the invalidate when the alpha is unchanged.
        if (drawableInfo.alpha != alpha) {
            drawableInfo.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    final public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getAlpha() {
        return drawableInfo.alpha;
    }

    @Override
    final public int getIntrinsicWidth() {
        return state().getWidth();
    }

    @Override
    final public int getIntrinsicHeight() {
        return state().getHeight();
    }

    @Override
    public int getOpacity() {
        // Opaque only at full alpha when the state also says opaque; BitmapState always returns
        // false, so bitmap drawables report translucent.
        return ((getAlpha() == 255 && state().isOpacity()) ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

    }

    /**
     * 减少子类重写finalize引发的问题
     */
    @Override
    final protected void finalize() throws Throwable {
        // Errors from onFinalize are logged, and in debug-assert mode passed to
        // DeveloperUtils.throwException; super.finalize runs in every case.
        try {
            onFinalize();
        } catch (Throwable t) {
            Logger.MAIN.e("finalize error", t);
            if (GlobalManager.DEBUG_ASSERT_NO_ERRORS) {
                DeveloperUtils.throwException(t);
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public void onFinalize() {
        Logger.MAIN.i("recyle when finilize " + this);
        // Passes null since no specific drawable is being recycled.
        state().recyle(null);
    }

}
