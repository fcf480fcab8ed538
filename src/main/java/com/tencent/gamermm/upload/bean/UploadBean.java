/*
 * Tracks a single upload item: its kind, source path, size in bytes, progress percent, state and
 * the value returned after upload. One factory makes a waiting item from a local path, and the
 * other wraps a result that is already finished.
 */
package com.tencent.gamermm.upload.bean;

import com.tencent.gamermm.upload.strategy.UploadState;
import com.tencent.gamermm.upload.strategy.UploadType;

import java.io.File;

public class UploadBean {
    public UploadType type; //上传的类型
    public String path; //要上传的文件路径
    public long fileSize = 0;
    public String result; //上传后的返回值
    public int uploadPercent; //上传的进度
    public UploadState state; //上传的状态

    /**
     * 用于填充待上传的视频、图片、附件，需要上传的路径替换成真实的就好
     *
     * @param path 上传的路径
     */

    public static UploadBean create(UploadType type, String path) {
        UploadBean uploadBean = new UploadBean();
        uploadBean.type = type;
        uploadBean.path = path;
        uploadBean.uploadPercent = 0;
        uploadBean.state = UploadState.Waiting;
        // The size is read only when the file exists, so a missing path leaves fileSize at 0. A
        // null path makes the File constructor throw NullPointerException.
        File file = new File(path);
        if (file.exists()) {
            uploadBean.fileSize = file.length();
        }
        return uploadBean;
    }

    //已经上传完成的返回对象
    public static UploadBean createFinishedBean(UploadType type, String result) {
        UploadBean uploadBean = new UploadBean();
        uploadBean.type = type;
        uploadBean.path = "";
        // Finished items start at 100 percent and Success state, so the result getters in
        // UploadRequestBean pick them up straight away.
        uploadBean.uploadPercent = 100;
        uploadBean.state = UploadState.Success;
        uploadBean.fileSize = 0;
        uploadBean.result = result;
        return uploadBean;
    }


}
