/*
 * Holds a game id with a status and a type, all passed to the constructor and left public.
 */
package app.game.model;

public class GameStatusInfo {
    public GameStatusInfo(long gameId, int status, int type) {
        this.gameId = gameId;
        this.status = status;
        this.type = type;
    }

    public long gameId;
    public int status;
    public int type;
}
