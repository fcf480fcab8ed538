/*
 * Runs log setup and log uploads on a dedicated HandlerThread that the constructor starts, so the
 * public methods only store settings or post messages and return at once. initConfig must come
 * first: it stores the config that checkInit tests, prepares MonitorUtils, and posts the message
 * that starts the log writer and, in debug or block-monitor mode, sets up the looper monitor.
 * uploadLog posts the listener and log type in a message. The handler then picks the transport
 * from the HTTP upload config if one is set, or else from setUploadLogType, and passes the zipped
 * log path to the socket or HTTP loader.
 */
package com.tencent.gamematrix.gubase.log.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.log.api.GULogConfig;
import com.tencent.gamematrix.gubase.log.api.GUUploadLogConfig;
import com.tencent.gamematrix.gubase.log.api.IGULogTask;
import com.tencent.gamematrix.gubase.log.performance.MonitorService;
import com.tencent.gamematrix.gubase.log.performance.fps.FpsArgs;
import com.tencent.gamematrix.gubase.log.performance.looper.LooperArgs;
import com.tencent.gamematrix.gubase.log.uploader.HttpFileLoader;
import com.tencent.gamematrix.gubase.log.uploader.IUploadLogListener;
import com.tencent.gamematrix.gubase.log.uploader.SocketFileLoader;
import com.tencent.gamematrix.gubase.log.utils.MonitorUtils;
import com.tencent.gamematrix.gubase.log.utils.StringUtil;

public class GULogTaskImpl implements IGULogTask {
    private static final String TAG = GULogTaskImpl.class.getSimpleName();

    /**
     * Values for Message.what. The listener or config travels in msg.obj and the log type in
     * msg.arg1.
     */
    private static final int INIT_MESSAGE = 0x1;
    private static final int UPLOAD_LOG_MESSAGE = 0x2;
    private static final int UPLOAD_CURRENT_LOG_MESSAGE = 0x3;

    /**
     * Fallback upload type, read only when mUploadHttpConfig is null. A value of 1 selects HTTP
     * and any other value selects the socket loader.
     */
    private int mLoadType = 0;
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    /**
     * When non-null, its mUploadType overrides mLoadType, and it is passed unchanged to whichever
     * loader uploads.
     */
    private GUUploadLogConfig mUploadHttpConfig;
    /**
     * Null until initConfig runs, and checkInit treats null as not initialized. The work thread
     * reads its fields during the init message.
     */
    private GULogConfig mGLConfig;

    /**
     * The thread starts here, so mWorkHandler exists before initConfig or any upload call can post
     * to it.
     */
    public GULogTaskImpl() {
        startWorkThread();
    }

    @Override
    public void initConfig(GULogConfig config) {
        mGLConfig = config;

        Context context = config.context;
        // An Application goes to initWithApplication and any other context to init, so
        // MonitorUtils.getAppContext is ready for the monitor and terminal info built later.
        if (context instanceof Application) {
            MonitorUtils.initWithApplication((Application) context);
        } else {
            MonitorUtils.init(context);
        }

        if (mWorkHandler != null) {
            // Only storing the config happens on the caller's thread. Log writer setup and monitor
            // setup run later on the work thread.
            Message initMsg = mWorkHandler.obtainMessage(INIT_MESSAGE, config);
            mWorkHandler.sendMessage(initMsg);
        }
    }

    @Override
    public GULogConfig getGLConfig() {
        return mGLConfig;
    }

    @Override
    public void setUploadLogType(int uploadLogType) {
        mLoadType = uploadLogType;
    }

    @Override
    public void uploadCurrentDayLog(IUploadLogListener uploadLogListener) {
        // Before initConfig the request is dropped with a warning, and the listener is never
        // called.
        if (!checkInit()) {
            GULog.w(TAG, "GLog has not init!");
            return;
        }

        if (mWorkHandler != null) {
            Message uploadMsg = mWorkHandler.obtainMessage(UPLOAD_CURRENT_LOG_MESSAGE, uploadLogListener);
            mWorkHandler.sendMessage(uploadMsg);
        }
    }

    @Override
    public void uploadLog(IUploadLogListener uploadLogListener) {
        if (!checkInit()) {
            GULog.w(TAG, "GLog has not init!");
            return;
        }

        if (mWorkHandler != null) {
            // This obtainMessage overload leaves arg1 at 0, which the handler raises to log type
            // 1.
            Message uploadMsg = mWorkHandler.obtainMessage(UPLOAD_LOG_MESSAGE, uploadLogListener);
            mWorkHandler.sendMessage(uploadMsg);
        }
    }

