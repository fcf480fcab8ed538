/*
 * Page callbacks that AppUpdatePresenter calls with fetch results and for each distribution state,
 * from profile ready through download, transform and install.
 */
package app.update;

import app.base.state.PageView;
import app.game.model.AppUpgradeInfo;

public interface UpdatePageView extends PageView {
    void showProfileReady();

    void showDownloadStart();

    void showDownloading(int percentList, long downloadSize);

    void showDownloadPaused(int percentList);

    void showInstalled();

    void showFileSize(float lengthMbytes);

    void showInstalling();

    void showDialog(String title, String content);

    void showTransformProgress(int percentList);

    void showUpdateInfo(AppUpgradeInfo result);

    void showError(String msg);

    void showTransforming();
}
