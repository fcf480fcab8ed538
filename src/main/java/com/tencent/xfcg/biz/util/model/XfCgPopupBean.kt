/*
 * Groups popup configs by scene sub-type. enterPopup, playingPopup and exitPopup each cache
 * getBestMatchPopup for scene 2, 3 or 4.
 */
package com.tencent.xfcg.biz.util.model

data class XfCgPopupBean(val multiCollList: List<PopupItem>?) {
    private var enterPopup: PopupConfig? = null
    private var playingPopup: PopupConfig? = null
    private var exitPopup: PopupConfig? = null
    var enterPopupShown = false
    var gameId:Long = 0
    private fun getBestMatchPopup(scene: Int): PopupConfig? {
        if(multiCollList == null)
            return null
        // Takes the last item whose subType matches, then the last config in it. Example: items
        // (2,[A]) and (2,[B,C]) give C for scene 2. A null result is not cached.
        return multiCollList.lastOrNull() { it.subType == scene }?.collList?.lastOrNull()
    }

    fun enterPopup(): PopupConfig? {
        if (enterPopup == null) {
            enterPopup = getBestMatchPopup(POPUP_SCENE_ENTER)
        }
        return enterPopup
    }

    fun playingPopup(): PopupConfig? {
        if (playingPopup == null) {
            playingPopup = getBestMatchPopup(POPUP_SCENE_PLAYING)
        }
        return playingPopup
    }

    fun exitPopup(): PopupConfig? {
        if (exitPopup == null) {
            exitPopup = getBestMatchPopup(POPUP_SCENE_EXIT)
        }
        return exitPopup
    }

    data class PopupItem(val subType: Int, val collList: List<PopupConfig>)
}

//弹窗场景类型
//入口
const val POPUP_SCENE_ENTER = 2
//游戏中
const val POPUP_SCENE_PLAYING = 3
//退出
const val POPUP_SCENE_EXIT = 4
