package com.tencent.gamermm.upload.strategy;

import com.tencent.gamermm.upload.bean.UploadRequestBean;

import java.util.ArrayList;

import rx.Observable;

/**
 * 设计上传需要的接口
 */

public interface UploadAction {
    /**
     * 在上传列表添加新的任务
     */
    void updateTasks(UploadRequestBean bean);

    /**
     * 开始所有任务的上传,链式方式处理
     */
    Observable<UploadRequestBean> startUploadObservable();

    /**
     * 开始所有任务的上传
     */
    void startUpload(boolean isIgnoreError);

    /**
     * 停止任务上传
     */
    void stopUpload();

    /**
     * 重新开启下一轮的上传时 需要清空状态
     */
    void clearTasks();

    /**
     * 获取所有上传的结果，不分任务类型
     */
    UploadRequestBean getUploadResults();

    /**
     * 获取指定上传的结果，
     */
    ArrayList<String> getUploadResults(UploadType type);

    /**
     * 判断是否全部上传完毕
     */
    Boolean isAllTaskFinished();
}
