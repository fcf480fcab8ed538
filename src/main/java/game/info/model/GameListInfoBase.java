/*
 * The same game list as GameListInfo, with a nested range type exposing begin and end bounds.
 */
package game.info.model;

import app.feed.model.GameInfo;

import java.util.List;

public interface GameListInfoBase extends BaseGameInfo {

    List<GameInfo> getGames();

    interface GameRange extends GameCore {

        int getBegin();

        int getEnd();
    }
}
