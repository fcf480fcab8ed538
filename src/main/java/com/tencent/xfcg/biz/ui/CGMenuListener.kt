/*
 * Callbacks through which a menu reports bubble placement and visibility, menu removal, device
 * release, shortcut creation, sharing and entry into the preview window.
 */
package com.tencent.xfcg.biz.ui

import androidx.fragment.app.Fragment

interface CGMenuListener {

    fun onBubbleGravitySet(gravity: Int)

    fun onBubbleHideOnPlay(isHide: Boolean)

    fun onMenuRemoved(fragment: Fragment?)

    fun onReleaseDevice()

    fun onAddShortcut(gameId: Long, gameName: String?, gameIcon: String?)

    fun onShareGame()

    fun onEnterPreviewWindow()
}
