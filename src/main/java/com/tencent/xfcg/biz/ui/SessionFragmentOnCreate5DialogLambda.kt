/*
 * Handles a HonorOfKingsDialog button by closing the dialog, then asking the host through
 * XfCgHostBehaviorProxy to navigate from the fragment to the slice URL given at construction.
 */
package com.tencent.xfcg.biz.ui

import android.view.View
import com.tencent.xfcg.biz.util.ui.HonorOfKingsDialog
import com.tencent.xfcg.loader.api.XfCgHostBehavior
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import kotlin.jvm.functions.Function3

internal class SessionFragmentOnCreate5DialogLambda(
    private val fragment: SessionFragment,
    private val sliceUrl: String
) : Function3<HonorOfKingsDialog, View, Any?, Unit> {

    /**
     * The clicked view and the third argument are not used.
     */
    override fun invoke(dlg: HonorOfKingsDialog, view: View, t: Any?) {
        dlg.dismiss()
        XfCgHostBehaviorProxy.get().navigate(XfCgHostBehavior.Navigator(fragment, sliceUrl))
    }

}
