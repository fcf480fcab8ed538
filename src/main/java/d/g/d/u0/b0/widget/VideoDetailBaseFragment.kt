/*
 * Holds the shared state of a video detail page and the play-button, cloud-launch and
 * position-polling logic built on it. setupContentView fills baseBean, game, article and the
 * positions from the fragment arguments, so it must run before baseBean is read. bindPlayButton
 * and startZennoRio both branch on the game's zennoRioInfo. startTimer and stopTimer share one
 * subscription that feeds the player position into the subclass's onPositionUpdate.
 */
package d.g.d.u0.b0.widget

import androidx.lifecycle.ViewModelProvider
import com.tencent.mirora.R
import com.tencent.mirora.home.video.detail.VideoDetailViewModel
import com.tencent.mirora.model.bean.VideoArticleBean
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import com.tencent.mirora.model.bean.VideoGameBean
import com.tencent.gamermm.interfaze.GamerProvider
import video.player.VideoPlayer
import app.zennorio.session.ZennoRioRouter
import app.core.ChannelFilter
import ui.page.base.BasePageFragment2
import gamer.common.util.LoggingSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

abstract class VideoDetailBaseFragment : BasePageFragment2() {

    /**
     * Holds the running position poll; null when no poll is running.
     */
    private var subscription: Subscription? = null

    /**
     * Reading this before setupContentView has stored a bean throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseBean: VideoBaseArticleBean
    var game: VideoGameBean? = null
        private set
    var article: VideoArticleBean? = null
        private set
    var position = 0
        private set
    var lastPlayPosition = 0
    private var gameId = 0
    var isAutoPlayed = false
    lateinit var viewModel: VideoDetailViewModel

    var presenter = VideoPlayer()

    override fun connectMVP() {
        // The provider is scoped to this fragment, so the view model lives as long as the
        // fragment.
        viewModel = ViewModelProvider(this).get(VideoDetailViewModel::class.java)
    }

    open fun bindPlayButton(bean: VideoGameBean?) {
        if (bean == null) {
            return
        }
        // A null label hides the button. For example, with the channel and download allowed, a
        // subscribed game and iEnableStatus 1, the label is "抢先玩" and the style is 3.
        val label = when {
            ChannelFilter.isChannelAllowed() && bean.isDownloadAllowed -> {
                if (bean.iSubscribed == 1) {
                    bean.zennoRioInfo?.let {
                        if (it.iEnableStatus == 1) "抢先玩" else "已预约"
                    } ?: "已预约"
                } else {
                    "预约"
                }
            }
            else -> {
                // When the download branch does not apply, the button appears only if the game has
                // cloud info.
                bean.zennoRioInfo?.let {
                    "秒玩"
                }
            }
        }
        VH().setGone(R.id.videotab_play_btn, label != null)
        VH().setText(R.id.videotab_play_btn, label ?: "");
        VH().setButtonStyle(
            R.id.videotab_play_btn,
            if (label == "已预约") 4 else 3
        )
    }

    /**
     * Keeps i - 1 characters and adds three dots, so "abcdef" with i = 4 gives "abc...". When str
     * is longer than i, i must be at least 1.
     */
    fun ellipsize(str: String, i: Int): String {
        return when {
            str.length <= i -> {
                str
            }
            else -> {
                "${str.subSequence(0, i - 1)}..."
            }
        }
    }

    fun startZennoRio(game: VideoGameBean?, ) {
        if (game == null) {
            return
        }
        val zennoRioInfo = game.zennoRioInfo
        if (zennoRioInfo != null) {
            // Status 2 only shows a toast; any other status opens the cloud game with its cloud
            // type.
            if (zennoRioInfo.iEnableStatus == 2) {
                GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试")
            } else {
                ZennoRioRouter.openFromFragment(
                    this,
                    game.gameId,
                    game.gameType,
                    zennoRioInfo.iCloudType,
                    0,
                    "34",
                )
            }
        } else {
            GamerProvider.provideLib().showToastMessage("无效的云游戏配置")
        }
    }

    /**
     * Missing arguments or a missing "videoBean" key leave every field at its default and
     * baseBean unset. Absent int keys read as 0.
     */
    override fun setupContentView() {
        val bundle = arguments ?: return
        if (!bundle.containsKey("videoBean")) {
            return
        }

        // A "videoBean" key holding null or another type makes this cast throw.
        baseBean = bundle.getSerializable("videoBean") as VideoBaseArticleBean
        game = baseBean.game
        position = bundle.getInt("position")
        lastPlayPosition = bundle.getInt("lastPlayPosition")
        gameId = bundle.getInt("iGameId")
        article = baseBean.baseArticle
    }

    abstract fun onPositionUpdate(position : Long)

    // Polls the player position once per second and reports it on the main thread.
    fun startTimer() {
        // Cancels any earlier poll first, so repeated calls never leave two timers running.
        subscription?.unsubscribe()
        subscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .map { currentPositionOf(tick = it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : LoggingSubscriber<Long>() {
                override fun onNext(t: Long?) {
                    // A null position is reported as 0.
                    onPositionUpdate(t ?: 0)
                }
            })
    }

    /**
     * The tick count is ignored; each tick reads the player's current position.
     */
    private fun currentPositionOf(tick: Long): Long {
        return presenter.getCurrentPosition()
    }

    fun stopTimer() {
        subscription?.unsubscribe()
        subscription = null
    }
}
