/*
 * Full-screen transparent dialog that shows a game's icon and the current time, and offers
 * confirm, cancel and close buttons. onCreate sets up the window before inflating the layout. It
 * then binds the buttons, the clock and the icon through a lazily created GameLibraryViewHolder.
 * Confirm calls GameActions.addGame and runs the caller's finishFunc in its callback. Cancel
 * dismisses the dialog and then runs finishFunc, while close only dismisses. Showing the dialog
 * and two of the three clicks each report an EventTracker event tagged with the game id.
 */
package com.tencent.mirora.zennorio.start

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.core.cloud.data.model.CloudGameInfo
import app.core.cloud.game.GameActions
import app.core.ui.report.event.EventTracker
import app.core.ui.widget.holder.GameLibraryViewHolder
import app.core.ui.widget.window.FullScreenHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import java.text.SimpleDateFormat
import java.util.Date

class StartFinishGameDialog(
    private var mActivity: Activity, private var gameInfo: CloudGameInfo?,
    val finishFunc: () -> Unit
): Dialog(mActivity, R.style.TransparentWindow) {


    /** UI属性助手 */
    private var viewHelper: GameLibraryViewHolder? = null

    /**
     * 初始化窗口的一些属性
     */
    fun initWindow() {
        val window = window
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE)
            FullScreenHelper.setFullScreen(window)
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Reassigning attributes pushes the changed width and height to the window manager,
            // because changing the object alone does not apply them.
            window.attributes = window.attributes
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, because requestFeature throws once content has been
        // added.
        initWindow()
        setContentView(R.layout.service_dialog_finish_game_v2)
        // Falls back to 0 so tracking still gets an id when gameInfo is null.
        val gameId = gameInfo?.iGameID ?: 0L
        getViewHelper()?.let {
            it.setOnClickListener<GameLibraryViewHolder>(R.id.sure_button) {
                val track = EventTracker("game_began_add", "1")
                track.addParam("game_id", gameId.toString())
                track.report()
                // With a null gameInfo the confirm button only reports the event: nothing is added
                // and finishFunc is not called.
                gameInfo?.let { gameInfo->
                    GameActions.addGame(mActivity, gameInfo.iGameID, gameInfo.szGameName, gameInfo.szGameIcon, "3"){
                        finishFunc()
                    }
                }
            }
            // Dismisses before finishFunc, so the dialog is already closed when the caller's logic
            // runs.
            it.setOnClickListener<GameLibraryViewHolder>(R.id.cancel_button) {
                dismiss()
                finishFunc()
            }
            // Unlike cancel, this path never calls finishFunc.
            it.setOnClickListener<GameLibraryViewHolder>(R.id.close_dlg){
                val track = EventTracker("game_began_exit", "1")
                track.addParam("game_id", gameId.toString())
                track.report()
                dismiss()
            }
            // Uses the device's local time in 24-hour form, e.g. 14:05.
            it.setText(R.id.current_time, SimpleDateFormat("HH:mm").format(Date()))
            // The last argument is 8dp converted to pixels for this device's density.
            it.setImageUrl(mActivity, R.id.game_icon, gameInfo?.szGameIcon, DisplayUtil.dip2px(mActivity, 8f))

            val track = EventTracker("game_finish_show", "2")
            track.addParam("game_id",gameId.toString())
            track.report()

        }
    }

    /**
     * 获取UI属性管理者，如果没有就创建一个
     */
    fun getViewHelper(): GameLibraryViewHolder? {
        // The holder is built once over R.id.content from the inflated layout and then reused, so
        // the first call should come after setContentView.
        if (viewHelper == null) {
            viewHelper = GameLibraryViewHolder.create(findViewById<View>(R.id.content))
        }
        return viewHelper
    }
}
