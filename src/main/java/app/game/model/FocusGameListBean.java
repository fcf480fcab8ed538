/*
 * Wraps a list of followed games with its total count and rows.
 */
package app.game.model;

public class FocusGameListBean {

    public FocusGameList focusGameList;

    public static class FocusGameList {

        public int total;
        public GameCardBean[] rows;
    }
}
