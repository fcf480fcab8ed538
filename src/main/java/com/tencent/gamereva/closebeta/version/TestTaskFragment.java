/*
 * Shows a test version's detail page: an agreement area for users who have not passed
 * authorization, and a test area built around a task RecyclerView. The adapter gets optional
 * header rows (download row, summary and thanks-letter row, task header). setupTestView builds the
 * adapter and these headers once and caches the download widgets in nullable fields. Later calls
 * only refresh visibility and text. The host calls the setDownloadButton* methods to switch the
 * cached widgets between download states, and download and task clicks are passed to
 * VersionDetailActivity when it hosts this fragment. showVersionTaskList uses mTaskAdapter without
 * a null check, so setupTestView must run first.
 */
package com.tencent.gamereva.closebeta.version;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.mirora.model.bean.VersionDetailBean;
import com.tencent.mirora.model.bean.VersionTaskBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;
import com.tencent.gamermm.ui.widget.button.GamerThemeButton;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import rx.functions.Action1;

public class TestTaskFragment extends GamerFragment {

    /**
     * Created lazily by the first setupTestView and reused afterwards. Its null state is the guard
     * that makes the header and listener setup run only once per fragment instance.
     */
    @Nullable
    private VersionTaskAdapter mTaskAdapter;
    /**
     * Inflated on the first showVersionTaskList and appended after any headers setupTestView
     * added. The list therefore reads: download row, then summary row, then task header.
     */
    @Nullable
    private View mVersionTaskHeader;

    /**
     * Inflated only when VersionDetailUtils.isDownloadButtonVisible allows it; the download widget
     * fields below are assigned from it and otherwise stay null. That is why every download-state
     * method null-checks before touching them.
     */
    @Nullable
    private View mDownloadLayout;
    @Nullable
    private GamerThemeButton mDownloadBtn;
    @Nullable
    private ImageView mDownloadIndicator;
    @Nullable
    private GamerCommonProgressBar mDownloadProgress;
    @Nullable
    private TextView mDownloadInfo;
    @Nullable
    private TextView mDownloadQualificationLeft;
    @Nullable
    private View mDownloadQualification;
    @Nullable
    private TextView mDownloadQualificationLabel;
    @Nullable
    private TextView mDownloadQualificationSuccess;
    /**
     * Recomputed on every setupTestView call from iPublicTestLimitType == 1.
     * setDownloadButtonInited reads it to decide whether to re-show the remaining-count label.
     */
    private boolean mShowQualificationLeft = false;

    GamerMvpDelegate<IGamerMvpModel, VersionDetailContract.View, VersionDetailContract.Presenter> mMvpDelegate;

    /**
     * Arguments are an empty Bundle; all data arrives later through setupAuthView, setupTestView
     * and the download-state methods.
     */
    public static TestTaskFragment newInstance() {
        Bundle args = new Bundle();
        TestTaskFragment fragment = new TestTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_version_test_task;
    }

    @Override
    protected void setupContentView() {
    }

    /**
     * passAuth drives the gone flag of the agreement area. showPrivateHint is true only for an
     * uncertified user (iUserCerti 0) on a public test (iPublicTest 1), and it picks between the
     * two label literals. The agreement HTML is built with the host cast to AppCompatActivity, so
     * the host must be one.
     */
    public void setupAuthView(VersionDetailBean versionDetail) {
        boolean passAuth = VersionDetailUtils.passAuth(versionDetail);
        boolean showPrivateHint = versionDetail.iUserCerti == 0 && versionDetail.iPublicTest == 1;

        VH().setGone(R.id.auth_area, !passAuth)
                .setTextIfMatchOrElse(R.id.auth_agree_label, "用户参与测试协议", "用户参与保密协议", showPrivateHint)
                .loadData(R.id.auth_agree_wv, VersionDetailUtils.getFormatAgree((AppCompatActivity) getActivity(), versionDetail),
                        "text/html; charset=UTF-8", null);
    }

