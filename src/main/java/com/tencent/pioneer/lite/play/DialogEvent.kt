/*
 * Bundles a LiteCommonDialog's title, content, two button labels with their listeners and finish
 * flags, and cancel options into one immutable value.
 */
package com.tencent.pioneer.lite.play

import com.tencent.pioneer.lite.ui.dialog.LiteCommonDialog

/**
 * Every field has a default, and both cancel flags start as true.
 */
data class DialogEvent(
    val title: String? = null,
    val content: String? = null,
    val mainButtonLabel: String? = null,
    val mainButtonClickListener: LiteCommonDialog.OnButtonClickListener? = null,
    val mainButtonFinish: Boolean = false,
    val subButtonLabel: String? = null,
    val subButtonClickListener: LiteCommonDialog.OnButtonClickListener? = null,
    val subButtonFinish: Boolean = false,
    val isEnableCancelable: Boolean = true,
    val isEnableCanceledOnTouchOutside: Boolean = true
)
