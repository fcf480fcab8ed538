/*
 * Drives a bug-feedback form. It fills the view from a FeedbackTask, optionally zips a game log
 * folder, uploads images, videos and logs through UploadManager, then posts the report as a new or
 * a modified bug task. Control runs through applyFeedbackDetail, then loadLogFiles
 * (collectLogFiles on an io thread), then doSubmit. doSubmit either calls submitFeedback at once
 * or starts an upload whose onStart callback calls submitFeedback with the uploaded URLs. connect
 * must come first, since every method reaches the view and model through viewHolder, and
 * uploading, cancelled, feedbackBean, feedbackDetail and gameLogPath are shared by these steps and
 * the upload callbacks.
 */
package d.g.d.feedback;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamermm.comm.AppPathUtils;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.bean.UploadRequestBean;

import d.g.c.b.l.storage.DiskCache;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import gamer.common.util.ErrorHandlingSubscriber;
import app.upload.UploadManager;
import app.upload.callback.UploadCallback;
import app.api.GamerApi;
import app.game.model.FeedbackTask;
import app.game.model.GameVersionInfo;
import bug.report.content.BugSubmission;
import bug.report.content.FeedbackTemplate;
import bug.report.content.H5BugContent;
import app.update.UpdateInfoHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackPresenter extends RxSubscriptionHolder implements FeedbackView, UploadCallback {

    public static final String TAG = "h";

    /**
     * Set true once doSubmit hands a request to the uploader, and cleared by cancelSubmit or
     * onSuccess; cancelSubmit only calls cancelUpload while it is true.
     */
    public boolean uploading = false;
    /**
     * Set by cancelSubmit and reset by doSubmit; while true, onStart and onProgress do nothing, so
     * a cancelled upload never reaches submitFeedback.
     */
    public boolean cancelled = false;
    public PageDelegate<GamerApi, FeedbackUi, FeedbackView> viewHolder;

    /**
     * Holds the parsed H5 content when an existing report is modified, so submitFeedback
     * overwrites only the description, image URLs and log URL and keeps the rest; for new reports
     * it stays null until submitFeedback creates one.
     */
    public H5BugContent feedbackDetail;
    public FeedbackTask feedbackBean;
    public UploadManager uploader;

    /**
     * Relative folder taken from the version detail request; it stays null when the task has no
     * version or the request fails, which sends zipGameLog to its product 18 branch.
     */
    public String gameLogPath = null;
    /**
     * Started in applyFeedbackDetail for new reports only; addBugTask receives its endAndGet value
     * as the time spent on the form.
     */
    public TimeUtil.Cost costTimer = TimeUtil.Cost.create();


    @Override
    public void appendImagePaths(List<String> paths) {
        // Adds the new paths to the list the view returns, or to a new list when it returns null,
        // then gives the view a fresh ArrayList copy. Example: the view holds [a] and paths is
        // [b], so the view gets [a, b].
        List<String> finalPaths = viewHolder.obtainView().getImagePaths();
        if (finalPaths == null) {
            finalPaths = new ArrayList<>();
        }
        finalPaths.addAll(paths);
        viewHolder.obtainView().setImageList(new ArrayList<String>(finalPaths));
    }

    @Override
    public void cancelSubmit() {
        // The uploader is only created in doSubmit, so a cancel before any upload just sets the
        // two flags.
        if (uploading && uploader != null) {
            uploader.cancelUpload();
        }

        uploading = false;
        cancelled = true;
    }

    @Override
    public void setImagePaths(List<String> paths) {
        viewHolder.obtainView().setImageList(new ArrayList<>(paths));
    }

    @Override
    public void setVideoPaths(List<String> paths) {
        viewHolder.obtainView().setVideoList(new ArrayList<>(paths));
    }

    @Override
    public void applyFeedbackDetail(FeedbackTask fdBean) {
        // Stored before the null check, so a null task also clears feedbackBean; submitFeedback
        // later dereferences it and needs a non-null task.
        feedbackBean = fdBean;
        if (feedbackBean == null) {
            viewHolder.obtainView().closeView();
            return;
        }

        viewHolder.obtainView().setImageEntryVisible(feedbackBean.supportsImage());
        viewHolder.obtainView().setVideoEntryVisible(feedbackBean.supportsVideo());

        // Modify mode rebuilds the submission from the stored description, image URLs and local
        // videos, then returns early, skipping the timer and the version request.
        if (feedbackBean.isModify()) {
            final FeedbackTask bean = feedbackBean;
            BugSubmission sub = BugSubmission.create(bean.mDesc, bean.mImageUrls, bean.mLocalVideos);

            // only H5 submissions can be edited here
            if (sub.getSourceType() == 2) {
                feedbackDetail = (H5BugContent) sub.getDetail();
                viewHolder.obtainView().setTitleAndTemplate(bean.mTitle, sub.getText());
                viewHolder.obtainView().setImageList(sub.getImageUrls());
                viewHolder.obtainView().setVideoList(sub.getLocalVideos());
            } else {
                // Any other source type cannot be edited here, so the message is shown and the
                // page closes.
                viewHolder.obtainView().showLoadSuccFail("该反馈无法在APP端修改");
                viewHolder.obtainView().closeView();
            }
            return;
        }

        //start count
        costTimer.start();
        // A new report starts with an empty title, the task's template text and empty image and
        // video lists.
        final FeedbackTemplate tem = FeedbackTemplate.fromJson(feedbackBean.mTemplate);
        viewHolder.obtainView().setTitleAndTemplate("", tem.fbTemplate);
        viewHolder.obtainView().setImageList(new ArrayList<>());
        viewHolder.obtainView().setVideoList(new ArrayList<>());

        // Only tasks with a version fetch the version detail. The progress indicator stays on
        // until either callback runs, and an error leaves gameLogPath null, so no game folder is
        // zipped.
        if (feedbackBean.hasVersion()) {
            viewHolder.obtainView().showLoadProgress(true);

            addSubscription(viewHolder.obtainModel().newReq().getVersionDetail(feedbackBean.mProductId, feedbackBean.mVersionId)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<GameVersionInfo>() {
                        @Override
                        public void onNext(GameVersionInfo bean) {
                            //get game log path
                            gameLogPath = bean.szGameLogPath;
                            viewHolder.obtainView().showLoadProgress(false);
                        }

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            gameLogPath = null;
                            viewHolder.obtainView().showLoadProgress(false);
                        }
                    })
            );
        }
    }

    @Override
    public void onStart(final UploadRequestBean params) {
        // The UI update is posted to the main thread, while submitFeedback runs directly on
        // whatever thread invokes onStart, with the uploaded URLs in params.
        if (!cancelled) {
            LibraryHelper.runOnMainThread(new IMainThreadOp() {
                @Override
                public void run() {
                    viewHolder.obtainView().updateSubmitState(true, false, 100, false);
                }
            });
            submitFeedback(params);
        }
    }

    @Override
    public void onProgress(final UploadBean item, final int progress) {
        if (!cancelled) {
            LibraryHelper.runOnMainThread(new IMainThreadOp() {
                @Override
                public void run() {
                    viewHolder.obtainView().updateSubmitState(true, false, progress, true);
                }
            });
        }
    }

    @Override
    public void onSuccess(UploadBean item, String errMsg) {
        // Logs the item and message, resets the submit state with the button enabled, shows errMsg
        // and clears uploading; submitFeedback is not called from here.
        GULog.w(TAG, "uploadError, type: " + item.type + ", path: " + item.path + ", errMsg: " + errMsg);
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                viewHolder.obtainView().updateSubmitState(false, false, 0, true);
                viewHolder.obtainView().showLoadSuccFail(errMsg);
            }
        });
        uploading = false;
    }

    @Override
    public void loadLogFiles() {
        // Collecting and zipping run on an io thread and doSubmit runs on the main thread; an
        // exception from collectLogFiles reaches the empty onError, so nothing is submitted in
        // that case.
        addSubscription(rx.Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                subscriber.onNext(collectLogFiles());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<String> logFiles) {
                        doSubmit(logFiles);
                    }
                })
        );
    }

    public final void submitFeedback(UploadRequestBean params) {
        // Both fields are read from the view on the calling thread: the main thread when called
        // from doSubmit, and the onStart caller's thread otherwise.
        String content = viewHolder.obtainView().getContent();
        String description = viewHolder.obtainView().getDescription();

        if (feedbackDetail == null) {
            feedbackDetail = new H5BugContent();
        }
        feedbackDetail.detail.szDesc = description;
        // With null params (nothing to upload), the image and log URLs are null and videoIds is
        // empty. Otherwise only the first uploaded file URL becomes the log URL. Example: file
        // URLs [z1, z2] give szLogUrl z1.
        feedbackDetail.detail.szImgUrls = params != null ? params.getImageUrls() : null;
        feedbackDetail.detail.szLogUrl = params != null && params.getFileUrls().size() > 0 ? params.getFileUrls().get(0) : null;
        String pureJson = H5BugContent.serialize(feedbackDetail);

        String videoIds = params != null ? params.getVideoIdStr() : "";

        Subscription st;
        // Modify sends the stored bug id, while a new report sends product id, task id and the
        // elapsed form time instead. Both branches handle errors the same way: cancelSubmit, reset
        // the state, show the message.
        if (feedbackBean.isModify()) {
            st = viewHolder.obtainModel().newReq().modifyBugTask(
                    GamerProvider.provideAuth().getAccountId(),
                    feedbackBean.mBugId,
                    content, pureJson, "", "1", "", videoIds)
                    .map(new ResponseConvert<Void>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            // Marks the attempt cancelled and stops any running upload before the
                            // submit state is reset.
                            cancelSubmit();
                            viewHolder.obtainView().updateSubmitState(false, false, 0, false);
                            if (error instanceof HttpRespError) {
                                viewHolder.obtainView().showLoadSuccFail(error.getMessage());
                            } else {
                                LibraryHelper.showToast("修改反馈失败");
                            }
                        }

                        @Override
                        public void onNext(Void demoGames) {
                            LibraryHelper.showToast("修改成功，感谢你的反馈");
                            viewHolder.obtainView().updateSubmitState(true, true, 100, false);
                        }
                    });
        } else {
            st = viewHolder.obtainModel().newReq().addBugTask(
                    GamerProvider.provideAuth().getAccountId(),
                    feedbackBean.mProductId,
                    feedbackBean.mTaskId,
                    content, pureJson, "", "1", "", costTimer.endAndGet(), videoIds)
                    .map(new ResponseConvert<Void>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            cancelSubmit();
                            viewHolder.obtainView().updateSubmitState(false, false, 0, false);
                            if (error instanceof HttpRespError) {
                                viewHolder.obtainView().showLoadSuccFail(error.getMessage());
                            } else {
                                GULog.w(TAG, "提交反馈失败");
                                LibraryHelper.showToast("提交反馈失败");
                            }
                        }

                        @Override
                        public void onNext(Void demoGames) {
                            LibraryHelper.showToast("提交成功，感谢你的反馈");
                            viewHolder.obtainView().updateSubmitState(true, true, 100, false);
                        }
                    });
        }
        // Registered with the holder, so the request is tracked with the presenter's other
        // subscriptions.
        addSubscription(st);
    }

    @Override
    public void appendVideoPaths(List<String> paths) {
        // Same merge as appendImagePaths, applied to the video list.
        List<String> finalPaths = viewHolder.obtainView().getVideoPaths();
        if (finalPaths == null) {
            finalPaths = new ArrayList<>();
        }
        finalPaths.addAll(paths);
        viewHolder.obtainView().setVideoList(new ArrayList<String>(finalPaths));
    }

    @Override
    public void connect(PageDelegate vh) {
        // Must run before any other method, because every method reads the view or the model
        // through this holder.
        viewHolder = vh;
    }

    @Override
    public void subscribe() {

    }

    /**
     * Expects non-null lists from the view and in logs, since isEmpty is called on each.
     */
    public final void doSubmit(List<String> logs) {
        List<String> imgPaths = viewHolder.obtainView().getImagePaths();
        List<String> videoPaths = viewHolder.obtainView().getVideoPaths();

        GULog.i(TAG, "doSubmit");
        // Clears any earlier cancel so that the callbacks of the new upload are acted on.
        cancelled = false;
        viewHolder.obtainView().updateSubmitState(true, false, 0, false);
        // With nothing to upload, the report is posted at once with null params. Otherwise only
        // the non-empty lists are set on the request, and submitFeedback waits for onStart.
        if (imgPaths.isEmpty() && videoPaths.isEmpty() && logs.isEmpty()) {
            submitFeedback(null);
        } else {
            if (uploader == null) {
                // Created once and reused; this presenter is its callback, so onStart, onProgress
                // and onSuccess come back here.
                uploader = new UploadManager(this);
            }
            // 有图上传图
            UploadRequestBean params = new UploadRequestBean();
            if (!imgPaths.isEmpty()) {
                params.setImagePaths(imgPaths);
            }
            if (!videoPaths.isEmpty()) {
                params.setVideoPaths(videoPaths);
            }
            if (!logs.isEmpty()) {
                params.setFilePaths(logs);
            }
            uploader.loadRequest(params);
            // True only for product id 18 whose task id matches the feedback task id from
            // UpdateInfoHolder, the same test zipGameLog uses to attach the client log.
            boolean isTptFeedback = feedbackBean != null
                    && feedbackBean.mProductId == 18
                    && feedbackBean.mTaskId == UpdateInfoHolder.getInstance().getFeedbackTaskId();
            uploader.uploadNext(isTptFeedback);
            uploading = true;
        }
    }

    public final List<String> collectLogFiles() {
        // Returns at most one path: the zip from zipGameLog, or nothing when that result is null
        // or empty.
        final List<String> logFiles = new ArrayList<>();
        // 收集游戏log打到一个zip包里
        final String zipPath = zipGameLog();
        if (!TextUtils.isEmpty(zipPath)) {
            logFiles.add(zipPath);
        }
        return logFiles;
    }

    /**
     * 将游戏的log文件打包成zip文件
     *
     * @return 返回zip路径
     */
    public final String zipGameLog() {
        String zipName = null;
        // The log path is joined to the cache path by string concatenation, so it must start with
        // a separator. Example: cache /c and gameLogPath /g/logs give /c/g/logs.
        if (!TextUtils.isEmpty(gameLogPath)) {
            File tmp = new File(AppPathUtils.getCachePath(null, null));
            File file = new File(tmp.getAbsolutePath() + gameLogPath);
            GULog.i("ufo", "game log path: " + file.getAbsolutePath());
            // Zips only an existing directory whose canonical path stays under the cache folder,
            // so a path that climbs out with .. is skipped and null is returned.
            if (file.exists() && file.isDirectory() && isInsideFolder(tmp, file)) {
                // The name combines the version id and the current time string, so each submission
                // writes its own zip in the disk cache directory.
                zipName = DiskCache.getCacheDir(viewHolder.obtainView().getContext()) + "/log_version_" + feedbackBean.mVersionId + "_" + TimeUtil.getCurrentInString() + ".zip";
                try {
                    ZipFile zipFile = new ZipFile(zipName);
                    ZipParameters parameters = new ZipParameters();
                    parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                    parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                    // Compresses the whole directory with normal deflate; on ZipException the name
                    // is reset to null, so no zip path is reported.
                    zipFile.addFolder(file, parameters);
                } catch (ZipException e) {
                    e.printStackTrace();
                    zipName = null;
                }
            }
        } else {
            //该反馈任务需要上传客户端log
            if (feedbackBean != null && feedbackBean.mProductId == 18 && feedbackBean.mTaskId == UpdateInfoHolder.getInstance().getFeedbackTaskId()) {
                String gameLogPath = GULog.getZipLogPath();
                return gameLogPath;
            }
        }
        return zipName;
    }

    /**
     * Compares canonical paths so that .. is resolved first. Appending the separator stops a
     * sibling such as /data/cache2 from matching the base /data/cache. Equal paths count as
     * inside, and an IOException returns false.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
