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

        // glReadPixels gives RGBA bytes (ABGR ints on little-endian) in GL bottom-up rows; swap
        // red and blue and flip the rows into the ARGB top-down order the Bitmap expects.
        val pixels = IntArray(size)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val p = bytes[y * width + x]
                pixels[(height - 1 - y) * width + x] =
                    (p and 0xff00ff00.toInt()) or ((p shl 16) and 0xff0000) or ((p shr 16) and 0xff)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
