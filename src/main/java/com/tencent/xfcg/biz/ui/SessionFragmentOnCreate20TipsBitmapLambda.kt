/*
 * Stores each bitmap it receives, null included, in the fragment's tips60FpsBitmap field,
 * replacing any earlier value.
 */
package com.tencent.xfcg.biz.ui

import android.graphics.Bitmap

internal class SessionFragmentOnCreate20TipsBitmapLambda(
    private val fragment: SessionFragment
) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        fragment.tips60FpsBitmap = bitmap
    }

}
