/*
 * Defines the view and presenter pair for a topic feed. The presenter loads pages of feed rows and
 * toggles a like on a row. The view receives the rows, the end of a pull-to-refresh, and any row
 * whose like state changed.
 */
package com.tencent.mirora.home.topic.contract;

import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.home.topic.bean.UfoTopicMultiItem;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public class TopicContract {

    public interface View extends IGamerMvpView {

        void setRecommendList(List<UfoTopicMultiItem> list, boolean isLoadMore, boolean hasMore);

        void finishRefresh(boolean success);

        void showSupportReply(UfoRecommendBean recommendBean);
    }

    public interface Presenter extends IGamerMvpPresenter {

        void getZonelist(boolean isLoadMore, boolean isRefresh);

        @Require(1)
        void supportOrCancelSupportReply(UfoTopicMultiItem recommendBean);
    }
}
