/*
 * Pairs an integer action code with the id of the simple article it applies to. Both values are
 * set once by the constructor.
 */
package app.game.model;

public class ArticleActionBean {
    public int action;
    public String simpleArticleID;

    public ArticleActionBean(int action, String simpleArticleID) {
        this.action = action;
        this.simpleArticleID = simpleArticleID;
    }
}
