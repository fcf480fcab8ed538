/*
 * Wraps a Dialog so that any Exception thrown by show or dismiss is caught and logged through
 * CGLog, and the caller continues instead of receiving it.
 */
package com.tencent.xfcg.biz.util.ui

import android.app.Dialog
import android.content.Context
import com.tencent.xfcg.core.util.CGLog

private const val TAG = "SafeDialog"

open class SafeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            CGLog.e(TAG, "SafeDialog.show", e)
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            CGLog.e(TAG, "SafeDialog.dismiss", e)
        }
    }
}
