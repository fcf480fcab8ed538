/*
 * Forwards assist panel events from AssistBaseFragment to the owning SessionFragment. Hiding the
 * area, copied text and downloaded images go to the fragment's shared view model, while tab and
 * pin events become tracking reports. A tab-show report is sent only when the view model holds
 * prepare parameters. A downloaded image is also confirmed to the user with a one-button dialog.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.ui.assist.AssistBaseFragment
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.ui.CGCommonDialog
import java.io.File

internal class SessionFragmentOnCreate34AssistListener(
    private val fragment: SessionFragment
) : AssistBaseFragment.OnListener {

    override fun onHideAssistantAreaClick() {
        fragment.sharedViewModel.openAssistHelp(false)
    }

    override fun onAssistantTabShow(action: String?, extra: String?, extra2: String?) {
        val param = fragment.sharedViewModel.prepareParam
        // Without prepare params there is no game id to report, so the show event is dropped
        // without any report.
        if (param != null) {
            // 云游戏上报：助手面板
            val gmGameId = param.gameMatrixId
            // The numeric game id is sent as a string; extra2 falls back to an empty string when
            // null, while action and extra are passed as received.
            val gameId = param.gameId.toString()
            TrackBuilder("game_screen_show", "1")
                .eventArg("action", action)
                .eventArg("extra_info", extra)
                .eventArg("game_id", gameId)
                .eventArg("extra2_info", extra2 ?: "")
                .eventArg("gm_game_id", gmGameId)
                .track()
        }
    }

    override fun onAssistantTabClick(action: String?, extra: String?, extra2: String?) {
        // Only extra is reported, under code 37; action and extra2 are not used.
        fragment.trackGameFloat("37", extra)
    }

    override fun onAssistantPinClick(pined: Boolean) {
        // The pin state maps to "1" when pinned and "0" when unpinned, so unpinning reports ("33",
        // "0", "").
        fragment.trackGameFloat(
            "33",
            if (pined) "1" else "0",
            ""
        )
    }

    override fun onCopiedTextGot(copiedText: String?) {
        fragment.sharedViewModel.sendCopyText(copiedText)
    }

    override fun onImageDownloaded(imageFile: File?) {
        // The file, even if null, is handed to the view model first, and the dialog below is shown
        // in every case.
        fragment.sharedViewModel.onImageFileSendToCloud(imageFile)
        CGCommonDialog.Builder(fragment.context)
            .setContent("捏脸数据已保存至云端相册, 采用相册图片捏脸即可使用")
            .setMainButton("我知道了") { dialog, _ -> dialog.dismiss() }
            .build()
            .show()
    }

}
