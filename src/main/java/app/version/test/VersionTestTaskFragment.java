/*
 * Fragment for a test version's task page: a RecyclerView of tasks whose adapter can carry a
 * download header and a summary header above the list. bindTestTask must run first. It creates
 * taskAdapter once, inflates the headers and fills the view fields that the show methods update;
 * until then those fields are null and the show methods skip them. addTasks and bindDownloadClick
 * use the adapter or button without a null check, so they also depend on that first call.
 * Download, launch and submit clicks are forwarded to the hosting VersionDetailActivity and do
 * nothing under any other host.
 */
package app.version.test;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.closebeta.version.VersionDetailActivity;
import com.tencent.mirora.closebeta.version.VersionDetailThanksDialog;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;

import app.zennorio.session.ZennoRioRouter;
import app.core.AppNavigation;
import app.game.model.GameVersionInfo;
import app.game.model.TaskBean;
import app.image.ImageLoader2;
import ui.recycler.decoration.SpacingItemDecoration;
import gamer.common.util.EventTracker;
import ui.page.base.BasePageFragment2;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import rx.functions.Action1;

public class VersionTestTaskFragment extends BasePageFragment2 {

    /**
     * Download header, inflated in bindTestTask only when the version is downloadable.
     */
    public View headerView;
    public ImageView indicatorView; //暂停、重新开始、启动、安装等
    public TextView infoText; //速度、等待等
    public GamerThemeButton actionButton; //下载、启动、安装等
    public GamerCommonProgressBar progressBar;

    public View detailHeaderView;
    public TextView qualificationLeftView; //限量剩余数量
    public TextView qualificationLabelView;
    public TextView qualificationSuccessView; //申请成功

    /**
     * Set from iPublicTestLimitType == 1 in bindTestTask; showVersionSize shows the
     * remaining-quota view only when this is true.
     */
    public boolean publicTestLimited = false;

    /**
     * Created on the first bindTestTask call; later calls reuse it and only refresh the limit
     * views and button text.
     */
    public VersionTaskAdapter taskAdapter;
    /**
     * Non-null once addTasks has added the task header, which keeps that header from being added
     * twice.
     */
    public View taskHeaderView;

