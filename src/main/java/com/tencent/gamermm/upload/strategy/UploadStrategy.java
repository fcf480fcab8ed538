/*
 * Base class for per-type uploaders. Each instance keeps an insertion-ordered map from path to
 * bean for one UploadType, which createData builds. The query methods walk that map to report
 * state, results and byte sizes, and subclasses implement onUpload to send a bean and emit it with
 * its result filled in. An auth factory built here supplies the user agent and cookie that
 * subclasses pass to their upload requests.
 */
package com.tencent.gamermm.upload.strategy;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.comm.network.ReqAuthFactory;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 不同上传类型的策略
 */

public abstract class UploadStrategy {
    protected UploadType mType;
    /**
     * Shared with the manager's request bean, because createData returns this same map object.
     */
    protected LinkedHashMap<String, UploadBean> mUploadMap;
    protected ReqAuthFactory mReqAuthFactoty;
    public UploadStrategy(UploadType type) {
        mUploadMap = new LinkedHashMap<>();
        mType = type;
        // The user agent is "Android/Gamer-" followed by the app's version read from the
        // application context. The cookie is a fixed user-agent pair.
        mReqAuthFactoty = new ReqAuthFactory() {
            @Override
            public String buildUserAgent() {
                StringBuilder sb = new StringBuilder();
                sb.append("Android/");
                sb.append("Gamer");
                sb.append("-");
                sb.append(SystemUtil.getVersion(LibraryHelper.getAppContext()));
                return sb.toString();
            }

            @Override
            public String buildCookie() {
                StringBuilder sb = new StringBuilder();
                sb.append(";");
                sb.append("iUserAgent");
                sb.append("=");
                sb.append("Android/Gamer");
                return sb.toString();
            }
        };
    }

    /**
     * Rebuilds the map from paths and replaces the old one, so paths not in the list are dropped.
     * Empty paths are logged and skipped. Known paths keep their old bean and state, paths
     * starting with http become finished beans, and the rest become new beans. Example: old map
     * {a: Success} with paths [a, "", an http path, b] gives a (reused), the http bean (finished)
     * and b (new). A duplicate path keeps one entry at its first position.
     */
    public LinkedHashMap<String, UploadBean> createData(List<String> paths) {
        LinkedHashMap<String, UploadBean> map = new LinkedHashMap<>();
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                GULog.e("ufo", "upload path is null!");
                continue;
            }
            if (mUploadMap.containsKey(path)) {
                //忽略以前已经上传成功的数据
                map.put(path, mUploadMap.get(path));
            } else if(isFinishedPath(path)){
                UploadBean bean = UploadBean.createFinishedBean(mType, path);
                map.put(path, bean);
            } else {
                UploadBean bean = UploadBean.create(mType, path);
                map.put(path, bean);
            }
        }

        mUploadMap = map;

        return map;
    }

    /**
     * An empty map counts as finished.
     */
    public Boolean isAllTaskFinished() {
        Iterator it = mUploadMap.entrySet().iterator();
        while (it!=null && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            UploadBean uploadBean = (UploadBean) entry.getValue();
            if (uploadBean.state != UploadState.Success) {
                return false;
            }
        }
        return true;
    }

    public ArrayList<String> getUploadResults() {
        ArrayList<String> results = new ArrayList<>();
        Iterator it = mUploadMap.entrySet().iterator();
        while (it!=null && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            UploadBean uploadBean = (UploadBean) entry.getValue();
            if (uploadBean.state == UploadState.Success && null != uploadBean.result) {
                results.add(uploadBean.result);
            }
        }
        return results;
    }

    /**
     * Walks the map in insertion order and returns the first bean not in Success, whether it is
     * new, Failed or left Uploading; null when all have succeeded.
     */
    public UploadBean getFirstUnfinishedTask() {
        Iterator it = mUploadMap.entrySet().iterator();
        while (it!=null && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            UploadBean uploadBean = (UploadBean) entry.getValue();
            if (uploadBean.state != UploadState.Success) {
                return uploadBean;
            }
        }
        return null;
    }

    /**
     * Adds up fileSize for Success beans only; the manager uses it as the starting finished count.
     */
    public long getFinishedSize() {
        long size = 0;
        Iterator it = mUploadMap.entrySet().iterator();
        while (it!=null && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            UploadBean uploadBean = (UploadBean) entry.getValue();
            if (UploadState.Success == uploadBean.state) {
                size += uploadBean.fileSize;
            }
        }
        return size;
    }

    /**
     * Adds up fileSize for every bean, whatever its state.
     */
    public long getTotalSize() {
        long size = 0;
        Iterator it = mUploadMap.entrySet().iterator();
        while (it!=null && it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            UploadBean uploadBean = (UploadBean) entry.getValue();
            size += uploadBean.fileSize;
        }
        return size;
    }

    /**
     * Implementations emit the same bean with result set, and send progress to listener while the
     * upload runs.
     */
    public abstract Observable<UploadBean> onUpload(UploadBean uploadBean, ProgressRequestBody.ProgressListener listener);

    /**
     * Any path starting with "http" (which also covers "https") is treated as already uploaded and
     * is never sent again.
     */
    public boolean isFinishedPath(String path) {
        boolean isFinished = false;
        if (!TextUtils.isEmpty(path) && (path.startsWith("http") || path.startsWith("https"))) {
            return true;
        }

        return isFinished;
    }

}
