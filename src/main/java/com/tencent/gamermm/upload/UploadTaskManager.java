/*
 * Coordinates uploads of images, videos and files through three per-type strategies and reports
 * overall byte progress to a listener. updateTasks has to run first: it rebuilds each strategy's
 * path-to-bean map and computes the finished and total byte counts. Uploads then run one at a
 * time, either as one Observable chain (startUploadObservable) or as a callback loop (startUpload)
 * that keeps taking the first unfinished bean, images before videos before files, until none is
 * left. The manager is itself the progress listener handed to each strategy, so progress for
 * currentTask becomes an overall percent built from mFinishedSize, the in-flight bytes and
 * mTotalSize.
 */
package com.tencent.gamermm.upload;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.bean.UploadRequestBean;
import com.tencent.gamermm.upload.listener.UploadProgressListener;
import com.tencent.gamermm.upload.strategy.UploadAction;
import com.tencent.gamermm.upload.strategy.UploadState;
import com.tencent.gamermm.upload.strategy.UploadStrategy;
import com.tencent.gamermm.upload.strategy.UploadStrategyFile;
import com.tencent.gamermm.upload.strategy.UploadStrategyImage;
import com.tencent.gamermm.upload.strategy.UploadStrategyVideo;
import com.tencent.gamermm.upload.strategy.UploadType;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 对于上传任务的管理 1、添加任务 2、任务进度更新 3、任务链路的上传
 */

public class UploadTaskManager implements UploadAction, ProgressRequestBody.ProgressListener {

    /**
     * Tag used for the warning logged when the computed overall percent goes past 100.
     */
    private static final String TAG = UploadTaskManager.class.getSimpleName();
    /**
     * Each strategy owns the bean map for its type, and the manager reads every count, size and
     * unfinished task from these three.
     */
    private UploadStrategy mFileUpload;
    private UploadStrategy mImageUpload;
    private UploadStrategy mVideoUpload;
    /**
     * Holds only the upload started by the startUpload loop, so stopUpload and clearTasks cancel
     * that path and not chains returned by startUploadObservable.
     */
    private Subscription mSubscription;

    private UploadProgressListener mListener;

    /**
     * Guard against starting a second loop; it is true while a startUpload upload is in flight.
     */
    private Boolean isUploading;
    /**
     * Sum of fileSize over every bean of all three types, finished ones included; it is the
     * denominator of the overall percent.
     */
    private long mTotalSize = 0;
    /**
     * Bytes of beans already marked Success; updateStatus adds to it each time a bean succeeds.
     */
    private long mFinishedSize = 0;

    private UploadRequestBean mRequestBean;
    /**
     * Bean that receives onProgressUpdate calls; it is set just before each strategy upload
     * starts.
     */
    private UploadBean currentTask;

    public UploadTaskManager(UploadProgressListener listener) {
        mFileUpload = new UploadStrategyFile();
        mImageUpload = new UploadStrategyImage();
        mVideoUpload = new UploadStrategyVideo();
        mListener = listener;
        isUploading = false;
        currentTask = null;
        mRequestBean = new UploadRequestBean();
    }

    @Override
    public void updateTasks(UploadRequestBean bean) {
        mRequestBean.imagePaths = bean.imagePaths;
        mRequestBean.videoPaths = bean.videoPaths;
        mRequestBean.filePaths = bean.filePaths;

        mFinishedSize = 0;

        // createData keeps the existing bean for a known path, so a bean that already succeeded
        // keeps its Success state and is skipped. Paths missing from the new lists drop out of the
        // strategy maps.
        mRequestBean.imageMap = mImageUpload.createData(mRequestBean.imagePaths);
        mRequestBean.videoMap = mVideoUpload.createData(mRequestBean.videoPaths);
        mRequestBean.fileMap = mFileUpload.createData(mRequestBean.filePaths);

        //更新已经成功的任务大小
        mFinishedSize = getFinishedSize();

        // The total includes beans that already succeeded, so after a partial run progress
        // restarts from finished/total and not from zero.
        mTotalSize = getTotalSize();
    }

