/*
 * Declares both sides of the download-manager MVP pair. View holds the calls the activity
 * implements to show lists, row updates, removals and dialogs. Presenter holds the calls the
 * activity makes to load data, start or remove a task by position, and clear.
 */
package com.tencent.gamereva.download;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.List;

public class DownLoadManagerContract {

    interface View extends IGamerMvpView {

        void showLoadSuccFail(String err, boolean isRefresh);

        void showLoadData(List<DownLoadBean> dataList, boolean isRefresh, boolean isEnd);

        void showLoadProgress(boolean show);

        void updateDownLoadState(int position, DownLoadBean downLoadBean);

        void removeDownLoad(int position);

        void showTwoButtonDialog(String title, String msg, GamerCommonDialog.OnButtonClickListener sureClick);

        void showOneButtonDialog(String title, String msg);
    }

    interface Presenter extends IGamerMvpPresenter {

        void loadDownLoadData(boolean showLoading);

        @Require(1)
        void startDownLoadTask(int position);

        void removeData(int position);

        void clear();
    }

}
