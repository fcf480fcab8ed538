/*
 * Review submission body with rating, text, images and played flag, plus result holders.
 */
package app.game.model;

import java.util.ArrayList;

public class CommentPostBean {

    public long id;
    public long game_id;

    public int star;
    public String content;

    public ArrayList<String> review_list;//image list
    public String[] rateStr;

    public int is_played = 1;//1:已玩 2:未玩

    /**
     * Creates four null rating slots and an empty image list for callers to fill directly.
     */
    public CommentPostBean() {
        rateStr = new String[4];
        review_list = new ArrayList<>();
    }

    public static class CommentRef {
        public long comment_id;
    }

    public static class AddCommentResult {
        public long add_comment_v2;
    }
}
