/*
 * Game category response with rows and a total. Each category has a name, a cover, display
 * settings and its recommended games, held both as the szRecommendGameList string and as
 * recommendGameList objects.
 */
package com.tencent.mirora.model.bean;

public class GameCategoryBean {

    public CategoryListBean gameCategoryList;

    public static class CategoryListBean {

        public CategoryBean[] rows;

        public int total;
    }

    public static class CategoryBean {

        public int iCategoryID;

        public String szCategoryName;

        public int iGameNum4Recommend;

        public int iWeight;

        //0大图，1小图
        public int iRecommendStyle;

        public String szCategoryCover;

        public int iRecommendIconType;

        //推荐游戏iGameID
        public String szRecommendGameList;

        public GameCategoryBaseBean[] recommendGameList;
    }
}
