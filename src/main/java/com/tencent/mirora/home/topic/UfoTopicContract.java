/*
 * Declares the view and presenter interfaces for the zone detail screen, each method annotated
 * with a PageState: Loading for the request, Normal for delivering the result.
 */
package com.tencent.mirora.home.topic;

import com.tencent.mirora.home.topic.bean.UfoZoneDetailBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

public class UfoTopicContract {

    interface View extends IGamerMvpView {

        @Page(state = PageState.Normal)
        void setTopicDetail(UfoZoneDetailBean bean);

    }

    interface Presenter extends IGamerMvpPresenter {
        @Page(state = PageState.Loading)
        void getZoneDetailInfo();

    }
}
