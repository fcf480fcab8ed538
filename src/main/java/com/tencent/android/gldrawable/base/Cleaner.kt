package com.tencent.android.gldrawable.base

import com.tencent.android.gldrawable.utils.AutoIntArray
import com.tencent.android.gldrawable.utils.Logger
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Delete requiring glcontext resources
 */
class Cleaner{
    /**
     * Ids queued while no EGL context was available; guarded by synchronizing on each array
     * itself.
     */
    private val textureGarbage = AutoIntArray()
    private val programGarbage = AutoIntArray()

    /**
     * Flags let deleteAll skip locking when nothing is queued.
     */
    private val hasTexture = AtomicBoolean(false)
    private val hasPrograme = AtomicBoolean(false)

    /**
     * Delete the requested openGL texture resource. With an EGL context it is deleted right away, otherwise it is
     * put in the garbage queue until the next deleteAll with a context.
     *
     * @param ids need delete
     */
    fun deleteTexture(ids: IntArray, hasEglContext: Boolean) {
        // An empty array returns early, so no GL call and no log entry.
        if (ids.isEmpty()) {
            return
        }
        if (hasEglContext) {
            Logger.MAIN.i("glDeleteTextures -> ${Arrays.toString(ids)}")
            GLES20Wrapper.glDeleteTextures(ids.size, ids, 0)
        } else {
            Logger.MAIN.i("wait glDeleteTextures -> ${Arrays.toString(ids)}")
            synchronized(textureGarbage) {
                hasTexture.set(true)
                for (id in ids) {
                    textureGarbage.add(id)
                }
            }
        }
    }

    /**
     * Delete the requested openGL program resource. With an EGL context it is deleted right away, otherwise it is
     * put in the garbage queue until the next deleteAll with a context.
     *
     * @param id need delete
     */
    fun deleteProgram(id: Int, hasEglContext: Boolean) {
        // Id 0 is never deleted or queued.
        if (id == 0) {
            return
        }
        if (hasEglContext) {
            Logger.MAIN.i("glDeleteProgram -> $id")
            GLES20Wrapper.glDeleteProgram(id)
        } else {
            Logger.MAIN.i("wait glDeleteProgram -> $id")
            synchronized(programGarbage) {
                hasPrograme.set(true)
                programGarbage.add(id)
            }
        }
    }

    fun deleteAll(hasEglConext : Boolean) {
        deleteAllTexture(hasEglConext)
        deleteAllProgram(hasEglConext)
    }

    private fun deleteAllProgram(hasEglConext : Boolean) {
        // With a context, proceeds only if the flag was set, clearing it atomically; without a
        // context it always clears the queue, since ids from a lost context cannot be deleted.
        if (hasEglConext && !hasPrograme.compareAndSet(true, false)) {
            return
        }
        synchronized(programGarbage) {
            if (hasEglConext) {
                val ids = if (programGarbage.size() > 0) programGarbage.pop() else null
                ids?.forEach {
                    // Non-positive ids are skipped.
                    if (it > 0) {
                        deleteProgram(it, true)
                    }
                }
            } else {
                programGarbage.clear()
            }
        }
    }

    private fun deleteAllTexture(hasEglConext: Boolean) {
        if (hasEglConext && !hasTexture.compareAndSet(true, false)) {
            return
        }
        synchronized(textureGarbage) {
            if (hasEglConext) {
                // Only positive ids are passed on; the filtered array may be empty, which
                // deleteTexture ignores.
                val ids = if (textureGarbage.size() > 0) textureGarbage.pop() else null
                if (ids != null) {
                    ArrayList<Int>().apply {
                        ids.forEach {
                            if (it > 0) {
                                add(it)
                            }
                        }
                    }.toIntArray().apply {
                        deleteTexture(this, true)
                    }
                }
            } else {
                textureGarbage.clear()
            }
        }
    }
}
