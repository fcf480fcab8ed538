/*
 * Sets up the external OES texture that receives decoded video frames from a SurfaceTexture, with
 * linear filtering and edge clamping on both axes.
 */
package com.tencent.android.gldrawable.video

import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.tencent.android.gldrawable.common.Texture
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper

internal class VideoTexture: Texture() {
    /**
     * Binds the given target, but the parameters are set on GL_TEXTURE_EXTERNAL_OES, which is the
     * value target below returns.
     */
    override fun initTexParameter(target: Int, textureId: Int) {
        GLES20Wrapper.glBindTexture(target, textureId)
        GLES20Wrapper.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20Wrapper.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20Wrapper.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20Wrapper.glTexParameteri(
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE
        )
    }

    /**
     * A SurfaceTexture can only write frames into an external OES texture.
     */
    override val target: Int
        get() = GLES11Ext.GL_TEXTURE_EXTERNAL_OES
}
