/*
 * Carries the source page, article id and comment id of a comment.
 */
package app.page.comment

class CommentPublishEvent(val fromPage:Int,val articleId:Long,val commentId:Long) {
}
