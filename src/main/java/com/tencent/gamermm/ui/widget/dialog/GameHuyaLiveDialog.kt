/*
 * Shows a full-screen dialog that plays a live stream and shows the streamer's room details. A
 * Builder collects the line data and the stream URL and passes them to a private constructor.
 * onCreate then inflates the layout, sets up the player, fills the views and opens the URL. From
 * then on, player callbacks drive the UI: once the stream is prepared, playback starts and the
 * enter-room button appears; on an error, a tip is shown and playback stops. Dismissing the dialog
 * stops and releases the player.
 */
package com.tencent.gamermm.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.FrameLayout
import app.image.ImageLoader2
import app.gamer.core.base.video.NetVideoInfo
import app.gamer.core.base.video.VideoPlayer
import app.gamer.core.base.video.VideoPlayerListener
import app.core.AppNavigation
import app.text.span.GamerViewHolder
import app.ui.system.WindowUtils
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean

class GameHuyaLiveDialog : Dialog {

    /**
     * initPlayer replaces this with a context-bound player, so the instance used after onCreate is
     * the one that plays and is later released.
     */
    var player =
        VideoPlayer()
        private set
    private var url: String? = null
    private var lineBean: HuyaLiveInfoBaseBean.HuyaLiveLineBean? = null
    /**
     * Created on the first read by wrapping the window's content view, then cached; every view
     * lookup in this class goes through it.
     */
    var viewHolder: GamerViewHolder? = null
        get() {
            if (field == null) {
                field = GamerViewHolder.create(
                    findViewById(android.R.id.content)
                )
            }
            return field
        }
        private set


    constructor(context: Context) : super(context, R.style.GamerFullScreenDialog)
    /**
     * This is the only way lineBean and url get set; a dialog made with the public constructor has
     * neither, so onCreate stops before opening a stream.
     */
    private constructor(builder: Builder) : this(context = builder.context) {
        this.lineBean = builder.lineBean
        this.url = builder.url
    }

    private fun initPlayer() {
        player =
            VideoPlayer(
                context
            )
        player.init()
        player.setLooping(false)
        player.setPlayerListener(object :
            VideoPlayerListener() {
            override fun onCompletion() {
                super.onCompletion()
                GULog.i("HuyaLiveHomeFragment", "onCompletion")
            }

            // Shows the tip layout and error text and stops the player, but leaves the dialog
            // open.
            override fun onError() {
                super.onError()
                viewHolder?.setVisible(R.id.tip_layout, true)
                viewHolder?.setText(R.id.live_tip_tv, "播放失败,请切换线路重试")
                player.stop()
                GULog.i("HuyaLiveHomeFragment", "onError")
            }

            override fun onNetVideoInfo(videoInfo: NetVideoInfo) {
                super.onNetVideoInfo(videoInfo)
                GULog.i(
                    "HuyaLiveHomeFragment",
                    "onNetVideoInfo =width=${videoInfo.tvkNetVideoInfo()?.width} height=${videoInfo.tvkNetVideoInfo()?.height}"
                )
            }

            override fun onVideoPrepared() {
                super.onVideoPrepared()
                player.start()
                viewHolder?.setVisible(R.id.enter_room, true)
                GULog.i("HuyaLiveHomeFragment", "onVideoPrepared")
            }
        })
        // initPlayer is called right after setContentView, so the video container from the dialog
        // layout exists when it is looked up here.
        player.setVideoContainer(viewHolder?.getView<FrameLayout>(R.id.video_container))
    }

    /**
     * Playback is stopped and the player released whenever the dialog goes away, including through
     * the close button.
     */
    override fun dismiss() {
        super.dismiss()
        player.stop()
        player.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_huyalive_home_pop)
        initPlayer()

        // Without a holder or line data the views stay unfilled and no stream is opened.
        val holder = viewHolder ?: return
        val detailBean = lineBean ?: return
        holder.setText(R.id.live_name_tv, detailBean.roomName)
            .setText(R.id.user_name_tv, detailBean.profileNick)
            .loadImageWithPlaceholder(context, R.id.user_icon_iv, detailBean.profileAvatar, 0)
            .setText(R.id.game_hot_count_tv, StringUtil.formatNumber(detailBean.totalCount).toString())
            .setGone(R.id.game_pv, detailBean.totalCount > 0)
        // The URL is opened only after the room details are bound; onVideoPrepared then starts
        // playback.
        player.openUrl(url)
        holder.setOnClickListener(R.id.enter_room) {
            Router.build(AppNavigation.getUrlApi().buildUserPageUrl(detailBean.profileUid))
                .go(context)
        }

        holder.setOnClickListener(R.id.close_dialog) {
            dismiss()
        }

        ImageLoader2.getInstance().loadResourceImage(
            context, R.raw.app_attention_live_anim_white, holder
                .getView(R.id.enter_room_iv)
        )
        // Leaves a 20dp margin: on a 1080px-wide screen at density 3, the content is 1080 - 60 =
        // 1020px wide.
        holder.contentView().layoutParams.width =
            DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 20f)
    }


    /**
     * The not-focusable flag is set before the window is shown and cleared only after the
     * navigation bar is hidden, so this order around super.show() must be kept.
     */
    override fun show() {
        val window: Window? = window
        WindowUtils.setNotFocusable(window)
        super.show()
        WindowUtils.hideNavigationBar(window)
        WindowUtils.clearNotFocusable(window)
    }

    /**
     * Setters return the builder for chaining; any field that is not set stays null.
     */
    class Builder(val context: Context) {
        var lineBean: HuyaLiveInfoBaseBean.HuyaLiveLineBean? = null
            private set
        var url: String? = null
            private set
        fun setLineBean(lineBean: HuyaLiveInfoBaseBean.HuyaLiveLineBean): Builder {
            this.lineBean = lineBean
            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun build(): GameHuyaLiveDialog {
            return GameHuyaLiveDialog(this)
        }
    }
}
