/*
 * Defines the MVP contract for the screen that submits or edits a bug report, with caps on how
 * many images and videos can be attached. The presenter fills the View with title, description and
 * media, and reads the user's input back from it through its getters. The View forwards picker and
 * preview results, submit and cancel to the Presenter.
 */
package com.tencent.mirora.bugsubmit;

import com.tencent.mirora.model.bean.TaskSubmitParamBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

import java.util.List;

/**
 * 高测 任务提交反馈
 */
public class BugSubmitTaskContract {

    /**
     * 最多添加N张图片
     */
    public static final int MAX_IMAGE_COUNT = 5;
    /**
     * 最多添加N个视频
     */
    public static final int MAX_VIDEO_COUNT = 5;

    interface View extends IGamerMvpView {

        void showTitleDesc(String titleDesc, String desc);

        void showImages(List<String> imgUrlsToShow);

        void showVideos(List<String> filePathsToShow);

        String getBugTitle();

        String getBugDesc();

        List<String> getImages();

        List<String> getVideos();

        /**
         * The presenter calls this with (true,false,0,false) when a submit starts,
         * (true,false,p,true) during file uploads, and (true,true,100,false) on success; every
         * failure path passes doSubmitting=false.
         */
        void showSubmitProgress(boolean doSubmitting, boolean finished, int progress, boolean uploadingFiles);

        @Override
        void showLoadProgress(boolean show);

        void supportImage(boolean support);

        void supportVideo(boolean support);

        void showLoadSuccFail(String errMsg);

        void goPicChoosePage();

        void goPicPreviewPage(List<String> uris, int position);

        void goVideoChoosePage();

        void goVideoPreviewPage(List<String> uris, int position);

        void goNextPage();

        void requirePermissions();
    }


    interface Presenter extends IGamerMvpPresenter {

        void setParam(TaskSubmitParamBean taskSubmitItemBean);

        void onPicPreviewPageResult(List<String> picsRes);

        void onPicChoosePageResult(List<String> data);

        void onVideoPreviewPageResult(List<String> videoFilePaths);

        void onVideoChoosePageResult(List<String> data);

        boolean checkIsValid();

        void doSubmit();

        void cancelSubmit();

        boolean haveMediaFiles2Upload();
    }
}
