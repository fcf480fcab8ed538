/*
 * Zero-argument action whose invoke does nothing, usable wherever a () -> Unit is needed.
 */
package com.tencent.xfcg.biz.ui

internal object NoOpAction: Function0<Unit> {
    override fun invoke() {
    }
}
