/*
 * Wraps one paged list of GameInfo results under the field game_search.
 */
package app.game.model;

import app.feed.model.GameInfo;

public class GameSearchResult {
    public PageResult<GameInfo> game_search;
}
