/*
 * Holds one list row: its type code, optional comment data, an expansion flag and a cursor; the
 * comment-row provider is matched through the TYPE_COMMENT code.
 */
package comment.detail

import com.tencent.mirora.model.bean.VideoCommentBaseBean

class CommentItem {
    /**
     * Exposed to Java callers as a plain field rather than through accessors.
     */
    @JvmField
    var type = 0
    var commentBean: VideoCommentBaseBean? = null
    var isExpanded = false
    var cursor = ""

    companion object {
        const val TYPE_COMMENT = 101
        const val TYPE_REPLY = 102
        const val TYPE_LOAD_MORE = 103
        const val TYPE_DIVIDER = 104

        fun getTypeLoadMore(): Int {
            return TYPE_LOAD_MORE
        }

        fun getTypeComment(): Int {
            return TYPE_COMMENT
        }

        fun getTypeReply(): Int {
            return TYPE_REPLY
        }
    }

}
