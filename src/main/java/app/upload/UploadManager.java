/*
 * Uploads images, videos and files through one strategy per type and reports progress to an
 * UploadCallback. Call loadRequest first: it fills the request bean's per-type maps from the
 * strategies and sets the total and finished sizes. uploadNext then uploads pending beans one at a
 * time, images before videos before files, and calls itself again after each success until none
 * remain. mergeUploadResults instead sends every bean not yet in Success through its strategy and
 * writes the results back into the maps. Progress from the request bodies comes in through
 * onProgressUpdate, and updateStatus turns it into an overall percentage.
 */
package app.upload;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.bean.UploadRequestBean;
import com.tencent.gamermm.upload.strategy.UploadState;
import com.tencent.gamermm.upload.strategy.UploadType;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;

import java.util.ArrayList;
import java.util.List;

import app.upload.callback.UploadCallback;
import app.upload.task.FileUploadStrategy;
import app.upload.task.ImageUploadStrategy;
import app.upload.task.UploadStrategy;
import app.upload.task.VideoUploadStrategy;

import gamer.common.util.ErrorHandlingSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 上传任务管理器
 */
public class UploadManager implements ProgressRequestBody.ProgressListener {

    private static final String TAG = "d";
    private UploadStrategy fileStrategy = new FileUploadStrategy();
    private UploadStrategy imageStrategy = new ImageUploadStrategy();
    private UploadStrategy videoStrategy = new VideoUploadStrategy();

    private UploadRequestBean requestBean;
    private UploadBean currentBean;
    private UploadCallback listener;
    /**
     * Guards uploadNext so that only one sequential chain runs; it is cleared before each
     * recursive call and on error or cancel.
     */
    private Boolean isUploading;

    /**
     * Running totals behind the overall percentage: totalSize sums the strategies' totals, and
     * finishedSize grows by each bean's fileSize when that bean reaches Success.
     */
    private long totalSize = 0;
    private long finishedSize = 0;

    /**
     * Holds only the chain started by uploadNext; mergeUploadResults returns its Observable to the
     * caller instead.
     */
    private Subscription subscription;

    public UploadManager(UploadCallback callback) {
        listener = callback;
        isUploading = false;
        currentBean = null;
        requestBean = new UploadRequestBean();
    }

    /**
     * Runs when no pending bean is left and hands the filled request bean to the callback's
     * onStart.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onStart(getRequestBean());
        }
    }

    /**
     * Maps one bean to an Observable for mergeUploadResults: a bean already in Success is emitted
     * as it is, a known type goes through its strategy and is then marked Success at 100 percent,
     * and an unmatched type yields a single null item.
     */
    private Observable<UploadBean> uploadBean(UploadBean uploadBean) {

        if (UploadState.Success == uploadBean.state) {
            return Observable.just(uploadBean);
        }

        UploadStrategy uploadStrategy = null;
        if (UploadType.Image == uploadBean.type) {
            uploadStrategy = imageStrategy;
        } else if (UploadType.Video == uploadBean.type) {
            uploadStrategy = videoStrategy;
        } else if (UploadType.File == uploadBean.type) {
            uploadStrategy = fileStrategy;
        }

        if (uploadStrategy != null) {
            // Set before the request starts so that this upload's progress callbacks update this
            // bean.
            currentBean = uploadBean;

            return uploadStrategy.upload(uploadBean, UploadManager.this).map(new Func1<UploadBean, UploadBean>() {
                @Override
                public UploadBean call(UploadBean uploadBean) {
                    totalSize = computeTotalSize();
                    updateStatus(uploadBean, UploadState.Success, 100, uploadBean.fileSize);
                    return uploadBean;
                }
            });
        }

        return Observable.just(null);
    }

    /**
     * Sums the three strategies' getUploadedSize values; loadRequest uses this as the starting
     * finishedSize.
     */
    private long computeFinishedSize() {
        return imageStrategy.getUploadedSize() + videoStrategy.getUploadedSize() + fileStrategy.getUploadedSize();
    }

