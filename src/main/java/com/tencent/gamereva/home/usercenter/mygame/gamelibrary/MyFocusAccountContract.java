/*
 * Defines the view and presenter roles for the followed-accounts list. The presenter loads pages
 * of accounts and follows or unfollows one account. The view receives each page with load-more and
 * end flags and a total, and updates the follow button.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.mirora.model.bean.FocusAccountBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public interface MyFocusAccountContract {
    interface View extends IGamerMvpView {
        void showFocusAccountList(List<FocusAccountMultiItem> accountBeanList, boolean isLoadMore, boolean isLoadEnd, int total);

        void setButtonStatus(boolean status);

    }

    interface Presenter extends IGamerMvpPresenter {
        @Require(1)
        void getMyFocusAccountList(String userId, boolean isLoadMore, boolean isPullRefreshing, boolean isMyAccount);

        void focusOrUnFocusAccount(FocusAccountBean focusAccountBean, boolean isFocus);

    }
}
