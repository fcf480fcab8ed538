/*
 * Draws a pair of ETC textures as one translucent image: the first supplies RGB and the second's
 * red channel supplies alpha. The functor holds both textures and hands them out through
 * getTextures, while getRender asks the canvas for the nested DoubleEtcRender. That render
 * compiles a two-sampler shader in initProgram and caches its uniform and attribute locations.
 * Before each draw, initShader feeds in a unit quad, the canvas state matrices, the sampler units
 * and the draw alpha.
 */
package com.tencent.android.gldrawable.etc;

import android.opengl.GLES20;

import com.tencent.android.gldrawable.base.DrawInfo;
import com.tencent.android.gldrawable.base.IGLCanvas;
import com.tencent.android.gldrawable.base.IRender;
import com.tencent.android.gldrawable.base.StateMachine;
import com.tencent.android.gldrawable.common.AbsTextureFunctor;
import com.tencent.android.gldrawable.common.AbsTextureRender;
import com.tencent.android.gldrawable.common.Texture;
import com.tencent.android.gldrawable.utils.RendererUtils;
import com.tencent.android.gldrawable.utils.ShaderUtils;
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class DrawDoubleEtcFunctor extends AbsTextureFunctor {

    private EtcTexture[] textures = new EtcTexture[2];

    /**
     * Copies the first two entries, so the argument needs at least two elements; both are marked
     * non-opaque because the final alpha comes from the second texture's red channel.
     */
    public DrawDoubleEtcFunctor(EtcTexture[] textures) {
        this.textures[0] = textures[0];
        this.textures[1] = textures[1];
        textures[0].setOpaque(false);
        textures[1].setOpaque(false);
    }

    @Override
    public IRender getRender(IGLCanvas glCanvas) {
        return glCanvas.getRender(DoubleEtcRender.class);
    }

    @Override
    public Texture[] getTextures() {
        return textures;
    }

    // Takes the colour from the first texture and the alpha from the red channel of the second.
    public static class DoubleEtcRender extends AbsTextureRender {
        protected int uAlphaH;
        protected int uMVPMatrixH;
        protected int uSTMatrixH;

        protected int uTextureH;
        protected int uTextureAlphaH;

        protected int aPositionH;
        protected int aTexCoorH;

        // region ==== vertex ====
        private static final float[] VERTICES = new float[]{
                0f, 0f, 0f,
                1f, 0f, 0f,
                0f, 1f, 0f,
                1f, 1f, 0f,
        };
        /**
         * Texture coordinates pair one-to-one with the quad corners in VERTICES, so the whole
         * texture spans the quad before uSTMatrix transforms it.
         */
        private static final float[] TEXTURES = new float[]{
                0f, 0f,
                1f, 0f,
                0f, 1f,
                1f, 1f,
        };
        /**
         * Each buffer holds count × 4 bytes: the 12 position floats take 48 bytes and the 8
         * texture-coordinate floats take 32.
         */
        private static final FloatBuffer VERTICES_BUFFER = RendererUtils.allocateByteBuffer(VERTICES.length * Float.SIZE / 8).asFloatBuffer();
        private static final FloatBuffer TEXTURES_BUFFER;

        static {
            // put leaves the position at the end, so it is reset to 0 for GL to read from the
            // first vertex; the cast to Buffer makes position(int) resolve to the Buffer method on
            // runtimes without FloatBuffer's covariant override.
            VERTICES_BUFFER.put(VERTICES);
            ((Buffer) VERTICES_BUFFER).position(0);

            TEXTURES_BUFFER = RendererUtils.allocateByteBuffer(TEXTURES.length * Float.SIZE / 8).asFloatBuffer();
            TEXTURES_BUFFER.put(TEXTURES);
            ((Buffer) TEXTURES_BUFFER).position(0);
        }


        @Override
        protected void initProgram() {
            // Positions go through uMVPMatrix, and texture coordinates go through uSTMatrix before
            // they are passed to the fragment stage.
            String vertexShader = "uniform mat4 uMVPMatrix; \n" +
                    "uniform mat4 uSTMatrix;\n" +
                    "attribute vec3 aPosition;\n" +
                    "attribute vec2 aTexCoord;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = uMVPMatrix * vec4(aPosition,1);\n" +
                    "    vTexCoord = (uSTMatrix * vec4(aTexCoord,0,1)).st;\n" +
                    "}";

            StringBuilder fragmentShader = new StringBuilder();

            // Samples colour from sTexture, replaces its alpha with sTextureAlpha's red channel,
            // then scales by uAlpha; for example, a red of 0.5 with uAlpha 0.5 gives a final alpha
            // of 0.25.
            fragmentShader.append("precision mediump float;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform sampler2D sTextureAlpha;\n" +
                    "uniform float uAlpha;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
                    "    gl_FragColor.a = texture2D(sTextureAlpha, vTexCoord).r;\n" +
                    "    gl_FragColor.a *= uAlpha; \n" +
                    "}\n");


            glProgram = ShaderUtils.createProgram(vertexShader, fragmentShader.toString());

            // Zero is never a valid GL program name, so throwing here stops the location lookups
            // below from running against a failed program.
            if (glProgram == 0) {
                throw new IllegalArgumentException(getClass() + ": glProgram = 0");
            }

            GLES20Wrapper.glUseProgram(glProgram);
            uMVPMatrixH = GLES20Wrapper.glGetUniformLocation(glProgram, "uMVPMatrix");
            uSTMatrixH = GLES20Wrapper.glGetUniformLocation(glProgram, "uSTMatrix");
            uAlphaH = GLES20Wrapper.glGetUniformLocation(glProgram, "uAlpha");

            uTextureH = GLES20Wrapper.glGetUniformLocation(glProgram, "sTexture");
            uTextureAlphaH = GLES20Wrapper.glGetUniformLocation(glProgram, "sTextureAlpha");

            aPositionH = GLES20Wrapper.glGetAttribLocation(glProgram, "aPosition");
            aTexCoorH = GLES20Wrapper.glGetAttribLocation(glProgram, "aTexCoord");
        }

        @Override
        protected void initShader(DrawInfo info) {
            // Unbinding both buffer targets makes glVertexAttribPointer read the client-side
            // FloatBuffers below rather than treat them as offsets into a bound buffer object.
            GLES20Wrapper.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20Wrapper.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

            // Strides are in bytes: 3 floats × 4 gives 12 per position and 2 floats × 4 gives 8
            // per texture coordinate.
            GLES20Wrapper.glVertexAttribPointer(aPositionH, 3, GLES20.GL_FLOAT, false, 4 * 3, VERTICES_BUFFER);
            GLES20Wrapper.glVertexAttribPointer(aTexCoorH, 2, GLES20.GL_FLOAT, false, 4 * 2, TEXTURES_BUFFER);

            StateMachine graphicsState = glCanvas.getState();
            GLES20Wrapper.glUniformMatrix4fv(uMVPMatrixH, 1, false, graphicsState.getFinalMatrix(), 0);
            GLES20Wrapper.glUniformMatrix4fv(uSTMatrixH, 1, false, graphicsState.getTexMaxtrix(), 0);
            // The samplers read texture units 0 and 1, so whatever is bound to unit 1 supplies the
            // alpha.
            GLES20Wrapper.glUniform1i(uTextureH, 0);
            GLES20Wrapper.glUniform1i(uTextureAlphaH, 1);
            // Converts the 0–255 draw alpha to 0–1, so 128 becomes about 0.502 and multiplies the
            // sampled alpha.
            GLES20Wrapper.glUniform1f(uAlphaH, info.alpha / 255.f);

            GLES20Wrapper.glEnableVertexAttribArray(aPositionH);
            GLES20Wrapper.glEnableVertexAttribArray(aTexCoorH);
        }
    }
}
