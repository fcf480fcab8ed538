/*
 * An MVP contract for the media chooser. The presenter keeps the max count, media type, current
 * folder and chosen list, and loads folders and items. The view shows the results, the chosen
 * count, preview and camera pages and the max-count error, and returns the chosen list.
 */
package com.tencent.gamermm.image.chooser;

import android.content.Intent;
import android.net.Uri;

import com.tencent.gamermm.image.ImageDirWrapperBean;
import com.tencent.gamermm.image.ImageItemWrapperBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.ArrayList;
import java.util.List;

public interface ImageChooserContract {

    interface View extends IGamerMvpView{
        void showImages(List<ImageItemWrapperBean> images);

        void showDirs(List<ImageDirWrapperBean> dirList, String currentDir);

        void showChosenImages(List<ImageItemWrapperBean> chosenImages);

        void showChosenCount();

        void returnResult(ArrayList<ImageItemWrapperBean> chosenImagesResult);

        void goImagePreviewPage(List<ImageItemWrapperBean> images, int position);

        void goCameraCapPage(Uri uri);

        void goCameraRecordPage(Uri uri);

        void showMaxCountError();
    }

    interface Presenter extends IGamerMvpPresenter{
        void setMaxCount(int maxCount);
        void setFirstLoadImage(boolean isToLoad);
        void setImageDir(String path);
        String getImageDir();
        void setMediaType(int mediaType);
        void loadDirs();
        void loadImages();
        /**
         * Both choose and discard return a boolean telling the caller whether the change was
         * accepted.
         */
        boolean chooseOneImage(ImageItemWrapperBean imageItem);

        boolean discardOneImage(ImageItemWrapperBean imageItem);

        void takeCameraCap();

        void takeImagePreview(int toPos);

        List<ImageItemWrapperBean> getChosenImages();

        /**
         * Receives an activity result passed on by the view, for example after a camera or preview
         * page returns.
         */
        void onPageResult(int requestCode, int resultCode, Intent data);
    }
}
