/*
 * Pairs a numeric id with an integer status. Both are set by the constructor.
 */
package app.game.model;

public class ArticleStatusBean {
    public long id;
    public int status;

    public ArticleStatusBean(long id, int status) {
        this.id = id;
        this.status = status;
    }
}
