/*
 * MVP contract for the video list page: the presenter loads games for a video id and the view
 * receives the list together with a flag saying whether more pages exist.
 */
package com.tencent.gamereva.home.video;

import com.tencent.mirora.model.bean.VideoBaseGameBean;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

public interface VideoPageContract {
    interface Presenter extends IGamerMvpPresenter {

        /**
         * The request is tagged with the Loading page state and the view's result callback with
         * Normal, which pairs a fetch with the display of its result.
         */
        @Page(state = PageState.Loading)
        void getVideoList(long vid, boolean firstLoad, VideoPlayInfoBean vpInfo, boolean isAdd);
    }

    interface View extends IGamerMvpView {
        @Page(state = PageState.Normal)
        void setGameLists(List<VideoBaseGameBean> list, boolean hasMore);
    }
}
