/*
 * Holds one public field, reserveGameList, a ListWrapper of GameInfo.
 */
package d.g.d.a1.reserve;

import app.feed.model.GameInfo;
import app.game.model.ListWrapper;

public class ReserveGameHolder {
    public ListWrapper<GameInfo> reserveGameList;
}
