/*
 * Opens the comment report page for the given article and comment through the router. It then
 * sends a tracking event that carries the comment id and fixed parameter values.
 */
package app.page.comment

import android.content.Context
import gamer.common.util.EventTracker
import app.core.AppNavigation
import com.tencent.gamematrix.gubase.router.Router

object CommentOperator {
    fun openComment(articleId: Long, commentId: Long, context: Context?) {
        Router.build(AppNavigation.getUrlApi().openCommentReport(articleId, commentId, 1)).go(context)
        EventTracker("game_like_report_comment", "1").addParam("action", "2")
            .addParam("page_source", "1")
            .addParam("comment_id", commentId.toString() + "")
            .addParam("extra_info", "1")
            .track()
    }
}
