/*
 * Pairs a presenter that loads all game score comments of one account in a single request with a
 * list view that receives them as one batch.
 */
package com.tencent.gamereva.userinfo.userhome.comment;

import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;

import java.util.List;

public interface MineGameCommentContract {

    interface Presenter extends IGamerMvpPresenter {
        void getGameCommentList(String userAccount);
    }


    interface View extends IGamerMvpListView {
        void showGameCommentList(List<UserInfoCommendFragmentMultiItem> list);
    }
}
