/*
 * Closes the popup in the given bubble container when invoked, with no tracking or other side
 * effect.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.util.ui.CGBubbleContainerLayout
import kotlin.jvm.functions.Function0

internal class SessionFragmentShowReservePopupCloseLambda(
    private val container: CGBubbleContainerLayout
) : Function0<Unit> {

    override fun invoke() {
        container.dismissPopup()
    }
}
