/*
 * Request wrapper holding game IDs in game_ids; the list is stored as given.
 */
package app.game.model;

import java.util.List;

public class GameIdsRequest {
    public List<Long> game_ids;

    public GameIdsRequest(List<Long> ids) {
        game_ids = ids;
    }
}
