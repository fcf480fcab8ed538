/*
 * Private String helper that applies the same external-OES rewrite: the extension line goes first
 * and sTexture becomes samplerExternalOES.
 */
@file:JvmName("VideoRenderKt")

package com.tencent.android.gldrawable.effect

private fun String.toVideoFragmentShader(): String {
    return StringBuilder().append("#extension GL_OES_EGL_image_external : require")
        .appendln()
        .append(this.replace("uniform sampler2D sTexture", "uniform samplerExternalOES sTexture"))
        .toString()
}
