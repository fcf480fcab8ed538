/*
 * Pairs a title with its position index.
 */
package app.game.model;

public class IndexedTitle {
    public int index;
    public String title;
}