    /**
     * Gathers every bean in image, video, file order, uploads them in sequence, then waits for all
     * of them with toList before emitting mRequestBean. Under RxJava rules an error from any
     * upload ends the whole chain, and toList then emits nothing.
     */
    @Override
    public Observable<UploadRequestBean> startUploadObservable() {
        List<UploadBean> uploadList = new ArrayList<>();
        uploadList.addAll(mRequestBean.imageMap.values());
        uploadList.addAll(mRequestBean.videoMap.values());
        uploadList.addAll(mRequestBean.fileMap.values());

        // concatMap with defer runs uploads one at a time, so currentTask is the bean that is
        // actually uploading when progress arrives.
        return Observable.from(uploadList).concatMap(new Func1<UploadBean, Observable<UploadBean>>() {
            @Override
            public Observable<UploadBean> call(final UploadBean uploadBean) {
                // defer also delays the image strategy's compression, which runs inside onUpload
                // itself, until that bean's turn. Without it concatMap would call doUpload for
                // every bean as soon as the list was emitted.
                return Observable.defer(new Func0<Observable<UploadBean>>() {
                    @Override
                    public Observable<UploadBean> call() {
                        return doUpload(uploadBean);
                    }
                });
            }
        }).toList().flatMap(new Func1<List<UploadBean>, Observable<UploadRequestBean>>() {
            @Override
            public Observable<UploadRequestBean> call(List<UploadBean> beans) {
                // The request maps are the same objects the strategies hold, so these puts
                // normally store the same bean again. The containsKey checks keep out paths that
                // were dropped from the maps while the chain ran.
                for (UploadBean bean : beans) {
                    if (UploadType.Image == bean.type) {
                        if (mRequestBean.imageMap.containsKey(bean.path)) {
                            mRequestBean.imageMap.put(bean.path, bean);
                        }
                    } else if (UploadType.Video == bean.type) {
                        if (mRequestBean.videoMap.containsKey(bean.path)) {
                            mRequestBean.videoMap.put(bean.path, bean);
                        }
                    } else if (UploadType.File == bean.type) {
                        if (mRequestBean.fileMap.containsKey(bean.path)) {
                            mRequestBean.fileMap.put(bean.path, bean);
                        }
                    }
                }
                return Observable.just(mRequestBean);
            }
        });
    }

    /**
     * A bean already in Success state is emitted unchanged with no network call. Otherwise its
     * strategy uploads it, and the map step marks it Success at 100% with its full fileSize, which
     * adds it to mFinishedSize.
     */
    private Observable<UploadBean> doUpload(final UploadBean uploadBean) {
        if (UploadState.Success == uploadBean.state) {
            return Observable.just(uploadBean);
        }

        UploadStrategy strategy = null;
        if (UploadType.Image == uploadBean.type) {
            strategy = mImageUpload;
        } else if (UploadType.Video == uploadBean.type) {
            strategy = mVideoUpload;
        } else if (UploadType.File == uploadBean.type) {
            strategy = mFileUpload;
        }
        if (null != strategy) {
            currentTask = uploadBean;
            return strategy.onUpload(uploadBean, this)
                    .map(new Func1<UploadBean, UploadBean>() {
                        @Override
                        public UploadBean call(UploadBean uploadBean) {
                            //更新任务总大小
                            mTotalSize = getTotalSize();
                            updateStatus(uploadBean, UploadState.Success, 100, uploadBean.fileSize);
                            return uploadBean;
                        }
                    });
        }
        return Observable.just(null);
    }

    /**
     * A callback loop: each success clears isUploading and calls startUpload again, and once
     * getFirstUnfinishedTask finds nothing the listener gets uploadFinished. isIgnoreError only
     * affects file beans. A failed image or video stops the loop and stays Failed, so the next
     * startUpload call retries that bean first.
     */
    @Override
    public void startUpload(final boolean isIgnoreError) {

        // A call made while an upload is in flight is ignored rather than starting a second
        // concurrent upload.
        if (isUploading) {
            return;
        }

        final UploadBean bean = getFirstUnfinishedTask();
        if (null == bean) {
            //全部上传结束
            allUploadFinished();
            isUploading = false;
            return ;
        }

        isUploading = true;
        currentTask = bean;
        UploadStrategy strategy = null;
        if (UploadType.Image == bean.type) {
            strategy = mImageUpload;
        } else if (UploadType.Video == bean.type) {
            strategy = mVideoUpload;
        } else if (UploadType.File == bean.type) {
            strategy = mFileUpload;
        }
        if (null != strategy) {
            mSubscription = strategy.onUpload(bean, this)
                            //成功
                            .map(new Func1<UploadBean, UploadBean>() {
                                @Override
                                public UploadBean call(UploadBean uploadBean) {
                                    //更新任务总大小
                                    mTotalSize = getTotalSize();
                                    return uploadBean;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CommonRespSubscriber<UploadBean>() {
                        @Override
                        public void onNext(UploadBean uploadBean) {
                            updateStatus(uploadBean, UploadState.Success, 100, uploadBean.fileSize);
                            // Writes a finished file bean back into the request's file map by
                            // path.
                            if (UploadType.File == uploadBean.type) {
                                mRequestBean.fileMap.put(uploadBean.path, uploadBean);
                            }
                            // Must be cleared before the recursive call, or the guard at the top
                            // of startUpload would return at once and stall the queue.
                            isUploading = false;
                            startUpload(isIgnoreError);
                        }

                        @Override
                        public void onErrorHappen(HttpRespError e) {
                            isUploading = false;
                            // With isIgnoreError a failed file counts as Success at its full size,
                            // so overall progress can still reach 100 and the loop moves on.
                            if (UploadType.File == bean.type && isIgnoreError) {
                                updateStatus(bean, UploadState.Success, 100, bean.fileSize);
                                startUpload(isIgnoreError);
                            } else {
                                if(null != e) {
                                    uploadError(bean, e.getMessage());
                                } else {
                                    uploadError(bean, "上传失败");
                                }
                                // Because the state is Failed, updateStatus sends no progress
                                // update and leaves mFinishedSize unchanged; the loop stops here
                                // until startUpload is called again.
                                updateStatus(bean, UploadState.Failed, 0, 0);
                            }
                        }
                    });
        }
    }

    /**
     * The cancelled bean keeps its Uploading state, which is not Success, so the next startUpload
     * picks it up again.
     */
    @Override
    public void stopUpload() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        isUploading = false;
    }

    @Override
    public void clearTasks() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Also drops the listener and all three strategies, so after this call no callback reaches
        // the old listener.
        mRequestBean.clear();
        mFinishedSize = 0;
        mTotalSize = 0;
        isUploading = false;
        mListener = null;
        mImageUpload = null;
        mVideoUpload = null;
        mFileUpload = null;
    }

