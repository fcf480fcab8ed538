/*
 * Declares the screen contract for the version test detail page, extending PageView with one void
 * callback per screen update. Callers pass ready models (GameVersionInfo, TaskBean), transfer
 * figures as Pair<Float, String> values, percentages as ints and package sizes as floats.
 */
package app.version.test;

import android.util.Pair;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.base.state.PageView;
import app.game.model.GameVersionInfo;
import app.game.model.TaskBean;

import java.util.List;

/**
 * This is the page view for a version test detail screen. The presenter drives the header, tabs,
 * download status panel and dialogs through it.
 */
public interface TestDetailView extends PageView {
    void bindDownloadClick(GameVersionInfo testInfo);

    /**
     * Only the four methods from here through setupTestView carry the Page annotation with
     * PageState.Normal; none of the other methods is annotated.
     */
    @Page(state = PageState.Normal)
    void showPageContent(boolean showTip, boolean limitedTestNotJoined, List<TaskBean> tasks, boolean append, boolean lastPage);

    @Page(state = PageState.Normal)
    void showVersionDetail(GameVersionInfo detailInfo);

    @Page(state = PageState.Normal)
    void showRecruitView(GameVersionInfo testInfo, boolean isPartTest, boolean isNewTest, boolean hasTask);

    @Page(state = PageState.Normal)
    void setupTestView(GameVersionInfo testInfo, boolean showEdit);

    void showTransformProgress(int percent);

    void onSecrecyAgreementSigned(GameVersionInfo testInfo, boolean isNewTest);

    void showVersionSize(GameVersionInfo testInfo);

    void bindDownloadPageClicks(GameVersionInfo testInfo);

    void showActionBtn(GameVersionInfo testInfo);

    void showSummary(GameVersionInfo testInfo);

    void showPhoneConfirmDialog(GameVersionInfo testInfo);

    void showStarting();

    void showTaskEdit(TaskBean taskBean);

    void closePage(boolean enabled);

    /**
     * The three transfer methods take Pair<Float, String> values for received, total and, where
     * present, speed. Check the parameter order for each one, because the percent comes last in
     * showDownloadProgress but first in showDownloadSpeed.
     */
    void showTransferInfo(Pair<Float, String> received, Pair<Float, String> total, Pair<Float, String> speed);

    void showDownloadProgress(Pair<Float, String> received, Pair<Float, String> total, int percent);

    void showDownloadSpeed(int percent, Pair<Float, String> received, Pair<Float, String> total, Pair<Float, String> speed);

    void showTaskDetail(TaskBean taskBean);

    void openTaskPage(TaskBean taskBean);

    void showCreditScorePrompt();

    void disableActionButton();

    void showWhitelistBindPhonePrompt();

    void showPhoneUnboundDialog();

    void showConfiguring();

    /**
     * Takes a GamerCommonDialog button listener, so the caller supplies what a button press does;
     * showMessage below takes only a title and text.
     */
    void showDialog(String title, String msg, GamerCommonDialog.OnButtonClickListener l);

    void showMessage(String title, String msg);

    void showTip(String msg);

    void showError(String msg);

    void showBindQQPrompt();

    void showRecruitQualificationPrompt();

    void showRecruitBindPhonePrompt();

    /**
     * The five methods from here through showLaunchButton share one signature, a single float
     * apkSizeMb, so a caller moving between these states passes the same size each time.
     */
    void showWaitingDownload(float apkSizeMb);

    void showVerifying(float apkSizeMb);

    void showVerifyWaiting(float apkSizeMb);

    void showInstallButton(float apkSizeMb);

    void showLaunchButton(float apkSizeMb);

    void showRealNameAuthDialog(boolean showAuth, String url, boolean certiLimit);

    void openForcedUpdatePage();

    void showNotice(String title, String confirmText, boolean showCheckBox);

    void showStatusText(String status);

    void showInstalling();
}
