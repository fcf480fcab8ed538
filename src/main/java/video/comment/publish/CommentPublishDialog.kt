/*
 * Bottom dialog for writing a comment or reply on a video. newInstance packs the commented bean
 * and the reply context into the arguments, onCreate reads them back, and onViewCreated wires the
 * send button to the view model's publishComment and observes its result. A null result posts a
 * CommentPublishEvent and closes the dialog, while any other result is shown as a toast and keeps
 * the dialog open.
 */
package video.comment.publish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.page.comment.CommentPublishEvent
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.R
import com.tencent.mirora.home.video.publish.VideoCommentPublishViewModel
import com.tencent.mirora.model.bean.VideoCommentBean
import com.tencent.mirora.model.bean.VideoCommentPublishBean

/**
 * 视频评论/回复的输入框。bean 是被评论的对象：首层评论时 idType/id 是文章，回复时还带着被回复评论的 commentID；
 * 发表成功后在 VideoManagerLiveData 上发出 CommentPublishEvent(fromPage, 文章 id, 评论 id)。
 */
class CommentPublishDialog : DialogFragment() {

    private lateinit var viewModel: VideoCommentPublishViewModel
    private var bean: VideoCommentBean? = null
    private var fromPage = 0
    private var level = 0L
    private var subTitleId = 0L

    companion object Factory {
        /**
         * @param fromPage 发起页，1 为回复列表
         * @param level 被回复者的 uid，0 表示直接回复 bean
         * @param subTitleId 回复所在的首层评论 id，0 时取 bean 的 commentID
         */
        fun newInstance(bean: VideoCommentBean, fromPage: Int = 0, level: Long = 0L, subTitleId: Long = 0L): CommentPublishDialog {
            // The values go into arguments, not fields, because the framework restores arguments
            // when it recreates the fragment through its no-argument constructor.
            val dialog = CommentPublishDialog()
            dialog.arguments = Bundle().apply {
                putSerializable("commentBean", bean)
                putInt("fromPage", fromPage)
                putLong("level", level)
                putLong("subTitleId", subTitleId)
            }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
        arguments?.apply {
            // If the argument is missing or of another type, as? leaves bean null, and sending
            // then does nothing.
            bean = getSerializable("commentBean") as? VideoCommentBean
            fromPage = getInt("fromPage")
            level = getLong("level")
            subTitleId = getLong("subTitleId")
        }
        viewModel = ViewModelProvider(this).get(VideoCommentPublishViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_video_comment_publish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editText = view.findViewById<EditText>(R.id.input_text_et)
        // A null value means success. Observing with viewLifecycleOwner stops the callbacks once
        // the dialog's view is destroyed.
        viewModel.commentPublishLiveData.observe(viewLifecycleOwner) { error ->
            if (error == null) {
                val target = bean
                VideoManagerLiveData.getInstance()
                    .postValue(CommentPublishEvent(fromPage, target?.id ?: 0, target?.commentID ?: 0))
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws when the
                // result arrives after the state is saved.
                dismissAllowingStateLoss()
            } else {
                LibraryHelper.showToast(error)
            }
        }
        view.findViewById<View>(R.id.input_confirm_btn).setOnClickListener {
            // Whitespace-only text trims to empty and is ignored, like a missing bean.
            val text = editText.text?.toString()?.trim() ?: ""
            val target = bean
            if (text.isEmpty() || target == null) {
                return@setOnClickListener
            }
            viewModel.publishComment(VideoCommentPublishBean().apply {
                comment = text
                id = target.id
                idType = target.idType
                // For example, with subTitleId 0 and a bean whose commentID is 42, pid is 42; with
                // subTitleId 17, pid is 17 whatever the bean holds.
                pid = if (subTitleId != 0L) subTitleId else target.commentID
                beAnsUID = level
            })
        }
    }
}
