/*
 * Extends BitmapRender by looking up the 'uStep' uniform location once the superclass program is
 * initialized, and carries two step values.
 */
package com.tencent.android.gldrawable.effect

import com.tencent.android.gldrawable.bitmap.BitmapRender
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper

open class AbsConvolutionRender : BitmapRender() {
    var stepX = 0f
    var stepY = 0f
    var uniformStepH: Int = 0

    override fun initProgram() {
        super.initProgram()
        uniformStepH = GLES20Wrapper.glGetUniformLocation(glProgram, "uStep")
    }

}
