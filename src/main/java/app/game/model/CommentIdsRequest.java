/*
 * Request body holding a list of comment ids, stored by reference from the constructor.
 */
package app.game.model;

import java.util.List;

public class CommentIdsRequest {
    public CommentIdsRequest(List<Long> comment_id_list) {
        this.comment_id_list = comment_id_list;
    }

    public List<Long> comment_id_list;
}
