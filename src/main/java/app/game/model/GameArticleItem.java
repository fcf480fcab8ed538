/*
 * Pairs an article id with either a title or a game id; each constructor leaves the other fields
 * at default values.
 */
package app.game.model;

public class GameArticleItem {
    public long id;
    public String title;
    public long gameId;
    public String summary;

    public GameArticleItem(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public GameArticleItem(long id, long gameId) {
        this.id = id;
        this.gameId = gameId;
    }
}
