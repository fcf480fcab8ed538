/*
 * Abstract supplier of a vertex and fragment shader source pair as strings.
 */
package com.tencent.gamereva.xdancesdk.localdecode.shader;

public abstract class CgXdanceShaderSource {
    public abstract String getVertexShader();

    public abstract String getFragmentShader();
}
