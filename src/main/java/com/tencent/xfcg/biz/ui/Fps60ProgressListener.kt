/*
 * Shows a 60fps comparison panel as the progress bar's indicator once the seek bar reports its
 * end. Both buttons store the current time under the user's comparison key. "Go on" hides the
 * panel and resumes the step controller directly. The VIP button first installs a one-shot
 * vipObserverChange callback on the fragment, then opens the VIP page, and the result reported
 * back decides the next step.
 */
package com.tencent.xfcg.biz.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.usecase.StepController
import com.tencent.xfcg.biz.util.Constants
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.biz.util.ui.CGSeekBar

class Fps60ProgressListener(
    private val fragment: LoadingFragment,
    private val compareImgUrl: String,
    private val stepController: StepController
): CGSeekBar.OnProgressListener {
    /**
     * The thumb is shown even without a context, but the panel is inflated and attached only when
     * a context is available.
     */
    override fun onEnd(progress: Int) {
        fragment.progressBar.showThumb(true)
        fragment.context?.run {
            val view = LayoutInflater.from(this).inflate(R.layout.layout_cloud_game_60fps_compare, fragment.progressBar, false)
            view.findViewById<Button>(R.id.order_vip).setOnClickListener {
                onOrderVipClick(fragment, this@Fps60ProgressListener, stepController, it)
            }
            view.findViewById<Button>(R.id.go_on).setOnClickListener {
                onGoOnClick(fragment, stepController, it)
            }
            fragment.VH().setImageUrl(fragment, view.findViewById(R.id.fps60_compare), compareImgUrl)
            fragment.progressBar.showIndicator(view)
        }
    }

    private fun onOrderVipClick(
        fragment: LoadingFragment,
        listener: Fps60ProgressListener,
        stepController: StepController,
        view: View
    ) {
        // Stored per user, so each user's comparison timestamp is kept separately.
        Storage.persistencePut(
            XfCgAuthInfo.getUserId(),
            Constants.KEY_60FPS_SHOW_COMPARE_TIMESTAMP,
            System.currentTimeMillis()
        )

        // Installed before openVipPage so it is in place when the page reports back; any action
        // clears it, but only "60VipFps" hides the panel and advances the steps.
        fragment.vipObserverChange = { action, showDialog ->
            if(action == "60VipFps") {
                fragment.progressBar.hideIndicator()
                fragment.progressBar.showThumb(false)
                // If showDialog is true the current step is repeated; otherwise the steps
                // continue.
                if(showDialog) stepController.repeat() else {
                    stepController.goOn()
                }
            }
            fragment.vipObserverChange = null
        }
        fragment.openVipPage(25, "60VipFps")
    }

    private fun onGoOnClick(fragment: LoadingFragment,stepController: StepController, view: View) {
        Storage.persistencePut(
            XfCgAuthInfo.getUserId(),
            Constants.KEY_60FPS_SHOW_COMPARE_TIMESTAMP,
            System.currentTimeMillis()
        )
        fragment.progressBar.hideIndicator()
        fragment.progressBar.showThumb(false)
        stepController.goOn()
    }
}
