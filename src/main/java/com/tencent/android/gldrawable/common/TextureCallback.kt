package com.tencent.android.gldrawable.common

import com.tencent.android.gldrawable.common.Texture.Info

abstract class TextureCallback {

    /**
     * generate texture to draw
     *
     * @param info each item in [Info] represent a texture for draw, create [Texture] from bitmap or
     * video or other
     */
    abstract fun onGenTextures(info: Array<Info>)

    /**
     * return true if the textures are ready to draw
     */
    open fun isPrepared(): Boolean {
        return true
    }

    /**
     * called before draw, the items of [info] can be changed to affect the draw
     */
    open fun onPrepareDraw(info: Array<Info>): Boolean {
        return false
    }

    open fun onAfterDraw() {

    }
}
