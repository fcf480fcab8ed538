/*
 * Collects what one upload request should send, as lists of video, image and file paths, together
 * with per-kind maps of UploadBean items. The getters read only the maps, walking them in
 * insertion order. Only entries whose type matches the map's kind, whose state is Success and
 * whose result is non-null are kept. The setters replace or reset the path lists. clear() nulls
 * every collection, so the object cannot be used after it.
 */
package com.tencent.gamermm.upload.bean;

import com.tencent.gamermm.upload.strategy.UploadState;
import com.tencent.gamermm.upload.strategy.UploadType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadRequestBean {
    //填充将要上传的路径
    public List<String> videoPaths = new ArrayList<>();
    public List<String> imagePaths = new ArrayList<>();
    public List<String> filePaths = new ArrayList<>();

    //真正上传的文件路径集合
    public LinkedHashMap<String, UploadBean> videoMap = new LinkedHashMap<>();
    /**
     * The three maps keep insertion order, so the result lists come back in the order the items
     * were put in.
     */
    public LinkedHashMap<String, UploadBean> imageMap = new LinkedHashMap<>();
    public LinkedHashMap<String, UploadBean> fileMap = new LinkedHashMap<>();

    public UploadRequestBean() {
    }

    /**
     * The caller's list is stored as is, not copied, so later changes through either reference are
     * shared.
     */
    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void setFilePath(String filePath) {
        // Clearing first means the list ends up holding exactly this one path. Setting one path
        // this way changes the list object that a plural setter may have stored.
        this.filePaths.clear();
        this.filePaths.add(filePath);
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setImagePath(String imagePath) {
        this.imagePaths.clear();
        this.imagePaths.add(imagePath);
    }

    public void setVideoPaths(List<String> videoPaths) {
        this.videoPaths = videoPaths;
    }

    public void setVideoPath(String videoPath) {
        this.videoPaths.clear();
        this.videoPaths.add(videoPath);
    }

    /**
     * 获取调用结束后的返回结果
     */
    public List<String> getVideoIds() {
        List<String> result = new ArrayList<>();
        Iterator<Map.Entry<String, UploadBean>> it = videoMap.entrySet().iterator();
        while (it.hasNext()) {
            UploadBean bean = it.next().getValue();
            // A video entry whose state is Waiting, Uploading or Failed is left out, so the list
            // can be shorter than the map.
            if (bean.type == UploadType.Video && bean.state == UploadState.Success) {
                if (bean.result != null)
                    result.add(bean.result);
            }
        }
        return result;
    }

    public String getVideoIdStr() {
        // Builds a string from the same ids as getVideoIds, with '|' after each one. For example,
        // ids a and b give "a|b|" before trimming.
        String result = "";
        Iterator<Map.Entry<String, UploadBean>> it = videoMap.entrySet().iterator();
        while (it.hasNext()) {
            UploadBean bean = it.next().getValue();
            if (bean.type == UploadType.Video && bean.state == UploadState.Success) {
                if (bean.result != null)
                    result = result + bean.result + "|";
            }
        }
        // The trailing bar is removed only when something was added. An empty result stays "",
        // because substring(0, -1) would throw.
        if (result.length() > 0) result = result.substring(0, result.length() - 1);
        return result;
    }

    public List<String> getImageUrls() {
        List<String> result = new ArrayList<>();
        Iterator<Map.Entry<String, UploadBean>> it = imageMap.entrySet().iterator();
        while (it.hasNext()) {
            UploadBean bean = it.next().getValue();
            // Only Image entries in the Success state with a non-null result count as URLs.
            if (bean.type == UploadType.Image && bean.state == UploadState.Success) {
                if (bean.result != null)
                    result.add(bean.result);
            }
        }
        return result;
    }

    public List<String> getFileUrls() {
        List<String> result = new ArrayList<>();
        Iterator<Map.Entry<String, UploadBean>> it = fileMap.entrySet().iterator();
        while (it.hasNext()) {
            UploadBean bean = it.next().getValue();
            // Only File entries in the Success state with a non-null result count as URLs.
            if (bean.type == UploadType.File && bean.state == UploadState.Success) {
                if (bean.result != null)
                    result.add(bean.result);
            }
        }
        return result;
    }

    public void clear() {
        // After this, every setter and getter on this object throws NullPointerException, because
        // they all touch these fields.
        videoPaths = null;
        imagePaths = null;
        filePaths = null;
        videoMap = null;
        imageMap = null;
        fileMap = null;
    }
}
