/*
 * Shows a bottom sheet with a video's article title, summary, play count, date and heat, plus its
 * linked game and a play button. onViewCreated reads the bean that newInstance stored under
 * "videoBean" and binds the views through one view holder. bindGameState chooses the button label
 * and style from the game's channel, subscription and cloud state. Button clicks are passed to
 * whichever listener setListener last stored.
 */
package d.g.d.u0.b0.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import com.tencent.mirora.model.bean.VideoGameBean
import app.videomanager.listener.VideoActionListener
import app.core.ChannelFilter
import app.text.span.GamerViewHolder
import ui.page.base.SheetDialogFragment

class VideoNewsFragment : SheetDialogFragment() {

    /**
     * Stays null until onViewCreated binds a bean, and bindGameState does nothing while it is
     * null.
     */
    private var viewHolder: GamerViewHolder? = null

    private var listener: VideoActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_game_video_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // Without the bean argument the sheet closes itself instead of showing empty views.
        if (bundle == null || !bundle.containsKey("videoBean")) {
            dismiss()
            return
        }

        // A value of another type ends setup here, before any view is bound.
        val bean : VideoBaseArticleBean = arguments?.get("videoBean") as? VideoBaseArticleBean
            ?: return

        viewHolder = GamerViewHolder.create(view)
        val article = bean.baseArticle
        if (article != null) {
            bean.game?.let {
                val hot = it.iLiveGameHotCnt
                val num = when  {
                    // Heat above 9999 goes through StringUtil.formatNumber; smaller values print
                    // as plain digits, so 500 becomes "500热度".
                    hot > 9999  -> {
                        StringUtil.formatNumber(hot)
                    }
                    else -> {
                        "$hot"
                    }
                }
                viewHolder?.setText(R.id.comment_time, "${num}热度")
            }
            // The "yyyy-M-d" pattern writes month and day without leading zeros.
            val sdf = TimeUtil.formatDateString(article.updateTime, "yyyy-M-d")
            // A missing count object reads as 0 plays.
            val playTimes = "${bean.cnt?.readCnt ?: 0}次播放 ${sdf}"
            viewHolder?.setText(R.id.comment_title, article.simpleArticleTitle)
                ?.setText(R.id.comment_content, article.simpleArtilceSummary)
                ?.setText(R.id.videotab_news_time, playTimes)
        }

        bean.game?.let {
            viewHolder?.setText(R.id.video_game_name, it.szGameName)
                ?.loadImageFromView(R.id.video_game_icon, it.szGameIcon, 2)

            // Runs after viewHolder is created, so the guard in bindGameState lets the binding
            // through.
            bindGameState(bean = it)
        }

        // Without a linked game bindGameState is not called, so the button is hidden here;
        // otherwise bindGameState decides whether the button is shown.
        if (bean.game == null) viewHolder?.setGone(R.id.videotab_play_btn, false)
        viewHolder?.setOnClickListener(R.id.videotab_play_btn) {
            onPlayButtonClicked(view = it)
        }
    }

    private fun onPlayButtonClicked(view: View) {
        // Clicks made before setListener, or after it is given null, do nothing.
        listener?.onAction()
    }

    fun bindGameState(bean: VideoGameBean?) {
        if (viewHolder == null || bean == null) {
            return
        }
        // The label follows the same rules as the detail page's play button. Without download
        // permission and without cloud info the label is null and the button is hidden.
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
                bean.zennoRioInfo?.let {
                    "秒玩"
                }
            }
        }
        viewHolder?.setGone(R.id.videotab_play_btn, label != null)
        viewHolder?.setText(R.id.videotab_play_btn, label ?: "");
        viewHolder?.setButtonStyle(
            R.id.videotab_play_btn,
            if (label == "已预约") 4 else 3
        )
    }

    fun setListener(listener: VideoActionListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * Stores only the "videoBean" key, which is exactly what onViewCreated requires.
         */
        fun newInstance(bean: VideoBaseArticleBean): VideoNewsFragment {
            val f = VideoNewsFragment()
            val arg = Bundle()
            arg.putSerializable("videoBean", bean)
            f.arguments = arg
            return f
        }
    }
}
