/*
 * A shared no-argument callback; invoking it has no effect.
 */
package com.tencent.xfcg.biz.ui

object StartGameDialogAction1: () -> Unit { override fun invoke() {} }
