/*
 * Empty MVP contract that pairs a list-capable view with a presenter; neither interface adds
 * methods to its base.
 */
package com.tencent.gamereva.closebeta;

import com.tencent.gamermm.ui.mvp.IGamerMvpListView;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;

public interface CloseBetaContract {

    interface View extends IGamerMvpListView {


    }

    interface Presenter extends IGamerMvpPresenter {


    }


}
