/*
 * Pairs a comment ID with its top value, both set at construction.
 */
package app.game.model;

public class CommentTopInfo {
    public long commentID;
    public int top;

    public CommentTopInfo(long commentID, int top) {
        this.commentID = commentID;
        this.top = top;
    }
}
