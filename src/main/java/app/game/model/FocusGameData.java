/*
 * Holds a followed-games response: rows that each wrap one game detail, plus a total count.
 */
package app.game.model;

import com.tencent.mirora.model.bean.GameDetailBean;

/**
 * 游戏关注
 */
public class FocusGameData {
    public FocusGameList focusGameList;

    public static class FocusGameList {
        public FocusGameRow[] rows;
        public int total;
    }

    public static class FocusGameRow {
        public GameDetailBean game;
    }
}