    /**
     * Checks images, then videos, then files, and returns the first pending bean a strategy
     * offers, or null when none of the three has one.
     */
    private UploadBean nextPendingBean() {
        UploadBean pending = null;

        pending = imageStrategy.getPendingBean();
        if (pending == null) {
            pending = videoStrategy.getPendingBean();
        }

        if (pending == null) {
            pending = fileStrategy.getPendingBean();
        }

        return pending;
    }

    private long computeTotalSize() {
        return imageStrategy.getTotalSize() + videoStrategy.getTotalSize() + fileStrategy.getTotalSize();
    }

    public UploadRequestBean getRequestBean() {
        return requestBean;
    }

    /**
     * 开始上传
     * @param forceSkip 上传失败时是否强制跳过
     */
    public void uploadNext(final boolean forceSkip) {
        // Ignored while a chain is running, so repeated calls do not start a second chain.
        if (isUploading) {
            return;
        }

        final UploadBean uploadBean = nextPendingBean();
        // Null means no strategy has anything pending, which is also how a chain ends after its
        // last success.
        if (uploadBean == null) {
            notifyListener();
            isUploading = false;
            return;
        }

        isUploading = true;
        currentBean = uploadBean;
        UploadStrategy uploadStrategy = null;
        if (UploadType.Image == uploadBean.type) {
            uploadStrategy = imageStrategy;
        } else if (UploadType.Video == uploadBean.type) {
            uploadStrategy = videoStrategy;
        } else if (UploadType.File == uploadBean.type) {
            uploadStrategy = fileStrategy;
        }

        if (uploadStrategy != null) {
            // Refreshes totalSize from the strategies before the success is reported, so the
            // overall percentage uses the current total.
            subscription = uploadStrategy.upload(uploadBean, UploadManager.this).map(new Func1<UploadBean, UploadBean>() {
                @Override
                public UploadBean call(UploadBean uploadBean) {
                    totalSize = computeTotalSize();
                    return uploadBean;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<UploadBean>() {
                @Override
                public void onNext(UploadBean uploadBean) {
                    // Marking Success also adds fileSize to finishedSize, and the flag is cleared
                    // before recursing so the guard lets the next upload start.
                    updateStatus(uploadBean, UploadState.Success, 100, uploadBean.fileSize);
                    if (UploadType.File == uploadBean.type) {
                        // Successful file beans are put back into fileMap under their path; the
                        // image and video maps are not touched here.
                        requestBean.fileMap.put(uploadBean.path, uploadBean);
                    }
                    isUploading = false;
                    uploadNext(forceSkip);
                }

                @Override
                public void onErrorHappen(HttpRespError error) {
                    // The error callback uses the outer bean captured at the start, because no
                    // bean arrives with the error.
                    isUploading = false;
                    // With forceSkip, a failed file counts as Success and the chain moves on; an
                    // image, a video, or a file without forceSkip ends the chain in Failed.
                    if (UploadType.File == uploadBean.type && forceSkip) {
                        updateStatus(uploadBean, UploadState.Success, 100, uploadBean.fileSize);
                        uploadNext(forceSkip);
                    } else {
                        // A null error gets the fixed default message instead.
                        if (error != null) {
                            markFailed(uploadBean, error.getMessage());
                        } else {
                            markFailed(uploadBean, "上传失败");
                        }
                        // updateStatus sends no progress for Failed, so markFailed's callback is
                        // the only report of this failure.
                        updateStatus(uploadBean, UploadState.Failed, 0, 0);
                    }

                }
            });
        }

    }

    /**
     * 上传所有未完成的文件并合并结果
     */
    public Observable<UploadRequestBean> mergeUploadResults(){
        // Beans are gathered from the three maps in image, video, file order, but flatMap may
        // interleave their results, so the collected list has no fixed order.
        List<UploadBean> uploadBeans = new ArrayList<>();
        uploadBeans.addAll(requestBean.imageMap.values());
        uploadBeans.addAll(requestBean.videoMap.values());
        uploadBeans.addAll(requestBean.fileMap.values());

        return  Observable.from(uploadBeans).flatMap(new Func1<UploadBean, Observable<UploadBean>>() {
            @Override
            public Observable<UploadBean> call(UploadBean uploadBean) {
                return uploadBean(uploadBean);
            }
        }).toList().flatMap(new Func1<List<UploadBean>, Observable<UploadRequestBean>>() {
            @Override
            public Observable<UploadRequestBean> call(List<UploadBean> uploadBeans) {
                // Each result is written back only under a path its map already holds, so the maps
                // keep their keys and gain no new ones.
                for (UploadBean uploadBean : uploadBeans) {
                    if (UploadType.Image == uploadBean.type &&
                            requestBean.imageMap.containsKey(uploadBean.path)) {
                        requestBean.imageMap.put(uploadBean.path, uploadBean);
                    } else if (UploadType.Video == uploadBean.type &&
                            requestBean.videoMap.containsKey(uploadBean.path)) {
                        requestBean.videoMap.put(uploadBean.path, uploadBean);
                    } else if (UploadType.File == uploadBean.type &&
                            requestBean.fileMap.containsKey(uploadBean.path)) {
                        requestBean.fileMap.put(uploadBean.path, uploadBean);
                    }
                }
                // Emits the same shared requestBean instance, updated in place.
                return Observable.just(requestBean);
            }
        });
    }

    @Override
    public void onProgressUpdate(int percent, long uploadedSize) {
        if (currentBean != null) {
            updateStatus(currentBean, UploadState.Uploading, percent, uploadedSize);
        }
    }

    public void cancelUpload() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Clearing the flag lets a later uploadNext start a new chain from the next pending bean.
        isUploading = false;
    }

    /**
     * Stores the bean's own state and percent, then reports an overall percentage of (uploadedSize
     * + finishedSize) * 100 / totalSize, capped at 100 and skipped when totalSize is 0 or the
     * state is Failed; for example totalSize 1000, finishedSize 400 and uploadedSize 300 give 70.
     */
    private void updateStatus(UploadBean uploadBean, UploadState state, int percentage, long uploadedSize) {
        uploadBean.state = state;
        uploadBean.uploadPercent = percentage;
        if (listener != null ) {
            if(totalSize != 0 && state != UploadState.Failed) {
                int currentPercent = (int) (((uploadedSize + finishedSize) * 100.0 / (totalSize * 1.0)));
                if(currentPercent > 100){
                    currentPercent = 100;
                }
                listener.onProgress(uploadBean, currentPercent);

                if(currentPercent >100) {
                    GULog.w(TAG,"updateStatus percentage: "+percentage+", currentPercent: "+currentPercent+", mFinishedSize: "+finishedSize+", mTotalSize: "+totalSize);
                }
            }
        }
        // finishedSize grows only after the percentage is computed, so a Success call, which
        // passes fileSize as uploadedSize, counts that bean once in its own report and not twice.
        if (UploadState.Success == state) {
            finishedSize += uploadBean.fileSize;
        }

    }

    public void loadRequest(UploadRequestBean paths) {
        // Only the three path lists are copied from the argument; the maps are rebuilt by each
        // strategy's prepareBeans.
        requestBean.imagePaths = paths.imagePaths;
        requestBean.videoPaths = paths.videoPaths;
        requestBean.filePaths = paths.filePaths;

        finishedSize = 0;
        requestBean.imageMap = imageStrategy.prepareBeans(requestBean.imagePaths);
        requestBean.videoMap = videoStrategy.prepareBeans(requestBean.videoPaths);
        requestBean.fileMap = fileStrategy.prepareBeans(requestBean.filePaths);

        // Both sizes are summed from the strategies after the beans are prepared; finishedSize
        // then grows by fileSize as each bean succeeds.
        finishedSize = computeFinishedSize();
        totalSize = computeTotalSize();
    }

    /**
     * Sets Failed at 0 percent and passes the bean and message to the callback's onSuccess method.
     */
    private void markFailed(UploadBean uploadBean, String errMessage) {
        uploadBean.state = UploadState.Failed;
        uploadBean.uploadPercent = 0;

        if (listener != null) {
            listener.onSuccess(uploadBean, errMessage);
        }
    }

}
