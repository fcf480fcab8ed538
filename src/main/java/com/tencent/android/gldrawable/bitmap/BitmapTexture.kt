/*
 * Sets up a 2D texture that clamps at its edges and uses linear filtering for both shrinking and
 * enlarging.
 */
package com.tencent.android.gldrawable.bitmap

import android.opengl.GLES20
import com.tencent.android.gldrawable.common.Texture
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper

open class BitmapTexture : Texture() {
    override fun getTarget(): Int {
        return GLES20.GL_TEXTURE_2D
    }

    override fun initTexParameter(target: Int, textureId: Int) {
        // glTexParameteri acts on the bound texture, so the bind must come first. The parameters
        // name GL_TEXTURE_2D whatever target is passed.
        GLES20Wrapper.glBindTexture(target, textureId)
        GLES20Wrapper.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20Wrapper.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLES20Wrapper.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20Wrapper.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
    }
}
