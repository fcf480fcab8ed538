/*
 * Allocates an empty GL_TEXTURE_2D of fixed width and height with no pixels uploaded. The
 * constructor records the size and marks the texture opaque only for GL_RGB. loadTexture creates
 * the GL texture once, sets it up through initTexParameter and records the id with setLoaded.
 */
package com.tencent.android.gldrawable.common

import android.opengl.GLES20
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper

internal class RawTexture(width: Int, height: Int, format: Int = GLES20.GL_RGBA) : Texture() {

    init {
        setSize(width, height)
        setOpaque(format == GLES20.GL_RGB)
    }

    //use width/height for size
    override fun loadTexture(): Int {
        // Returns 1 only on the call that creates the texture and 0 on every later call.
        if (!isLoaded()) {
            GLES20Wrapper.glGenTextures(1, TEXTURE_ID, 0)
            initTexParameter(getTarget(), TEXTURE_ID[0])

            // Null data reserves width*height RGBA bytes without filling them, so 256x256 takes
            // 262144 bytes.
            GLES20Wrapper.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
            )

            setLoaded(TEXTURE_ID[0])
            return 1
        }
        return 0
    }

    override fun initTexParameter(target: Int, textureId: Int) {
        // Binding comes first because glTexParameteri acts on whichever texture is currently
        // bound.
        GLES20Wrapper.glBindTexture(target, textureId)
        GLES20Wrapper.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20Wrapper.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20Wrapper.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR
        )
        GLES20Wrapper.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        )
    }

    override fun getTarget(): Int {
        return GLES20.GL_TEXTURE_2D
    }
}
