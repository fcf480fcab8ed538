/*
 * Holds a single BitmapTexture as its only texture. It draws with the BitmapRender instance that
 * the canvas returns, and marks the texture not opaque when it is built.
 */
package com.tencent.android.gldrawable.bitmap

import com.tencent.android.gldrawable.base.IGLCanvas
import com.tencent.android.gldrawable.base.IRender
import com.tencent.android.gldrawable.common.AbsTextureFunctor
import com.tencent.android.gldrawable.common.Texture

class DrawBitmapFunctor(texture: BitmapTexture) : AbsTextureFunctor() {
    override val textures: Array<Texture> = arrayOf(texture)

    override fun getRender(canvas: IGLCanvas): IRender {
        return canvas.getRender(BitmapRender::class.java)
    }

    init {
        textures[0].setOpaque(false)
    }
}
