/*
 * Samples an external OES texture by putting the extension directive first, as GLSL ES requires,
 * and swapping the sTexture declaration to samplerExternalOES.
 */
package com.tencent.android.gldrawable.effect

import com.tencent.android.gldrawable.bitmap.BitmapRender

class VideoRender : BitmapRender(), IVideoRender {

    override fun getFragmentShader(): String {
        var shader = super.getFragmentShader()

        return StringBuilder().append("#extension GL_OES_EGL_image_external : require")
            .appendln()
            .append(shader.replace("uniform sampler2D sTexture", "uniform samplerExternalOES sTexture"))
            .toString()
    }
}
