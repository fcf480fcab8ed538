/*
 * Groups the home page's data: recently played games, an article banner, an article list, a
 * current game list, and the game category rows with their per-category icons.
 */
package app.game.model;

import com.tencent.mirora.model.bean.GameCategoryBaseBean;
import com.tencent.mirora.model.bean.VideoBaseArticleBean;
import com.tencent.gamermm.interfaze.comm.GamerListRows;

import app.feed.model.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {

    public GamerListRows<NewUserGameBean.PlayedGameEntry> playedGameList;
    public ArticleBanner homeLibraryResponseBean;
    //文章
    public List<VideoBaseArticleBean> articleList = new ArrayList<>();

    public List<GameInfo> currentList;

    //游戏分类
    public static class CategoryBean {
        public int iCategoryID;
        public int iWeight;
        public String szCategoryName;
        public String szCategoryCover;
        public int iRecommendIconType;
        public GameCategoryBaseBean[] recommendGameList;
        public int iRecommendStyle;
        public int iGameNum4Recommend;
        public String szRecommendGameList;
        public int iconId;
        public int iconSelId;
        public boolean isSelect;
        public int labelTypePosition;
        public AppCategoryIcon app_category;
    }

    /**
     * Non-static inner class: each instance belongs to an enclosing HomeBean, while the static
     * CategoryBean only holds a reference to one through app_category.
     */
    public class AppCategoryIcon {
        public String icon; //未选中的icon
        public String active_icon; //选中的icon
    }


    public static class CategoryRowsBean {
        public int total;
        public CategoryBean[] rows;
    }

    public CategoryRowsBean gameCategoryList;

}