    @Override
    public void uploadLog(IUploadLogListener uploadLogListener, int logType) {
        if (!checkInit()) {
            GULog.w(TAG, "GLog has not init!");
            return;
        }

        if (mWorkHandler != null) {
            // The log type rides in arg1. arg2 is set to -1 and the handler does not read it.
            Message uploadMsg = mWorkHandler.obtainMessage(UPLOAD_LOG_MESSAGE, logType, -1, uploadLogListener);
            mWorkHandler.sendMessage(uploadMsg);
        }
    }

    @Override
    public String getLogPath() {
        return GULog.getXlogPath();
    }

    @Override
    public void setUploadHttpConfig(GUUploadLogConfig config) {
        mUploadHttpConfig = config;
    }

    @Override
    public void exitApplication() {
        GULog.i(TAG, "exitApplication!");
        // Quitting the looper drops messages that are still queued. Later sends to mWorkHandler
        // are not processed.
        if (mWorkThread != null) {
            mWorkThread.quit();
        }
        MonitorService.getInstance().stopMonitor();
    }

    private void startMonitor() {
        // initLooperMonitor only creates the LooperMonitor with CPU stack capture on. It starts
        // watching only when MonitorService.startMonitor runs.
        LooperArgs looperArgs = new LooperArgs.Builder(MonitorUtils.getAppContext()).setOpenCpuStack(true).build();
        new FpsArgs.Builder(MonitorUtils.getAppContext(), true).build();
        MonitorService.getInstance().initLooperMonitor(looperArgs);
    }

    private boolean checkInit() {
        return mGLConfig != null;
    }

    /**
     * Runs on the work thread. If no zip path is available it logs and returns without calling the
     * listener.
     */
    private void startUploadLog(int uploadType, int logType, IUploadLogListener uploadLogListener) {
        String uploadPath = GULog.getZipLogPath();
        if (StringUtil.isEmpty(uploadPath)) {
            GULog.i(TAG, "get zip file is null!");
            return;
        }

        GULog.i(TAG, "startUploadLog uploadType: " + uploadType + ", path: " + uploadPath
                + ", logtype: " + logType);

        // upload type 1 goes over HTTP, every other type over the socket loader
        if (uploadType != 1) {
            SocketFileLoader.getInstance().uploadFile(mUploadHttpConfig, uploadPath, uploadLogListener, logType);
        } else {
            HttpFileLoader.getInstance().uploadFile(mUploadHttpConfig, uploadPath, uploadLogListener, logType);
        }
    }

    private void startWorkThread() {
        mWorkThread = new HandlerThread("com.tencent.xyglog.workThread", Thread.MAX_PRIORITY);
        mWorkThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler is bound
        // to a live looper when the constructor returns.
        mWorkHandler = new TaskWorkHandler(mWorkThread.getLooper());
    }

    /**
     * A non-static inner class, so it reads the outer task's config fields directly on the work
     * thread.
     */
    public class TaskWorkHandler extends Handler {
        public TaskWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                GULog.w(TAG, "TaskWorkHandler message is null!");
                return;
            }

            // Any what value without a case below reaches default and is ignored.
            switch (msg.what) {
            case INIT_MESSAGE:
                GULogConfig config = (GULogConfig) msg.obj;
                GULog.i(TAG, "start init xlog!!");
                // Writer settings come from mGLConfig, which initConfig set before posting. The
                // monitor check below reads the config carried in the message.
                GULog.init(mGLConfig.context, mGLConfig.isDebug, mGLConfig.needCrypt,
                        GULog.XY_FILE_NAME, mGLConfig.appPackageName);
                GULog.setMaxSplitLogSize(mGLConfig.maxSplitLogSize);
                GULog.setMaxLogSementSize(mGLConfig.maxLogSegmentSize);
                if (config.isNeedBlockMonitor || config.isDebug) {
                    startMonitor();
                }
                break;

            case UPLOAD_LOG_MESSAGE:
                IUploadLogListener uploadLogListener = (IUploadLogListener) msg.obj;
                int logType = msg.arg1;
                int uploadType;
                // Example: with an upload config whose mUploadType is 1, HTTP is used even if
                // setUploadLogType(2) was called. Without a config, 2 selects the socket loader.
                if (mUploadHttpConfig != null) {
                    uploadType = mUploadHttpConfig.mUploadType;
                } else {
                    uploadType = mLoadType;
                }

                // Example: a message from uploadLog(listener) has arg1 0, so logType becomes 1. A
                // caller passing 3 keeps 3.
                if (logType < 1) {
                    logType = 1;
                }
                // Builds a fresh device and app snapshot for the log line just before the upload
                // begins.
                GULog.i(TAG, "terminal info: " + TerminalBaseInfo.newInstance() + ", uploadType: "
                        + uploadType);
                startUploadLog(uploadType, logType, uploadLogListener);
                break;
            default:
                break;
            }
        }
    }
}
