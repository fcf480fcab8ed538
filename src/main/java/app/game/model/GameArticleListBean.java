/*
 * Response wrapper holding the list of game articles.
 */
package app.game.model;

import java.util.List;

public class GameArticleListBean {
    public List<ArticleInfo2> gameArticleList;
}
