/*
 * Draws one video frame from an external OES texture onto a unit quad, taking color from one
 * region of the frame and alpha from the red channel of other regions. initProgram compiles the
 * shader pair and caches every uniform and attribute location. initShader reads those cached
 * handles, so it must run after initProgram on the same GL context; it points the attributes at
 * the static client-side buffers and loads the matrices, texture unit and opacity. The coordinate
 * buffers are static and shared by all instances, and are only read here.
 */
package com.tencent.android.gldrawable.video;

import com.tencent.android.gldrawable.base.DrawInfo;
import com.tencent.android.gldrawable.base.StateMachine;
import com.tencent.android.gldrawable.common.AbsTextureRender;
import com.tencent.android.gldrawable.utils.ShaderUtils;

import java.nio.FloatBuffer;

import static android.opengl.GLES20.GL_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_ELEMENT_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_FLOAT;
import static com.tencent.android.gldrawable.utils.RendererUtils.allocateByteBuffer;
import static com.tencent.android.gldrawable.wrapper.GLES20Wrapper.glBindBuffer;
import static com.tencent.android.gldrawable.wrapper.GLES20Wrapper.glEnableVertexAttribArray;
import static com.tencent.android.gldrawable.wrapper.GLES20Wrapper.glGetAttribLocation;
import static com.tencent.android.gldrawable.wrapper.GLES20Wrapper.glGetUniformLocation;
import static com.tencent.android.gldrawable.wrapper.GLES20Wrapper.glUniform1f;
import static com.tencent.android.gldrawable.wrapper.GLES20Wrapper.glUniform1i;
import static com.tencent.android.gldrawable.wrapper.GLES20Wrapper.glUniformMatrix4fv;
import static com.tencent.android.gldrawable.wrapper.GLES20Wrapper.glUseProgram;
import static com.tencent.android.gldrawable.wrapper.GLES20Wrapper.glVertexAttribPointer;

public class AlphaVideo2Render extends AbsTextureRender {

    /**
     * Corners of the unit quad as x, y, z triples in the order bottom-left, bottom-right,
     * top-left, top-right; each coordinate array below lists its corners in this same order, so
     * vertex i pairs with entry i.
     */
    private static final float[] VERTICES = {
            /**
             * 定义一个矩形的四个顶点
             * v1-----v0
             * |       |
             * |       |
             * v2-----v3
             */
            0f, 0f, 0f,  //V2
            1f, 0f, 0f,  //V3
            0f, 1f, 0f,  //V1
            1f, 1f, 0f   //V0
    };

    /**
     * Color comes from the horizontal span 0 to 0.8 of the frame at full height, before uSTMatrix
     * transforms it in the vertex shader.
     */
    private static final float[] TEXTURES = {
            0f, 0f,
            0.8f, 0f,
            0f, 1f,
            0.8f, 1f,
    };

    // Alpha source coordinates; the fragment shader uses the first set where x <= 0.4 and the second elsewhere.
    private static final float[] ALPHA_TEXTURES1 = {
            0.8f, 0f,
            1.2f, 0f,
            0.8f, 0.5f,
            1.2f, 0.5f,
    };

    /**
     * Covers x 0.6 to 1 and y 0.5 to 1; like the first set it spans a 0.4 by 0.5 box, so both
     * alpha sources are read at the same scale.
     */
    private static final float[] ALPHA_TEXTURES2 = {
            0.6f, 0.5f,
            1f, 0.5f,
            0.6f, 1f,
            1f, 1f,
    };

    /**
     * Byte size is element count times 4: 12 floats give 48 bytes, and 8 texture floats give 32.
     */
    private static final FloatBuffer VERTICES_BUFFER = allocateByteBuffer(VERTICES.length * Float.SIZE / Byte.SIZE).asFloatBuffer();
    private static final FloatBuffer TEXTURES_BUFFER;
    private static final FloatBuffer ALPHA_TEXTURES_BUFFER1;
    private static final FloatBuffer ALPHA_TEXTURES_BUFFER2;

    static {
        // Rewinding after put is required because put leaves the position at the end, and
        // glVertexAttribPointer reads from the buffer's current position.
        VERTICES_BUFFER.put(VERTICES);
        VERTICES_BUFFER.position(0);

        TEXTURES_BUFFER = allocateByteBuffer(TEXTURES.length * Float.SIZE / Byte.SIZE).asFloatBuffer();
        TEXTURES_BUFFER.put(TEXTURES);
        TEXTURES_BUFFER.position(0);

        ALPHA_TEXTURES_BUFFER1 = allocateByteBuffer(ALPHA_TEXTURES1.length * Float.SIZE / Byte.SIZE).asFloatBuffer();
        ALPHA_TEXTURES_BUFFER1.put(ALPHA_TEXTURES1);
        ALPHA_TEXTURES_BUFFER1.position(0);

        ALPHA_TEXTURES_BUFFER2 = allocateByteBuffer(ALPHA_TEXTURES2.length * Float.SIZE / Byte.SIZE).asFloatBuffer();
        ALPHA_TEXTURES_BUFFER2.put(ALPHA_TEXTURES2);
        ALPHA_TEXTURES_BUFFER2.position(0);
    }

    protected int uMVPMatrixH;
    protected int uSTMatrixH;
    protected int uAlphaH;
    protected int uTextureH;

