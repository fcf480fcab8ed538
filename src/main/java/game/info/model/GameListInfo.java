/*
 * A game identity that carries a list of games, plus an empty entry type.
 */
package game.info.model;

import app.feed.model.GameInfo;

import java.util.List;

public interface GameListInfo extends BaseGameInfo {

    List<GameInfo> getGames();

    interface GameListEntry extends GameCore {

    }
}
