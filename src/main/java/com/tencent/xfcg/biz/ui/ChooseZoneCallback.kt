/*
 * Stores the zone id the player picked into the prepare params and lets the step controller
 * continue; the tracking flag is ignored.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.usecase.StepController
import com.tencent.xfcg.biz.util.model.CGPrepareParams

class ChooseZoneCallback(
        private val prepareParams: CGPrepareParams,
        private val controller: StepController
) : (String, Boolean) -> Unit {
    override fun invoke(zoneId: String, firstTracking: Boolean) {
        prepareParams.x86GameZoneId = zoneId
        controller.goOn()
    }

}
