/*
 * Uploads one local image through UploadManager and reports the first returned URL to a listener.
 * The path is wrapped in a one-item list and loaded as the request. mergeUploadResults is then
 * subscribed with work on the IO scheduler and callbacks on the main thread. The returned
 * Subscription lets the caller stop listening.
 */
package com.tencent.mirora.log;

import com.tencent.gamermm.upload.bean.UploadRequestBean;

import gamer.common.util.ErrorHandlingSubscriber;
import app.upload.UploadManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageUploadUtils {
    public static Subscription uploadImage(String localUrl, final ImageUploadListener listener) {
        List<String> localUrls = new ArrayList<>();
        localUrls.add(localUrl);
        UploadManager manager = new UploadManager(null);
        UploadRequestBean uploadRequestBean = new UploadRequestBean();
        uploadRequestBean.setImagePaths(localUrls);
        manager.loadRequest(uploadRequestBean);

        return manager.mergeUploadResults().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<UploadRequestBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // The listener is used here and in onNext without a null check, so callers
                        // must pass one.
                        listener.onResult(false, null);

                    }

                    @Override
                    public void onNext(UploadRequestBean uploadRequestBean) {
                        List<String> urls = uploadRequestBean.getImageUrls();
                        // A null or empty url list counts as failure. When several urls come back,
                        // only the first is reported.
                        if (urls != null && urls.size() > 0) {
                            listener.onResult(true, urls.get(0));
                        } else {
                            listener.onResult(false, null);

                        }

                    }

                });

    }

    public interface ImageUploadListener {
        void onResult(boolean isSuccess, String imageUrl);
    }
}
