/*
 * Request wrapper holding a list of game IDs, stored as given without copying.
 */
package app.game.model;

import java.util.List;

public class GameIdListRequest {

    public List<Long> gameIDList;

    public GameIdListRequest(List<Long> gameIDList) {
        this.gameIDList = gameIDList;
    }
}
