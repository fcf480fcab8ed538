/*
 * A shared no-argument callback; invoking it has no effect.
 */
package com.tencent.xfcg.biz.ui

object StartGameDialogAction2: () -> Unit { override fun invoke() {} }
