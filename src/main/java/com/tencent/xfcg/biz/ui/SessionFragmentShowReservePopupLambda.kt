/*
 * Handles the reserve popup action: closes the popup, reports a page click, then has the fragment
 * release its device.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.util.point.AppointCloudPointManager
import com.tencent.xfcg.biz.util.ui.CGBubbleContainerLayout
import kotlin.jvm.functions.Function0

internal class SessionFragmentShowReservePopupLambda(
    private val container: CGBubbleContainerLayout,
    private val fragment: SessionFragment
) : Function0<Unit> {

    override fun invoke() {
        container.dismissPopup()
        // Reports click type 5; with no prepare params the game id falls back to 0L.
        AppointCloudPointManager.trackPageClick(
            5,
            fragment.sharedViewModel.prepareParam?.gameId ?: 0L
        )
        // Release runs last, after the popup is dismissed and the click is tracked.
        fragment.onReleaseDevice()
    }
}
