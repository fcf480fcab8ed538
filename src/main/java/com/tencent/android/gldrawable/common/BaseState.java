/*
 * Shared ConstantState for GL drawables. It holds the options, the intrinsic size, a weakly keyed
 * cache of one functor per drawable, and a MutilStateControl that onInit, onReuse and recyle
 * update per drawable. draw() uses onDrawSoft on a software canvas, or on a hardware canvas
 * configures the drawable's functor from its DrawableInfo and draws through it. recyle releases
 * once the control has no true state left, and forceRecyle releases unconditionally. After
 * release, draw does nothing.
 */
package com.tencent.android.gldrawable.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.tencent.android.gldrawable.anim.MutilStateControl;
import com.tencent.android.gldrawable.base.IFunctor;
import com.tencent.android.gldrawable.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseState extends Drawable.ConstantState {

    private final AbsDrawableOptions options;
    private boolean isRelease = false;
    /**
     * -1 means the size has not been set yet.
     */
    private static final int DEFAULT_SIZE = -1;
    private int width = DEFAULT_SIZE;
    private int height = DEFAULT_SIZE;
    /**
     * Weak keys keep the cache from holding drawables alive; entries whose drawable was collected
     * are pruned in getFunctor.
     */
    private ArrayList<Pair<WeakReference<Drawable>, IFunctor>> functorCache = new ArrayList<Pair<WeakReference<Drawable>, IFunctor>>();

    private MutilStateControl recyleStateControl;

    protected BaseState(AbsDrawableOptions options) {
        this.recyleStateControl = new MutilStateControl();
        this.options = options;
    }

    public void onInit(BaseGLDrawable drawable) throws Exception {
        recyleStateControl.toggleOneTrueState(drawable);
        Logger.MAIN.i("init " + this);
    }

    public void onReuse(BaseGLDrawable drawable) {
        recyleStateControl.toggleOneTrueState(drawable);
        Logger.MAIN.i("reuse " + this);
    }

    public boolean hasAliveReference() {
        recyleStateControl.toggleOneFalseState(null);
        return recyleStateControl.hasFalseState() || recyleStateControl.hasTrueState();
    }

    public abstract IFunctor functor(Drawable drawable);

    public void draw(BaseGLDrawable drawable, Canvas canvas) {

        if (isRelease) {
            return;
        }

        final DrawableInfo info = drawable.getDrawableInfo();
        final Rect bounds = info.sourceBounds;

        // 如果不支持硬件加速
        if (!canvas.isHardwareAccelerated()) {
            // The default onDrawSoft is empty, so nothing is drawn on software canvases unless a
            // subclass overrides it.
            onDrawSoft(canvas, bounds.left, bounds.top, bounds.right, bounds.bottom);
        } /* 硬件加速的情况，利用Functor */
        else {

            // Functors are per drawable; a null result means nothing is drawn.
            final IFunctor functor = functor(drawable);
            if (functor != null) {

                // 设置渲染器
                functor.getEffectPipeline().setEffectRender(info.effectRender);

                /* 正常绘制 */
                // 设置透明度
                functor.setAlpha(info.alpha);
                // 绘制
                functor.draw(canvas, bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        }
    }

    protected void onRecyle() {
    }

    public void onDrawSoft(Canvas canvas, int left, int top, int right, int bottom) {
    }

    public AbsDrawableOptions getOptions() {
        return options;
    }

    /**
     * Linear scan that removes cleared entries it passes; entries after the match are left for a
     * later call. The cast is unchecked, so callers must ask for the type they stored.
     */
    protected <T extends IFunctor> T getFunctor(Drawable drawable) {
        Iterator<Pair<WeakReference<Drawable>, IFunctor>> iter = functorCache.iterator();
        while (iter.hasNext()) {
            Pair<WeakReference<Drawable>, IFunctor> item = iter.next();
            Drawable drawable2 = item.first.get();
            if (drawable2 == null) {
                iter.remove();
            } else if (drawable2 == drawable) {
                return (T)item.second;
            }
        }
        return null;
    }

    protected void putFunctor(Drawable drawable, IFunctor functor) {
        // Adds without checking for an existing entry, so callers look up with getFunctor first,
        // as BitmapState does.
        functorCache.add(new Pair<WeakReference<Drawable>, IFunctor>(new WeakReference<Drawable>(drawable), functor));
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Releases regardless of which drawables still use the state.
     */
    final public void forceRecyle() {
        Logger.MAIN.i("forceRecyle :" + this);
        isRelease = true;
        onRecyle();
    }

    final public void recyle(BaseGLDrawable drawable) {
        recyleStateControl.toggleOneFalseState(drawable);
        // Some drawable still uses the state, so its resources are kept.
        if (recyleStateControl.hasTrueState()) {
            return;
        }
        Logger.MAIN.i("recyle:" + this);
        // Set before onRecyle so any draw from here on returns early.
        isRelease = true;
        onRecyle();
    }

    public boolean isRelease() {
        return isRelease;
    }

    @Override
    public int getChangingConfigurations() {
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        // Base fallback is a transparent ColorDrawable; subclasses return their own drawable.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public abstract boolean isOpacity();

}
