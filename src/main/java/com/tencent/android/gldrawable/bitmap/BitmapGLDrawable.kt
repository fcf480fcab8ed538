/*
 * Shows one Bitmap as a GL-drawn drawable. It can be built two ways. One path takes Options,
 * usually made by the Builder, wraps them in a fresh BitmapState and calls onInit. The other takes
 * an existing BitmapState and calls onReuse on it. The options key is built from the bitmap's
 * hashCode, so two Options holding the same bitmap produce the same key.
 */
package com.tencent.android.gldrawable.bitmap

import android.graphics.Bitmap
import android.os.Bundle
import com.tencent.android.gldrawable.common.AbsDrawableOptions
import com.tencent.android.gldrawable.common.BaseGLDrawable
import com.tencent.android.gldrawable.utils.GLDrawableNotProguard

class BitmapGLDrawable : BaseGLDrawable {
    /**
     * The reuse path: the state already exists, so onReuse is called instead of onInit.
     */
    constructor(state: BitmapState) : super(state) {
        state.onReuse(this)
    }

    @GLDrawableNotProguard
    constructor(options: Options) : super(BitmapState(options)) {
        state().onInit(this)
    }

    /**
     * The cast always holds, because both constructors hand the base class a BitmapState.
     */
    override fun state(): BitmapState {
        return glState as BitmapState
    }

    class Options : AbsDrawableOptions() {
        lateinit var bitmap: Bitmap
        override fun getTargetClass(): Class<out BaseGLDrawable> {
            return BitmapGLDrawable::class.java
        }

        override fun genKey(): String {
            // For example, a bitmap whose hashCode is 42 gives the key "bitmap-42".
            return "bitmap-" + bitmap.hashCode()
        }

        override fun copyBundle(data: Bundle) {
        }

        class Builder : AbsDrawableOptions.Builder {
            lateinit var bitmap: Bitmap

            fun setBitmap(bitmap: Bitmap): Builder {
                this.bitmap = bitmap
                return this
            }

            /**
             * If setBitmap was never called, reading the lateinit bitmap throws
             * UninitializedPropertyAccessException.
             */
            override fun build(): Options {
                val options = Options()
                options.bitmap = bitmap
                return options
            }
        }
    }
}
