/*
 * A named group of feed game entries with a display title. The constructor stores the given list
 * reference without copying it.
 */
package app.game.model;

import java.util.List;

public class GameCollection {
    public String title;
    public List<app.feed.model.GameInfo> gameList;
    public String collectionName;

    public GameCollection(String title, List<app.feed.model.GameInfo> gameInfos, String collectionName) {
        this.title = title;
        this.gameList = gameInfos;
        this.collectionName = collectionName;
    }
}
