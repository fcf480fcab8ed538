/*
 * Holds the textures and the rectangle for one texture draw. update replaces the textures and the
 * inherited x, y, width and height, and returns the op for chaining. reset refills every slot with
 * EMPTY_TEXTURE and keeps the array size.
 */
package com.tencent.android.gldrawable.common

import com.tencent.android.gldrawable.base.DrawOp
import com.tencent.android.gldrawable.utils.DeveloperUtils

/**
 * for draw texture
 */
class TextureDrawOp(textureSize: Int = 0) : DrawOp() {

    companion object {
        /**
         * This is a placeholder slot value, and binding it or asking for its target calls
         * DeveloperUtils.throwException.
         */
        val EMPTY_TEXTURE = object : Texture() {
            override fun initTexParameter(target: Int, textureId: Int) {
                DeveloperUtils.throwException(null)
            }

            override fun getTarget(): Int {
                DeveloperUtils.throwException(null)
                return 0
            }
        }
    }

    var textures: Array<Texture>

    init {
        textures = Array(textureSize) { EMPTY_TEXTURE }
    }

    fun update(tex: Texture, x: Int, y: Int, w: Int, h: Int): TextureDrawOp {
        if (textures.size == 1) {
            textures[0] = tex
        } else {
            textures = Array(1) { tex }
        }

        this.x = x
        this.y = y
        this.width = w
        this.height = h
        return this
    }

    fun update(tex: Array<Texture>, x: Int, y: Int, w: Int, h: Int): TextureDrawOp {
        // Equal sizes copy into the existing array and other sizes build a new one, so the
        // caller's array is never held.
        if (textures.size == tex.size) {
            tex.copyInto(textures)
        } else {
            textures = Array(tex.size) { tex[it] }
        }

        this.x = x
        this.y = y
        this.width = w
        this.height = h
        return this
    }

    override fun reset() {
        textures.fill(EMPTY_TEXTURE)
    }
}
