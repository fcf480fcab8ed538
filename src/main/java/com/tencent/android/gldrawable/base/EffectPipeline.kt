/*
 * Runs an optional post-effect around a draw. With no effectRender, the block draws straight onto
 * the canvas. Otherwise the block draws into a framebuffer the size of the op, at the origin. The
 * canvas's render of the effect's class then copies effectRender and draws that framebuffer's
 * texture at the op's original x and y. The temporary ops and info are shared fields, so nested
 * calls on one pipeline would overwrite them.
 */
package com.tencent.android.gldrawable.base

import com.tencent.android.gldrawable.common.FrameBuffer
import com.tencent.android.gldrawable.common.TextureDrawOp

class EffectPipeline {

    var effectRender: IRender? = null

    val tmpDrawOp = TextureDrawOp()

    val tmpDrawInfo = DrawInfo()

    val fboDrawOp = TextureDrawOp(1)

    inline fun drawPipeline(canvas: IGLCanvas, drawInfo: DrawInfo, block: IGLCanvas.(DrawInfo) -> Unit) {
        val effectRender = this.effectRender
        if (effectRender == null) {
            block.invoke(canvas, drawInfo)
        } else {
            // With an effect set, the op must be a TextureDrawOp, or this cast throws.
            val drawOp = drawInfo.drawOp as TextureDrawOp
            val frameBuffer: FrameBuffer = canvas.getFrameBuffer(drawOp.width, drawOp.height)
            var preFbo = canvas.state.frameBufferId
            canvas.state.frameBufferId = frameBuffer.id
            tmpDrawOp.update(drawOp.textures, 0, 0, frameBuffer.width, frameBuffer.height)
            tmpDrawInfo.apply {
                clearFbo = true
                viewportWidth = frameBuffer.width
                viewportHeight = frameBuffer.height
                this.drawOp = tmpDrawOp
            }
            // Identity model and texture matrices make the content fill the framebuffer instead of
            // keeping its on-screen transform.
            canvas.state.push()
            canvas.state.identityModelM()
            canvas.state.identityTexM()
            canvas.state.frameBufferId = frameBuffer.id
            block.invoke(canvas, tmpDrawInfo)
            canvas.state.pop()
            canvas.state.frameBufferId = preFbo

            drawInfo.drawOp = fboDrawOp
            fboDrawOp.update(frameBuffer.texture, drawOp.x, drawOp.y, drawOp.width, drawOp.height)
            val render = canvas.getRender(effectRender::class.java)
            render.copy(effectRender)
            render.draw(drawInfo)
            fboDrawOp.reset()
            tmpDrawInfo.reset()
            tmpDrawOp.reset()
            // Restores the caller's op, which was swapped out for fboDrawOp.
            drawInfo.drawOp = drawOp
        }
    }

}
