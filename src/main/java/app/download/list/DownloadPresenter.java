/*
 * The operations the download list page asks of its presenter: loading, detaching, removing and
 * clicking rows.
 */
package app.download.list;

import com.tencent.gamermm.ui.mvp.Require;

import app.base.state.PagePresenter;

public interface DownloadPresenter extends PagePresenter {
    void loadData(boolean refresh);

    void clear();

    void removeData(int position);

    @Require(1)
    void onClickDownload(int position);
}
