/*
 * Adds completion signalling on top of the reporting in SupplementDownloadCallback. Each of the
 * three outcome handlers first lets the parent report and clear the timer, then logs and calls the
 * TaskFinishedListener. The dispatcher's listener frees its concurrency slot, so every terminal
 * path must reach notifyCompleted or the slot stays taken.
 */
package com.qq.e.comm.plugin.tangramsplash.material;

import com.qq.e.comm.plugin.resdownloader.DownloadError;
import com.qq.e.comm.plugin.resdownloader.DownloadRequest;
import com.qq.e.comm.util.GDTLogger;

public class SupplementDownloadCallbackWrapper extends SupplementDownloadCallback {
    /**
     * May be null; outcomes are then still reported but no listener is told.
     */
    private final TaskFinishedListener callback;

    public SupplementDownloadCallbackWrapper(DownloadRequest downloadRequest,
                                             int resType,
                                             String posId,
                                             String localPath,
                                             String srcId,
                                             boolean allowCellular,
                                             int materialType,
                                             TaskFinishedListener callback) {
        super(downloadRequest, resType, posId, localPath, srcId, allowCellular, materialType);
        this.callback = callback;
    }

    private void notifyCompleted(String desc) {
        GDTLogger.i("PreloadResSuppDownloadCallbackWrapper notifyCompleted: " + desc);
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    public void onCanceled(boolean userForced) {
        super.onCanceled(userForced);
        notifyCompleted("onCanceled");
    }

    @Override
    public void onCompleted(boolean userForced) {
        super.onCompleted(userForced);
        notifyCompleted("onCompleted");
    }

    @Override
    public void onFailed(DownloadError error, boolean userForced) {
        super.onFailed(error, userForced);
        // The null check only shapes the log text; the internal code appended to "onFailed"
        // identifies the failure.
        notifyCompleted("onFailed" + (error != null ? error.getInternalErrorCode() : "unknown"));
    }

}