    public void setupTestView(VersionDetailBean versionDetail, boolean watchTask) {
        // Both flags here are literals, so the result does not depend on versionDetail. The
        // agreement area is switched off in favour of the task list.
        VH().setGone(R.id.auth_area, false)
                .setGone(R.id.task_list, true);

        // Assigned before the one-time block so a refreshed detail updates it even when the
        // adapter already exists.
        mShowQualificationLeft = versionDetail.iPublicTestLimitType == 1;

        if (mTaskAdapter == null) {
            ViewGroup parent = (ViewGroup) VH().$(R.id.test_layout);
            mTaskAdapter = new VersionTaskAdapter();

            // When this returns false, no download widgets exist. prepareDownloadButton then
            // returns early and the state setters have nothing to update.
            if (VersionDetailUtils.isDownloadButtonVisible(versionDetail, watchTask)) {
                mDownloadLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_version_download, parent, false);
                mTaskAdapter.addHeaderView(mDownloadLayout);
                ImageView gameIcon = mDownloadLayout.findViewById(R.id.game_icon);
                GUImageLoader.get().load(getContext(),
                        new GUImageLoader.Builder(versionDetail.szVerPic)
                                .setFormat("webp")
                                .setQuality(0, 70),
                        gameIcon);

                TextView gameName = mDownloadLayout.findViewById(R.id.game_name);
                gameName.setText(versionDetail.szVerName);

                mDownloadBtn = mDownloadLayout.findViewById(R.id.game_download);
                mDownloadIndicator = mDownloadLayout.findViewById(R.id.game_download_indicator);
                mDownloadProgress = mDownloadLayout.findViewById(R.id.download_progress);
                mDownloadInfo = mDownloadLayout.findViewById(R.id.download_info);
                mDownloadQualificationLeft = mDownloadLayout.findViewById(R.id.download_qualification_left);
                mDownloadQualificationLabel = mDownloadLayout.findViewById(R.id.download_qualification_label);
                mDownloadQualificationSuccess = mDownloadLayout.findViewById(R.id.download_qualification_success);

                // RxView.clicks installs its own OnClickListener on subscription. Once
                // prepareDownloadButton, prepareGrabDownloadQualification or
                // setZennoRioVersionPlay subscribes on this button, this toast-only listener no
                // longer fires. Game types other than 0 and 1 do nothing here.
                mDownloadBtn.setOnClickListener(v -> {
                    if (versionDetail.iGameType == 0) {
                        GamerProvider.provideLib().showToastMessage("配置中，请稍等.....");
                    } else if (versionDetail.iGameType == 1) {
                        GamerProvider.provideLib().showToastMessage("暂不支持");
                    }
                });
            }

            // The summary header is added only when watchTask is true and at least one of the two
            // parts exists. The missing part's view is set to GONE inside the shared layout.
            boolean hasTestSummary = VersionDetailUtils.hasTestSummary(versionDetail);
            boolean hasThanksLetter = VersionDetailUtils.hasThanksLetter(versionDetail);
            if (watchTask && (hasTestSummary || hasThanksLetter)) {
                View header = LayoutInflater.from(getContext()).inflate(R.layout.header_version_detail_summary, parent, false);
                mTaskAdapter.addHeaderView(header);
                TextView testSummary = header.findViewById(R.id.test_summary);
                ImageView thanksLetter = header.findViewById(R.id.thanks_letter);

                testSummary.setVisibility(hasTestSummary ? View.VISIBLE : View.GONE);
                thanksLetter.setVisibility(hasThanksLetter ? View.VISIBLE : View.GONE);

                if (hasTestSummary) {
                    // The clickable span opens a web page for this version's medal detail, keyed
                    // by version id and the current account id. Its title is the version name plus
                    // a fixed suffix.
                    testSummary.setText(VersionDetailUtils.getTestSummary(versionDetail, new VersionDetailBean.onWidgetClickListener() {
                        @Override
                        public void onWidgetClick(View widget) {
                            Router.build(UfoHelper.route().urlOfGamerWebPage(
                                    UfoHelper.route().urlOfMedalDetail(versionDetail.iVerID, GamerProvider.provideAuth().getAccountId()),
                                    versionDetail.szVerName + "表彰"))
                                    .go(getContext());
                        }
                    }));
                    // Without LinkMovementMethod the TextView does not route touches to its
                    // clickable spans, so the summary link would not respond.
                    testSummary.setMovementMethod(LinkMovementMethod.getInstance());
                }

                if (hasThanksLetter) {
                    thanksLetter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VersionDetailThanksDialog.create(getContext())
                                    .setContent(versionDetail.szThanksLetter)
                                    .setWriter(versionDetail.szSignature)
                                    .show();
                        }
                    });

