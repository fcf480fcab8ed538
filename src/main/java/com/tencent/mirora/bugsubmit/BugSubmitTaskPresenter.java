/*
 * Drives the bug submit screen: setParam chooses between editing an existing report and a new one,
 * fills the view, and for version tasks fetches where the game log lives. doSubmit builds the
 * optional log zip on an IO thread, then doSubmitInner either posts the report directly or hands
 * images, videos and the log to an UploadTaskManager. This class is that manager's listener, so
 * progressUpdate, uploadFinished and uploadError continue the flow, and uploadFinished calls
 * startSubmit to send addBug or modifyBug with the uploaded URLs. The flags mCancelled and
 * mExtrasInUploading are shared between these callbacks and cancelSubmit. connect must run first,
 * because every other method goes through mMvpDelegate.
 */
package com.tencent.mirora.bugsubmit;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.storage.cache.LocalCache;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import app.update.UpdateInfoHolder;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.TaskSubmitParamBean;
import com.tencent.mirora.model.bean.VersionDetailBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.upload.UploadTaskManager;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.bean.UploadRequestBean;
import com.tencent.gamermm.upload.listener.UploadProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BugSubmitTaskPresenter extends GamerPresenter implements BugSubmitTaskContract.Presenter, UploadProgressListener {

    private static final String TAG = "BugSubmitTaskPresenter";

    /**
     * Product id that, combined with a task id equal to UpdateInfoHolder's feedback task id, marks
     * the app's own feedback task; that case attaches the app log and passes true to startUpload.
     */
    public static final int FEED_BACK_PRODUCT_ID = 18;

    private TaskSubmitParamBean mTaskSubmitParam;
    /**
     * Created lazily on the first submit that has something to upload, then reused for later
     * submits.
     */
    private UploadTaskManager mExtrasUploadManager;
    /**
     * Set once startUpload is called; cleared by cancelSubmit and uploadError, and cancelSubmit
     * only stops the manager while it is true.
     */
    private boolean mExtrasInUploading = false; //图片，视频，日志上传


    /**
     * Reset to false at the start of each doSubmitInner; while true, progressUpdate and
     * uploadFinished ignore their callbacks, so a cancelled upload never reaches startSubmit.
     */
    private boolean mCancelled = false; //已被手动取消吗

    /**
     * Filled from the version detail response and set to null if that request fails; when
     * non-empty, getLogPath zips this directory instead of using the app log.
     */
    private String mGameLogPath = null;
    /**
     * Started only for new reports in setParam; startSubmit passes endAndGet() to addBug as the
     * time spent composing.
     */
    private TimeUtil.Cost mBugAddTimeCost = TimeUtil.Cost.create(); //反馈添加总时间开销

    GamerMvpDelegate<UfoModel, BugSubmitTaskContract.View, BugSubmitTaskContract.Presenter> mMvpDelegate;

    /**
     * When editing, holds the parsed old detail so its other fields survive the rewrite; otherwise
     * startSubmit creates a fresh one.
     */
    private TaskBugAppBean mAppBugBean; //旧版APP反馈bean

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        // Must be called before setParam, doSubmit or any upload callback, since they all
        // dereference this delegate.
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void setParam(TaskSubmitParamBean paramBean) {

        // A null param leaves the screen at once; the field is still overwritten with null.
        mTaskSubmitParam = paramBean;
        if (paramBean == null) {
            mMvpDelegate.queryView().goNextPage();
            return;
        }

        mMvpDelegate.queryView().supportImage(mTaskSubmitParam.supportImage());
        mMvpDelegate.queryView().supportVideo(mTaskSubmitParam.supportVideo());

        if (mTaskSubmitParam.forModify()) {
            //修改

            //解析老版本app反馈内容
            TaskBugDetailContentBean oldFBContent = TaskBugDetailContentBean
                    .from(mTaskSubmitParam.mDesc, mTaskSubmitParam.mImageUrls, mTaskSubmitParam.mLocalVideos);
            //不是APP端提交的反馈
            if (oldFBContent.getSourceType() != 2) {
                // Content whose source type is not 2 shows a fixed message and leaves the screen
                // without filling the form.
                mMvpDelegate.queryView().showLoadSuccFail("\u8be5\u53cd\u9988\u65e0\u6cd5\u5728APP\u7aef\u4fee\u6539");
                mMvpDelegate.queryView().goNextPage();
                return;
            }

            // The cast relies on source type 2 content carrying a TaskBugAppBean as its detail.
            mAppBugBean = (TaskBugAppBean) oldFBContent.getDetail();
            mMvpDelegate.queryView().showTitleDesc(mTaskSubmitParam.mTitle, oldFBContent.getDesc());
            mMvpDelegate.queryView().showImages(oldFBContent.getImages());
            mMvpDelegate.queryView().showVideos(oldFBContent.getVideos());
        }else {
            //新提交

            mBugAddTimeCost.start();

            //解析模版
            TaskBugTemplateBean templateBean = TaskBugTemplateBean.from(mTaskSubmitParam.mTemplate);
            // New reports start with an empty title, the template text as the description, and no
            // media.
            mMvpDelegate.queryView().showTitleDesc("", templateBean.fbTemplate);
            mMvpDelegate.queryView().showImages(new ArrayList<String>());
            mMvpDelegate.queryView().showVideos(new ArrayList<String>());

            if (mTaskSubmitParam.isVersionTask()){
                //版本任务,需要拿到游戏日志路径
                mMvpDelegate.queryView().showLoadProgress(true);
                // Requests the version detail on an IO thread and handles the result on the main
                // thread; on success it stores the log path and asks the view to request
                // permissions.
                addSubscription(mMvpDelegate.queryModel().req()
                .getVersionRx(mTaskSubmitParam.mProductId, mTaskSubmitParam.mVersionId)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<VersionDetailBean>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<VersionDetailBean>() {
                            @Override
                            public void onNext(VersionDetailBean versionDetailBean) {
                                mGameLogPath = versionDetailBean.szGameLogPath;
                                mMvpDelegate.queryView().showLoadProgress(false);
                                mMvpDelegate.queryView().requirePermissions();
                            }

                            @Override
                            public void onErrorHappen(HttpRespError e) {
                                // On failure the form stays usable; the submit then only attaches
                                // the app log, and only for the feedback task.
                                mGameLogPath = null;
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }
                        }));
            }
        }
    }

    /**
     * The preview result replaces the whole list, so items removed in preview are dropped; a copy
     * is passed to the view.
     */
    @Override
    public void onPicPreviewPageResult(List<String> picsRes) {
        //预览页面结果
        mMvpDelegate.queryView().showImages(new ArrayList<>(picsRes));
    }

    /**
     * Chosen images are appended after the ones already shown, in order; for example, shown [a,b]
     * plus chosen [c] gives [a,b,c].
     */
    @Override
    public void onPicChoosePageResult(List<String> data) {
        //图片选择页面返回结果
        List<String> prePicData = mMvpDelegate.queryView().getImages();

        if (prePicData == null){
            prePicData = new ArrayList<>();
        }

        // addAll changes the list object returned by the view, and a fresh copy of it is then
        // shown.
        prePicData.addAll(data);
        mMvpDelegate.queryView().showImages(new ArrayList<>(prePicData));
    }

    @Override
    public void onVideoPreviewPageResult(List<String> videoFilePaths) {
        //视频预览页面结果
        mMvpDelegate.queryView().showVideos(new ArrayList<>(videoFilePaths));
    }

    /**
     * Same append rule as images: the current videos come first, then the newly chosen ones.
     */
    @Override
    public void onVideoChoosePageResult(List<String> data) {
        //视频选择页面返回数据
        List<String> preVideoData = mMvpDelegate.queryView().getVideos();

        if (preVideoData == null){
            preVideoData = new ArrayList<>();
        }
        preVideoData.addAll(data);
        mMvpDelegate.queryView().showVideos(new ArrayList<>(preVideoData));
    }

    @Override
    public boolean checkIsValid() {
        return false;
    }

    @Override
    public void doSubmit() {
        // getFiles2Upload may zip a whole log directory, so it runs on an IO thread; its result
        // comes back on the main thread to doSubmitInner.
        addSubscription(Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> files2Upload = getFiles2Upload();
                subscriber.onNext(files2Upload);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from building the file list, such as a runtime error while
                        // zipping, hides the progress and shows a fixed toast.
                        GULog.w(TAG, "doSubmit error: " + e);
                        mMvpDelegate.queryView().showSubmitProgress(false, false, 0, false);
                        LibraryHelper.showToast("\u63d0\u4ea4\u53cd\u9988\u5931\u8d25");
                    }

                    @Override
                    public void onNext(List<String> filePaths) {
                        doSubmitInner(filePaths);
                    }
                }));
    }

    @Override
    public boolean haveMediaFiles2Upload() {
        return false;
    }

    /**
     * Reads the media lists from the view at call time, so edits made after doSubmit was called
     * are included.
     */
    private void doSubmitInner(List<String> filePaths) {
        List<String> imagesToUpload = mMvpDelegate.queryView().getImages();
        List<String> videoToUpload = mMvpDelegate.queryView().getVideos();

        GULog.i(TAG, "doSubmit");
        mCancelled = false;
        mMvpDelegate.queryView().showSubmitProgress(true, false, 0, false);

        // With no images, videos or log file, the report is posted at once with no upload result,
        // so URL fields become null and videoId "".
        if (imagesToUpload.isEmpty() && videoToUpload.isEmpty() && filePaths.isEmpty()) {
            startSubmit(null);
        } else {
            if (mExtrasUploadManager == null) {
                mExtrasUploadManager = new UploadTaskManager(this);
            }
            UploadRequestBean uploadBean = new UploadRequestBean();
            // Only non-empty lists are set on the request, so the upload manager sees only the
            // kinds of media that exist.
            if (!imagesToUpload.isEmpty()) {
                uploadBean.setImagePaths(imagesToUpload);
            }
            if (!videoToUpload.isEmpty()) {
                uploadBean.setVideoPaths(videoToUpload);
            }
            if (!filePaths.isEmpty()) {
                uploadBean.setFilePaths(filePaths);
            }
            mExtrasUploadManager.updateTasks(uploadBean);

            //是否为APP反馈任务
            boolean fromFB = mTaskSubmitParam != null
                    && mTaskSubmitParam.mProductId == FEED_BACK_PRODUCT_ID
                    && mTaskSubmitParam.mTaskId == UpdateInfoHolder.getInstance().getFeedbackTaskId();

            // The flag repeats getLogPath's feedback-task check and is handed to the upload
            // manager.
            mExtrasUploadManager.startUpload(fromFB);
            mExtrasInUploading = true;
        }
    }

    /**
     * Builds the report body from the view's title and description plus the upload result,
     * serializes it with toOldJson, then calls modifyBug with the bug id when editing, or addBug
     * with product id, task id and elapsed time for a new report.
     */
    private void startSubmit(UploadRequestBean uploadRequestBean) {
        String bugTitle = mMvpDelegate.queryView().getBugTitle();
        String desc = mMvpDelegate.queryView().getBugDesc();

        if (mAppBugBean == null) {
            mAppBugBean = new TaskBugAppBean();
        }
        mAppBugBean.detail.szDesc = desc;
        mAppBugBean.detail.szImgUrls = uploadRequestBean == null ? null : uploadRequestBean.getImageUrls();
        // The log URL is the first uploaded file URL, since getFiles2Upload adds at most one file;
        // with no upload, or an empty file list, it is null.
        mAppBugBean.detail.szLogUrl = uploadRequestBean == null || uploadRequestBean.getFileUrls().size() <= 0 ? null : uploadRequestBean.getFileUrls().get(0);

        String bugTemplateContent = TaskBugAppBean.toOldJson(mAppBugBean);
        String videoId = uploadRequestBean == null ? "" : uploadRequestBean.getVideoIdStr();
        if (mTaskSubmitParam.forModify()) {
            //修改反馈
            addSubscription(mMvpDelegate.queryModel().req().modifyBug(GamerProvider.provideAuth().getAccountId(),
                    mTaskSubmitParam.mBugId, bugTitle, bugTemplateContent, "", "1", "", videoId)
                    .map(new ResponseConvert<Void>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError e) {
                            super.onErrorHappen(e);
                            // cancelSubmit stops any upload still running and sets mCancelled, so
                            // late upload callbacks are ignored.
                            cancelSubmit();
                            mMvpDelegate.queryView().showSubmitProgress(false, false, 0, false);
                            if (e instanceof HttpRespError) {
                                mMvpDelegate.queryView().showLoadSuccFail(e.getMessage());
                            } else {
                                LibraryHelper.showToast("\u4fee\u6539\u53cd\u9988\u5931\u8d25");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            LibraryHelper.showToast("\u4fee\u6539\u6210\u529f\uff0c\u611f\u8c22\u4f60\u7684\u53cd\u9988");
                            // Finished=true with 100 tells the view the whole submit succeeded.
                            mMvpDelegate.queryView().showSubmitProgress(true, true, 100, false);
                        }
                    }));
        } else {
            //新提交反馈
            addSubscription(mMvpDelegate.queryModel().req().addBug(GamerProvider.provideAuth().getAccountId(),
                    mTaskSubmitParam.mProductId, mTaskSubmitParam.mTaskId,
                    bugTitle, bugTemplateContent, "", "1", "", mBugAddTimeCost.endAndGet(), videoId)
                    .map(new ResponseConvert<Void>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        // Error handling matches the edit branch: reset state, hide the progress,
                        // and show the server message.
                        @Override
                        public void onErrorHappen(HttpRespError e) {
                            super.onErrorHappen(e);
                            cancelSubmit();
                            mMvpDelegate.queryView().showSubmitProgress(false, false, 0, false);
                            if (e instanceof HttpRespError) {
                                mMvpDelegate.queryView().showLoadSuccFail(e.getMessage());
                            } else {
                                GULog.w(TAG, "\u63d0\u4ea4\u53cd\u9988\u5931\u8d25");
                                LibraryHelper.showToast("\u63d0\u4ea4\u53cd\u9988\u5931\u8d25");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            LibraryHelper.showToast("\u63d0\u4ea4\u6210\u529f\uff0c\u611f\u8c22\u4f60\u7684\u53cd\u9988");
                            mMvpDelegate.queryView().showSubmitProgress(true, true, 100, false);
                        }

                    }));
        }
    }

    /**
     * 需要上传的日志文件
     */
    private List<String> getFiles2Upload() {
        // Returns an empty list or a list with exactly one entry, the log path.
        List<String> filePathList = new ArrayList<>();
        String logPath = getLogPath();
        if (!TextUtils.isEmpty(logPath)) {
            filePathList.add(logPath);
        }
        return filePathList;
    }

    /**
     * The game log directory wins whenever mGameLogPath is set; the app log is used only when it
     * is empty and the task is the feedback task.
     */
    private String getLogPath() {


        if (!TextUtils.isEmpty(mGameLogPath)) {
            File rootPath = Environment.getExternalStorageDirectory();
            // Without an external storage root, no log is attached.
            if (rootPath == null) {
                return null;
            }
            //需要上传的游戏日志
            File gameLogDir = new File(rootPath.getAbsolutePath() + mGameLogPath);
            GULog.i("ufo","game log path: " + gameLogDir.getAbsolutePath());
            // If the directory is missing or is a file, the method returns null and does not fall
            // back to the app log.
            if (gameLogDir.exists() && gameLogDir.isDirectory()) {
                // The zip goes into the app cache directory, named after the version id and the
                // current time string.
                String zipPath = LocalCache.getCacheDirPath(mMvpDelegate.queryView().getContext()) + "/log_version_" + mTaskSubmitParam.mVersionId + "_" + TimeUtil.getCurrentInString() + ".zip";
                try {
                    ZipFile zipFile = new ZipFile(zipPath);
                    ZipParameters zipParameters = new ZipParameters();
                    zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                    zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                    zipFile.addFolder(gameLogDir, zipParameters);
                    return zipPath;
                } catch (ZipException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }else {
            if (mTaskSubmitParam != null && mTaskSubmitParam.mProductId == FEED_BACK_PRODUCT_ID && mTaskSubmitParam.mTaskId == UpdateInfoHolder.getInstance().getFeedbackTaskId()) {
                //APP反馈日志
                return GULog.getZipLogPath();
            }
        }

        return null;
    }

    @Override
    public void cancelSubmit() {
        // The manager is stopped only while an upload is running, but mCancelled is set in every
        // case, so it also mutes callbacks already in flight.
        if (mExtrasInUploading && mExtrasUploadManager != null) {
            mExtrasUploadManager.stopUpload();
        }
        mExtrasInUploading = false;
        mCancelled = true;
    }

    /**
     * The callback may arrive off the main thread, so the view update is posted to it;
     * uploadingFiles=true marks upload progress.
     */
    @Override
    public void progressUpdate(UploadBean uploadBean, final int totalPercent) {
        if (!mCancelled){
            //更新进度
            LibraryHelper.runOnMainThread(new IMainThreadOp() {
                @Override
                public void run() {
                    mMvpDelegate.queryView().showSubmitProgress(true, false, totalPercent, true);
                }
            });
        }
    }

    /**
     * Shows 100% on the main thread, but startSubmit is called on the thread that delivered this
     * callback, not inside the posted runnable.
     */
    @Override
    public void uploadFinished(final UploadRequestBean uploadBean) {
            /*处理图片，视频，日志上传完成*/

        if (!mCancelled) {
            //上传完成
            LibraryHelper.runOnMainThread(new IMainThreadOp() {
                @Override
                public void run() {
                    mMvpDelegate.queryView().showSubmitProgress(true, false, 100, false);
                }
            });
            startSubmit(uploadBean);
        }
    }

    /**
     * Not gated by mCancelled: an upload error after a cancel still resets the view and shows the
     * message.
     */
    @Override
    public void uploadError(final UploadBean uploadBean, final String errMsg) {
        GULog.w(TAG, "uploadError, type: " + uploadBean.type + ", path: " + uploadBean.path + ", errMsg: " + errMsg);
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                //上传失败
                mMvpDelegate.queryView().showSubmitProgress(false, false, 0, true);
                mMvpDelegate.queryView().showLoadSuccFail(errMsg);

            }
        });
        mExtrasInUploading = false;
    }

}
