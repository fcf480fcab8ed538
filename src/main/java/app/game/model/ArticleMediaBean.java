/*
 * Plain data holder for an article's media: a list of image URLs, a display type for each item, a
 * video source address, text and a game score.
 */
package app.game.model;

import java.util.List;

public class ArticleMediaBean {
    //url列表
    public List<String> szImgUrlList;
    public List<Integer> szType;//显示类型
    public String szUrl;//视频原地址

    public String txt;
    public int iGameScore;//游戏评分
}