                    // The key is per version id, for example version 42 gives "thanks_42". The
                    // first time the key is not marked done, performClick opens the thanks dialog
                    // through the listener above. markDone then records it so later builds skip
                    // the automatic opening.
                    String key = "thanks_" + versionDetail.iVerID;
                    if (!Once.beenDone(0, key)) {
                        // 自动点击一次
                        thanksLetter.performClick();
                        Once.markDone(key);
                    }

                }
            }

            // set recycle view profile
            VH().setRecycleViewAdapter(R.id.task_list, mTaskAdapter)
                    .setRecycleViewLayoutManager(R.id.task_list, new LinearLayoutManager(getContext()))
                    .setRecycleViewItemDecoration(R.id.task_list, new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(15)));

            // Handles taps on child views of task rows. A null item (position with no data) is
            // ignored before the view id is examined.
            mTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    VersionTaskBean item = mTaskAdapter.getItem(position);
                    if (item == null) return;
                    switch (view.getId()) {
                        case R.id.task_submit:
                            submitTask(item);
                            new TrackBuilder("test_feedbackbutton", "1")
                                    .eventArg("game_id", String.valueOf(item.iVerID))
                                    .track();
                            break;

                        case R.id.task_mine:
                            // Task type 0 opens the bug-feedback list for the item's product and
                            // task. Any other type opens the item's own H5 experience-feedback
                            // URL, titled with the task name.
                            if (item.iTaskType == 0) {
                                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfBugFeedbackList(item.iProductID, item.iTaskID), "我的反馈")).go(TestTaskFragment.this);
                            } else {
                                Router.build(UfoHelper.route().urlOfGamerWebPage(item.getH5MyExperienceFeedbackUrl(), item.szTaskName)).go(TestTaskFragment.this);
                            }
                            break;
                    }
                }
            });
        }

        // This block and those below run on every call, so a refreshed detail updates the
        // qualification widgets. Remaining count and label show only for a limited public test the
        // user has not yet joined; the success text shows only once isInTest is true.
        if (mDownloadQualification != null) {
            mDownloadQualification.setVisibility(!versionDetail.isInTest && versionDetail.isLimitPublicTest() ? View.VISIBLE : View.GONE);
        }

        if (mDownloadQualificationLeft != null) {
            mDownloadQualificationLeft.setVisibility(versionDetail.isLimitPublicTest() && !versionDetail.isInTest ? View.VISIBLE : View.GONE);
            // Formatted with Locale.CHINA, so iTestSizeLeft 12 becomes the prefix followed by
            // "12".
            mDownloadQualificationLeft.setText(String.format(Locale.CHINA, "剩余 %d", versionDetail.iTestSizeLeft));
        }

        if (mDownloadQualificationLabel != null) {
            mDownloadQualificationLabel.setVisibility(versionDetail.isLimitPublicTest() && !versionDetail.isInTest ? View.VISIBLE : View.GONE);
        }

        if (mDownloadQualificationSuccess != null) {
            mDownloadQualificationSuccess.setVisibility(versionDetail.isLimitPublicTest() && versionDetail.isInTest ? View.VISIBLE : View.GONE);
            mDownloadQualificationSuccess.setText(String.format(Locale.getDefault(), "抢号成功，将为您绑定的QQ %s 开通测试资格，%s", versionDetail.pBindQQ, versionDetail.szPublicTestJoinNotice));
        }

        String downloadText;
        // The download label (limited or normal) is used only when iGameType is 0 and iUseZennoRio
        // is 0. Any other combination, for example iGameType 1 on a limited test, falls to the
        // launch label.
        if (versionDetail.iGameType == 0 && versionDetail.iUseZennoRio == 0) {
            if (versionDetail.isLimitPublicTest()) {
                // 限量测试
                downloadText = "限量下载";
            } else {
                // 普通测试
                downloadText = "下载";
            }
        } else {
            downloadText = "启动";
        }

        // The label is computed even when the download row was not inflated; it is applied only
        // when the button exists.
        if (mDownloadBtn != null) {
            mDownloadBtn.setText(downloadText);
        }
    }

    /**
     * With loadMore, the page is appended and the adapter is told either that loading ended or
     * that this page completed. Without it, the data is replaced and the end is signalled only
     * when allLoaded is true.
     */
    public void showVersionTaskList(boolean isVisible, boolean isRefresh, List<VersionTaskBean> taskList, boolean loadMore, boolean allLoaded) {
        if (mVersionTaskHeader == null) {
            // The RecyclerView is passed as parent only for layout params. attachToRoot is false
            // because the adapter, not the RecyclerView, holds header views.
            mVersionTaskHeader = LayoutInflater.from(getContext()).inflate(
                    R.layout.header_version_task, (ViewGroup) VH().getView(R.id.task_list), false);
            mTaskAdapter.addHeaderView(mVersionTaskHeader);
        }

        if (loadMore) {
            mTaskAdapter.addData(taskList);
            if (allLoaded) mTaskAdapter.loadMoreEnd(true);
            else mTaskAdapter.loadMoreComplete();
        } else {
            mTaskAdapter.setNewData(taskList);
            if (allLoaded) mTaskAdapter.loadMoreEnd(true);
        }
    }

    /**
     * Does nothing when the host is any other activity.
     */
    private void clickDownload() {
        if (getActivity() instanceof VersionDetailActivity) {
            ((VersionDetailActivity) getActivity()).clickDownload();
        }
    }


    private void submitTask(VersionTaskBean versionTaskBean) {
        if (getActivity() instanceof VersionDetailActivity) {
            ((VersionDetailActivity) getActivity()).submitTask(versionTaskBean);
        }
    }

    /**
     * A null progress bar signals that the download row was never inflated. The button and the
     * indicator share one action, and throttleFirst(1, SECONDS) passes the first click and drops
     * further clicks within the next second.
     */
    public void prepareDownloadButton(VersionDetailBean versionDetail) {
        if (mDownloadProgress == null) {
            return;
        }

        mDownloadProgress.setVisibility(View.VISIBLE);

        Action1<Void> onClickDownload = new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                clickDownload();
            }
        };

        RxView.clicks(mDownloadBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(onClickDownload);
        RxView.clicks(mDownloadIndicator).throttleFirst(1, TimeUnit.SECONDS).subscribe(onClickDownload);
    }

    /**
     * Resets the row to its initial state before subscribing. This method relies on mDownloadBtn
     * being present, unlike prepareDownloadButton which checks first.
     */
    public void prepareGrabDownloadQualification(VersionDetailBean versionDetail) {
        setDownloadButtonInited(versionDetail);

        RxView.clicks(mDownloadBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                clickDownload();
            }
        });
    }

    /**
     * When iUseZennoRio is 1 at click time, the version is entered through ZennoRioEntry with its
     * master id. Otherwise the click goes to the host's download handling.
     */
    public void setZennoRioVersionPlay(VersionDetailBean versionDetail) {
        if (mDownloadBtn != null) {
            RxView.clicks(mDownloadBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void v) {
                    if (versionDetail.iUseZennoRio == 1) {
                        ZennoRioEntry.enterVersion(getContext(), versionDetail.szMasterId, "8");
                    } else {
                        clickDownload();
                    }
                }
            });
        }
    }

    /**
     * The info text shows speed only; for example speed (1.5f, "MB") gives "1.50MB/s". Negative
     * progress is clamped to 0. The button is hidden in favour of the indicator at image level 0,
     * while paused uses level 1.
     */
    public void setDownloadProgress(final int progress, final Pair<Float, String> size, final Pair<Float, String>
            total, final Pair<Float, String> speed) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.VISIBLE);
            mDownloadInfo.setText(String.format(Locale.getDefault(), "%.2f%s/s", speed.first, speed.second));
        }
        if (mDownloadProgress != null) {
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setProgress(Math.max(progress, 0));
        }
        if (mDownloadBtn != null) {
            mDownloadBtn.setVisibility(View.GONE);
        }
        if (mDownloadIndicator != null) {
            mDownloadIndicator.setVisibility(View.VISIBLE);
            mDownloadIndicator.setImageLevel(0);
        }
        if (mDownloadQualificationLeft != null) {
            mDownloadQualificationLeft.setVisibility(View.GONE);
        }
    }

    /**
     * The size text is written with Locale.CHINA, so 123.456 gives "123.46MB". mDownloadInfo is
     * set to GONE again at the end of this method, so the text appears only when a later state
     * makes the view visible.
     */
    public void setDownloadButtonInited(final VersionDetailBean detail) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.VISIBLE);
            float packageSize = detail.getApkSizeMB();
            mDownloadInfo.setText(String.format(Locale.CHINA, "%.2fMB", packageSize));
        }

        boolean isLimiteTest = detail.isLimitPublicTest();
        // Unlike setupTestView, the label here ignores iGameType and depends only on the ZennoRio
        // flag and the limited-test flag.
        boolean isZennoRio = detail.iUseZennoRio == 1;
        if (mDownloadBtn != null) {
            String downloadText = "";
            if (isZennoRio) {
                downloadText = "启动";
            } else {
                if (isLimiteTest) {
                    // 限量测试
                    downloadText = "限量下载";
                } else {
                    // 普通测试
                    downloadText = "下载";
                }
            }

            mDownloadBtn.setText(downloadText);
            mDownloadBtn.setVisibility(View.VISIBLE);
            // Re-shows the remaining count only if the last setupTestView found a limited-count
            // test.
            if (mShowQualificationLeft) {
                mDownloadQualificationLeft.setVisibility(View.VISIBLE);
            }
        }
        if (mDownloadIndicator != null) {
            mDownloadIndicator.setVisibility(View.GONE);
        }

        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.GONE);
        }
        if (mDownloadProgress != null) {
            mDownloadProgress.setVisibility(View.GONE);
        }
    }

    public void setDownloadButtonProfiling() {
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.VISIBLE);
            mDownloadInfo.setText("配置中");
        }
    }

    /**
     * Shows downloaded over total, for example (12.3, "MB") and (100, "MB") give
     * "12.30MB/100.00MB". Visibility of the info view is left to the preceding state.
     */
    public void setDownloadButtonRunning(Pair<Float, String> downloadSize, Pair<Float, String> totalSize, Pair<Float,
            String> downloadSpeed) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setText(String.format(Locale.CHINA, "%.2f%s/%.2f%s",
                    downloadSize.first, downloadSize.second, totalSize.first, totalSize.second));
        }
        if (mDownloadProgress != null) {
            mDownloadProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setDownloadProgress, progress is applied without clamping. The indicator switches to
     * image level 1 to mark the paused state.
     */
    public void setDownloadButtonPaused(Pair<Float, String> downloadSize, Pair<Float, String> totalSize, int progress) {
        if (mDownloadProgress != null) {
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setProgress(progress);
        }
        if (mDownloadBtn != null) {
            mDownloadBtn.setVisibility(View.GONE);
        }
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.GONE);
        }
        if (mDownloadIndicator != null) {
            mDownloadIndicator.setVisibility(View.VISIBLE);
            mDownloadIndicator.setImageLevel(1);
        }
        if (mDownloadQualificationLeft != null) {
            mDownloadQualificationLeft.setVisibility(View.GONE);
        }
    }

    public void setDownloadButtonWaitTransform(float progress) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.VISIBLE);
            mDownloadInfo.setText("校验等待");
        }
    }

    public void setDownloadButtonWaiting(float progress) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.VISIBLE);
            mDownloadInfo.setText("等待下载");
        }
    }

    /**
     * Brings the button back but leaves its text, the indicator and the progress bar as the
     * previous state left them.
     */
    public void setDownloadButtonCompleted(float progress) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.GONE);
        }

        if (mDownloadBtn != null) {
            mDownloadBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setDownloadButtonTransforming(float progress) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.VISIBLE);
            mDownloadInfo.setText("校验中");
        }
    }

    public void setDownloadButtonTransformProcess(int progress) {
        if (mDownloadProgress != null) {
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setProgress(Math.max(progress, 0));
        }
    }

    public void setDownloadButtonInstalling() {
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.VISIBLE);
            mDownloadInfo.setText("安装中");
        }
    }

    public void setDownloadButtonLaunching() {
        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.VISIBLE);
            mDownloadInfo.setText("启动中");
        }
    }

    /**
     * Only clickability changes; the text and visibility of the button stay as they were.
     */
    public void setDownloadButtonDisabled() {

        if (mDownloadBtn != null) {
            mDownloadBtn.setClickable(false);
        }
    }


    /**
     * Restores the button, hides the indicator and shows the given failure text in the info view.
     */
    public void setDownloadButtonDownloadFailed(String text) {
        if (mDownloadBtn != null) {
            mDownloadBtn.setVisibility(View.VISIBLE);
        }

        if (mDownloadIndicator != null) {
            mDownloadIndicator.setVisibility(View.GONE);
        }

        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.VISIBLE);
            mDownloadInfo.setText(text);
        }
    }

    /**
     * Changes only the text; visibility stays as set by the previous state.
     */
    public void setDownloadButtonVerifyFailed(String text) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setText(text);
        }
    }

    /**
     * Same as the verify failure: the text changes and visibility is left untouched.
     */
    public void setDownloadButtonTransformFailed(String text) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setText(text);
        }
    }

    /**
     * Returns the row to a launchable state: the button reappears with the launch label, and the
     * indicator, progress bar and info text are hidden.
     */
    public void setDownloadButtonInstalled(float progress) {
        if (mDownloadIndicator != null) {
            mDownloadIndicator.setVisibility(View.GONE);
        }

        if (mDownloadBtn != null) {
            mDownloadBtn.setVisibility(View.VISIBLE);
            mDownloadBtn.setText("启动");
        }

        if (mDownloadProgress != null) {
            mDownloadProgress.setVisibility(View.GONE);
        }

        if (mDownloadInfo != null) {
            mDownloadInfo.setVisibility(View.GONE);
        }
    }
}