    public VersionTestTaskFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; all data arrives later through bindTestTask and the show
     * methods.
     */
    public static VersionTestTaskFragment newInstance() {
        Bundle bundle = new Bundle();

        VersionTestTaskFragment fragment = new VersionTestTaskFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Shows received and total amounts as "%.2f%s/%.2f%s", e.g. 0.30GB/1.50GB; the speed
     * argument is not used here.
     */
    public void showTransferInfo(Pair<Float, String> received, Pair<Float, String> total, Pair<Float, String> speed) {
        if (infoText != null)
            infoText.setText(String.format(Locale.CHINA, "%.2f%s/%.2f%s", received.first, received.second, total.first, total.second));
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }



    /**
     * Download-in-progress state: the bar shows percent, the button, info text and remaining-quota
     * view are hidden, and the indicator uses image level 1. received and total are not read here.
     */
    public void showDownloadProgress(Pair<Float, String> received, Pair<Float, String> total, int percent) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(percent);
        }
        if (actionButton != null)
            actionButton.setVisibility(View.GONE);
        if (infoText != null) {
            infoText.setVisibility(View.GONE);
        }
        if (indicatorView != null) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setImageLevel(1);
        }

        if (qualificationLeftView != null)
            qualificationLeftView.setVisibility(View.GONE);
    }

    /**
     * Shows speed as value and unit per second; for example, speed (1.5f, "MB") reads "1.50MB/s".
     * The indicator uses image level 0, and a negative percent is clamped to 0. The decimal
     * separator follows the device locale, unlike the Locale.CHINA formats elsewhere.
     */
    public void showDownloadSpeed(int percent, Pair<Float, String> received, Pair<Float, String> total, Pair<Float, String> speed) {
        if (infoText != null) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(String.format(Locale.getDefault(), "%.2f%s/s", speed.first, speed.second));
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(Math.max(percent, 0));
        }

        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }

        if (indicatorView != null) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setImageLevel(0);
        }

        if (qualificationLeftView != null)
            qualificationLeftView.setVisibility(View.GONE);
    }

    /**
     * Same effect as showStatusText. Neither method changes visibility, so text set on a hidden
     * view stays hidden.
     */
    public void setInfoText(String status) {
        if (infoText != null) {
            infoText.setText(status);
        }
    }

    public void showStatusText(String status) {
        if (infoText != null) {
            infoText.setText(status);
        }
    }

    /**
     * Negative values become 0; no upper bound is applied here.
     */
    public void setProgress(int percent) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(Math.max(percent, 0));
        }
    }

    /**
     * Idle state. The size is shown as, for example, "12.35MB". The button reads 启动 when
     * iUseZennoRio is 1; otherwise it reads 限量下载 when the version has a public test limit, and 下载
     * if not. The indicator and progress bar are hidden. version must be non-null.
     */
    public void showVersionSize(GameVersionInfo version) {
        if (infoText != null) {
            infoText.setVisibility(View.VISIBLE);
            float size = version.getApkSizeMb();
            infoText.setText(String.format(Locale.CHINA, "%.2fMB", size));
        }
        boolean limitDownload = version.hasPublicTestLimit();
        boolean showLaunch = version.iUseZennoRio == 1;
        String text = showLaunch ? "启动" : (limitDownload ? "限量下载" : "下载");
        if (actionButton != null) {
            actionButton.setText(text);
            actionButton.setVisibility(View.VISIBLE);
            if (publicTestLimited)
                qualificationLeftView.setVisibility(View.VISIBLE);
        }
        if (indicatorView != null)
            indicatorView.setVisibility(View.GONE);
        // Info text stays visible with the size filled in above.
        if (infoText != null)
            infoText.setVisibility(View.VISIBLE);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Only stops clicks; the button's look and visibility are unchanged.
     */
    public void disableActionButton() {
        if (actionButton != null)
            actionButton.setClickable(false);
    }

    /**
     * The waiting and verifying states change only the info text; the button, indicator and
     * progress bar keep their current state.
     */
    public void showWaitingDownload(float apkSizeMb) {
        if (infoText != null) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("等待下载");
        }
    }

    public void showVerifyWaiting(float apkSizeMb) {
        if (infoText != null) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("校验等待");
        }
    }

    public void showVerifying(float apkSizeMb) {
        if (infoText != null) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("校验中");
        }
    }

    /**
     * Shows msg next to the action button and hides the indicator; the progress bar is left as it
     * is.
     */
    public void showMessage(String msg) {
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
        if (indicatorView != null)
            indicatorView.setVisibility(View.GONE);
        if (infoText != null) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(msg);
        }
    }

    /**
     * Ready-to-launch state: of these views, only the button, labelled 启动, stays visible.
     */
    public void showLaunchButton(float apkSizeMb) {
        if (indicatorView != null)
            indicatorView.setVisibility(View.GONE);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("启动");
        }

        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (infoText != null)
            infoText.setVisibility(View.GONE);
    }

    /**
     * Install state: hides the info text and labels the button 安装; the indicator and progress bar
     * keep their state.
     */
    public void showInstallButton(float apkSizeMb) {
        if (infoText != null)
            infoText.setVisibility(View.GONE);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("安装");
        }
    }

    /**
     * The configuring, installing and starting states each only set and show the info text.
     */
    public void showConfiguring() {
        if (infoText != null) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("配置中");
        }
    }

    public void showInstalling() {
        if (infoText != null) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("安装中");
        }
    }

    public void showStarting() {
        if (infoText != null) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText("启动中");
        }
    }

    /**
     * Resets the header to the idle state first; actionButton must already exist.
     */
    public void bindDownloadClick(GameVersionInfo version) {
        showVersionSize(version);
        // RxView.clicks installs its own click listener on the button, replacing the toast
        // listener set in bindTestTask. throttleFirst lets through only the first click in each
        // one-second window, so a double tap opens the page once.
        RxView.clicks(actionButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openDownloadPage();
            }
        });
    }

    /**
     * Does nothing until bindTestTask has created the download header. After that, both the button
     * and the indicator open the download page, each throttled to one click per second.
     */
    public void bindClicks(GameVersionInfo version) {

        if (progressBar == null)
            return;

        progressBar.setVisibility(View.VISIBLE);

        Action1<Void> onClick = new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openDownloadPage();
            }
        };

        RxView.clicks(actionButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(onClick);
        RxView.clicks(indicatorView).throttleFirst(1, TimeUnit.SECONDS).subscribe(onClick);
    }

    public void bindCloudClick(GameVersionInfo version) {
        if (actionButton != null) {
            // Skipped when there is no download header. The first click in each one-second window
            // is handled.
            RxView.clicks(actionButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Reads iUseZennoRio at click time; cloud games open by master id, others go
                    // to the download page.
                    if (version.iUseZennoRio == 1) {
                        ZennoRioRouter.openContextByGameId(getContext(), version.szMasterId, "8");
                    } else {
                        openDownloadPage();
                    }
                }
            });
        }
    }


    /**
     * Adds the task header once. With append the tasks are appended as a further page;
     * otherwise they replace the list.
     */
    public void addTasks(boolean showTip, boolean limitedTestNotJoined, List<TaskBean> tasks, boolean append, boolean lastPage) {

        // Inflated against task_list for its layout params but not attached; the adapter owns it
        // as a header.
        if (taskHeaderView == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.header_version_task,
                    (ViewGroup) VH().getView(R.id.task_list), false);

            taskHeaderView = view;
            taskAdapter.addHeaderView(view);
        }

        // Paging: on the last page, loadMoreEnd(true) ends loading with the end view hidden;
        // otherwise loadMoreComplete allows the next page to be requested.
        if (append) {
            taskAdapter.addData(tasks);
            if (lastPage) {
                taskAdapter.loadMoreEnd(true);
            } else {
                taskAdapter.loadMoreComplete();
            }
            return;
        }
        // Non-append calls replace the whole list; loading-more is ended only when this is also
        // the last page.
        taskAdapter.setNewData(tasks);
        if (lastPage) {
            taskAdapter.loadMoreEnd(true);
        }
    }

    /**
     * The auth area is hidden once VersionTestHelper.isAuthPassed holds. The label is picked
     * between the two agreement titles by iUserCerti == 0 && iPublicTest == 1. The agreement HTML
     * is built with the host activity, which must be an AppCompatActivity or the cast throws.
     */
    public void bindAuthArea(GameVersionInfo version) {
        VH().setGone(R.id.auth_area, !VersionTestHelper.isAuthPassed(version))
                .setTextOrElse(R.id.auth_agree_label, "用户参与测试协议", "用户参与保密协议", version.iUserCerti == 0 && version.iPublicTest == 1)
                .loadHtmlData(R.id.auth_agree_wv, VersionTestHelper.buildAgreeHtml((AppCompatActivity) getActivity(), version), "text/html; charset=UTF-8", null);
    }

    /**
     * Every call updates the task-list visibility and publicTestLimited. Only the first call
     * builds the adapter, headers, list setup and child-click handling; later calls go straight to
     * refreshing the limit views and button text from version.
     */
    public void bindTestTask(GameVersionInfo version, boolean showReport) {
        final GameVersionInfo theVersion = version;

        VH().setGone(R.id.auth_area, false).setGone(R.id.task_list, true);
        publicTestLimited = version.iPublicTestLimitType == 1;

        if (taskAdapter == null) {
            taskAdapter = new VersionTaskAdapter();

            // Without the download header, actionButton, indicatorView, progressBar, infoText and
            // the qualification views stay null, so the show and bind methods leave them alone.
            if (VersionTestHelper.isDownloadable(version, showReport)) {
                View versionHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_version_download, null, false);
                headerView = versionHeader;
                taskAdapter.addHeaderView(versionHeader);

                ImageView gameIcon = versionHeader.findViewById(R.id.game_icon);
                ImageLoader2.getInstance().loadWithOptions(getContext(),
                        new ImageLoader2.ImageUrlBuilder(version.szVerPic).setFormat("webp").setQuality(0, 70),
                        gameIcon);
                TextView gameName = versionHeader.findViewById(R.id.game_name);
                gameName.setText(version.szVerName);
                actionButton = versionHeader.findViewById(R.id.game_download);
                indicatorView = versionHeader.findViewById(R.id.game_download_indicator);
                progressBar = versionHeader.findViewById(R.id.download_progress);
                infoText = versionHeader.findViewById(R.id.download_info);
                qualificationLeftView = versionHeader.findViewById(R.id.download_qualification_left);
                qualificationLabelView = versionHeader.findViewById(R.id.download_qualification_label);
                qualificationSuccessView = versionHeader.findViewById(R.id.download_qualification_success);
                // Temporary listener that shows a toast by game type; an iGameType other than 0 or
                // 1 does nothing. A later RxView binding on this button replaces it.
                actionButton.setOnClickListener(v -> {
                    if (version.iGameType == 0) {
                        GamerProvider.provideLib().showToastMessage("配置中，请稍等.....");
                    } else if (version.iGameType == 1) {
                        GamerProvider.provideLib().showToastMessage("暂不支持");
                    }

                });
            }
            boolean hasReport = VersionTestHelper.hasSummaryText(version);
            boolean hasThanks = VersionTestHelper.hasThanksOrSignature(version);
            // The summary header is added only when showReport is set and there is a summary text,
            // a thanks letter or both; each of the two views is shown only for its own content.
            if (showReport && (hasReport || hasThanks)) {
                View detailHeader = LayoutInflater.from(getContext()).inflate(R.layout.header_version_detail_summary, null, false);
                taskAdapter.addHeaderView(detailHeader);

                TextView testSummary = detailHeader.findViewById(R.id.test_summary);
                ImageView thanksLetter = detailHeader.findViewById(R.id.thanks_letter);

                testSummary.setVisibility(hasReport ? View.VISIBLE : View.GONE);
                thanksLetter.setVisibility(hasThanks ? View.VISIBLE : View.GONE);
                if (hasReport) {
                    // The summary's clickable part opens the medal detail page for this version
                    // and the current account, titled with the version name plus 表彰.
                    testSummary.setText(VersionTestHelper.buildSummaryText(version, new GameVersionInfo.OnViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            String urlApi = AppNavigation.getUrlApi().openWebPageWithTitle(
                                    AppNavigation.getUrlApi().urlOfMedalDetail(theVersion.iVerID, GamerProvider.provideAuth().getAccountId()),
                                    theVersion.szVerName + "表彰");
                            Router.build(urlApi).go(getContext());
                        }
                    }));
                    // Without LinkMovementMethod, the clickable spans in the summary would not
                    // respond to taps.
                    testSummary.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (hasThanks) {
                    thanksLetter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VersionDetailThanksDialog.create(getContext())
                                    .setContent(theVersion.szThanksLetter).setWriter(theVersion.szSignature)
                                    .show();
                        }
                    });
                    //默认显示一次
                    String once = "thanks_" + theVersion.iVerID;
                    // The key includes iVerID, so each version gets its own record. performClick
                    // opens the thanks dialog automatically, and markDone records the key so that
                    // later binds skip it.
                    if (!Once.beenDone(0, once)) {
                        thanksLetter.performClick();
                        Once.markDone(once);
                    }
                }
            }
            // Vertical list with 15dp spacing; the helper call chain attaches the adapter before
            // the layout manager and decoration.
            VH().setRecyclerAdapter(R.id.task_list, taskAdapter).setLayoutManager(R.id.task_list, new LinearLayoutManager(getContext()))
                    .addItemDecoration(R.id.task_list, new SpacingItemDecoration(0, DisplayUtil.DP2PX(15)));

            taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Positions with no task item yield null and are ignored.
                    TaskBean taskBean = taskAdapter.getItem(position);
                    if (taskBean == null) {
                        return;
                    }
                    int id = view.getId();
                    // "Mine" on a task of type 0 opens its feedback list for the product and task
                    // id, titled 我的反馈. Any other type opens the task's detail URL, titled with the
                    // task name.
                    if (id == R.id.task_mine) {
                        if (taskBean.iTaskType == 0) {
                            String addReportUrl = AppNavigation.getUrlApi().openTaskFeedbackList(taskBean.iProductID, taskBean.iTaskID);
                            String urlApi = AppNavigation.getUrlApi().openWebPageWithTitle(addReportUrl, "我的反馈");
                            Router.build(urlApi).go(VersionTestTaskFragment.this);
                        } else {
                            String urlApi = AppNavigation.getUrlApi().openWebPageWithTitle(
                                    taskBean.getTaskDetailUrl(), taskBean.szTaskName);
                            Router.build(urlApi).go(VersionTestTaskFragment.this);
                        }

                    } else if (id == R.id.task_submit) {
                        // Submit is forwarded to the host activity, then a tracking event is sent
                        // that carries the task's version id under the key game_id.
                        doSubmitTask(taskBean);

                        new EventTracker("test_feedbackbutton", "1").addParam("game_id", String.valueOf(taskBean.iVerID)).track();
                    }
                }
            });
        }

        //限量字样变化
        if (detailHeaderView != null)
            detailHeaderView.setVisibility(!version.isInTest && version.hasPublicTestLimit() ? View.VISIBLE : View.GONE);
        if (qualificationLeftView != null) {
            qualificationLeftView.setVisibility(version.hasPublicTestLimit() && !version.isInTest ? View.VISIBLE : View.GONE);

            qualificationLeftView.setText(String.format(Locale.CHINA, "剩余 %d", version.iTestSizeLeft));
        }
        if (qualificationLabelView != null)
            qualificationLabelView.setVisibility(version.hasPublicTestLimit() && !version.isInTest ? View.VISIBLE : View.GONE);
        if (qualificationSuccessView != null) {
            qualificationSuccessView.setVisibility(version.hasPublicTestLimit() && version.isInTest ? View.VISIBLE : View.GONE);
            qualificationSuccessView.setText(String.format(Locale.getDefault(),
                    "抢号成功，将为您绑定的QQ %s 开通测试资格，%s",
                    version.pBindQQ, version.szPublicTestJoinNotice));
        }
        // Only a non-cloud game of type 0 gets a download label; for example, iGameType 1 reads 启动
        // even when iUseZennoRio is 0. This rule differs from the one in showVersionSize, which
        // checks iUseZennoRio alone.
        String buttonText;
        if (!(version.iGameType == 0 && version.iUseZennoRio == 0)) {
            buttonText = "启动";
        } else {
            buttonText = version.hasPublicTestLimit() ? "限量下载" : "下载";
        }
        if (actionButton != null)
            actionButton.setText(buttonText);
    }

    /**
     * Works only under VersionDetailActivity; under any other host the submit is dropped.
     */
    public final void doSubmitTask(TaskBean taskBean) {
        if (getActivity() instanceof VersionDetailActivity) {
            ((VersionDetailActivity) getActivity()).submitTask(taskBean);
        }
    }

    /**
     * Calls the host's launchGame; under any other host the click does nothing.
     */
    public final void openDownloadPage() {
        if (getActivity() instanceof VersionDetailActivity) {
            ((VersionDetailActivity) getActivity()).launchGame();
        }
    }
    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_version_test_task;
    }

    /**
     * Nothing is set up here; the list and headers are built in bindTestTask.
     */
    @Override
    public void setupContentView() {

    }
}
