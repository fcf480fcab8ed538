/*
 * Abstract GL texture resource that tracks whether a texture name exists, its id and size, the
 * sub-region it covers and its opacity. loadTexture generates one name through a shared static
 * array and lets the subclass set its parameters. trimResources at level 20 or above gives the id
 * to the cleaner and marks the texture unloaded, so the next loadTexture generates a new name.
 * updateTransformMatrix applies the bounds and any flips to the canvas texture matrix.
 */
package com.tencent.android.gldrawable.common;

import android.graphics.RectF;
import android.opengl.Matrix;

import com.tencent.android.gldrawable.base.AbsResource;
import com.tencent.android.gldrawable.base.GlobalManager;
import com.tencent.android.gldrawable.base.IGLCanvas;
import com.tencent.android.gldrawable.utils.Logger;
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper;

/**
 * 纹理类，用于对纹理资源进行管理和状态的保持
 */
public abstract class Texture extends AbsResource {

    public static final int FLAG_REUSE_TEXTURE = 0x00;
    public static final int FLAG_CREATE_TEXTURE = 0x01;

    /**
     * 用于接收生成的纹理ID
     */
    protected static final int[] TEXTURE_ID = new int[] { 0 };

    /**
     * checkSize logs when either dimension exceeds this value.
     */
    private static final int MAX_TEXTURE_SIZE = 3072;

    /**
     * 是否已载入
     */
    private boolean isLoaded = false;
    /**
     * 标记纹理范围区域
     */
    private RectF bounds = new RectF(0, 0, 1, 1);

    /**
     * 标记纹理是否是不透明的
     */
    private boolean isOpaque = false;
    /**
     * 标记是否范围区域发生改变
     */
    private boolean isBoundsChanged = false;

    private int id = 0;

    private int width = -1;
    private int height = -1;

    public Texture() {
    }

    public abstract int getTarget();

    public int getId() {
        return id;
    }

    @Override
    public void trimResources(int trimLevel, boolean immediately) {
        // Levels below 20 leave the texture in place.
        if (trimLevel >= 20) {
            if (isLoaded()) {
                GlobalManager.getCleaner().deleteTexture(new int[] { getId() }, immediately);
            }
            // Runs even when not loaded, resetting the id to 0.
            setNotLoaded();
        }
    }

    public Info getInfo() {
        // A new snapshot on each call; after a trim it carries id 0.
        return new Info(getId(), getTarget());
    }

    /**
     * 用于载入纹理
     *
     * @return int 已载入的纹理资源数量
     */
    public int loadTexture() {
        int loadCount = 0;
        if (!isLoaded()) {
            /* 创建一个World纹理，用于传入着色器 */
            {
                // The static array is shared by every Texture, so its value is copied into id
                // right after generation.
                GLES20Wrapper.glGenTextures(1, TEXTURE_ID, 0);
                final int target = getTarget();
                initTexParameter(target, TEXTURE_ID[0]);
                // The result is 1 when a name was generated and 0 when one was already loaded.
                loadCount++;
                setLoaded(TEXTURE_ID[0]);
                Logger.MAIN.i("glGenTextures = " + id);
            }
        }
        return loadCount;
    }

    public abstract void initTexParameter(int target, int textureId);

    final public void setOpaque(boolean isOpaque) {
        this.isOpaque = isOpaque;
    }

    final public boolean isOpaque() {
        return isOpaque;
    }

    public void updateTransformMatrix(IGLCanvas canvas, boolean isFlipX, boolean isFlipY) {

        // With default bounds and no flip the matrix is left untouched. Otherwise it is modified
        // in place; e.g. bounds (0,0,0.5,1) with flipX translates x by 0.5 and scales by -0.5,
        // mapping u 0..1 to 0.5..0.
        final boolean update = isBoundsChanged || isFlipX || isFlipY;
        if (update) {
            final float[] matrix = canvas.getState().getTexMaxtrix();
            final float offsetX = isFlipX ? bounds.right : bounds.left;
            final float offsetY = isFlipY ? bounds.bottom : bounds.top;
            final float stretchX = isFlipX ? -bounds.width() : bounds.width();
            final float stretchY = isFlipY ? -bounds.height() : bounds.height();
            Matrix.translateM(matrix, 0, offsetX, offsetY, 0);
            Matrix.scaleM(matrix, 0, stretchX, stretchY, 1.0f);
        }
    }

    protected void setLoaded(int id) {
        isLoaded = true;
        this.id = id;
    }

    protected void setNotLoaded() {
        isLoaded = false;
        this.id = 0;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void resetBounds() {
        // Restores the full texture and clears the change flag, so updateTransformMatrix skips the
        // bounds transform.
        bounds.set(0, 0, 1, 1);
        isBoundsChanged = false;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(float left, float top, float width, float height) {
        // Width and height are turned into right and bottom edges, e.g. (0.25, 0, 0.5, 1) covers x
        // 0.25..0.75.
        bounds.set(left, top, left + width, top + height);
        isBoundsChanged = true;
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
     * Only logs, with a stack trace; the size is not changed. The default -1 sizes never trigger
     * it.
     */
    private void checkSize() {
        if ((width > MAX_TEXTURE_SIZE) || (height > MAX_TEXTURE_SIZE)) {
            Logger.MAIN.e("Texture is " + width + " x " + height, new Exception());
        }
    }

    /**
     * Immutable id and target pair, captured when created.
     */
    public static class Info {
        public final int id;
        public final int target;

        public Info(int id, int target) {
            this.id = id;
            this.target = target;
        }

    }
}
