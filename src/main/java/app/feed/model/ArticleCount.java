/*
 * Plain counters for one item: reads, hearts, favorites and comments, plus a type code.
 */
package app.feed.model;

public class ArticleCount {
    public long id;
    public int readCnt;
    public int heartCnt;
    public int favoriteCnt;
    public int commentCnt;
    public int type;
}
