/*
 * Draws a texture with an OpenGL ES 2.0 program. The vertex shader moves positions by the MVP
 * matrix and moves texture coordinates by a texture matrix. The fragment shader samples the
 * texture and scales its alpha. initProgram must run before initShader, because it compiles the
 * program and caches the uniform and attribute handles that initShader then fills. Each draw reads
 * client-side FloatBuffers from a vertex helper and matrices from the canvas state. The helper
 * also issues the draw call, as one four-vertex quad or as a 22-vertex strip that splits the
 * square at fixed cuts.
 */
package com.tencent.android.gldrawable.bitmap

import android.opengl.GLES20
import com.tencent.android.gldrawable.base.DrawInfo
import com.tencent.android.gldrawable.common.AbsTextureRender
import com.tencent.android.gldrawable.utils.RendererUtils
import com.tencent.android.gldrawable.utils.ShaderUtils
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper
import java.nio.FloatBuffer

open class BitmapRender : AbsTextureRender() {

    /**
     * Supplies the position and texture-coordinate buffers read in initShader. The default covers
     * the unit square with four vertices.
     */
    override var simpleVertexHelper = SimpleVertexHelper()

    /**
     * These handles stay 0 until initProgram looks them up in the linked program.
     */
    private var uniformMVPMatrixH = 0
    private var uniformSTMatrixH = 0
    private var attributePositionH = 0
    private var attributeTexCoorH = 0
    private var uniformTextureH = 0
    private var uniformAlphaH = 0
    /**
     * Positions are given in the 0..1 square and uMVPMatrix maps them to clip space. Texture
     * coordinates get z=0 and w=1, so any translation in uSTMatrix is applied.
     */
    protected open fun getVertexShader(): String {
        return ("\n"
                + "        uniform mat4 uMVPMatrix;\n"
                + "        uniform mat4 uSTMatrix;\n"
                + "        attribute vec3 aPosition;\n"
                + "        attribute vec2 aTexCoord;\n"
                + "        varying vec2 vTexCoord;\n"
                + "        void main() {\n"
                + "            gl_Position = uMVPMatrix * vec4(aPosition,1);\n"
                + "            vTexCoord = (uSTMatrix * vec4(aTexCoord,0,1)).st;\n"
                + "        }\n"
                + "    ")
    }

    /**
     * The sampled colour is kept, but its alpha is multiplied by uAlpha, so a draw can fade the
     * bitmap.
     */
    protected open fun getFragmentShader(): String {
        return ("\n"
                + "        precision mediump float;\n"
                + "        uniform sampler2D sTexture;\n"
                + "        uniform float uAlpha;\n"
                + "        varying vec2 vTexCoord;\n"
                + "        void main() {\n"
                + "            gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                + "            gl_FragColor.a *= uAlpha;\n"
                + "        }\n"
                + "    ")
    }

    override fun initProgram() {
        glProgram = ShaderUtils.createProgram(getVertexShader(), getFragmentShader())
        // 0 is never a valid GL program name, so it is treated as failure and drawing does not go
        // on without a program.
        if (glProgram == 0) {
            throw IllegalArgumentException("$this: glProgram = 0")
        }
        GLES20Wrapper.glUseProgram(glProgram)
        uniformMVPMatrixH = GLES20Wrapper.glGetUniformLocation(glProgram, "uMVPMatrix")
        uniformSTMatrixH = GLES20Wrapper.glGetUniformLocation(glProgram, "uSTMatrix")
        uniformAlphaH = GLES20Wrapper.glGetUniformLocation(glProgram, "uAlpha")
        uniformTextureH = GLES20Wrapper.glGetUniformLocation(glProgram, "sTexture")
        attributePositionH = GLES20Wrapper.glGetAttribLocation(glProgram, "aPosition")
        attributeTexCoorH = GLES20Wrapper.glGetAttribLocation(glProgram, "aTexCoord")
    }

    /**
     * Binds the inputs for each draw. Alpha arrives as 0..255 and is divided by 255, so 128
     * becomes about 0.502 in the shader.
     */
    override fun initShader(drawInfo: DrawInfo) {
        // With no buffer object bound, glVertexAttribPointer reads the FloatBuffers as client
        // memory instead of offsets. The strides are 12 bytes (3 floats) for positions and 8 bytes
        // (2 floats) for texture coordinates.
        GLES20Wrapper.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20Wrapper.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)

