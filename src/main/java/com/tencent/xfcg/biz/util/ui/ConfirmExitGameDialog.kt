/*
 * A full-screen exit dialog that shows the game icon and the current time, and reports a show
 * event when it is created. The shortcut and exit buttons only notify the listener, and only the
 * close icon dismisses the dialog itself. fullscreen runs before setContentView because
 * Window.requestFeature must be called before content is set.
 */
package com.tencent.xfcg.biz.util.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.NavigationBarUtil
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.loader.api.XfCgPlayType

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ConfirmExitGameDialog constructor(context: Context, private val gameId: Long, private val gameName: String, private val gameIcon: String)
    : SafeDialog(context, R.style.Dialog_Fullscreen3) {

    /**
     * While null, the shortcut button still sends its tracking events but the exit button does
     * nothing; neither button dismisses the dialog, so the listener has to.
     */
    var listener: OnClickListener? = null

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullscreen()
        setContentView(R.layout.dialog_confirm_exit_game)
        findViewById<Button>(R.id.add_shortcut).setOnClickListener {
            // The play type passed is always 0 from this dialog.
            listener?.onShortCutClick(this, gameId, gameName, gameIcon, 0)
            TrackBuilder("game_began_add", "1")
                    .eventArg("game_id", gameId.toString())
                    .track()
            TrackBuilder("game_desktop_settings", "1")
                    .eventArg("page_source", "3")
                    .eventArg("game_id", gameId.toString())
                    .eventArg("extra_info", gameName)
                    .track()
        }
        findViewById<TextView>(R.id.exit_game).setOnClickListener {
            listener?.onExitClick(this)
        }
        findViewById<ImageView>(R.id.close_dlg).setOnClickListener {
            TrackBuilder("game_began_exit","1")
                    .eventArg("game_id", gameId.toString())
                    .track()
            dismiss()
        }
        UIHelper.setImageUrl(context, findViewById<ImageView>(R.id.game_icon), gameIcon)
        findViewById<TextView>(R.id.current_time).let {
            // Uses the device locale and is formatted once at creation, so the time does not
            // advance while the dialog stays open.
            val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
            val date = Date()
            it.text = formatter.format(date)
        }
        TrackBuilder("game_finish_show","2")
                .eventArg("game_id", gameId.toString())
                .track()
    }

    interface OnClickListener {
        fun onShortCutClick(dialog: DialogInterface, gameId: Long, gameName: String, gameIcon: String, @XfCgPlayType playType: Int)
        fun onExitClick(dialog: DialogInterface)
    }

    private fun fullscreen() { // 全屏显示
        // Without a window, every full-screen step is skipped.
        if (window == null) return
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // 隐藏虚拟导航栏
        NavigationBarUtil.hideNavigationBar(window!!)
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        // Writing the attributes back applies the changed width and height; changing the returned
        // object alone does not reach the window.
        window?.attributes = window?.attributes
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }


}
