/*
 * Wraps the game_list array of GameInfo entries.
 */
package app.game.model;

import java.util.List;

import app.feed.model.GameInfo;

/**
 * "game_list":[]
 * 游戏列表
 */
public class GameListResponse {
    public List<GameInfo> game_list;
}
