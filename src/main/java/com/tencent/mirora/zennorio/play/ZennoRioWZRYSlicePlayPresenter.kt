/*
 * Drives a cloud-game play session for a slice (hero id, skin id, display text and URL) and shows
 * a purchase prompt when the session ends. Both end callbacks first release the device through
 * GmCgStateManager. They then show the same lazily built dialog with new confirm and cancel
 * handlers. Confirm opens sliceUrl when it is present, cancel just leaves, and both finish with
 * exitPlay. The slice-over path also calls endSession before anything else, while the
 * offline-record path reports a tracking event on confirm.
 */
package com.tencent.mirora.zennorio.play

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R
import com.tencent.mirora.widget.HonorOfKingsDialog

import shared.core.app.cloudgame.presenter.BaseCloudGamePlayPresenter
import shared.core.app.CommonUtils
import shared.core.support.report.event.EventTracker
import shared.core.support.ui.res.ResourceHelper

class ZennoRioWZRYSlicePlayPresenter(
    gameId: Long,
    gameName: String?,
    gameIcon: String?,
    deviceId: String?,
    deviceSession: String?,
    sessionTimeLeft: Long,
    connectDelayTime: Long,
    pageSource: String?,
    private val sliceHeroId: String?,
    private val sliceSkinId: String?,
    private val sliceDisplay: String?,
    private val sliceUrl: String?,
    zennoRioPlayParameter: ZennoRioPlayParameter
) : BaseCloudGamePlayPresenter(
    gameId,
    gameName,
    gameIcon,
    deviceId,
    deviceSession,
    sessionTimeLeft,
    2,
    21,
    1,
    pageSource,
    "",
    "",
    "",
    "",
    "",
    "",
    zennoRioPlayParameter) {


    /**
     * Built on first access, so playView.host() must be available by then. Both end callbacks
     * reuse this single instance.
     */
    private val sliceDialog by lazy {
        createSliceForbiddenDialog()
    }

    /**
     *  创建切片点对话框
     */
    private fun createSliceForbiddenDialog(): HonorOfKingsDialog {
        val ownActivity = playView.host().ownActivity
        val spanString =
            SpannableStringBuilder("立即购买").append(sliceDisplay ?: "").apply {
                val skinNameCol = ResourceHelper.getColor(ownActivity, R.color.color_29CEA6)
                // The span runs from 4, the length of the leading four characters, to the current
                // length, so only sliceDisplay is colored. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so
                // the text appended next stays uncolored. For example, a 3-character sliceDisplay
                // colors indices 4 up to 7.
                setSpan(ForegroundColorSpan(skinNameCol), 4, length, 33)
            }.append("皮肤\n遨游峡谷，畅爽体验")

        return HonorOfKingsDialog(ownActivity, spanString)
    }


    override fun onPostShowOfflineRecord() {
        // The device is released up front, whichever button the user picks later.
        GmCgStateManager.get().onGmCgReleaseDevice()
        sliceDialog.apply {
            setOnConfirmClick { dialog, _, _ ->
                dialog.dismiss()
                if (sliceUrl != null) {
                    Router
                        .build(CommonUtils.urlHelper().buildUrl(sliceUrl, "", true))
                        .go(playView.host().ownActivity)
                }
                // Reports the hero and skin ids, or empty strings when they are null. Only this
                // confirm handler reports; the slice-over path does not.
                EventTracker("game_qiepian_end","1").apply {
                    addParam("extra_info", sliceHeroId ?: "")
                    addParam("extra2_info", sliceSkinId ?: "")
                    report()
                }
                exitPlay()
            }
            setOnCancelClick { dialog, _, _ ->
                dialog.dismiss()
                exitPlay()
            }
            show()
        }
    }

    override fun onSessionWZRYSliceOver() {
        GmCgStateManager.get().onGmCgReleaseDevice()
        sliceDialog.apply {
            setOnConfirmClick { dialog, _, _ ->
                dialog.dismiss()
                // Ends the session before any navigation, and the cancel handler ends it the same
                // way.
                endSession(true, "", "", "")
                if (sliceUrl != null) {
                    Router
                        .build(CommonUtils.urlHelper().buildUrl(sliceUrl, "", true))
                        .go(playView.host().ownActivity)
                }
                exitPlay()
            }
            setOnCancelClick { dialog, _, _ ->
                dialog.dismiss()
                endSession(true, "", "", "")
                exitPlay()
            }
            show()
        }
    }

    /**
     * All eight isSliceFlag overrides return false for this presenter.
     */
    override fun isSliceFlagOne(): Boolean {
        return false
    }

    override fun isSliceFlagTwo(): Boolean {
        return false
    }

    override fun isSliceFlagThree(): Boolean {
        return false
    }

    override fun isSliceFlagFour(): Boolean {
        return false
    }

    override fun isSliceFlagFive(): Boolean {
        return false
    }

    override fun isSliceFlagSix(): Boolean {
        return false
    }

    override fun isSliceFlagSeven(): Boolean {
        return false
    }

    override fun isSliceFlagEight(): Boolean {
        return false
    }
}