        // 传入坐标值.
        GLES20Wrapper.glVertexAttribPointer(attributePositionH, 3, GLES20.GL_FLOAT, false, 12, simpleVertexHelper.vertices)
        // 传入纹理坐标.
        GLES20Wrapper.glVertexAttribPointer(attributeTexCoorH, 2, GLES20.GL_FLOAT, false, 8, simpleVertexHelper.textureVertices);
        // The !! throws if no canvas is attached, so this runs only while a canvas is set.
        val state = glCanvas!!.state
        /// 传入矩阵值.
        GLES20Wrapper.glUniformMatrix4fv(uniformMVPMatrixH, 1, false, state.finalMatrix, 0)
        GLES20Wrapper.glUniformMatrix4fv(uniformSTMatrixH, 1, false, state.texMaxtrix, 0)
        // 0 代表纹理从0开始
        GLES20Wrapper.glUniform1i(uniformTextureH, 0)
        // 设置透明度
        GLES20Wrapper.glUniform1f(uniformAlphaH, drawInfo.alpha.toFloat() / 255)
        // Both attribute arrays must be enabled before the helper's drawArrays, or the shader gets
        // no per-vertex data.
        GLES20Wrapper.glEnableVertexAttribArray(attributePositionH)
        GLES20Wrapper.glEnableVertexAttribArray(attributeTexCoorH)
    }

    /**
     * The four corners in strip order (0,0), (1,0), (0,1), (1,1) form two triangles. The texture
     * coordinates match them, so the whole texture is mapped once. The buffers sit in the
     * companion and are shared by every instance.
     */
    class SimpleVertexHelper : AbsTextureRender.AbsVertexHelper() {
        val vertices: FloatBuffer
            get() = VERTICES_BUFFER

        val textureVertices: FloatBuffer
            get() = TEXTURES_BUFFER

        companion object {
            private val VERTICES_BUFFER: FloatBuffer = RendererUtils.createFloatBuffer(floatArrayOf(
                    0f, 0f, 0f,
                    1f, 0f, 0f,
                    0f, 1f, 0f,
                    1f, 1f, 0f))

            private val TEXTURES_BUFFER = RendererUtils.createFloatBuffer(floatArrayOf(
                    0f, 0f,
                    1f, 0f,
                    0f, 1f,
                    1f, 1f))
        }

        override fun drawArrays() {
            GLES20Wrapper.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }
    }

    /**
     * Splits the square into a 3x3 grid along a 22-vertex strip that walks up the left column,
     * then down the middle, then up the right. Texture cuts use x1, x2, y1, y2 as they are.
     * Position cuts are pushed outward by scaleX and scaleY: 0.35, 0.65, 0.29, 0.7. So the
     * texture's 0.45..0.55 middle column fills 0.35..0.65, stretched three times, while the edge
     * columns shrink.
     */
    class NinePathVertexHelper : AbsTextureRender.AbsVertexHelper() {
        val vertices: FloatBuffer
            get() {
                // These locals shadow the companion values; the right-hand sides still read the
                // companion constants.
                val x1: Float = x1 - scaleX
                val x2: Float = x2 + scaleX
                val y1: Float = y1 - scaleY
                val y2: Float = y2 + scaleY
                // Each read of this property allocates a new buffer.
                return RendererUtils.createFloatBuffer(floatArrayOf(
                        0f, 0f, 0f,
                        x1, 0f, 0f,
                        0f, y1, 0f,
                        x1, y1, 0f,
                        0f, y2, 0f,
                        x1, y2, 0f,
                        0f, 1f, 0f,
                        x1, 1f, 0f,
                        x2, 1f, 0f,
                        x1, y2, 0f,
                        x2, y2, 0f,
                        x1, y1, 0f,
                        x2, y1, 0f,
                        x1, 0f, 0f,
                        x2, 0f, 0f,
                        1f, 0f, 0f,
                        x2, y1, 0f,
                        1f, y1, 0f,
                        x2, y2, 0f,
                        1f, y2, 0f,
                        x2, 1f, 0f,
                        1f, 1f, 0f))
            }

        val textureVertices: FloatBuffer
            get() = RendererUtils.createFloatBuffer(floatArrayOf(
                    0f, 0f,
                    x1, 0f,
                    0f, y1,
                    x1, y1,
                    0f, y2,
                    x1, y2,
                    0f, 1f,
                    x1, 1f,
                    x2, 1f,
                    x1, y2,
                    x2, y2,
                    x1, y1,
                    x2, y1,
                    x1, 0f,
                    x2, 0f,
                    1f, 0f,
                    x2, y1,
                    1f, y1,
                    x2, y2,
                    1f, y2,
                    x2, 1f,
                    1f, 1f))

        override fun drawArrays() {
            // 22 is the vertex count of both buffers above.
            GLES20Wrapper.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 22)
        }

        companion object {
            private val x1 = 0.45f
            private val x2 = 0.55f
            private val y1 = 0.49f
            private val y2 = 0.5f
            private val scaleX = 0.1f
            private val scaleY = 0.2f
        }
    }
}
