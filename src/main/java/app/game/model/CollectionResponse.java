/*
 * Wraps one collection card: its type, title, content text and its list of mini-game cards.
 */
package app.game.model;

import java.util.List;

public class CollectionResponse {
    public CollectionContent coll;

    public static class CollectionContent {
        public int card_type;
        public String title;
        public String content;
        public List<GameCardInfo> cps_mini_game_list;
    }
}
