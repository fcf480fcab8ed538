package com.tencent.android.gldrawable.utils

import android.graphics.Bitmap
import android.opengl.GLES31

import com.tencent.android.gldrawable.wrapper.GLES20Wrapper

import java.nio.IntBuffer

object GLUtils {

    //make sure the call on GLThread
    fun getSnapshot(width: Int, height: Int): Bitmap {
        val size = width * height
        // One int per pixel, e.g. 100x50 gives 5000 ints holding RGBA bytes.
        val bb = IntBuffer.allocate(size)

        GLES20Wrapper.glReadPixels(
            0, 0,
            width, height,
            GLES31.GL_RGBA, GLES31.GL_UNSIGNED_BYTE,
            bb.apply { position(0) }
        )

        val bytes = bb.apply { position(0) }.let {
            IntArray(size).apply { it.get(this) }
        }

        // The ints keep glReadPixels RGBA byte order and the GL bottom-up row order, with no
        // conversion applied.
        return Bitmap.createBitmap(bytes, width, height, Bitmap.Config.ARGB_8888)
    }
}
