/*
 * Pairs the article list view with its presenter. The presenter fetches a user's articles page by
 * page, and the view receives each batch with append and last-page flags.
 */
package com.tencent.gamereva.userinfo.userhome.article;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

public interface UserHomeArticleContract {
    interface View extends IGamerMvpView {
        void showUserInfoArticle(List<UserInfoArticleMultiItem> list, boolean isLoadMore, boolean isNoMore);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getUserInfoArticle(long userId,boolean isLoadMore,boolean isFirstLoad);
    }

}
