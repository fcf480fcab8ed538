/*
 * Describes one toast as its message plus a Toast duration, which is short by default.
 */
package com.tencent.pioneer.lite.play

import android.widget.Toast

data class ToastEvent(
    val message: String,
    val duration: Int = Toast.LENGTH_SHORT
)
