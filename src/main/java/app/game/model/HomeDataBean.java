/*
 * @SerializedName ties homeColl to the JSON key page_coll_list. homeColl starts as an empty
 * CollectionResult, while the other three fields start null.
 */
package app.game.model;

import com.google.gson.annotations.SerializedName;

import app.feed.model.ArticleItem;
import app.feed.model.CollectionResult;
import com.tencent.xfcg.biz.danmu.bean.CheckCommentTextBean;

import java.util.List;

/**
 * 首页数据
 */
public class HomeDataBean {
    @SerializedName("page_coll_list")
    public CollectionResult homeColl = new CollectionResult();

    public List<ArticleItem> articleList; //文章
    public HomeCardResponse bannerBaseBean;
    public CheckCommentTextBean.TopicFocusListBaseBean topicFocusListBaseBean;
}
