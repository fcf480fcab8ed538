/*
 * Applies the external-OES rewrite to the WaveRender shader; a shader without the exact sTexture
 * declaration is only prefixed.
 */
package com.tencent.android.gldrawable.effect

class VideoWaveRender : WaveRender(), IVideoRender {

    override fun getFragmentShader(): String {
        var shader = super.getFragmentShader()

        return StringBuilder().append("#extension GL_OES_EGL_image_external : require")
            .appendln()
            .append(shader.replace("uniform sampler2D sTexture", "uniform samplerExternalOES sTexture"))
            .toString()
    }
}
