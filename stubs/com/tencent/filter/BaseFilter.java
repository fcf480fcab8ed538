// Stand-in for the filter kit's com.tencent.filter.BaseFilter: the fragment shaders of its filters.
// Only the plain copy shader (index 0: each pixel as it is) is here; other indexes give it too.
package com.tencent.filter;

public class BaseFilter {

    private static final String COPY_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    public static String getFragmentShader(int index) {
        return COPY_SHADER;
    }
}
