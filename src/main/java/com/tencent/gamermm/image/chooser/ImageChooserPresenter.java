/*
 * Drives the chooser screen. It asks the data source for the folder map on the io scheduler, hands
 * results to the view on the main thread, and keeps the chosen items in a 1-based order within
 * mMaxCount. Before each query mFirstLoad is passed to refresh, so only the first load, or one
 * after setFirstLoadImage(true), rereads MediaStore; every successful result clears the flag.
 * connect must come before subscribe or any method that loads or chooses, since those all go
 * through mMvpDelegate. Camera capture inserts an empty MediaStore row as the output target, and
 * onPageResult later reads the file back, chooses it and reloads.
 */
package com.tencent.gamermm.image.chooser;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.image.ImageDirWrapperBean;
import com.tencent.gamermm.image.ImageItemWrapperBean;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

//mvp presenter
public class ImageChooserPresenter extends GamerPresenter implements ImageChooserContract.Presenter {

    GamerMvpDelegate<ImageChooserDataSource, ImageChooserContract.View, ImageChooserContract.Presenter> mMvpDelegate;
    //配置
    private int mMaxCount = 1;    //最多选择几张图片

    //当前选中的目录
    private int mMediaType = 0;
    /**
     * Key of the folder currently shown; it is looked up directly in the data source's folder map,
     * so it must match one of its keys.
     */
    private String mCurImageDir = "所有图片";
    /**
     * True until a query result arrives; handed to refresh so that query rereads MediaStore.
     */
    private boolean mFirstLoad = true;
    //相机拍照/录像输出的uri
    private Uri mSelectedPicUri;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        loadImages();
    }

    @Override
    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    @Override
    public void setMediaType(int mediaType) {
        // Picks the catch-all key for the mode, which matches the data source's key only if both
        // were given the same type.
        if (1 == mediaType) {
            mMediaType = 1;
            mCurImageDir = "所有视频";
        } else {
            mMediaType = 0;
            mCurImageDir = "所有图片";
        }
    }

    @Override
    public void setFirstLoadImage(boolean firstLoad) {
        mFirstLoad = firstLoad;
    }

    @Override
    public void setImageDir(String imageDir) {
        mCurImageDir = imageDir;
        // With mFirstLoad already false the cached map is reused, so switching folders only picks
        // a different list.
        loadImages();
    }

    @Override
    public String getImageDir() {
        return mCurImageDir;
    }

    @Override
    public void loadImages() {
        //显示菊花
        mMvpDelegate.queryView().showLoadProgress(true);
        // refresh(true) empties the cached folders before the query runs.
        mMvpDelegate.queryModel().refresh(mFirstLoad);
        addSubscription(mMvpDelegate.queryModel().getAllImages(mMvpDelegate.queryView().getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, ImageDirWrapperBean>>() {
                    @Override
                    public void onCompleted() {
                        //隐藏菊花
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden here too, since onCompleted is not called after an
                        // error.
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().showLoadResultMsg("加载失败");
                    }

                    @Override
                    public void onNext(Map<String, ImageDirWrapperBean> imageDirMap) {
                        mFirstLoad = false; //首次加载完成
                        // Shows the list stored under the current folder key in the map just
                        // returned.
                        mMvpDelegate.queryView().showImages(imageDirMap.get(getImageDir()).imageList);
                    }
                }));
    }

    @Override
    public void loadDirs() {
        mMvpDelegate.queryModel().refresh(mFirstLoad);
        addSubscription(mMvpDelegate.queryModel().getAllImages(mMvpDelegate.queryView().getContext())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Map<String, ImageDirWrapperBean>, Observable<ImageDirWrapperBean>>() {
                    @Override
                    public Observable<ImageDirWrapperBean> call(Map<String, ImageDirWrapperBean> imageDirWrapperBeanMap) {
                        // Copies the values so each folder becomes one stream item for sorting.
                        return Observable.from(new ArrayList<>(imageDirWrapperBeanMap.values()));
                    }
                })
                .toSortedList(new Func2<ImageDirWrapperBean, ImageDirWrapperBean, Integer>() {
                    @Override
                    public Integer call(ImageDirWrapperBean wrapperBean1, ImageDirWrapperBean wrapperBean2) {
                        // Descending by item count, e.g. folders with 12 and 5 items come out 12
                        // first; the catch-all folder holds every item, so it leads unless tied.
                        return wrapperBean2.imageList.size() - wrapperBean1.imageList.size();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ImageDirWrapperBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpDelegate.queryView().showLoadResultMsg("加载失败");
                    }

                    @Override
                    public void onNext(List<ImageDirWrapperBean> imageDirWrapperBeans) {
                        mFirstLoad = false;
                        // The current folder key is passed along so the popup can highlight it.
                        mMvpDelegate.queryView().showDirs(imageDirWrapperBeans, mCurImageDir);
                    }
                }));
    }

    @Override
    public boolean chooseOneImage(ImageItemWrapperBean image) {
        // At the limit the image is refused and left unchanged, e.g. with mMaxCount 1 a second
        // pick only shows the error.
        if (mMvpDelegate.queryModel().getChosenImagesCnt() >= mMaxCount) {
            mMvpDelegate.queryView().showMaxCountError();
            return false;
        } else {
            image.pIsChosen = true;
            // The new item goes last: with two already chosen it gets position 3.
            image.choosePosition = mMvpDelegate.queryModel().getChosenImages().size() + 1;
            mMvpDelegate.queryModel().addChosenImage(image);
            mMvpDelegate.queryView().showChosenImages(mMvpDelegate.queryModel().getChosenImages());
            return true;
        }
    }

    @Override
    public boolean discardOneImage(ImageItemWrapperBean image) {
        image.pIsChosen = false;
        // Read before the reset to 0 below, as the renumbering needs it.
        int choosePosition = image.choosePosition;
        mMvpDelegate.queryModel().removeChosenImage(image);
        image.choosePosition = 0;
        // Items after the removed one move up a place, e.g. positions 1, 2, 3 with 2 removed
        // become 1, 2; this works because getChosenImages hands back the stored objects.
        if (choosePosition > 0) {
            for (ImageItemWrapperBean chosenImage : mMvpDelegate.queryModel().getChosenImages()) {
                if (chosenImage.choosePosition > choosePosition) {
                    chosenImage.choosePosition -= 1;
                }
            }
        }
        mMvpDelegate.queryView().showChosenImages(mMvpDelegate.queryModel().getChosenImages());

        return true;
    }

    @Override
    public List<ImageItemWrapperBean> getChosenImages() {
        return mMvpDelegate.queryModel().getChosenImages();
    }

    @Override
    public void takeCameraCap() {
        if (1 == mMediaType) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
            // Inserting an empty row yields a content URI for the camera to write into; it is kept
            // in mSelectedPicUri for onPageResult.
            mSelectedPicUri = mMvpDelegate.queryView().getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            mMvpDelegate.queryView().goCameraRecordPage(mSelectedPicUri);
        } else {
            //设置拍照后的输出照片的地址
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            mSelectedPicUri = mMvpDelegate.queryView().getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            mMvpDelegate.queryView().goCameraCapPage(mSelectedPicUri);
        }
    }

    @Override
    public void takeImagePreview(final int index) {
        mMvpDelegate.queryModel().refresh(mFirstLoad);
        addSubscription(mMvpDelegate.queryModel().getAllImages(mMvpDelegate.queryView().getContext())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Map<String, ImageDirWrapperBean>, List<ImageItemWrapperBean>>() {
                    @Override
                    public List<ImageItemWrapperBean> call(Map<String, ImageDirWrapperBean> imageDirWrapperBeanMap) {
                        // The previewed list is the current folder's, so index is a position in
                        // that list.
                        return imageDirWrapperBeanMap.get(mCurImageDir).imageList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ImageItemWrapperBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMvpDelegate.queryView().showLoadResultMsg("加载失败");
                    }

                    @Override
                    public void onNext(List<ImageItemWrapperBean> imageItemWrapperBeans) {
                        mFirstLoad = false;
                        mMvpDelegate.queryView().goImagePreviewPage(imageItemWrapperBeans, index);
                    }
                }));
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        //拍照返回
        if (requestCode == 4098
                && resultCode == Activity.RESULT_OK
                && mSelectedPicUri != null) {
            // The kept output URI is resolved to a file path, and that file becomes a new chosen
            // item under its path.
            String path = SystemUtil.getPicPathFromURI(mMvpDelegate.queryView().getContext(), mSelectedPicUri);
            File file = new File(path);

            ImageItemWrapperBean image = ImageItemWrapperBean.createImageWrapper();
            image.name = file.getName();
            image.pImageUrl = image.path = file.getAbsolutePath();
            // When the limit is already reached the capture is not chosen, but the reload below
            // still runs.
            chooseOneImage(image);
            // Forces the reload to requery MediaStore so the new file appears, and checkIsChosen
            // marks it by path.
            setFirstLoadImage(true);
            loadImages();
        }

        //录像返回
        if (requestCode == 4101
                && resultCode == Activity.RESULT_OK
                && mSelectedPicUri != null) {
            String path = SystemUtil.getVideoPathFromURI(mMvpDelegate.queryView().getContext(), mSelectedPicUri);
            File file = new File(path);

            ImageItemWrapperBean image = ImageItemWrapperBean.createImageWrapper();
            image.name = file.getName();
            // Only pVideoUrl is set here; no image URL is given to the recorded item.
            image.pVideoUrl = image.path = file.getAbsolutePath();
            chooseOneImage(image);
            setFirstLoadImage(true);
            loadImages();
        }

        //图片选好，开始返回
        if (requestCode == 4114
                && resultCode == Activity.RESULT_OK
                && data != null) {
            // The finished selection arrives under the data extra and goes straight to the view.
            List<ImageItemWrapperBean> result = data.getParcelableArrayListExtra("data");
            mMvpDelegate.queryView().returnResult(result);
        }
    }
}
