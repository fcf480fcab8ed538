/*
 * Base class for renders that wraps each draw in a matching pair of setup and teardown steps on
 * the bound canvas. onPreDraw saves the canvas state, sets the viewport and orthographic
 * projection, binds the framebuffer taken from that state, and turns blending on when it is asked
 * for. onPostDraw turns off only the blending that onPreDraw turned on, then restores the saved
 * state.
 */
package com.tencent.android.gldrawable.base

import android.opengl.GLES20.GL_BLEND
import android.opengl.GLES20.GL_COLOR_BUFFER_BIT
import android.opengl.GLES20.GL_DEPTH_BUFFER_BIT
import android.opengl.GLES20.GL_FRAMEBUFFER
import android.opengl.GLES20.GL_SCISSOR_TEST
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper
import kotlin.jvm.JvmField

abstract class AbsRender : AbsResource(), IRender {

    private var isValid = true
    /**
     * -1 means blending was left alone; 0 means onPreDraw turned GL_BLEND on, so onPostDraw must
     * turn it off again.
     */
    private var isBlendFlag = -1
    private var currentFbo = 0

    @JvmField
    protected var glCanvas: IGLCanvas? = null

    protected fun isValid() = isValid
    protected fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    override fun bindCanvas(canvas: IGLCanvas) {
        glCanvas = canvas
    }

    /**
     * bindCanvas must be called first, or glCanvas!! throws. Each call pushes canvas state, so it
     * must be paired with onPostDraw.
     */
    protected fun onPreDraw(drawInfo: DrawInfo) {
        val canvas = glCanvas!!
        canvas.state.push()
        updateViewport(drawInfo)
        currentFbo = canvas.state.frameBufferId
        GLES20Wrapper.glBindFramebuffer(GL_FRAMEBUFFER, currentFbo)
        if (drawInfo.blend && !GLES20Wrapper.glIsEnabled(GL_BLEND)) {
            isBlendFlag = 0
            GLES20Wrapper.glEnable(GL_BLEND)
        }
        // Any framebuffer other than the canvas root is treated as an offscreen target.
        if (currentFbo != canvas.rootFrameBuffer) {
            // Offscreen target: scissor test off, optionally clear the buffer
            GLES20Wrapper.glDisable(GL_SCISSOR_TEST)
            if (drawInfo.clearFbo) {
                GLES20Wrapper.glClear(GL_COLOR_BUFFER_BIT or GL_DEPTH_BUFFER_BIT)
            }
        }
    }

    protected fun onPostDraw(drawInfo: DrawInfo) {
        val canvas = glCanvas!!
        if (isBlendFlag == 0) {
            isBlendFlag = -1
            GLES20Wrapper.glDisable(GL_BLEND)
        }
        canvas.state.pop()
    }

    private fun updateViewport(drawInfo: DrawInfo) {
        val canvas = glCanvas!!
        val viewportWidth = drawInfo.viewportWidth
        val viewportHeight = drawInfo.viewportHeight
        GLES20Wrapper.glViewport(0, 0, viewportWidth, viewportHeight)
        canvas.state.identityViewM()
        // With flipProjV, the last two bounds are swapped to flip the vertical axis: a 100x50
        // viewport gets (0, 100, 50, 0) instead of (0, 100, 0, 50).
        if (drawInfo.flipProjV)
            canvas.state.orthoM(0f, viewportWidth.toFloat(), viewportHeight.toFloat(), 0f)
        else
            canvas.state.orthoM(0f, viewportWidth.toFloat(), 0f, viewportHeight.toFloat())
    }

}
