/*
 * Pairs a numeric id with a content string and has no logic.
 */
package app.game.model;

public class ContentIdBean {

    public long id;
    public String content;
}
