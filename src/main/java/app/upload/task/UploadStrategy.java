/*
 * Base for the upload strategies: it holds the upload type, request headers and an ordered
 * path-to-bean map for the current batch, while each subclass implements upload to send one bean
 * and emit it with its result set. The map is the shared state: prepareBeans replaces it, and
 * getPendingBean, getUploadedSize and getTotalSize read it, so they describe the last batch
 * prepared.
 */
package app.upload.task;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.comm.network.ReqAuthFactory;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.strategy.UploadState;
import com.tencent.gamermm.upload.strategy.UploadType;
import com.tencent.gamermm.upload.uploadprogress.ProgressRequestBody;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class UploadStrategy {

    public UploadType uploadType;
    /**
     * Supplies the user agent, with the app version appended, and a fixed cookie to the
     * UploadHelper calls the subclasses make.
     */
    public ReqAuthFactory reqAuthFactory;
    /**
     * 缓存有进度
     */
    public LinkedHashMap<String, UploadBean> uploadBeans = new LinkedHashMap<>();

    public UploadStrategy(UploadType uploadType) {
        this.uploadType = uploadType;
        reqAuthFactory = new ReqAuthFactory() {
            @Override
            public String buildUserAgent() {
                return "Android/Gamer-" + SystemUtil.getVersion(LibraryHelper.getAppContext());
            }

            @Override
            public String buildCookie() {
                return ";iUserAgent=Android/Gamer";
            }
        };
    }

    /**
     * Rebuilds the map in the order given, skipping empty paths with a log. A path already in the
     * map keeps its bean and state, an http path gets a bean from createFinishedBean, and others
     * get a new bean. Paths left out are dropped, and a repeated path keeps its first position.
     */
    public LinkedHashMap<String, UploadBean> prepareBeans(List<String> paths) {
        LinkedHashMap<String, UploadBean> result = new LinkedHashMap<>();

        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                GULog.e("ufo", "upload path is null!");
                continue;
            }
            if (uploadBeans.containsKey(path)) {
                result.put(path, uploadBeans.get(path));
            } else {
                if (isRemoteUrl(path)) {
                    result.put(path, UploadBean.createFinishedBean(uploadType, path));
                } else {
                    result.put(path, UploadBean.create(uploadType, path));
                }
            }
        }

        uploadBeans = result;

        return result;
    }

    /**
     * Counts only succeeded beans: with 100 done and 200 pending this gives 100 while getTotalSize
     * gives 300.
     */
    public long getUploadedSize() {
        long result = 0;
        for (Map.Entry<String, UploadBean> entry : uploadBeans.entrySet()) {
            if (UploadState.Success == entry.getValue().state) {
                result += entry.getValue().fileSize;
            }
        }
        return result;
    }

    /**
     * First bean not yet succeeded, in batch order, or null when every bean succeeded or the map
     * is empty.
     */
    public UploadBean getPendingBean() {
        for (Map.Entry<String, UploadBean> entry : uploadBeans.entrySet()) {
            UploadBean uploadBean = entry.getValue();
            if (uploadBean.state != UploadState.Success) {
                return uploadBean;
            }
        }
        return null;
    }

    public long getTotalSize() {
        long result = 0;
        for (Map.Entry<String, UploadBean> entry : uploadBeans.entrySet()) {
            result += entry.getValue().fileSize;
        }
        return result;
    }

    /**
     * Any path starting with "http" counts as remote; null or empty paths do not.
     */
    public boolean isRemoteUrl(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("http") || path.startsWith("https"));
    }

    public abstract Observable<UploadBean> upload(UploadBean uploadBean, ProgressRequestBody.ProgressListener listener);

}