    protected int aPositionH;
    protected int aTexCoorH;
    protected int aAlphaTexCoorH1;
    protected int aAlphaTexCoorH2;

    @Override
    protected void initProgram() {

        final String vertexShader = "" +
                "uniform mat4 uMVPMatrix; \n" +
                "uniform mat4 uSTMatrix;\n" +
                "attribute vec3 aPosition;\n" +
                "attribute vec2 aTexCoord;\n" +
                "attribute vec2 aAlphaTexCoord1;\n" +
                "attribute vec2 aAlphaTexCoord2;\n" +
                "varying vec2 vTexCoord;\n" +
                "varying vec2 vAlphaTexCoord1;\n" +
                "varying vec2 vAlphaTexCoord2;\n" +
                "void main() {\n" +
                "    gl_Position = uMVPMatrix * vec4(aPosition,1);\n" +
                "    vTexCoord = (uSTMatrix * vec4(aTexCoord,0,1)).st;\n" +
                "    vAlphaTexCoord1 = (uSTMatrix * vec4(aAlphaTexCoord1,0,1)).st;\n" +
                "    vAlphaTexCoord2 = (uSTMatrix * vec4(aAlphaTexCoord2,0,1)).st;\n" +
                "}";

        // RGB comes from vTexCoord; alpha is the red channel of one of two other samples, chosen
        // by step: for vTexCoord.x = 0.2, tmp = 1 and alpha comes from the first set, for 0.6 tmp
        // = 0 and it comes from the second. Both samples are fetched and weighted by 0 or 1
        // instead of branching, then alpha is scaled by uAlpha.
        final String fragmentShader = "" +
                "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "//samplerExternalOES渲染视频\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "uniform float uAlpha;\n" +
                "varying vec2 vTexCoord;\n" +
                "varying vec2 vAlphaTexCoord1;\n" +
                "varying vec2 vAlphaTexCoord2;\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor=texture2D(sTexture, vTexCoord);\n" +
                "    float tmp = step(vTexCoord.x,0.4);\n" +
                "    gl_FragColor.a = texture2D(sTexture, vAlphaTexCoord1).r * tmp + texture2D(sTexture, vAlphaTexCoord2).r * (1.0 - tmp); \n" +
                "    gl_FragColor.a *= uAlpha; \n" +
                "}";
        // A return of 0 is treated as failure, and the exception stops setup before any location
        // lookup runs on an invalid program.
        glProgram = ShaderUtils.createProgram(vertexShader, fragmentShader);

        if (glProgram == 0) {
            throw new IllegalArgumentException(getClass() + ": glProgram = 0");
        }

        glUseProgram(glProgram);

        // Locations are cached in the fields so initShader can set values without repeating the
        // name lookups.
        uMVPMatrixH = glGetUniformLocation(glProgram, "uMVPMatrix");
        uSTMatrixH = glGetUniformLocation(glProgram, "uSTMatrix");
        uAlphaH = glGetUniformLocation(glProgram, "uAlpha");
        uTextureH = glGetUniformLocation(glProgram, "sTexture");

        aPositionH = glGetAttribLocation(glProgram, "aPosition");
        aTexCoorH = glGetAttribLocation(glProgram, "aTexCoord");
        aAlphaTexCoorH1 = glGetAttribLocation(glProgram, "aAlphaTexCoord1");
        aAlphaTexCoorH2 = glGetAttribLocation(glProgram, "aAlphaTexCoord2");
    }

    @Override
    protected void initShader(DrawInfo drawInfo) {
        // Disable VBO
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);

        // Binding zero first makes GL read these FloatBuffers as client-side arrays. Strides are
        // tightly packed: 3 floats × 4 bytes = 12 for positions, 2 × 4 = 8 for each coordinate
        // pair.
        glVertexAttribPointer(aPositionH, 3, GL_FLOAT, false, 3 * 4, VERTICES_BUFFER);
        glVertexAttribPointer(aTexCoorH, 2, GL_FLOAT, false, 2 * 4, TEXTURES_BUFFER);
        glVertexAttribPointer(aAlphaTexCoorH1, 2, GL_FLOAT, false, 2 * 4, ALPHA_TEXTURES_BUFFER1);
        glVertexAttribPointer(aAlphaTexCoorH2, 2, GL_FLOAT, false, 2 * 4, ALPHA_TEXTURES_BUFFER2);

        // The canvas state supplies both 4x4 matrices: the one from getFinalMatrix feeds
        // uMVPMatrix and the one from getTexMaxtrix feeds uSTMatrix, which transforms all three
        // coordinate sets.
        StateMachine state = glCanvas.getState();

        glUniformMatrix4fv(uMVPMatrixH, 1, false, state.getFinalMatrix(), 0);
        glUniformMatrix4fv(uSTMatrixH, 1, false, state.getTexMaxtrix(), 0);
        // sTexture reads texture unit 0, so the frame's external texture must be bound there;
        // alpha 0..255 maps to 0..1, e.g. 128 gives about 0.502.
        glUniform1i(uTextureH, 0);
        glUniform1f(uAlphaH, drawInfo.alpha / 255f);

        // Each of the four attributes is enabled so its array is read per vertex.
        glEnableVertexAttribArray(aPositionH);
        glEnableVertexAttribArray(aTexCoorH);
        glEnableVertexAttribArray(aAlphaTexCoorH1);
        glEnableVertexAttribArray(aAlphaTexCoorH2);
    }
}
