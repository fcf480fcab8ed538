/*
 * Reports the start and end of a live-room preview to HuyaStatisticLive. The previewing flag drops
 * repeated begin or end calls, so a begin is followed by at most one end. Nothing is reported
 * until roomId is set.
 */
package app.home.card

import androidx.lifecycle.MutableLiveData
import com.dallevex.huyasdk.api.HuyaStatisticLive
import d.g.d.u0.b0.page.BaseViewModel2

class LivePreviewReporter : BaseViewModel2() {

    val previewState = MutableLiveData<Int>()

    var roomId: String? = null

    private var previewing = false

    fun updatePreview(preview: Boolean) {
        // With no roomId, the call is ignored and previewing does not change.
        val roomId = roomId ?: return

        if (preview) {
            if (previewing) {
                return
            }
            previewing = true
            // A roomId that is not a number is reported as room 0.
            HuyaStatisticLive.reportLivePreviewBegin(roomId.toLongOrNull() ?: 0, 0)
        } else {
            if (!previewing) {
                return
            }
            HuyaStatisticLive.reportLivePreviewEnd(roomId.toLongOrNull() ?: 0)
            previewing = false
        }
    }

    companion object {
        private const val PREVIEW_REPORT_TYPE = 101

        fun getReportType(): Int{
            return PREVIEW_REPORT_TYPE
        }
    }

}