    @Override
    public UploadRequestBean getUploadResults() {
        return mRequestBean;
    }

    /**
     * Returns the result strings of Success beans of one type that have a non-null result, in the
     * order their paths were added.
     */
    @Override
    public ArrayList<String> getUploadResults(UploadType type) {
        ArrayList<String> results = new ArrayList<>();
        switch (type) {
            case Image:
                results.addAll(mImageUpload.getUploadResults());
                break;
            case Video:
                results.addAll(mVideoUpload.getUploadResults());
                break;
            case File:
                results.addAll(mFileUpload.getUploadResults());
                break;
            default:
                break;
        }
        return results;
    }

    @Override
    public Boolean isAllTaskFinished() {
        return mImageUpload.isAllTaskFinished() && mVideoUpload.isAllTaskFinished()
                && mFileUpload.isAllTaskFinished();
    }

    /**
     * Called by the strategies' request bodies while bytes are sent. It is ignored before any
     * upload has set currentTask.
     */
    @Override
    public void onProgressUpdate(int percent, long size) {
        if (null != currentTask) {
            updateStatus(currentTask, UploadState.Uploading, percent, size);
        }
    }

    /**
     * Returns the first non-Success bean, so Failed and interrupted Uploading beans are returned
     * too, checking images, then videos, then files.
     */
    private UploadBean getFirstUnfinishedTask() {
        UploadBean bean = mImageUpload.getFirstUnfinishedTask();
        if (null == bean) {
            bean = mVideoUpload.getFirstUnfinishedTask();
        }
        if (null == bean) {
            bean = mFileUpload.getFirstUnfinishedTask();
        }
        return bean;
    }

    /**
     * Example: total 300, finished 100, and a bean reporting 50 bytes gives (50+100)*100/300 = 50.
     * When that 100-byte bean then succeeds with size 100, it reports 66, and only afterwards does
     * mFinishedSize become 200, so the bean is counted once. A zero total skips the report and so
     * avoids dividing by zero. Failed states never reach progressUpdate.
     */
    private void updateStatus(final UploadBean bean, final UploadState state, final int percentage,
                              final long size) {
        bean.state = state;
        bean.uploadPercent = percentage;
        if (mListener != null && mTotalSize != 0 && state != UploadState.Failed) {
            int currentPercent = (int) ((size + mFinishedSize) * 100.0 / (mTotalSize * 1.0));
            if (currentPercent > 100) {
                GULog.w(TAG, "updateStatus percentage: " + percentage + ", currentPercent: " + currentPercent
                        + ", mFinishedSize: " + mFinishedSize + ", mTotalSize: " + mTotalSize);
                currentPercent = 100;
            }

            mListener.progressUpdate(bean, currentPercent);
        }
        if (UploadState.Success == state) {
            mFinishedSize += bean.fileSize;
        }
    }

    /**
     * Marks the bean Failed at 0% and passes the error message to the listener if one is still
     * attached.
     */
    private void uploadError(final UploadBean bean, final String errorMsg) {
        bean.state = UploadState.Failed;
        bean.uploadPercent = 0;

        if (mListener != null) {
            mListener.uploadError(bean, errorMsg);
        }
    }

    /**
     * Hands the listener the shared request bean, whose maps hold every bean with its result.
     */
    private void allUploadFinished() {
        if (mListener != null) {
            mListener.uploadFinished(getUploadResults());
        }
    }

    /**
     * Sums the strategies' current bean sizes, so it reflects any fileSize changed during an
     * upload.
     */
    private long getTotalSize() {
        return mImageUpload.getTotalSize() + mVideoUpload.getTotalSize()
                + mFileUpload.getTotalSize();
    }

    private long getFinishedSize() {
        return mImageUpload.getFinishedSize() + mVideoUpload.getFinishedSize()
                + mFileUpload.getFinishedSize();
    }

}
