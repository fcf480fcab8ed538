/*
 * MVP contract for the video detail page: the presenter toggles follow state, books a game and
 * reports play time, and the view reflects the new follow state and shows the booking entry.
 */
package com.tencent.gamereva.home.video;

import com.tencent.mirora.model.bean.VideoGameBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

public interface VideoDetailPageContract {
    interface Presenter extends IGamerMvpPresenter {

        @Require(1)
        void focusOrUnFocusGame(VideoGameBean gameBean);

        @Require(1)
        void appointGame(VideoGameBean gameBean);

        /**
         * The argument is passed in as a string and is not parsed here.
         */
        void reportTime(String lastPlayStartArg);
    }

    interface View extends IGamerMvpView {
        void setGameFocused(VideoGameBean gameBean);

        void showAppointmentItem();
    }
}
