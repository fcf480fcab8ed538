/*
 * Declares the view and presenter roles for a paged list of a user's articles, with append,
 * end-of-list and refresh signals.
 */
package com.tencent.mirora.home.usercenter.myarticle;

import com.tencent.mirora.model.bean.UserInfoArticleBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

public class UfoUserArticleContract {
    interface View extends IGamerMvpView {
        /**
         * isLoadMore tells the view to append; noMore marks the last page.
         */
        void showUserArticleData(List<UserInfoArticleBean> bbsReplyRecordBeanList, boolean isLoadMore, boolean noMore);
        void showRefresh(boolean isRefresh);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getUserArticlesData(String userId, boolean isLoadMore, boolean isPullRefresh);
    }
}
