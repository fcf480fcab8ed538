/*
 * Defines the MVP contract for a followed game's detail list. The presenter loads the list, books
 * or cancels a game's reservation, claims a gift and binds role info. The view receives the list
 * items and the reservation results.
 */
package com.tencent.gamereva.home.ufohome;

import android.content.Context;

import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public interface UfoAttentionDetailContract {

    /**
     * getAttentionDetailList takes isRefresh and noMoreData, and the view's
     * showAttentionDetailList takes the same two flags, so the presenter can pass them back with
     * the loaded items.
     */
    interface Presenter  extends IGamerMvpPresenter{
        @Page(state = PageState.Loading)
        void getAttentionDetailList(long packageId,boolean isRefresh, boolean noMoreData);
        /**
         * 预约游戏
         */
        void reserveGame(GameDetailBean mGameDetailBean);

        /**
         * 取消预约游戏
         */
        void cancelReserveGame(GameDetailBean mGameDetailBean);
        /**
         * 领取礼包
         */
        void pickUpGift(GiftListBean.GiftBean giftBean);

        /**
         * Needs a Context in addition to the game ID.
         */
        void bindRoleInfo(Context mContext,long iGameID);
    }

    interface View extends IGamerMvpListView {
        @Page(state = PageState.Normal)
        void showAttentionDetailList(List<UfoAttentionMultiItem> items,
                                     boolean isRefresh, boolean noMoreData);

        /**
         * The flag passes the reservation outcome back to the view.
         */
        void appointGameResult(boolean isReserve);

        void cancelAppointGameResult(boolean isReserve);
    }
}
