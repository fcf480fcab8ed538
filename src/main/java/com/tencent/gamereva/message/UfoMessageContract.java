/*
 * MVP contract for the message page: the presenter loads messages of a type and the unread counts,
 * and the view shows list pages, the red dot and the refresh spinner.
 */
package com.tencent.gamereva.message;

import com.tencent.mirora.model.bean.HomeNewsNumBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

public interface UfoMessageContract {
    interface View extends IGamerMvpView {
        void showMessages(List<MessageItem> items, boolean refresh, boolean hasMore);
        void showUnreadMessageRedDot(HomeNewsNumBean bean);
        void showPullRefresh(boolean refreshing);
    }

    interface Presenter extends IGamerMvpPresenter {
        void getMessages(MessageType messageType, boolean refresh, boolean loadMore);
        void getUnreadMessageCount();
    }
}
